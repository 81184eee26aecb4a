/*
 * Response carrying one background's details, whose DataBean decides whether ad or VIP gating
 * applies for the current user.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

public class BgDetailEntity extends Base2Entity {
    public  static final String UNLOCK_TYPE_FREE = "free";
    public  static final String UNLOCK_TYPE_VIDEO = "video";
    public  static final String UNLOCK_TYPE_VIP = "vip";
    public static final int BUY_STATUE_NOT_BUY = 0;
    public static final int BUY_STATUE_HAS_BUY = 1;
    public static final int BUY_STATUE_USE = 2;

    public DataBean data;

    public static class DataBean {
        public String bgCode;
        public String bgName;
        public String bodyImg;
        public String copyright;
        public String direction;
        public String downloadUrl;
        public String footImg;
        public String headImg;
        public String color;
        public String discolor;
        public String img;
        public int score;
        public int sales;
        public String type;
        public String downloadSize;
        public int status;
        public int buyStatus;
        public int isNew;
        public int adNum;
        public int price;
        public String unlockType;

        /**
         * True only for the "video" unlock type when the user is not a material VIP, so such users
         * skip the ad.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
        }

        /**
         * True only for the "vip" unlock type while the online VIP setting is on;
         * OnlineConfigManager passes false to that setting when shield_vip is "1".
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }
}
