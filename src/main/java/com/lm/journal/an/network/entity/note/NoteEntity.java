/*
 * Response body for one note: the inherited base fields plus a data object with the note's title,
 * brief, cover image, size, display date and time, content, image count, user ID and note ID.
 */
package com.lm.journal.an.network.entity.note;

import com.lm.journal.an.network.entity.Base2Entity;

public class NoteEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public String title;
        public String brief;
        public String coverImg;
        public int size;
        public String showDate;
        public Long showTime;
        public String content;
        public int imgNum;
        public String userId;
        public String noteId;

    }
}
