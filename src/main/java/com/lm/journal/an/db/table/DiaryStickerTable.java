package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.search.StickerDataBean;

import app.util.Prefs;

import g4.a_2;

import java.io.Serializable;

import y3.e_2;

@a_2(tableName = "diary_sticker_table")
public class DiaryStickerTable implements Serializable {
    @e_2(generatedId = true)
    public long table_id;
    @e_2
    public String userId;

    @e_2
    public String isnew;//是否是新的
    @e_2
    public String resid;//资源id
    @e_2
    public String resname;
    @e_2
    public String resimg;//资源图片路径
    @e_2
    public String tips;
    @e_2
    public boolean isDownload;
    @e_2
    public int price;
    @e_2
    public int score;
    @e_2
    public String status;
    @e_2
    public String type;
    @e_2
    public String discolor;
    @e_2
    public boolean keep;
    @e_2
    public String bgColor;

    @e_2
    public int coin;
    @e_2
    public boolean buy;
    @e_2
    public String resType;//资源类型
    @e_2
    public long createTime;

    public boolean isAssets;
    public boolean isSelect;


    public DiaryStickerTable() {

    }

    /**
     * pasterCode goes to resid and img goes to resimg. resname is never filled from the bean and
     * stays null.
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
        // keep is true only when isCollect is exactly 1. Any other value, such as 0 or 2, gives
        // false.
        this.keep = item.isCollect==1;
        this.bgColor = item.bgColor;
        this.coin = item.coin;
        this.buy = item.buy;
        this.resType = item.resType;
        // userId and createTime are taken at construction time, not when the row is stored.
        this.userId= Prefs.getUserId();
        this.createTime = System.currentTimeMillis();
    }
}
