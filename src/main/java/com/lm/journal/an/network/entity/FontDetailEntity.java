/*
 * Response with one font's details: coin and price fields, scores, MD5, buy status and unlock
 * type, plus the same unlock checks as the other resource details.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

public class FontDetailEntity extends Base2Entity {
    /**
     * Four buy states are defined here, splitting bought fonts by whether they are downloaded,
     * unlike the three BUY_STATUE values of backgrounds and effects.
     */
    public static final int BUY_STATUS_NOT_BUY = 0;
    public static final int BUY_STATUS_BUY = 1;
    public static final int BUY_STATUS_BUY_NOT_DOWNLOAD = 2;
    public static final int BUY_STATUS_BUY_DOWNLOAD = 3;
    public  static final String UNLOCK_TYPE_FREE = "free";
    public  static final String UNLOCK_TYPE_VIDEO = "video";
    public  static final String UNLOCK_TYPE_VIP = "vip";

    public DataBean data;

    public static class DataBean {
        public int coin;
        public String fontComp;
        public String copyright;
        public String fontDesc;
        public String image;
        public String reviewImg;
        public String type;
        public String fontCode;
        public String fontName;
        public String md5;
        public String tips;
        public int buyStatus;
        public int sales;
        public int price;
        public int vipPrice;
        public int score;
        public int payPrice;
        public int vipCoin;
        public int adNum;
        public String unlockType;
        public int status;
        public boolean isDownloading;

        /**
         * Video unlock applies only when unlockType is "video" and the user is not a material VIP.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
        }

        /**
         * VIP unlock applies only when unlockType is "vip" and the online VIP setting is on.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }
}
