/*
 * ORMLite entity for the `diarylace` table, one lace resource per row. The main constructor maps a
 * LaceDetailEntity from the network layer onto the columns. It also fixes the download type and
 * stamps the current user and the creation time. isAssets and isSelect are kept only in memory.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.network.entity.LaceDetailEntity;

import app.util.Prefs;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diarylace")
public class DiaryLaceTable {
    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String userId;

    @DatabaseField
    public String id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String imageSign2;
    @DatabaseField
    public String squareImg;//正方形图
    /**
     * SERIALIZABLE tells ORMLite to store the whole array as one Java-serialized value, so the
     * stored format depends on Java serialization of String[].
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public String[] iconSign;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String download;
    /**
     * The entity constructor always writes 1 here; other values come only from direct assignment
     * or from rows already in the database.
     */
    @DatabaseField
    public int download_type;
    @DatabaseField
    public String size;
    @DatabaseField
    public String author;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String price;
    @DatabaseField
    public String type;
    @DatabaseField
    public int category_type;
    @DatabaseField
    public String sort;
    @DatabaseField
    public long createTime;



    /**
     * Neither flag is a column, so both read as false on every object ORMLite loads.
     */
    public boolean isAssets;
    public boolean isSelect;


    public DiaryLaceTable() {

    }

    /**
     * Field names differ from the source: brushCode becomes id, brushName becomes name, resImg
     * becomes imageSign and downloadUrl becomes download. author, intro, onlyId, price, type,
     * category_type and sort are left unset.
     */
    public DiaryLaceTable(LaceDetailEntity laceDetailEntity) {
        this.id = laceDetailEntity.brushCode;
        this.name = laceDetailEntity.brushName;
        this.imageSign = laceDetailEntity.resImg;
        this.imageSign2 = laceDetailEntity.imageSign2;
        this.squareImg = laceDetailEntity.squareImg;
        this.unlockType = laceDetailEntity.unlockType;
        this.iconSign = laceDetailEntity.iconSign;
        this.download = laceDetailEntity.downloadUrl;
        this.size = laceDetailEntity.size;
        this.isNew = laceDetailEntity.isNew;
        this.download_type = 1;
        // The user id is read when the object is built, so saving it after a sign-in change still
        // records the earlier user.
        this.userId= Prefs.getUserId();
        this.createTime = System.currentTimeMillis();
    }
}
