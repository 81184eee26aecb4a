/*
 * Font list response and its item type. A ListDTO can be created empty, or converted from a search
 * result, a VIP resource entry or a saved-font entry, so fonts from several sources share one item
 * shape. isVip then decides the lock state from unlockType together with the user session.
 */
package com.lm.journal.an.network.entity.res;

import android.text.TextUtils;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import app.util.UserSession;

import java.util.List;

public class FontEntity extends Base2Entity {

    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_FREE = "free";

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public String fontName;
        public String tips;
        public String fontCode;
        public String fontDesc;
        public String smallImg;
        public String unlockType;

        public ListDTO() {
        }

        public ListDTO(SearchResultEntity.DataBean data) {
            this.fontCode = data.resCode;
            this.fontDesc = data.resName;
            this.smallImg = data.resImg;
            this.unlockType = data.unlockType;
        }

        /**
         * ResListDTO has no unlock type field, so it is always set to "vip" here. None of the
         * converting constructors fill fontName or tips.
         */
        public ListDTO(VipResourceEntity.ListDTO.ResListDTO listDTO) {
            this.fontCode = listDTO.resCode;
            this.fontDesc = listDTO.resName;
            this.smallImg = listDTO.resImg;
            this.unlockType = UNLOCK_TYPE_VIP;
        }

        public ListDTO(MyFontListEntity.DataBean dataBean) {
            this.fontCode = dataBean.fontCode;
            this.fontDesc = dataBean.fontDesc;
            this.smallImg = dataBean.smallImg;
            this.unlockType = dataBean.unlockType;
        }

        /**
         * Returns true only when unlockType equals "vip" and the session reports the online VIP
         * setting as on. TextUtils.equals treats a null unlockType as unequal to "vip", so null or
         * "free" gives false.
         */
        public boolean isVip() {
            return TextUtils.equals(this.unlockType, UNLOCK_TYPE_VIP) && UserSession.isOnlineVipConfig();
        }
    }
}
