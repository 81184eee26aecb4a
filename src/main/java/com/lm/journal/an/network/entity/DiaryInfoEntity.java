/*
 * Response whose data carries only a diary's album id.
 */
package com.lm.journal.an.network.entity;

public class DiaryInfoEntity extends Base2Entity {
    public DataDTO data;

    public static class DataDTO {
        public String albumId;
    }
}
