/*
 * Response with a count and a list of sticker entries, each carrying unlock, download, selection
 * and collection state plus the video and VIP unlock checks.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.util.List;

public class CollectStickerEntity extends Base2Entity {
    public  static final String UNLOCK_TYPE_FREE = "free";
    public  static final String UNLOCK_TYPE_VIP = "vip";
    public  static final String UNLOCK_TYPE_VIDEO = "video";

    public int count;
    public List<DataBean> list;

    public static class DataBean {
        public int discolor;
        public String pasterCode;
        public String pasterName;
        public String img;
        public String unlockType;
        public String brandCode;
        public boolean isSelect;
        public boolean isDownload;
        public boolean isAssets;
        public int buyStatus;
        public int adNum;
        public int isCollect;

        /**
         * Returns true for "video" unlocks unless the user is a material VIP.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
        }

        /**
         * Returns true for "vip" unlocks only while the online VIP setting is on.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }
}
