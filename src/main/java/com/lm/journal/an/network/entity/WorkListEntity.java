/*
 * Lists a user's works and lets records from the local tables appear in the same list. Three
 * constructors turn a JournalTable, DiaryTable or MoodDiary into a ListDTO with type "note",
 * "diary" or "mood", and getItemType maps that type to a view type number. Each constructor sets
 * one cloud flag to false, and the mood one copies emoji data into EmojiListBean objects.
 */
package com.lm.journal.an.network.entity;

import android.content.Context;

import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalTable;

import java.util.ArrayList;
import java.util.List;

public class WorkListEntity extends Base2Entity {
    public int count;

    public List<ListDTO> list;

    /**
     * Declares no no-argument constructor, only the three converting ones.
     */
    public static class ListDTO {
        public String albumId;
        public String title;
        public String brief;
        public int size;
        public String type;
        public String userId;
        public Long showTime;
        public String workId;
        public boolean isCloudDiary; //是否是云端日记
        public boolean isCloudNote; //是否是云端笔记

        public boolean isCloudMoodDiary; //是否是云端心情日记
        public int imgNum; // 记录笔记 的图片数量
        /**
         * Starts as an empty list, so note and diary entries have a non-null, empty emoji list;
         * only the mood constructor replaces it.
         */
        public List<EmojiListBean> emojiList = new ArrayList<>();

        /**
         * Maps "diary" to 1, "mood" to 2, and anything else, including "note" and null, to 3;
         * equals is called on the literal, so a null type does not throw.
         */
        public int getItemType() {
            if ("diary".equals(type)) {
                return 1;
            } else if ("mood".equals(type)) {
                return  2;
            } else {
                return 3;
            }
        }

        /**
         * Builds a note entry with type "note", so getItemType returns 3; albumId and isCloudDiary
         * keep their defaults of null and false.
         */
        public ListDTO(JournalTable journalTable) {
            workId = journalTable.journalId;
            type = "note";
            brief = journalTable.desc;
            showTime = journalTable.createTime;
            title = journalTable.title;
            imgNum = journalTable.imgNum;
            isCloudNote = false;
        }
        /**
         * Builds a diary entry with type "diary", so getItemType returns 1, taking albumId from
         * the table's cloudBookId; imgNum stays 0.
         */
        public ListDTO(DiaryTable  diaryTable) {
            albumId = diaryTable.cloudBookId;
            workId = diaryTable.singleId;
            type = "diary";
            brief = diaryTable.diaryDesc;
            showTime = diaryTable.createTime;
            title = diaryTable.diaryName;
            isCloudDiary = false;
        }

        /**
         * Builds a mood entry with type "mood", so getItemType returns 2; workId is the table id
         * as text, e.g. 42 becomes "42", and isCloudMoodDiary is not set, so it stays false.
         */
        public ListDTO(Context context, MoodDiary diary) {
            workId = String.valueOf(diary.getTableId());
            type = "mood";
            brief = diary.getDesc(context, true);
            showTime = diary.getCreateDateTime();
            title = diary.getTitle();
            imgNum = diary.getImages().size();
            isCloudDiary = false;
            // Copies each Emoji field by field into a new bean in the same order, and the new list
            // then replaces the default one.
            List<EmojiListBean> emojiListBeans = new ArrayList<>();
            for (Emoji emoji : diary.getEmojis()) {
                EmojiListBean emojiListBean = new EmojiListBean();
                emojiListBean.setEmojiId(emoji.getEmojiId());
                emojiListBean.setEmojiName(emoji.getEmojiName());
                emojiListBean.setResImg(emoji.getResImg());
                emojiListBeans.add(emojiListBean);
            }
            emojiList = emojiListBeans;
        }
    }
    public static class EmojiListBean {
        private String emojiId;

        private String emojiName;

        private String resImg;

        public String getEmojiId() {
            return this.emojiId;
        }

        public String getEmojiName() {
            return this.emojiName;
        }

        public String getResImg() {
            return this.resImg;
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
