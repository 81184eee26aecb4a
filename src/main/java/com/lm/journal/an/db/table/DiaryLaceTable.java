package com.lm.journal.an.db.table;

import com.lm.journal.an.network.entity.LaceDetailEntity;

import app.util.Prefs;

import g4.a_2;

import y3.d;
import y3.e_2;

@a_2(tableName = "diarylace")
public class DiaryLaceTable {
    @e_2(generatedId = true)
    public long table_id;
    @e_2
    public String userId;

    @e_2
    public String id;
    @e_2
    public String name;
    @e_2
    public String imageSign;
    @e_2
    public String imageSign2;
    @e_2
    public String squareImg;//正方形图
    @e_2(dataType = d.SERIALIZABLE)
    public String[] iconSign;
    @e_2
    public String unlockType;
    @e_2
    public String download;
    @e_2
    public int download_type;
    @e_2
    public String size;
    @e_2
    public String author;
    @e_2
    public String isNew;
    @e_2
    public String intro;
    @e_2
    public String onlyId;
    @e_2
    public String price;
    @e_2
    public String type;
    @e_2
    public int category_type;
    @e_2
    public String sort;
    @e_2
    public long createTime;



    public boolean isAssets;
    public boolean isSelect;


    public DiaryLaceTable() {

    }

    /**
     * Field names differ from the entity's: brushCode goes to id, brushName to name, resImg to
     * imageSign, and downloadUrl to download. author, intro, onlyId, price, type, sort and
     * category_type are left unset.
     */
    public DiaryLaceTable(LaceDetailEntity laceDetailEntity) {
        this.id = laceDetailEntity.brushCode;
        this.name = laceDetailEntity.brushName;
        this.imageSign = laceDetailEntity.resImg;
        this.imageSign2 = laceDetailEntity.imageSign2;
        this.squareImg = laceDetailEntity.squareImg;
        this.unlockType = laceDetailEntity.unlockType;
        // This assigns the entity's array reference, so both objects share the same array.
        this.iconSign = laceDetailEntity.iconSign;
        this.download = laceDetailEntity.downloadUrl;
        this.size = laceDetailEntity.size;
        this.isNew = laceDetailEntity.isNew;
        // Always 1 when built from an entity. The empty constructor leaves it at 0.
        this.download_type = 1;
        // Both values are captured at construction time, not when the row is stored.
        this.userId= Prefs.getUserId();
        this.createTime = System.currentTimeMillis();
    }
}
