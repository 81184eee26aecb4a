/*
 * ORMLite entity for the `journal_book` table, describing one book and its cover. It has two
 * constructors: a ten-argument one for the core fields and a fourteen-argument one that also sets
 * the diary count and cover details. Because cloudDiaryNum is persisted here, a count set by the
 * longer constructor survives a save and reload.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

/**
 * Same fields as DiaryBookTable, except that cloudDiaryNum carries an @DatabaseField annotation here. The
 * isPublicChoose, isCloud and isCloudChoose flags are absent.
 */
@DatabaseTable(tableName = "journal_book")
public class JournalBookTable implements Serializable {


    /**
     * Generated on insert; 0 until then.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

   @DatabaseField
    public String bookId;
    @DatabaseField
    public int bookType;//封面类型
    @DatabaseField
    public String bookName;//日记本名字
    @DatabaseField
    public String bookCoverUri;//封面地址
    @DatabaseField
    public int isPublic;//是否公开
    @DatabaseField
    public int bookSort;//日记本排序
    @DatabaseField
    public long createTime;//创建时间
    @DatabaseField
    public int coverType;//封面类型
    @DatabaseField
    public int saveType;//保存类型
    @DatabaseField
    public String cloudBookId;//云端日记本id

    /**
     * Neither constructor sets cloudState, so new objects start at 0.
     */
    @DatabaseField
    public int cloudState;//是否上传了云端

   @DatabaseField
    public int cloudDiaryNum;//日记本中日记数量
   @DatabaseField
   public String coverId;//封面id
    @DatabaseField
    public String coverLabelUrl;//封面地址
    @DatabaseField
    public String coverName;//封面名字


    /**
     * Used by ORMLite to create objects when reading rows.
     */
    public JournalBookTable() {

    }

    /**
     * Leaves cloudState, cloudDiaryNum, coverId, coverLabelUrl and coverName at 0 or null.
     */
    public JournalBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType,String cloudBookId) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookCoverUri = bookCoverUri;
        this.bookSort = bookSort;
        this.isPublic = isPublic;
        this.createTime = createTime;
        this.coverType = coverType;
        this.saveType = saveType;
        this.cloudBookId=cloudBookId;

    }

    /**
     * Same first ten parameters as the shorter constructor; the four extras are all persisted in
     * this table.
     */
    public JournalBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType, String cloudBookId, int cloudDiaryNum, String coverId, String coverLabelUrl, String coverName) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookCoverUri = bookCoverUri;
        this.bookSort = bookSort;
        this.isPublic = isPublic;
        this.createTime = createTime;
        this.coverType = coverType;
        this.saveType = saveType;
        this.cloudBookId=cloudBookId;
        this.cloudDiaryNum = cloudDiaryNum;
        this.coverId = coverId;
        this.coverLabelUrl = coverLabelUrl;
        this.coverName = coverName;
    }
}
