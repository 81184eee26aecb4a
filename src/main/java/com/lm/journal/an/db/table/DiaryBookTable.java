/*
 * ORMLite entity for the `diary_book` table, where each row describes one diary book and its
 * cover. It also carries int constants for cover type, visibility, save target and upload state.
 * Two constructors differ only in whether they also fill cloudDiaryNum and the three cover fields.
 * Several selection flags and the diary count live only in memory and are lost on reload.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diary_book")
public class DiaryBookTable implements Serializable {

    /**
     * These constants are plain ints, and the matching fields are unchecked int columns, so any
     * other value can still be stored.
     */
    public static final int TYPE_LOCAL = 0;//本地封面
    public static final int TYPE_CUSTOM = 1;//自定义封面


    public static final int SCOPE_PRIVATE = 0;//私有
    public static final int SCOPE_PUBLIC = 1;//公开


    public static final int SAVE_TYPE_DEFAULT = 0;//默认
    public static final int SAVE_TYPE_LOCAL = 1;//保存到本地
    public static final int SAVE_TYPE_CLOUD = 2;//保存到云端

    /**
     * The failure state is negative and success is positive, so a row's upload outcome can be told
     * apart from the untouched default of 0.
     */
    public static final int STATE_NOT_UPLOAD = 0;//没有上传
    public static final int STATE_UPLOAD_FAIL = -1;//上传失败
    public static final int STATE_UPLOAD_SUCCESS = 1;//上传成功


    /**
     * Generated by the database on insert; a fresh object has 0 here.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String bookId;//日记本id
    @DatabaseField
    public int bookType;//封面类型 0本地 1自定义
    @DatabaseField
    public String bookName;//日记本名字
    @DatabaseField
    public String bookCoverUri;//封面地址
    @DatabaseField
    public int isPublic;//是否公开 0私有 1公开
    @DatabaseField
    public int bookSort;//日记本排序
    @DatabaseField
    public long createTime;//创建时间
    @DatabaseField
    public int coverType;//封面类型
    @DatabaseField
    public int saveType;// 0：默认 1：保存到本地 2：保存到云端
    @DatabaseField
    public String cloudBookId;//云端日记本id
    /**
     * Neither constructor sets cloudState, so every newly built book starts at 0, which equals
     * STATE_NOT_UPLOAD.
     */
    @DatabaseField
    public int cloudState;//上传云端状态 0：未上传 1：上传成功 -1：上传失败

    /**
     * isPublicChoose, isCloud, isCloudChoose and cloudDiaryNum have no @DatabaseField annotation, unlike the
     * other fields.
     */
    public boolean isPublicChoose;//是否公开选中
    public boolean isCloud;//是否保存到云端
    public boolean isCloudChoose;

    /**
     * Only the 14-argument constructor sets this. It has no column, so a book loaded from the
     * database always reports 0.
     */
    public int cloudDiaryNum;//日记本中日记数量
    @DatabaseField
    public String coverId;//封面id
    @DatabaseField
    public String coverLabelUrl;//封面地址
    @DatabaseField
    public String coverName;//封面名字

    /**
     * Needed by ORMLite to create objects when reading rows.
     */
    public DiaryBookTable() {

    }

    /**
     * bookSort comes before isPublic in the parameters. cloudState, cloudDiaryNum and the cover
     * id, label URL and name are left at 0 or null.
     */
    public DiaryBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType, String cloudBookId) {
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
     * Same first ten parameters as the shorter constructor, plus the diary count and cover id,
     * label URL and name. Of the extras, only the cover fields reach the database.
     */
    public DiaryBookTable(String bookId, int bookType, String bookName, String bookCoverUri, int bookSort, int isPublic, long createTime, int coverType, int saveType, String cloudBookId, int cloudDiaryNum, String coverId, String coverLabelUrl, String coverName) {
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
}
