/*
 * Response with a total count and a list of backgrounds; ListDTO entries come from the server or
 * are converted from search results and VIP resource lists, which name the same data resCode,
 * resName and resImg.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import app.util.UserSession;

import java.util.List;

public class BgListEntity extends Base2Entity {
    public  static final String UNLOCK_TYPE_FREE = "free";
    public  static final String UNLOCK_TYPE_VIP = "vip";

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public ListDTO() {}

        /**
         * Copies code, name, image and isAssets; unlockType stays null, so isVip returns false for
         * entries built here.
         */
        public ListDTO(SearchResultEntity.DataBean dataBean) {
            bgCode = dataBean.resCode;
            bgName = dataBean.resName;
            img = dataBean.resImg;
            isAssets = dataBean.isAssets;
        }

        /**
         * Forces unlockType to "vip", so isVip then depends only on the online VIP setting.
         */
        public ListDTO(VipResourceEntity.ListDTO.ResListDTO dto) {
            bgCode = dto.resCode;
            bgName = dto.resName;
            img = dto.resImg;
            unlockType = UNLOCK_TYPE_VIP;
        }

        public String bgCode;
        public String bgName;
        public String bodyImg;
        public String downloadSize;
        public String downloadUrl;
        public String color;
        public String direction;
        public String copyright;
        public String footImg;
        public String headImg;
        public String img;
        public boolean isAssets;
        public String unlockType;

        /**
         * No isVideo check exists here; only the "free" and "vip" unlock types are defined for
         * list entries.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }

        /**
         * Prints the string fields for debugging; isAssets is left out.
         */
        @Override
        public String toString() {
            return "ListDTO{" +
                    "bgCode='" + bgCode + '\'' +
                    ", bgName='" + bgName + '\'' +
                    ", bodyImg='" + bodyImg + '\'' +
                    ", downloadSize='" + downloadSize + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", color='" + color + '\'' +
                    ", direction='" + direction + '\'' +
                    ", copyright='" + copyright + '\'' +
                    ", footImg='" + footImg + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", img='" + img + '\'' +
                    ", unlockType='" + unlockType + '\'' +
                    '}';
        }
    }
}
