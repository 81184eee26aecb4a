/*
 * Maps one diary book row of the ORMLite table mood_diary_book to Java fields and turns a row into
 * a MoodDiaryBook view model. Rows are built with the ten-argument constructor, which leaves the
 * cloud count and cover fields at their defaults, or with the fourteen-argument one, which also
 * fills them. toMoodDiaryBook copies only the name, type, public flag and save type. It then picks
 * the girdle and cover drawables from the book type.
 */
package com.lm.journal.an.activity.mood_diary.db.table;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBook;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "mood_diary_book")
public class MoodDiaryBookTable implements Serializable {

    @DatabaseField
    public int cloudState;

    /**
     * ORMLite assigns this id when the row is created, so objects built by the constructors below
     * hold 0 until they are saved.
     */
    @DatabaseField(generatedId = true)
    public long table_id;//数据库自己使用标识

    @DatabaseField
    public String bookId;//日记本标识

    @DatabaseField
    public int bookType;//日记本类型

    @DatabaseField
    public String bookName;//日记本名称

    @DatabaseField
    public String bookCoverUri;//日记本封面路径/封面标识

    @DatabaseField
    public int bookSort;//日记本排序

    @DatabaseField
    public int isPublic;//日记本是否公开

    @DatabaseField
    public long createTime;//日记本创建时间

    @DatabaseField
    public int coverType;//封面类型

    @DatabaseField
    public int saveType;//存储类型
    @DatabaseField
    public String cloudBookId;//云端日记本ID

    @DatabaseField
    public int cloudDiaryNum;//云端日记本里的日记数量

    @DatabaseField
    public String coverId;//封面ID

    @DatabaseField
    public String coverLabelUrl;//封面标签url

    @DatabaseField
    public String coverName;//封面名称


    /**
     * Leaves cloudDiaryNum at 0 and coverId, coverLabelUrl and coverName null.
     */
    public MoodDiaryBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType, String cloudBookId) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookCoverUri = bookCoverUri;
        this.bookSort = bookSort;
        this.isPublic = isPublic;
        this.createTime = createTime;
        this.coverType = coverType;
        this.saveType = saveType;
        this.cloudBookId = cloudBookId;
    }

    /**
     * 构建数据表带封面数据
     */
    public MoodDiaryBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType, String cloudBookId, int cloudDiaryNum, String coverId, String coverLabelUrl, String coverName) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookCoverUri = bookCoverUri;
        this.bookSort = bookSort;
        this.isPublic = isPublic;
        this.createTime = createTime;
        this.coverType = coverType;
        this.saveType = saveType;
        this.cloudBookId = cloudBookId;
        this.cloudDiaryNum = cloudDiaryNum;
        this.coverId = coverId;
        this.coverLabelUrl = coverLabelUrl;
        this.coverName = coverName;
    }

    /**
     * ORMLite needs a no-argument constructor so it can create objects when it reads rows.
     */
    public MoodDiaryBookTable() {

    }

    /**
     * bookId, bookSort, createTime and the cover fields are not carried over, so callers that need
     * them must read this table object instead.
     */
    public MoodDiaryBook toMoodDiaryBook() {
        MoodDiaryBook moodDiaryBook = new MoodDiaryBook();
        moodDiaryBook.setName(bookName);
        moodDiaryBook.setType(bookType);
        // The flag is stored as an int and only exactly 1 counts as public, so a stored 2 maps to
        // false; MoodDiaryTable instead treats any non-zero value as public.
        moodDiaryBook.setPublic(isPublic == 1);
        moodDiaryBook.setSaveType(saveType);

        // Branches on the value read back through getBookType rather than on bookType; any type
        // other than LOCAL or CLOUD gets the draft girdle and cover.
        if (moodDiaryBook.getBookType() == MoodDiaryBook.LOCAL) {
            moodDiaryBook.setGirdleId(R.mipmap.ic_mood_diary_local_girdle);
            moodDiaryBook.setBookCoverId(R.mipmap.ic_mood_diary_local_book_cover);
        } else if (moodDiaryBook.getBookType() == MoodDiaryBook.CLOUD) {
            moodDiaryBook.setGirdleId(R.mipmap.ic_mood_diary_cloud_girdle);
            moodDiaryBook.setBookCoverId(R.mipmap.ic_mood_diary_cloud_book_cover);
        } else {
            moodDiaryBook.setGirdleId(R.mipmap.ic_mood_diary_draft_girdle);
            moodDiaryBook.setBookCoverId(R.mipmap.ic_mood_diary_draft_book_cover);
        }
        return moodDiaryBook;
    }
}
