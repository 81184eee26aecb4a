/*
 * Holds the server's detail reply for one mood diary and turns it into the app's MoodDiary model.
 * The reply's payload is a DataBean. Its toMoodDiary copies identity, title, visibility, time and
 * user, converts tags and emojis one bean at a time into Tag and Emoji in their original order,
 * then decompresses content and parses it with Gson into DiaryData. toMoodDiary declares
 * IOException and catches nothing, so decompression or parse failures reach the caller.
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

public class MoodDiaryDetailEntity extends Base2Entity {
    /**
     * Null until set. It holds the payload for the requested diary.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Strings and lists start as "" and empty lists, so the getters return non-null values unless
     * a setter or the parser stores null.
     */
    public static class DataBean {
        private int activityFlag;
        /**
         * Compressed diary body. toMoodDiary is the only shown code that reads it, through
         * GzipUtil.
         */
        private String content = "";
        private String coverImg = "";
        private String emoji = "";
        private List<EmojiListBean> emojiList = new ArrayList<>();
        private int imgNum;
        /**
         * Read as a flag: toMoodDiary treats any nonzero value as public.
         */
        private int isPublic;
        private String moodId = "";
        private String showDate = "";
        /**
         * Becomes the MoodDiary's create time; showDate is not used for that.
         */
        private long showTime;
        private int size;
        private List<TagListBean> tagList = new ArrayList<>();
        private String title = "";
        private String userId = "";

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
         * Builds a new MoodDiary and a new Gson on every call. activityFlag, coverImg, emoji,
         * imgNum, showDate and size stay on this bean and are not copied.
         */
        public MoodDiary toMoodDiary() throws IOException {
            MoodDiary diary = new MoodDiary();
            diary.setMoodId(moodId);
            diary.setTitle(title);
            // For example, isPublic 1 or 2 gives true, and 0 gives false.
            diary.setPublic(isPublic != 0);
            diary.setCreateDateTime(showTime);
            diary.setUserId(userId);

            // A fresh Tag list built from each bean's tagId and tagName, dropping its moodNum and
            // userId. An empty tagList gives an empty tag list.
            List<Tag> tagList = new ArrayList<>();
            for (TagListBean tagListBean : this.tagList) {
                tagList.add(new Tag(tagListBean.getTagId(), tagListBean.getTagName()));
            }
            diary.setTags(tagList);

            // Each EmojiListBean becomes an Emoji from its id, name and resImg, keeping the order.
            List<Emoji> emojiList = new ArrayList<>();
            for (EmojiListBean emojiListBean : this.emojiList) {
                emojiList.add(new Emoji(emojiListBean.getEmojiId(), emojiListBean.getEmojiName(), emojiListBean.getResImg()));
            }
            diary.setEmojis(emojiList);

            // content is stored compressed; decompress before parsing the diary JSON
            Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Block.class, new InterfaceAdapter<>()).create();
            // Block values inside DiaryData are read through the InterfaceAdapter registered
            // above.
            MoodDiary.DiaryData data = gson.fromJson(GzipUtil.gzipDecompress(content), MoodDiary.DiaryData.class);
            diary.setDiaryData(data);

            return diary;
        }

        /**
         * One emoji attached to the diary. Unlike DataBean's strings, its fields start null.
         */
        public static class EmojiListBean {
            private String emojiId;
            private String emojiName;
            private String resImg;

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
         * One tag of the diary. moodNum and userId come with the reply but are not used by
         * toMoodDiary.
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
