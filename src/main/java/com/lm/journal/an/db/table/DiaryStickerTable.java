/*
 * ORMLite entity for the `diary_sticker_table` table, one sticker resource per row. The main
 * constructor copies a StickerDataBean, renaming several fields and turning its collect flag into
 * a boolean. It also stamps the current user and the creation time. isAssets and isSelect are kept
 * only in memory.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.search.StickerDataBean;

import app.util.Prefs;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diary_sticker_table")
public class DiaryStickerTable implements Serializable {
    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String userId;

    @DatabaseField
    public String isnew;//是否是新的
    @DatabaseField
    public String resid;//资源id
    @DatabaseField
    public String resname;
    @DatabaseField
    public String resimg;//资源图片路径
    @DatabaseField
    public String tips;
    @DatabaseField
    public boolean isDownload;
    @DatabaseField
    public int price;
    @DatabaseField
    public int score;
    @DatabaseField
    public String status;
    @DatabaseField
    public String type;
    @DatabaseField
    public String discolor;
    /**
     * Derived from the source's isCollect int in the constructor rather than copied directly.
     */
    @DatabaseField
    public boolean keep;
    @DatabaseField
    public String bgColor;

    @DatabaseField
    public int coin;
    @DatabaseField
    public boolean buy;
    @DatabaseField
    public String resType;//资源类型
    @DatabaseField
    public long createTime;

    /**
     * Not columns, so both are false on every object read back through ORMLite.
     */
    public boolean isAssets;
    public boolean isSelect;


    public DiaryStickerTable() {

    }

    /**
     * resid comes from pasterCode and resimg from img. resname is never set here and stays null.
     */
    public DiaryStickerTable(StickerDataBean item) {
        this.isnew = item.isnew;
        this.resid = item.pasterCode;
        this.resimg = item.img;
        this.tips = item.tips;
        this.isDownload = item.isDownload;
        this.price = item.price;
        this.score = item.score;
        this.status = item.status;
        this.type = item.type;
        this.discolor = item.discolor;
        // Only the exact value 1 counts as collected; for example, 0 or 2 both give keep = false.
        this.keep = item.isCollect==1;
        this.bgColor = item.bgColor;
        this.coin = item.coin;
        this.buy = item.buy;
        this.resType = item.resType;
        // The user id is taken at construction, and createTime is the current epoch time in
        // milliseconds.
        this.userId= Prefs.getUserId();
        this.createTime = System.currentTimeMillis();
    }
}
