/*
 * Response for a month: a count plus per-day entries whose int flags mark whether anything, a
 * diary, a mood or a note was written.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class CalendarMonthEntity extends Base2Entity {
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public int day;
        public int isWrite;
        public int isWriteDiary;
        public int isWriteMood;
        public int isWriteNote;
    }
}
