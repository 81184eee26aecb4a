/*
 * Holds a page of templates with a count and an optional jump target. ListDTO entries either come
 * from the list itself or are converted from search results, and each entry can carry its own
 * JumpInfoDTO.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserSession;

import java.io.Serializable;
import java.util.List;

/**
 * 模板列表
 */
public class TemplateListEntity extends Base2Entity implements Serializable {

    public Integer count;
    public List<ListDTO> list;
    public JumpInfoDTO jumpInfo;

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";

    public static class ListDTO implements Serializable {

        public String templateId;
        public String type;
        public String name;
        public String imageSign;
        public Integer buyStatus;
        public String unlockType;
        public boolean isAssets;
        public Integer isCollect;
        public JumpInfoDTO jumpInfo;

        public ListDTO(){}

        /**
         * Copies code, image, name, unlock type, buy status and isAssets from a search result so
         * it can be shown as a template; the int buyStatus is boxed, isCollect is set to 0, and
         * type and jumpInfo stay null. A null bean throws NullPointerException.
         */
        public ListDTO(SearchResultEntity.DataBean bean) {
            super();
            templateId = bean.resCode;
            buyStatus = bean.buyStatus;
            imageSign = bean.resImg;
            name = bean.resName;
            unlockType = bean.unlockType;
            isCollect = 0;
            isAssets = bean.isAssets;
        }

        /**
         * Requires both the "vip" unlockType and the online VIP config, as in the other entities.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }

    public static class JumpInfoDTO implements Serializable {
        public String jumpId;
        public String jumpPath;
        public String jumpType;
        public String schema;
        public String htmlType;
        public String title;
        public String relaId;
        public String img;
    }
}
