/*
 * Font list response built on Base2Entity: a count and a list of font entries. Each DataBean can
 * be filled from a MyFontTable row and reports whether a font is locked behind VIP or video
 * unlocking by combining its unlockType with the user's session.
 */
package com.lm.journal.an.bean;

import android.text.TextUtils;

import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.network.entity.Base2Entity;

import app.util.UserSession;

import java.io.Serializable;
import java.util.List;

public class MyFontListEntity extends Base2Entity implements Serializable {

    /**
     * Values for DataBean.buyStatus.
     */
    public static final int BUY_STATUE_NOT_BUY = 0;
    public static final int BUY_STATUE_HAS_BUY = 1;
    public static final int BUY_STATUE_USE = 2;

    /**
     * Values compared against DataBean.unlockType.
     */
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public int count;

    public List<DataBean> list;

    public static class DataBean implements Serializable {
        public String fontMd5;
        public String smallImg;
        public String fontName;
        public String fontCode;
        //购买状态 (0未购买，1已购买，2已使用)
        public int buyStatus;


        public int adNum;

        public String unlockType;
        public boolean isDownload;
        public boolean isDownloading;

        public DataBean() {
        }

        /**
         * Copies only the fields kept in the table; buyStatus, adNum and unlockType keep their
         * defaults, so isVip and isVideo both return false.
         */
        public DataBean(MyFontTable table) {
            this.fontDesc = table.desc;
            this.fontCode = table.fid;
            this.smallImg = table.img;
            this.fontName = table.name;
            this.fontMd5 = table.fmd5;
            this.isDownload = table.isDownload;
            this.isDownloading = table.isDownloading;
        }

        public boolean isVip() {
            // True only for a VIP-locked font while UserSession reports the online VIP setting.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }

        public boolean isVideo() {
            // Video unlocking applies only while the user is not a material VIP.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !(UserSession.isMaterialVip());
        }


        public String fontDesc;
    }
}
