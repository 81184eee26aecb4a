/*
 * Describes one element placed on a diary page, with its text or image, position, size, transform
 * and styling as public fields. Unlike the other beans here it is not Serializable. It can be
 * built empty and filled field by field, or built through the full constructor.
 */
package com.lm.journal.an.bean.diary;

public class DiaryViewItem {
    public String type;
    public String text;
    public String image;
    public String localImage;
    public String fontType;
    /**
     * scale and alpha start at 1 and fanState at "0", so even an item from the empty constructor
     * has these values.
     */
    public float scale = 1f;
    public float rotate;
    public float height;
    public float width;
    public float xRate;
    public float yRate;
    public float fontSize;
    public int fontColor;
    public int index;
    public int id;
    public String fanState = "0";
    public float alpha = 1f;
    public String pasterType;
    public String discolor;
    public String pasterId;
    public String pasterColor;
    public String fontSizeScale;
    public String resType;
    public String brandPasterTypeId;

    public int shadowColor;
    public boolean isBold;
    public float lineSpacing;
    public float letterSpacing;
    public String alignment;
    public boolean isBg;
    public DiaryViewItem() {

    }

    /**
     * Sets every field except pasterType, discolor, pasterId, pasterColor, fontSizeScale, resType,
     * brandPasterTypeId, lineSpacing, letterSpacing and alignment, which keep null or 0.
     */
    public DiaryViewItem(String type, String text, String image, String localImage, String fontType, float scale, float rotate, float height, float width, float xRate, float yRate, float fontSize, int fontColor, int index, int id, String fanState, float alpha,  int shadowColor, boolean isBold, boolean isBg) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.localImage = localImage;
        this.fontType = fontType;
        this.scale = scale;
        this.rotate = rotate;
        this.height = height;
        this.width = width;
        this.xRate = xRate;
        this.yRate = yRate;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.index = index;
        this.id = id;
        this.fanState = fanState;
        this.alpha = alpha;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.isBg = isBg;
    }
}
