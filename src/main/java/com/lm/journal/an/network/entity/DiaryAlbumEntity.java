/*
 * Response listing albums, each with its id, index, name, cover details, diary count, public flag
 * and owner user id.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class DiaryAlbumEntity extends Base2Entity {
    public List<ListDTO> list;

    public static class ListDTO {
        public String albumId;
        public int albumIndex;
        public String albumName;
        public String coverId;
        public String coverLabelUrl;
        public String coverName;
        public String coverUrl;
        public int coverType;
        public int diaryNum;
        public int isPublic;
        public String userId;
    }
}
