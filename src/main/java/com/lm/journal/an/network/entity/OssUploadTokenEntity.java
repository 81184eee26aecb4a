/*
 * Carries a temporary access key pair, security token and expiration, together with bucket and
 * domain names, inside data, which is null until it is assigned.
 */
package com.lm.journal.an.network.entity;

/**
 * 获取阿里云oss临时授权凭证
 */
public class OssUploadTokenEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
        public String domainName;
        public String bucketName;
    }
}
