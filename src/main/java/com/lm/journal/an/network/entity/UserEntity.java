/*
 * Carries user data: profile fields, an honor, a novice countdown and a list of VIP entries, each
 * tagged with one of the three vipType constants.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * 获取用户信息实体类
 */
public class UserEntity extends Base2Entity {
    public static final String VIP_TYPE_CLOUD = "cloud";//云端
    public static final String VIP_TYPE_S_VIP = "svip";//S-VIP
    public static final String VIP_TYPE_MATERIAL = "vip";//素材

    public UserBean data;

    public static class UserBean {

        public String userId;
        public String userName;
        public String userImg;
        public String userDesc;
        public String sex;
        public HonorBean honor;
        public int noviceCountDown;

        public List<VipListDTO> vipList;
    }

    public static class HonorBean {

        public String honorId;

        public String honorName;
        public String frameImg;
    }


    /**
     * One VIP entry: its type, recharge count, start and end times as longs, and an int trial
     * flag.
     */
    public static class VipListDTO {

        public String vipType;
        public int rechargeNum;
        public long startTime;
        public long endTime;
        public int isTrial;
    }
}
