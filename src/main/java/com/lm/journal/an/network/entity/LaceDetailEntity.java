/*
 * Describes one lace item with its images, colours, size, download URL and unlock type. It is
 * Serializable so it can be passed as one object, and isVip combines the item's unlock type with
 * the session's VIP config.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.io.Serializable;

public class LaceDetailEntity implements Serializable {
    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";

    public String brushName;
    public String cate;
    public String type;
    public String resImg;
    public String brushCode;
    public String[] iconSign;
    public String imageSign;
    public String imageSign2;
    public String rainbowColors;
    public String backgroundColor;
    public String downloadUrl;
    public String isNew;
    public String size;
    public String squareImg;
    public String unlockType;
    public boolean isAssets;
    //是否已下载
    public boolean isDownloaded;

    /**
     * True only when unlockType is exactly "vip" and UserSession.isOnlineVipConfig() is true; with
     * a null or "free" unlockType it returns false without calling the session.
     */
    public boolean isVip() {
        return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
    }
}
