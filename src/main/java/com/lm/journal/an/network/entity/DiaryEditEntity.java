/*
 * Same data shape as the download response: content, compressFlag, diary id and user id.
 */
package com.lm.journal.an.network.entity;

public class DiaryEditEntity extends Base2Entity {
    public DataDTO data;

    public static class DataDTO {
        public Integer compressFlag;
        public String content;
        public String diaryId;
        public String userId;
    }
}
