package com.lm.journal.an.network.entity.mood_diary;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

/**
 * Extends Base2Entity with a private emoji list and count, exposed through plain getters and
 * setters. Each EmojiBean holds an id, a name and an image resource string in the same way.
 */
public class EmojiListEntity extends Base2Entity {

    private List<EmojiBean> list ;
    /**
     * Stored separately from the list, and never derived from or checked against the list's size.
     */
    private int count ;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored reference itself, so it is null until set and callers share the same
     * list.
     */
    public List<EmojiBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<EmojiBean> list) {
        this.list = list;
    }

    public static class EmojiBean {

        private String emojiId ;

        private String emojiName ;

        private String resImg ;

        public String getEmojiId() {
            return emojiId;
        }

        public String getEmojiName() {
            return emojiName;
        }

        public String getResImg() {
            return resImg;
        }

        public void setEmojiId(String emojiId) {
            this.emojiId = emojiId;
        }

        public void setEmojiName(String emojiName) {
            this.emojiName = emojiName;
        }

        public void setResImg(String resImg) {
            this.resImg = resImg;
        }
    }
}
