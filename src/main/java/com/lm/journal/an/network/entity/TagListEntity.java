/*
 * Adds to Base2Entity a list of tag beans, each with moodNum, tag id, name and user id, plus a
 * selection flag that only the app sets.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * Tag list of the mood diary and of the market (emoji tags).
 */
public class TagListEntity extends Base2Entity {

    /**
     * No default, so this stays null until set and callers must check it before iterating.
     */
    private List<TagBean> list;

    public List<TagBean> getList() {
        return list;
    }

    public void setList(List<TagBean> list) {
        this.list = list;
    }

    /**
     * moodNum is a primitive int, so a missing value reads as 0, while the string fields stay
     * null.
     */
    public static class TagBean {
        private int moodNum;
        private String tagId;
        private String tagName;
        private String userId;
        /** Selection state of the tag manager; not part of the JSON. */
        private transient boolean selected;

        public int getMoodNum() {
            return moodNum;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Starts false on each new instance, so a freshly loaded list has nothing selected.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setMoodNum(int moodNum) {
            this.moodNum = moodNum;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
