/*
 * Holds a sticker brand's detail as a network entity: its stickers in pasterList, display text,
 * and purchase and unlock state. isVideo and isVip combine unlockType with the user's session into
 * one yes/no answer per unlock route.
 */
package com.lm.journal.an.bean.search;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.Base2Entity;

import app.util.UserSession;

import java.io.Serializable;
import java.util.List;

public class BrandDetailBean extends Base2Entity implements Serializable {

    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";
    public static final String UNLOCK_TYPE_FREE = "free";

    /**
     * 未资源或者未购买
     */
    public final static int BUY_STATUE_NOT_BUY = 0;
    /**
     * 已购买，但是未使用
     */
    public final static int BUY_STATUE_HAS_BUY = 1;
    /**
     * 已购买，使用
     */
    public final static int BUY_STATUE_USE = 2;

    /**
     * Purchase state; the constants above give 0 as not owned, 1 as bought but unused and 2 as
     * bought and in use.
     */
    public int buyStatus;

    public boolean isAssets;

    public String brandCode;
    public int adNum;
    public String title;
    public String image;
    public String previewImg;
    public Integer pasterNum;
    public String unlockType;

    public String icon;

    /**
     * True only for video-unlock brands when the user is not a material VIP. TextUtils.equals
     * makes a null unlockType give false.
     */
    public boolean isVideo() {
        return TextUtils.equals(unlockType,UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
    }

    public boolean isVip() {
        return TextUtils.equals(unlockType,UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
    }

    public Integer isFixed;
    public String brief;
    public String copyright;
    public String sales;
    public List<PasterListDTO> pasterList;

    /**
     * One sticker within the brand, carrying its own purchase state and asset flag.
     */
    public static class PasterListDTO implements Serializable {
        public boolean isAssets;
        public int buyStatus;

        public String img;
        public String pasterCode;
        public String pasterName;
        public int discolor;
        public int isCollect;
    }
}
