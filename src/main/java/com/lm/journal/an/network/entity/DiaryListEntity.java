/*
 * Response with a count and a page of diary summaries: ids, title, brief, render image, date,
 * size, template, page dimensions and public flag.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class DiaryListEntity extends Base2Entity {
    /**
     * Boxed Integer, so it is null rather than 0 when absent.
     */
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public String albumId;
        public String brief;
        public String diaryId;
        public String renderImg;
        public String showDate;
        public Long showTime;
        public Integer size;
        public String templateId;
        public String title;
        public Integer pageWidth;
        public Integer pageHeight;
        public String totalHeight;

        public Integer isPublic;
    }
}
