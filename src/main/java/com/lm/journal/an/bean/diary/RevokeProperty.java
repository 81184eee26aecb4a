/*
 * Plain snapshot of a view's attributes, filled through setters and read back when an undo record
 * is built. LaceViewProperty.setProperties, for one, reads its points, lace scale, z index,
 * rotation and background item as the old values. It has no logic beyond storing fields. Getters
 * return the stored references, so lists passed in are shared with the caller. Unset fields keep
 * Java defaults (0, false, null), and only locationBeanList starts non-null, as an empty list.
 */
package com.lm.journal.an.bean.diary;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

import app.drawing.Point2;

/**
 * 撤销或者恢复操作属性类
 */

public class RevokeProperty {
    //属性
    private String strType;
    private String gravity;
    /**
     * Colour fields are packed ARGB ints; 0, the default, is fully transparent.
     */
    @ColorInt
    private int mColor = 0;
    private float fontSize;
    private String fontType;
    private float letter;//字间距
    private float space;//行间距
    private boolean isBold;//是否加粗
    private List<Point2> points;//记录网纹时候的点
    /**
     * Stays 0 until setInsertIndex is called.
     */
    private int mInsertIndex = 0;

    private float scale;//当前的缩放的比例
    private String stickerId;//贴图的ID
    private String pic;//贴图的url图片地址
    private int z_index;
    private float width;
    private float height;
    private float rotate;
    private float alpha;
    private String discolor;//十六进制拾色
    private String text;
    private float fontAlpha;
    private int fontColor;
    /**
     * Custom background beans, stored by reference exactly as given.
     */
    private List<CustomBgBean> mCustomBgList;
    @ColorInt
    private int mCustomBgColor = 0;
    private int shadowColor;

    private String fanStatus;
    private float xRate;
    private float yRate;


    private float lacescale;//网纹时候的缩放比例
    private CustomBgBean mCustomBean;
    private DiaryBgItem diaryBgItem;
    /**
     * Starts as an empty list, so getLocationBeanList returns non-null unless a null list is set
     * later.
     */
    private List<ListProperty.LocationBean> locationBeanList = new ArrayList<>();


    /**
     * Returns mColor, which is 0 unless setColor was called.
     */
    public int getColor() {
        return mColor;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public String getDiscolor() {
        return discolor;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public int getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public String getGravity() {
        return gravity;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the alpha field that setAlpha writes; the getter and setter names differ.
     */
    public float getImgAlpha() {
        return alpha;
    }

    public int getInsertIndex() {
        return mInsertIndex;
    }

    public float getLacescale() {
        return lacescale;
    }

    public float getLetter() {
        return letter;
    }

    public List<ListProperty.LocationBean> getLocationBeanList() {
        return locationBeanList;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the stored list itself, and LaceViewProperty keeps this same object as its old point
     * list.
     */
    public List<Point2> getPoints() {
        return points;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getSpace() {
        return space;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getStrType() {
        return strType;
    }

    public String getText() {
        return text;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Read back as the old z index when a lace record is built.
     */
    public int getZ_index() {
        return z_index;
    }

    public float getxRate() {
        return xRate;
    }

    public float getyRate() {
        return yRate;
    }

    public boolean isBold() {
        return isBold;
    }

    /**
     * Writes the field that getImgAlpha returns.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setCustomBean(CustomBgBean customBean) {
        this.mCustomBean = customBean;
    }

    public void setCustomBgColor(int customBgColor) {
        this.mCustomBgColor = customBgColor;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.mCustomBgList = customBgList;
    }

    /**
     * Read back as the old background item, which is handed to the base record together with the
     * new one.
     */
    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setInsertIndex(int insertIndex) {
        this.mInsertIndex = insertIndex;
    }

    /**
     * Becomes the old lace scale that a lace undo reapplies.
     */
    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }

    public void setLocationBeanList(List<ListProperty.LocationBean> locationBeanList) {
        this.locationBeanList = locationBeanList;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Stores the caller's list by reference, so changing it afterwards changes the undo state of
     * any record that took it.
     */
    public void setPoints(List<Point2> points) {
        this.points = points;
    }

    /**
     * Read back as the old rotation passed to the base record.
     */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }
}
