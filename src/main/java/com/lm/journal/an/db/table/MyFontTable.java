package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.MyFontListEntity;

import g4.a_2;

import y3.e_2;

@a_2(tableName = "myfont")
public class MyFontTable {

    @e_2(generatedId = true)
    public long id;

    @e_2(columnName = "desc")
    public String desc;

    @e_2(columnName = "fid")
    public String fid;

    @e_2(columnName = "img")
    public String img;

    @e_2(columnName = "name")
    public String name;

    @e_2(columnName = "fmd5")
    public String fmd5;

    @e_2(columnName = "addtime")
    public long addtime;

    @e_2(columnName = "userid")
    public String userid;

    @e_2(columnName = "isDownload")
    public boolean isDownload;

    @e_2(columnName = "isDownloading")
    public boolean isDownloading;


    public MyFontTable() {
    }

    /**
     * dataBean must not be null. fid is taken from fontCode and img from smallImg, and the two
     * download flags are copied as they stand rather than reset.
     */
    public MyFontTable(MyFontListEntity.DataBean dataBean,String userid,long addTime) {
        this.desc = dataBean.fontDesc;
        this.fid = dataBean.fontCode;
        this.img = dataBean.smallImg;
        this.name = dataBean.fontName;
        this.fmd5 = dataBean.fontMd5;
        this.addtime = addTime;
        this.userid = userid;
        this.isDownload = dataBean.isDownload;
        this.isDownloading = dataBean.isDownloading;
    }

}
