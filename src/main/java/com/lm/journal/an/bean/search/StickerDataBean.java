/*
 * Holds one sticker's shop data, including price, download, collection and purchase state. It
 * derives the sticker's unlock route from unlockType and the user's session.
 */
package com.lm.journal.an.bean.search;

import android.text.TextUtils;

import app.util.UserSession;

import java.io.Serializable;

public class StickerDataBean implements Serializable {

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


    public String pasterName;
    public String type;
    public int price;
    public int score;
    public boolean isDownload;
    public boolean buy;
    public String img;
    public String pasterCode;
    public int isCollect;
    public String discolor;
    public String tips;
    public int coin;
    public boolean isAssets;
    public boolean keep;
    public String isnew;

    public String bgColor;
    public String status;
    public String resType;

    /**
     * Purchase state, using the values 0, 1 and 2 defined by the constants above.
     */
    public int buyStatus;
    public String unlockType;

    /**
     * Video unlock applies only when unlockType is "video" and the user is not a material VIP; a
     * null type gives false.
     */
    public boolean isVideo() {
        return TextUtils.equals(unlockType,UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
    }

    /**
     * VIP unlock needs unlockType "vip" and the session's online VIP config to be on.
     */
    public boolean isVip() {
        return TextUtils.equals(unlockType,UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
    }

}
