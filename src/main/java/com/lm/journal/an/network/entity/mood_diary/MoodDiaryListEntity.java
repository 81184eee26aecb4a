/*
 * Holds the server's reply for a list of mood diaries, one MoodDiaryBean per diary, plus a count.
 * Each bean converts itself to the app's MoodDiary through toMoodDiary. That method copies id,
 * title, visibility, time and user, rebuilds tags and emojis as Tag and Emoji lists, and
 * decompresses and parses content with Gson into DiaryData. Conversion happens per bean, so a
 * caller maps the list itself and handles the IOException each call may throw.
 */
package com.lm.journal.an.network.entity.mood_diary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.utils.gson.InterfaceAdapter;
import com.lm.journal.an.network.entity.Base2Entity;

import app.util.GzipUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoodDiaryListEntity extends Base2Entity {

    /**
     * Starts empty, so getList returns null only if null is stored through setList or by the
     * parser.
     */
    private List<MoodDiaryBean> list = new ArrayList<>();

    /**
     * Taken as sent; nothing here checks it against list.size().
     */
    private int count ;

    public int getCount() {
        return count;
    }

    public List<MoodDiaryBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<MoodDiaryBean> list) {
        this.list = list;
    }

    /**
     * One listed diary, with the same fields and conversion as the detail reply's DataBean. Its
     * strings and lists start as "" and empty lists rather than null.
     */
    public static class MoodDiaryBean {

        private int activityFlag;
        /**
         * Compressed diary body, decompressed only inside toMoodDiary.
         */
        private String content = "";
        private String coverImg = "";
        private String emoji = "";
        private List<EmojiListBean> emojiList = new ArrayList<>();
        private int imgNum;
        /**
         * After conversion, any nonzero value means public.
         */
        private int isPublic;
        private String moodId = "";
        private String showDate = "";
        /**
         * Used as the diary's create date-time in toMoodDiary.
         */
        private long showTime;
        private int size;
        private List<TagListBean> tagList = new ArrayList<>();
        private String title = "";
        private String userId= "";

        public int getActivityFlag() {
            return activityFlag;
        }

        public String getContent() {
            return content;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getEmoji() {
            return emoji;
        }

        public List<EmojiListBean> getEmojiList() {
            return emojiList;
        }

        public int getImgNum() {
            return imgNum;
        }

        public int getIsPublic() {
            return isPublic;
        }

        public String getMoodId() {
            return moodId;
        }

        public String getShowDate() {
            return showDate;
        }

        public long getShowTime() {
            return showTime;
        }

        public int getSize() {
            return size;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }

        public void setActivityFlag(int activityFlag) {
            this.activityFlag = activityFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setEmoji(String emoji) {
            this.emoji = emoji;
        }

        public void setEmojiList(List<EmojiListBean> emojiList) {
            this.emojiList = emojiList;
        }

        public void setImgNum(int imgNum) {
            this.imgNum = imgNum;
        }

        public void setIsPublic(int isPublic) {
            this.isPublic = isPublic;
        }

        public void setMoodId(String moodId) {
            this.moodId = moodId;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns a new MoodDiary on each call. activityFlag, coverImg, emoji, imgNum, showDate
         * and size are not carried over. Converting a whole list builds a separate Gson instance
         * for every bean.
         */
        public MoodDiary toMoodDiary() throws IOException {
            MoodDiary diary = new MoodDiary();
            diary.setMoodId(moodId);
            diary.setTitle(title);
            // isPublic 0 gives false, 1 gives true, and any other nonzero value also gives true.
            diary.setPublic(isPublic != 0);
            diary.setCreateDateTime(showTime);
            diary.setUserId(userId);

            // Tags become Tag(tagId, tagName) in the same order. An empty tagList leaves the diary
            // with an empty list.
            List<Tag> tagList = new ArrayList<>();
            for (TagListBean tagListBean : this.tagList) {
                tagList.add(new Tag(tagListBean.getTagId(), tagListBean.getTagName()));
            }
            diary.setTags(tagList);

            // Emojis become Emoji(emojiId, emojiName, resImg) in the same order.
            List<Emoji> emojiList = new ArrayList<>();
            for (EmojiListBean emojiListBean : this.emojiList) {
                emojiList.add(new Emoji(emojiListBean.getEmojiId(), emojiListBean.getEmojiName(), emojiListBean.getResImg()));
            }
            diary.setEmojis(emojiList);

            // content is stored compressed; decompress before parsing the diary JSON
            Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Block.class, new InterfaceAdapter<>()).create();
            // Block entries are read through InterfaceAdapter. Failures from decompression or
            // parsing are not caught here and reach the caller.
            MoodDiary.DiaryData data = gson.fromJson(GzipUtil.gzipDecompress(content), MoodDiary.DiaryData.class);
            diary.setDiaryData(data);

            return diary;
        }

        /**
         * One emoji of a listed diary; its fields start null.
         */
        public static class EmojiListBean {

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

        /**
         * One tag of a listed diary. toMoodDiary reads only its tagId and tagName.
         */
        public static class TagListBean {

            private int moodNum;
            private String tagId;
            private String tagName;
            private String userId;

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
        }
    }
}
