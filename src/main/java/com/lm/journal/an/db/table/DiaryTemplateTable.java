/*
 * ORMLite entity for the `diarytemplate` table, one diary template per row. The main constructor
 * copies a DiaryTemplateItem field by field, takes download_type from its caller, and stamps the
 * current user and the creation time. The font list is stored as one serialized value, and
 * isAssets and isSelect are kept only in memory.
 */
package com.lm.journal.an.db.table;

import com.lm.journal.an.bean.diary.DiaryTemplateItem;
import com.lm.journal.an.bean.diary.FontItem;

import app.util.Prefs;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "diarytemplate")
public class DiaryTemplateTable {
    @DatabaseField(generatedId = true)
    public long table_id;
    @DatabaseField
    public String userId;

    @DatabaseField
    public String category;
    @DatabaseField
    public String id;
    @DatabaseField
    public String tempid;
    /**
     * Unlike the lace table, the constructor does not fix this value; the caller supplies it.
     */
    @DatabaseField
    public int download_type;
    @DatabaseField
    public int diaryHeight;//日记高度
    @DatabaseField
    public int diaryWidth;//日记宽度
    @DatabaseField
    public String type;//模板类型
    @DatabaseField
    public String contentSign;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    @DatabaseField
    public String userimg;//用户头像
    /**
     * Stored as a single Java-serialized value, so FontItem must stay serializable for rows to be
     * written and read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<FontItem> fontList;
    @DatabaseField
    public int zan;
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    @DatabaseField
    public String size;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String musicName;//背景音乐名字
    @DatabaseField
    public String musicDownload;//背景音乐下载路径
    @DatabaseField
    public String name;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String imageSign;
    /**
     * contentJson holds the template body as a raw string. The table never parses it.
     */
    @DatabaseField
    public String contentJson;
    @DatabaseField
    public long createTime;

    /**
     * isAssets and isSelect have no @DatabaseField annotation, unlike the rest of the fields.
     */
    public boolean isAssets;
    public boolean isSelect;

    public DiaryTemplateTable() {

    }

    /**
     * Copies the item's fields one to one. table_id stays 0 so ORMLite generates it on insert, and
     * isAssets and isSelect keep false.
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
        // The list reference is taken from the item rather than copied, so later changes to the
        // item's list show up here until the row is saved and reloaded.
        this.fontList = item.fontList;
        this.category = item.category;
        this.tempid = item.tempid;
        this.download_type = download_type;
        this.diaryWidth = item.diaryWidth;
        this.diaryHeight = item.diaryHeight;
        // The user id is read at construction, and createTime is the current epoch time in
        // milliseconds.
        this.userId=Prefs.getUserId();

        this.createTime = System.currentTimeMillis();
    }
}
