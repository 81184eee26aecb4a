/*
 * Carries one template entry as public fields, all set by a single constructor that takes every
 * field. The class is Serializable and holds the template's fonts as an ArrayList of FontItem,
 * which is also Serializable, so a template and its font list serialize together.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryTemplateItem implements Serializable {
    public String id;
    public String onlyId;
    public String sort;
    public String name;
    public String imageSign;
    public String contentSign;
    public String intro;
    public String unlockType;
    public String price;
    public String userimg;
    public int zan;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String musicName;
    public String musicDownload;
    public String type;
    public String contentJson;
    /**
     * Stored by reference in the constructor, so later changes the caller makes to the list show
     * up here.
     */
    public ArrayList<FontItem> fontList;
    public String category;
    /**
     * Boxed, so it can hold null, unlike isChecked and the other primitive flags.
     */
    public Boolean isDownload;
    public boolean isChecked;
    public int diaryWidth;
    public int diaryHeight;
    public String tempid;
    public boolean ispraise;
    public int downloadNum;

    /**
     * Arguments map one to one onto fields, but the last three arrive as downloadNum, ispraise,
     * tempid. isChecked comes in as a Boolean and is unboxed into a primitive, so passing null
     * throws NullPointerException; isDownload stays boxed and keeps null.
     */
    public DiaryTemplateItem(String id, String onlyId, String sort, String name, String imageSign, String contentSign, String intro, String unlockType, String price, String userimg, int zan, String download, String author, String size, String isNew, String musicName, String musicDownload, String type, String contentJson, ArrayList<FontItem> fontList, String category, Boolean isDownload, Boolean isChecked, int diaryWidth, int diaryHeight, int downloadNum,boolean ispraise,String tempid) {
        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
        this.contentSign = contentSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.userimg = userimg;
        this.zan = zan;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.musicName = musicName;
        this.musicDownload = musicDownload;
        this.type = type;
        this.contentJson = contentJson;
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.downloadNum = downloadNum;
        this.tempid=tempid;
        this.ispraise=ispraise;
    }
}
