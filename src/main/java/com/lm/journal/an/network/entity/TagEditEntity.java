/*
 * Adds to Base2Entity one data object holding a tag id and name, all as plain getter and setter
 * pairs with no defaults.
 */
package com.lm.journal.an.network.entity;

/**
 * Answer of the tag create/edit/delete calls.
 */
public class TagEditEntity extends Base2Entity {

    /**
     * Null until set, so check it before reading the tag.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
