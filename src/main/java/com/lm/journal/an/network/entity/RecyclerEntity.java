/*
 * Lists recycled diaries with a count; each ListDTO carries page size, timestamps including
 * recycleTime, and an isCloudDiary flag.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class RecyclerEntity extends Base2Entity {

    /**
     * Every numeric field in this file is boxed, so a missing value stays null and unboxing it
     * throws NullPointerException.
     */
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public String albumId;
        public String diaryId;
        public String userId;
        public String title;
        public String showDate;
        public Long showTime;
        public String brief;
        public Long createTime;
        public Integer size;
        public Integer remainNum;
        public Integer pageWidth;
        public Integer pageHeight;
        public String totalHeight;
        public Long recycleTime;
        public Integer activityFlag;
        public String renderImg;
        public Integer isPublic;
        /**
         * Defaults to true, so every entry counts as a cloud diary unless code sets it to false.
         */
        public boolean isCloudDiary = true; //是否是云端记录：true：云端日记，false：云端笔记
    }
}
