/*
 * Holds one template's detail: page size, preview image, author, font list, and unlock and buy
 * state. Buy state uses the four int constants and unlock type uses the three string constants.
 * isVip and isVideo combine unlockType with the current UserSession to decide gating.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.util.List;

/**
 * 模板详情
 */
public class TemplateDetailEntity extends Base2Entity {

    /**
     * Values 0 to 3 match buyStatus on DataDTO; FontListBean.buyStatus is a separate int with no
     * constants tied to it here.
     */
    public static final int BUY_STATUS_NOT_BUY = 0;  //未购买
    public static final int BUY_STATUS_BUY = 1;  //已购买
    public static final int BUY_STATUS_BUY_NOT_DOWNLOAD = 2;  //购买但未下载
    public static final int BUY_STATUS_BUY_DOWNLOAD = 3;  //购买且已下载

    public DataDTO data;

    public static final String UNLOCK_TYPE_FREE = "free";  //免费
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public static class DataDTO {

        public String templateId;
        public String type;
        public String name;
        public double pageWidth;
        public double pageHeight;
        public String imageSign;
        public String intro;
        public UserEntity.UserBean userInfo;
        public int adNum;
        public int isCollect;
        public String unlockType;
        public List<FontListBean> fontList;
        public String fontName;

        /**
         * 购买状态：0 ：未购买，1：已购买，2：购买但未下载，3：购买且已下载
         */
        public int buyStatus;

        /**
         * True only when unlockType equals "vip" and UserSession.isOnlineVipConfig() is true; a
         * "free" or null unlockType gives false.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
        /**
         * A "video" template counts as video-gated only for users who are not material VIPs.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO)&& !UserSession.isMaterialVip();
        }
    }

    public static class FontListBean {

        public String fontDesc;
        public String smallImg;
        public int buyStatus;
        public String fontCode;
        public String downloadImg;
        public String fontName;
    }
}
