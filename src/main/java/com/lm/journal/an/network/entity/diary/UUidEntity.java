package com.lm.journal.an.network.entity.diary;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * Adds a data object of string identifiers for a note, user, uuid, type and diary, all as public
 * fields.
 */
public class UUidEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public String noteId;
        public String userId;
        public String uuid;
        public String type;
        public String diaryId;
    }
}
