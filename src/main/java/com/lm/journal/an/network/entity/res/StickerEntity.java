/*
 * Sticker list response whose ListDTO items are either filled straight from the response or
 * converted from a search result. The two predicates combine an item's unlockType with the user
 * session, telling callers whether a sticker is locked behind a video or behind VIP.
 */
package com.lm.journal.an.network.entity.res;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.SearchResultEntity;

import app.util.UserSession;

import java.util.List;

public class StickerEntity extends Base2Entity {

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public int buyStatus;
        public String title;
        public String brandCode;
        public String icon;
        public String img;
        public boolean isAssets;
        public String resImg;
        public int pasterNum;
        public String unlockType;
        public String isFixed;
        public int adNum;

        public ListDTO() {
        }

        /**
         * Only the search fields are copied, so icon, img, isAssets and isFixed keep their
         * defaults (null or false).
         */
        public ListDTO(SearchResultEntity.DataBean bean) {
            buyStatus = bean.buyStatus;
            this.brandCode = bean.resCode;
            this.resImg = bean.resImg;
            this.pasterNum = bean.pasterNum;
            this.title = bean.resName;
            this.unlockType = bean.unlockType;
            this.adNum = bean.adNum;
        }

        /**
         * Material VIP users skip the video lock: a "video" item returns false once
         * UserSession.isMaterialVip() is true.
         */
        public boolean isVideo() {
            return TextUtils.equals(this.unlockType, UNLOCK_TYPE_VIDEO) && !UserSession.isMaterialVip();
        }

        /**
         * Uses the same rule as FontEntity.ListDTO.isVip: "vip" plus the online VIP setting.
         */
        public boolean isVip() {
            return TextUtils.equals(this.unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }
}
