package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.bean.diary.FontItem;

import app.util.Prefs;

import g4.a_2;

import java.util.ArrayList;

import y3.d;
import y3.e_2;

@a_2(tableName = "diarytemplate")
public class DiaryTemplateTable {
    @e_2(generatedId = true)
    public long table_id;
    @e_2
    public String userId;

    @e_2
    public String category;
    @e_2
    public String id;
    @e_2
    public String tempid;
    @e_2
    public int download_type;
    @e_2
    public int diaryHeight;//日记高度
    @e_2
    public int diaryWidth;//日记宽度
    @e_2
    public String type;//模板类型
    @e_2
    public String contentSign;
    @e_2
    public String intro;
    @e_2
    public String unlockType;
    @e_2
    public String price;
    @e_2
    public String userimg;//用户头像
    @e_2(dataType = d.SERIALIZABLE)
    public ArrayList<FontItem> fontList;
    @e_2
    public int zan;
    @e_2
    public String download;
    @e_2
    public String author;
    @e_2
    public String size;
    @e_2
    public String isNew;
    @e_2
    public String musicName;//背景音乐名字
    @e_2
    public String musicDownload;//背景音乐下载路径
    @e_2
    public String name;
    @e_2
    public String onlyId;
    @e_2
    public String sort;
    @e_2
    public String imageSign;
    @e_2
    public String contentJson;
    @e_2
    public long createTime;

    /**
     * isAssets and isSelect have no e_2 annotation, unlike the rest of the fields.
     */
    public boolean isAssets;
    public boolean isSelect;

    public DiaryTemplateTable() {

    }

    /**
     * download_type comes from the caller, not from the item. table_id stays 0, while userId and
     * createTime are taken at construction time.
     */
    public DiaryTemplateTable(DiaryTemplateItem item,int download_type) {
        this.id = item.id;
        this.onlyId = item.onlyId;
        this.sort = item.sort;
        this.name = item.name;
        this.imageSign = item.imageSign;
        this.contentSign = item.contentSign;
        this.intro = item.intro;
        this.unlockType = item.unlockType;
        this.price = item.price;
        this.userimg = item.userimg;
        this.zan = item.zan;
        this.download = item.download;
        this.author = item.author;
        this.size = item.size;
        this.isNew = item.isNew;
        this.musicName = item.musicName;
        this.musicDownload = item.musicDownload;
        this.type = item.type;
        this.contentJson = item.contentJson;
        // This assigns the item's list reference, so a change through either object shows in the
        // other.
        this.fontList = item.fontList;
        this.category = item.category;
        this.tempid = item.tempid;
        this.download_type = download_type;
        this.diaryWidth = item.diaryWidth;
        this.diaryHeight = item.diaryHeight;
        this.userId=Prefs.getUserId();

        this.createTime = System.currentTimeMillis();
    }
}
