/*
 * ORMLite entity for the `diary_table` table, one diary page per row. Each constructor maps a
 * different server response (diary list, work list, detail, recycle bin, recommendation) onto the
 * same columns, and each fills a different subset. String heights from the server are parsed to a
 * double, with 0 used when parsing fails. Flags such as isCloudDiary, size, recycleTime and
 * remainNum exist only in memory, and a copy constructor duplicates the persisted fields.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;
import com.lm.journal.an.network.entity.RecommendListEntity;
import com.lm.journal.an.network.entity.RecyclerEntity;
import com.lm.journal.an.network.entity.WorkListEntity;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diary_table")
public class DiaryTable implements Serializable {
    /**
     * Generated on insert; objects built from server data keep 0 here unless copied from a saved
     * row.
     */
    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String userId;//用户id

    @DatabaseField
    public String cloudDiaryId;//云端日记id
    @DatabaseField
    public String cloudBookId;//云端日记本id
    /**
     * The initializer makes 3 the default for every constructor. Only the copy constructor
     * overwrites it, taking the value from its source.
     */
    @DatabaseField
    public int diaryType = 3;//日记类型
    @DatabaseField
    public String diaryId;
    @DatabaseField
    public String singleId;//单页id
    @DatabaseField
    public String diaryBookId;//日记本id
    @DatabaseField
    public int isPublic;//是否公开
    @DatabaseField
    public int diaryWidth;//宽度
    @DatabaseField
    public int diaryHeight;//高度
    @DatabaseField
    public String diaryName;//日记名字
    @DatabaseField
    public String diaryDesc;//描述
    @DatabaseField
    public String diaryImg;//预览图
    @DatabaseField
    public String content;//内容
    /**
     * The server constructors fill this from the DTO's showTime rather than from the local clock.
     */
    @DatabaseField
    public long createTime;//创建时间
    @DatabaseField
    public String diaryMonth;//月
    @DatabaseField
    public String diaryDay;//日
    @DatabaseField
    public String tempId;//模板id
    @DatabaseField
    public String campaignId;
    @DatabaseField
    public String effectId;
    /**
     * No constructor sets deleteTime or isDelete, so both start at 0.
     */
    @DatabaseField
    public long deleteTime;//删除时间
    @DatabaseField
    public int isDelete;//是否删除
    @DatabaseField
    public int diaryDuration;//日记时长
    /**
     * Only the recycle-bin constructor sets this, to 1; every other constructor leaves it 0.
     */
    @DatabaseField
    public int compressFlag;
    /**
     * isSelect and the fields below it, apart from totalHeight, have no @DatabaseField annotation.
     */
    public boolean isSelect;
    /**
     * A persisted double, even though the server sends it as a string that the constructors parse.
     */
    @DatabaseField
    public double totalHeight;//总高度
    /**
     * size is not a column; it survives only while the object stays in memory.
     */
    public long size;
    /**
     * True for the diary list, detail, recycle-bin and recommendation constructors, and copied
     * from the DTO for work lists. A row loaded from the database always has it false.
     */
    public boolean isCloudDiary;//是否是云端日记 true 是false 不是
    public boolean isVip;
    public long recycleTime;//删除时间
    public int remainNum;

    public boolean isRecommendPool;//是否加入到推荐池

    //构造
    public DiaryTable() {

    }

    /**
     * Sets only cloudDiaryId and leaves diaryId null, unlike the detail and recommendation
     * constructors. userId and diaryBookId also stay null.
     */
    public DiaryTable(DiaryListEntity.ListDTO dataDTO) {
        this.cloudBookId = dataDTO.albumId;
        this.cloudDiaryId = dataDTO.diaryId;
        this.diaryDesc = dataDTO.brief;
        this.createTime = dataDTO.showTime;
        this.isPublic = dataDTO.isPublic;
        this.diaryHeight = dataDTO.pageHeight;
        this.diaryWidth = dataDTO.pageWidth;
        this.diaryImg = dataDTO.renderImg;
        this.diaryDay = dataDTO.showDate;
        this.size = dataDTO.size;
        this.diaryName = dataDTO.title;
        // parseDouble throws NumberFormatException on text like "abc" and NullPointerException on
        // null. Both land here and give 0, while "1280.5" parses to 1280.5.
        try {
            this.totalHeight = Double.parseDouble(dataDTO.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.tempId = dataDTO.templateId;
        this.isCloudDiary = true;
    }

    /**
     * Takes the fewest fields of all the constructors. Visibility, page size, preview image,
     * template and totalHeight stay at their defaults, and isCloudDiary follows the DTO.
     */
    public DiaryTable(WorkListEntity.ListDTO dataDTO) {
        this.cloudBookId = dataDTO.albumId;
        this.cloudDiaryId = dataDTO.workId;
        this.diaryDesc = dataDTO.brief;
        this.createTime = dataDTO.showTime;
        this.size = dataDTO.size;
        this.diaryName = dataDTO.title;
        this.isCloudDiary = dataDTO.isCloudDiary;
    }

    public DiaryTable(DiaryDetailEntity.DataDTO dataDTO) {
        // The chained assignment gives diaryId and cloudDiaryId the same server id, so code that
        // looks up either field finds this diary.
        this.diaryId = this.cloudDiaryId = dataDTO.diaryId;
        this.cloudBookId = dataDTO.albumId;
        this.diaryDesc = dataDTO.brief;
        this.createTime = dataDTO.showTime;
        this.isPublic = dataDTO.isPublic;
        this.diaryHeight = dataDTO.pageHeight;
        this.diaryWidth = dataDTO.pageWidth;
        this.diaryImg = dataDTO.renderImg;
        this.diaryDay = dataDTO.showDate;
        this.size = dataDTO.size;
        this.diaryName = dataDTO.title;
        try {
            this.totalHeight = Double.parseDouble(dataDTO.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.isCloudDiary = true;
        this.tempId = dataDTO.templateId;
    }

    /**
     * Unlike the other server constructors, this one never sets diaryDay or tempId. It is the only
     * one that fills remainNum and recycleTime and marks compressFlag.
     */
    public DiaryTable(RecyclerEntity.ListDTO listDTO) {
        isCloudDiary = true;
        this.cloudBookId = listDTO.albumId;
        this.cloudDiaryId = listDTO.diaryId;
        this.diaryDesc = listDTO.brief;
        this.isPublic = listDTO.isPublic;
        this.diaryHeight = listDTO.pageHeight;
        this.diaryWidth = listDTO.pageWidth;
        this.remainNum = listDTO.remainNum;
        this.diaryImg = listDTO.renderImg;
        this.recycleTime = listDTO.recycleTime;
        try {
            this.totalHeight = Double.parseDouble(listDTO.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.size = listDTO.size;
        this.createTime = listDTO.showTime;
        this.compressFlag = 1;

        this.diaryName = listDTO.title;
    }

    /**
     * table_id is copied, so the copy carries the same table_id as the source.
     * compressFlag, deleteTime, isDelete and fields like size, isCloudDiary and isSelect are not
     * copied and keep their defaults.
     */
    public DiaryTable(DiaryTable diaryTable) {
        this.cloudBookId = diaryTable.cloudBookId;
        this.cloudDiaryId = diaryTable.cloudDiaryId;
        this.table_id = diaryTable.table_id;
        this.diaryId = diaryTable.diaryId;
        this.singleId = diaryTable.singleId;
        this.diaryBookId = diaryTable.diaryBookId;
        this.userId = diaryTable.userId;
        this.isPublic = diaryTable.isPublic;
        this.diaryType = diaryTable.diaryType;
        this.diaryName = diaryTable.diaryName;
        this.diaryDesc = diaryTable.diaryDesc;
        this.diaryImg = diaryTable.diaryImg;
        this.content = diaryTable.content;
        this.diaryWidth = diaryTable.diaryWidth;
        this.diaryHeight = diaryTable.diaryHeight;
        this.totalHeight = diaryTable.totalHeight;
        this.tempId = diaryTable.tempId;
        this.campaignId = diaryTable.campaignId;
        this.effectId = diaryTable.effectId;
        this.createTime = diaryTable.createTime;
        this.diaryDay = diaryTable.diaryDay;
        this.diaryMonth = diaryTable.diaryMonth;
        this.diaryDuration = diaryTable.diaryDuration;
        this.totalHeight = diaryTable.totalHeight;
    }

    /**
     * Follows the same mapping as the detail constructor, including giving diaryId and
     * cloudDiaryId the same value.
     */
    public DiaryTable(RecommendListEntity.ListDTO listDTO) {
        this.diaryId =  this.cloudDiaryId = listDTO.diaryId;
        this.cloudBookId = listDTO.albumId;
        this.diaryDesc = listDTO.brief;
        this.createTime = listDTO.showTime;
        this.isPublic = listDTO.isPublic;
        this.diaryHeight = listDTO.pageHeight;
        this.diaryWidth = listDTO.pageWidth;
        this.diaryImg = listDTO.renderImg;
        this.diaryDay = listDTO.showDate;
        this.size = listDTO.size;
        this.diaryName = listDTO.title;
        try {
            this.totalHeight = Double.parseDouble(listDTO.totalHeight);
        } catch (Exception e) {
            this.totalHeight = 0;
        }
        this.tempId = listDTO.templateId;
        this.isCloudDiary = true;
    }
}
