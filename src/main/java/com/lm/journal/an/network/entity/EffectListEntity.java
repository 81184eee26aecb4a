/*
 * Response listing effects; each ResListBean holds display and animation fields, unlock type and
 * buy status, and offers the video and VIP unlock checks. ResListBean is Serializable so entries
 * can pass through Java serialization.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.io.Serializable;
import java.util.List;

public class EffectListEntity extends Base2Entity {
    public  static final String UNLOCK_TYPE_FREE = "free";
    public  static final String UNLOCK_TYPE_VIDEO = "video";
    public  static final String UNLOCK_TYPE_VIP = "vip";
    public static final int BUY_STATUE_NOT_BUY = 0;
    public static final int BUY_STATUE_HAS_BUY = 1;
    public static final int BUY_STATUE_USE = 2;

    public List<ResListBean> list;

    public static class ResListBean implements Serializable {
        public String bgImg;
        public String effectCode;
        public String effectName;
        public int sales;
        public String status;
        public String tips;
        public String type;
        public int adNum;
        public int isSpin;
        public String floatType;
        public String speed;
        public String element;
        /**
         * free：免费解锁，video：看视频广告解锁，vip：vip解锁
         */
        public String unlockType;
        /**
         * 0：未购买，1：已购买,2:使用中
         */
        public int buyStatus;

        public ResListBean() {}

        /**
         * Maps a search result into an effect, copying name, code, spin, float type, speed,
         * element and unlockType; bgImg, tips, adNum and buyStatus keep their defaults.
         */
        public ResListBean(SearchResultEntity.DataBean dataBean) {
            effectName = dataBean.resName;
            effectCode = dataBean.resCode;
            isSpin = dataBean.isSpin;
            floatType = dataBean.floatType;
            speed = dataBean.speed;
            element = dataBean.element;
            unlockType = dataBean.unlockType;
        }

        /**
         * Video gating applies to "video" unlocks unless the user is a material VIP.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
        }

        /**
         * VIP gating applies to "vip" unlocks only while the online VIP setting is on.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }


    }
}
