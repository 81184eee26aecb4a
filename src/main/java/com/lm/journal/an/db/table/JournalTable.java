/*
 * ORMLite entity for the `journal_table` table, one short journal entry per row. There are three
 * constructors: one for entries built locally, which may reuse an existing row key, one for cloud
 * notes and one for work-list items. size, isCloudNote and saveType live only in memory, so a
 * reloaded row reports 0 or false for them.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.network.entity.WorkListEntity;
import com.lm.journal.an.network.entity.note.NoteEntity;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "journal_table")
public class JournalTable implements Serializable {


    /**
     * Left at 0 when the local constructor gets -1, which makes ORMLite generate a new key on
     * insert.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String journalId;
    @DatabaseField
    public String userId;
    @DatabaseField
    public int journalType;//日记类型
    @DatabaseField
    public String contentJson;
    @DatabaseField
    public String coverImg;//封面图片
    @DatabaseField
    public int coverImgState;
    @DatabaseField
    public int isPublic;

    @DatabaseField
    public long createTime;//创建时间
    @DatabaseField
    public String createDay;//日记创建的日期
    @DatabaseField
    public String title;//标题
    @DatabaseField
    public String desc;//描述
    @DatabaseField
    public int imgNum;//图片数量
    /**
     * No constructor sets isUpload or duration, so both start at 0.
     */
    @DatabaseField
    public int isUpload;//是否上传了云端
    @DatabaseField
    public int duration;//时间

    /**
     * size, isCloudNote and saveType have no @DatabaseField annotation, unlike the other fields.
     */
    public int size;//所有资源大小

    public boolean isCloudNote;//是否是云端简记


    /**
     * No constructor here sets saveType, and it has no column.
     */
    public int saveType;



    public JournalTable() {

    }


    /**
     * A table_id of -1 marks a new entry and leaves the key at 0. Any other value, for example 42,
     * is kept, so an ORMLite update or createOrUpdate targets row 42.
     */
    public JournalTable(long table_id, String journalId, String userId, String coverImg, int coverImgState, String contentJson, int isPublic, long createTime, String createDay, String title, String desc, int imgNum, int journalType) {
        if (table_id != -1) {
            this.table_id = table_id;
        }
        this.journalId = journalId;
        this.userId = userId;
        this.coverImg = coverImg;
        this.coverImgState = coverImgState;
        this.contentJson = contentJson;
        this.isPublic = isPublic;
        this.createTime = createTime;
        this.createDay = createDay;
        this.title = title;
        this.desc = desc;
        this.imgNum = imgNum;
        this.journalType = journalType;
        this.isCloudNote = false;
    }


    /**
     * Always sets journalType to 1 and isCloudNote to true. isPublic, contentJson, coverImgState
     * and createDay stay at their defaults.
     */
    public JournalTable(NoteEntity.DataDTO dataDTO ) {
        this.desc = dataDTO.brief;
        this.coverImg = dataDTO.coverImg;
        this.journalId = dataDTO.noteId;
        this.userId = dataDTO.userId;
        this.createTime = dataDTO.showTime;
        this.title = dataDTO.title;
        this.imgNum = dataDTO.imgNum;
        this.journalType = 1;
        this.size = dataDTO.size;
        this.isCloudNote = true;
    }

    /**
     * journalType and userId are not set, so they stay 0 and null. isCloudNote follows the DTO's
     * own flag.
     */
    public JournalTable(WorkListEntity.ListDTO dataDTO) {
        this.desc = dataDTO.brief;
        this.journalId = dataDTO.workId;
        this.createTime = dataDTO.showTime;
        this.size = dataDTO.size;
        this.imgNum = dataDTO.imgNum;
        this.title = dataDTO.title;
        this.isCloudNote = dataDTO.isCloudNote;
    }


}
