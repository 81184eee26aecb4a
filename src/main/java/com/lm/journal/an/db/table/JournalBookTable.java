package com.lm.journal.an.db.table;

import g4.a_2;

import java.io.Serializable;

import y3.e_2;

/**
 * Same fields as DiaryBookTable, except that cloudDiaryNum carries an e_2 annotation here. The
 * isPublicChoose, isCloud and isCloudChoose flags are absent.
 */
@a_2(tableName = "journal_book")
public class JournalBookTable implements Serializable {


    @e_2(generatedId = true)
    public long table_id;

   @e_2
    public String bookId;
    @e_2
    public int bookType;//封面类型
    @e_2
    public String bookName;//日记本名字
    @e_2
    public String bookCoverUri;//封面地址
    @e_2
    public int isPublic;//是否公开
    @e_2
    public int bookSort;//日记本排序
    @e_2
    public long createTime;//创建时间
    @e_2
    public int coverType;//封面类型
    @e_2
    public int saveType;//保存类型
    @e_2
    public String cloudBookId;//云端日记本id

    @e_2
    public int cloudState;//是否上传了云端

   @e_2
    public int cloudDiaryNum;//日记本中日记数量
   @e_2
   public String coverId;//封面id
    @e_2
    public String coverLabelUrl;//封面地址
    @e_2
    public String coverName;//封面名字


    public JournalBookTable() {

    }

    /**
     * bookSort comes before isPublic in the argument list. cloudState, cloudDiaryNum and the cover
     * fields keep their defaults.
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
     * Adds the diary count and cover fields on top of the short constructor. cloudState still
     * stays 0.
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
