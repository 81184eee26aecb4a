/*
 * Maps one diary entry of the ORMLite table mood_diary_table and rebuilds a MoodDiary from it. The
 * emoji list is stored as plain JSON text. diaryData holds compressed JSON that toMoodDiary passes
 * through GzipUtil before Gson parses it. Tags are not kept in this row; they are fetched by table
 * id through MoodDiaryTagDao on each conversion. Both populating constructors set updateDateTime
 * equal to createDateTime.
 */
package com.lm.journal.an.activity.mood_diary.db.table;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.activity.mood_diary.model.Block;
import com.lm.journal.an.activity.mood_diary.model.Emoji;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.utils.gson.InterfaceAdapter;

import app.util.GzipUtil;

import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;

import app.moodDiary.dao.MoodDiaryTagDao;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "mood_diary_table")
public class MoodDiaryTable {

    @DatabaseField(generatedId = true) public long table_id;//数据库自己使用标识
    @DatabaseField public String diaryId;//日记标识
    @DatabaseField public String userId;//用户标识
    @DatabaseField public String title;//日记标题
    @DatabaseField public int isPublic;//日记是否公开：0.不公开  1.公开
    @DatabaseField public String emojis;//心情
    @DatabaseField public String diaryData;//日记数据
    @DatabaseField public String pureText;//日记纯文本内容
    @DatabaseField public int diaryType;//日记类型
    /**
     * Boxed, so it can be null; toMoodDiary passes it to setCreateDateTime unchanged.
     */
    @DatabaseField public Long createDateTime;//创建日期时间
    @DatabaseField public Long updateDateTime;//更新日期时间

    /**
     * Takes an explicit table_id, so the object can stand for an existing row; the constructor
     * below leaves it at 0 so ORMLite generates it on insert.
     */
    public MoodDiaryTable(long table_id,String diaryId, String userId, String title, int isPublic, String emojis, String diaryData, String pureText, int diaryType, Long createDateTime) {
        this.table_id = table_id;
        this.diaryId = diaryId;
        this.userId = userId;
        this.title = title;
        this.isPublic = isPublic;
        this.emojis = emojis;
        this.diaryData = diaryData;
        this.pureText = pureText;
        this.diaryType = diaryType;
        this.createDateTime = createDateTime;
        // A new entry starts with its update time equal to its creation time.
        this.updateDateTime = createDateTime;
    }

    public MoodDiaryTable(String diaryId, String userId, String title, int isPublic, String emojis, String diaryData, String pureText, int diaryType, Long createDateTime) {
        this.diaryId = diaryId;
        this.userId = userId;
        this.title = title;
        this.isPublic = isPublic;
        this.emojis = emojis;
        this.diaryData = diaryData;
        this.pureText = pureText;
        this.diaryType = diaryType;
        this.createDateTime = createDateTime;
        this.updateDateTime = createDateTime;
    }

    public MoodDiaryTable() {

    }

    /**
     * Throws SQLException from the tag query and IOException from decompression; diaryId,
     * pureText, diaryType and updateDateTime are not copied to the model.
     */
    public MoodDiary toMoodDiary() throws SQLException, IOException {

        // Block values inside the diary data are read through InterfaceAdapter rather than Gson's
        // default reflection, and HTML escaping is turned off.
        Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Block.class, new InterfaceAdapter()).create();
        MoodDiary moodDiary = new MoodDiary();
        moodDiary.setTableId(table_id);
        moodDiary.setTitle(title);
        // Any non-zero value counts as public, unlike MoodDiaryBookTable, which needs exactly 1.
        moodDiary.setPublic(isPublic != 0);
        moodDiary.setCreateDateTime(createDateTime);
        moodDiary.setUserId(userId);

        // Uses the row's generated table_id as the key, so the row must already be saved; each
        // call runs its own tag query.
        moodDiary.setTags(MoodDiaryTagDao.queryTagsByDiaryId(table_id));

        // An anonymous TypeToken subclass captures the generic ArrayList<Emoji> type, which a
        // class literal cannot express.
        Type empListType = new TypeToken<ArrayList<Emoji>>() {
        }.getType();
        // Gson returns null for a null string, so a null emojis column gives a null emoji list.
        moodDiary.setEmojis(gson.fromJson(emojis, empListType));
        // The column must hold compressed data: it is decompressed before parsing, and a
        // decompression failure surfaces as IOException.
        moodDiary.setDiaryData(gson.fromJson(GzipUtil.gzipDecompress(diaryData), MoodDiary.DiaryData.class));
        return moodDiary;
    }
}
