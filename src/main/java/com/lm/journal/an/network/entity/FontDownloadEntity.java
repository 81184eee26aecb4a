/*
 * Response giving a font's download URL and MD5 alongside its code and boxed buy status.
 */
package com.lm.journal.an.network.entity;

public class FontDownloadEntity extends Base2Entity {
    public DataDTO data;

    public static class DataDTO {
        public Integer buyStatus;
        public String downloadUrl;
        public String fontCode;
        public String fontMd5;
    }
}
