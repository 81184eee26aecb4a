/*
 * ORMLite entity for the `diary_bg` table, holding one downloadable background resource per row.
 * Most descriptive columns are strings copied from the constructor's arguments. The full
 * constructor also stamps the current user id and the creation time. isAssets and isSelect are not
 * persisted, and toString dumps every field except isAssets.
 */
package com.lm.journal.an.db.table;

import app.util.Prefs;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diary_bg")
public class DiaryBgTable implements Serializable {
    /**
     * ORMLite assigns this key on insert; before that it is 0, which tells ORMLite the row is new.
     */
    @DatabaseField(generatedId = true)
    public long table_id;
    /**
     * The constructor fills this from Prefs at construction time, so a row belongs to whoever was
     * signed in when the object was built, not when it was saved.
     */
    @DatabaseField
    public String userId;

    /**
     * A string id taken from the caller. It is independent of table_id, so nothing here stops two
     * rows from sharing the same id.
     */
    @DatabaseField
    public String id;
    @DatabaseField
    public String author;
    @DatabaseField
    public String backgroundColor;
    @DatabaseField
    public String bodyImageSign;
    @DatabaseField
    public String category;
    @DatabaseField
    public String download;
    @DatabaseField
    public String footImageSign;
    @DatabaseField
    public String footRate;
    @DatabaseField
    public String headImageSign;
    @DatabaseField
    public String headRate;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String imageSign2;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String name;
    @DatabaseField
    public String onlyId;
    /**
     * price, size and sort are stored as strings, so any numeric comparison or ordering needs
     * parsing by the caller.
     */
    @DatabaseField
    public String price;
    @DatabaseField
    public String size;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String type;
    @DatabaseField
    public String unlockType;

    /**
     * isAssets and isSelect are the only fields without an @DatabaseField annotation. Both start false.
     */
    public boolean isAssets;
    @DatabaseField
    public boolean isDownload;
    @DatabaseField
    public boolean isChecked;
    /**
     * Neither constructor sets updateTime; it stays 0 until a caller assigns it.
     */
    @DatabaseField
    public long updateTime;
    @DatabaseField
    public boolean keep;
    /**
     * Epoch milliseconds from System.currentTimeMillis() when the full constructor runs; the
     * no-arg constructor leaves it 0.
     */
    @DatabaseField
    public long createTime;

    /**
     * Because this field is not a column, every object ORMLite reads back has it false, whatever
     * value it held before saving.
     */
    public boolean isSelect;

    /**
     * ORMLite builds objects through this no-arg constructor when reading rows, then sets each
     * annotated field from its column.
     */
    public DiaryBgTable() {

    }


    /**
     * Copies the 24 arguments in parameter order, then adds userId and createTime. updateTime,
     * isAssets and isSelect keep their defaults, and table_id stays 0 until insert.
     */
    public DiaryBgTable(String id, String author, String backgroundColor, String bodyImageSign, String category, String download, String footImageSign, String footRate, String headImageSign, String headRate, String imageSign, String imageSign2, String intro, String isNew, String name, String onlyId, String price, String size, String sort, String type, String unlockType, boolean isDownload, boolean isChecked, boolean keep) {
        this.id = id;
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.isNew = isNew;
        this.name = name;
        this.onlyId = onlyId;
        this.price = price;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.unlockType = unlockType;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.keep=keep;
        this.userId= Prefs.getUserId();
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Includes the unpersisted isSelect flag but leaves out isAssets, so two objects can print the
     * same yet differ in isAssets.
     */
    @Override
    public String toString() {
        return "DiaryBgTable{" +
                "table_id=" + table_id +
                ", userId='" + userId + '\'' +
                ", id='" + id + '\'' +
                ", author='" + author + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", bodyImageSign='" + bodyImageSign + '\'' +
                ", category='" + category + '\'' +
                ", download='" + download + '\'' +
                ", footImageSign='" + footImageSign + '\'' +
                ", footRate='" + footRate + '\'' +
                ", headImageSign='" + headImageSign + '\'' +
                ", headRate='" + headRate + '\'' +
                ", imageSign='" + imageSign + '\'' +
                ", imageSign2='" + imageSign2 + '\'' +
                ", intro='" + intro + '\'' +
                ", isNew='" + isNew + '\'' +
                ", name='" + name + '\'' +
                ", onlyId='" + onlyId + '\'' +
                ", price='" + price + '\'' +
                ", size='" + size + '\'' +
                ", sort='" + sort + '\'' +
                ", type='" + type + '\'' +
                ", unlockType='" + unlockType + '\'' +
                ", isDownload=" + isDownload +
                ", isChecked=" + isChecked +
                ", updateTime=" + updateTime +
                ", keep=" + keep +
                ", createTime=" + createTime +
                ", isSelect=" + isSelect +
                '}';
    }
}
