package com.lm.journal.an.network.entity.cutout;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * Adds a data object with free, used and remaining counts, boxed as Integer so each can be null.
 */
public class CutoutInfoEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public Integer freeNum;
        public Integer useNum;
        public Integer surplusNum;
    }
}
