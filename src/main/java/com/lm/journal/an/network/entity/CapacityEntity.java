/*
 * Response holding total, free and used capacity as long values in one data object.
 */
package com.lm.journal.an.network.entity;

public class CapacityEntity extends Base2Entity {

    public CapacityDto data;

    public static class CapacityDto {
        public long capacityTotal;
        public long capacityFree;
        public long capacityUsed;
    }
}
