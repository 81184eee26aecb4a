/*
 * One diary background entry: display data, image signs for body, head and foot with their rates,
 * download and unlock info, and selection flags. Nearly every value is a string, including price,
 * size, sort and both rates, so numeric use needs parsing first.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

public class DiaryBgItem implements Serializable {

    public String author;
    public String backgroundColor;
    public String bodyImageSign;
    public String category;
    public String download;
    public String footImageSign;
    public String footRate;
    public String headImageSign;
    public String headRate;
    public String id;
    public String imageSign;
    public String imageSign2;
    public String intro;
    public String isNew;
    public String name;
    public String onlyId;
    public String price;
    public String size;
    public String sort;
    public String type;
    public String unlockType;
    /**
     * Boxed Booleans that may be null; auto-unboxing a null one in a condition throws.
     */
    public Boolean isDownload;
    public Boolean isChecked; //是否选中
    /**
     * Primitive flag outside the constructor that starts false, separate from isChecked.
     */
    public boolean isSelect; //是否选中


    /**
     * Takes every field except isSelect in declaration order; with twenty-one String arguments in
     * a row, swapped arguments still compile.
     */
    public DiaryBgItem(String author, String backgroundColor, String bodyImageSign, String category, String download, String footImageSign, String footRate, String headImageSign, String headRate, String id, String imageSign, String imageSign2, String intro, String isNew, String name, String onlyId, String price, String size, String sort, String type, String unlockType, Boolean isDownload, Boolean isChecked) {
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.id = id;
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
    }
}
