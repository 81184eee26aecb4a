/*
 * Holds material search results as DataBean entries; each entry's unlockType is compared with the
 * constants here to decide VIP or video gating against the current UserSession.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.util.List;

/**
 * 自定义素材搜索返回json
 */

public class SearchResultEntity extends Base2Entity {

    public List<DataBean> list;

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public static class DataBean {
        public String resCode;
        public String resName;
        public String resImg;
        public String resType;
        public int isSpin;
        public String speed;
        public int adNum;
        public int buyStatus;
        public boolean isDownload;
        public String discolor;
        public String brandCode;
        public String unlockType;
        public boolean isAssets;
        public String element;
        public int pasterNum;
        public String floatType;

        /**
         * True only for unlockType "vip" while UserSession.isOnlineVipConfig() is true; with a
         * null unlockType it returns false and the session is never asked.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
        /**
         * True for unlockType "video" only when the user is not a material VIP; for example
         * "video" with isMaterialVip() true gives false, so material VIPs skip video gating.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO)&& !UserSession.isMaterialVip();
        }
    }
}
