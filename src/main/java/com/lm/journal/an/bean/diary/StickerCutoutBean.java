/*
 * Holds a picture URL with an integer type, both public and set by the constructor.
 */
package com.lm.journal.an.bean.diary;

public class StickerCutoutBean {
    public String picUrl;
    public int type;

    public StickerCutoutBean(String picUrl, int type) {
        this.picUrl = picUrl;
        this.type = type;
    }
}
