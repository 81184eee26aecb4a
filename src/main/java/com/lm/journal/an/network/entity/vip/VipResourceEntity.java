/*
 * VIP resource listing grouped by section. Each ListDTO holds a type, a title, that section's
 * resources and its related goods.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import java.util.List;

public class VipResourceEntity extends Base2Entity {

    public List<ListDTO> list;

    public static class ListDTO {

        public String resType;
        public String title;
        public List<ResListDTO> list;
        public List<GoodEntity.GoodBean> goodList;

        /**
         * One resource within a section. FontEntity.ListDTO turns these into font items using
         * resCode, resName and resImg.
         */
        public static class ResListDTO {

            public String resType;
            public String resCode;
            public String resImg;
            public String resName;

            public String element;
            public String floatType;
            public String speed;
            public int isSpin;
        }

    }
}
