/*
 * ORMLite entity for the "myfont" table, one row per font entry tied to a user id. The second
 * constructor copies a font list entry's fields into the columns and stamps the given user id and
 * add time.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.MyFontListEntity;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "myfont")
public class MyFontTable {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = "desc")
    public String desc;

    @DatabaseField(columnName = "fid")
    public String fid;

    @DatabaseField(columnName = "img")
    public String img;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "fmd5")
    public String fmd5;

    @DatabaseField(columnName = "addtime")
    public long addtime;

    @DatabaseField(columnName = "userid")
    public String userid;

    @DatabaseField(columnName = "isDownload")
    public boolean isDownload;

    @DatabaseField(columnName = "isDownloading")
    public boolean isDownloading;


    /**
     * No-argument constructor, which ORMLite needs to build rows when reading them back.
     */
    public MyFontTable() {
    }

    /**
     * The column names differ from the entry's fields: fontCode goes to fid and smallImg to img.
     * Both download flags are copied as they are, so an entry flagged as downloading is stored
     * with isDownloading true.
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
