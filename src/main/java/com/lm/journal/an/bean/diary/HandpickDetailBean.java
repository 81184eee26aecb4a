/*
 * Holds one resource's detail record in private fields reached through plain getters and setters,
 * with no other logic. Prices and counters such as price, payPrice, vipPrice, coin, sales and
 * score are ints, while most other values, including isnew, status and filesize, are strings. Two
 * accessor pairs, getDes/setDes and getDesc/setDesc, share the single desc field. The class is
 * Serializable, so a record can travel whole where Java serialization is used.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

public class HandpickDetailBean implements Serializable {

    /**
     * Separate from previewImg, headImg, bodyImg and footImg; each of these has its own accessor
     * pair.
     */
    private String image;


    private String type;
    private String speed;
    private String element;
    /**
     * Kept as a plain string; no hashing or checking happens in this class.
     */
    private String md5;
    private String resId;
    private String floatType;
    private String tips;
    /**
     * A String rather than a number, so any size arithmetic needs parsing by the caller.
     */
    private String filesize;
    private String color;

    /**
     * An int field that is never set reads 0, so an unset price or count looks the same as a real
     * zero.
     */
    private int adNum;
    private String bodyImg;
    private int coin;
    private String copyright;
    /**
     * Backs both the des and desc accessors.
     */
    private String desc;
    private String discolor;
    private String downloadUrl;
    private String footImg;
    private String headImg;
    /**
     * An int flag, whereas isnew below is a String.
     */
    private int isSpin;
    private String isnew;
    private String limitFactor;
    private String name;
    private String packId;
    private int payPrice;
    private String previewImg;
    private int price;
    private String status;
    private int vipPrice;
    private int sales;
    private int score;

    /**
     * Getters return the stored value as is; string fields are null until set.
     */
    public int getAdNum() {
        return adNum;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public int getCoin() {
        return coin;
    }

    public String getColor() {
        return color;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * Returns the same desc value as getDesc.
     */
    public String getDes() {
        return desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscolor() {
        return discolor;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getElement() {
        return element;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFloatType() {
        return floatType;
    }

    public String getFootImg() {
        return footImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImage() {
        return image;
    }

    public int getIsSpin() {
        return isSpin;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getLimitFactor() {
        return limitFactor;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getPackId() {
        return packId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public int getPrice() {
        return price;
    }

    public String getResId() {
        return resId;
    }

    public int getSales() {
        return sales;
    }

    public int getScore() {
        return score;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    /**
     * Setters store whatever they are given, with no null, range or sign checks.
     */
    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void setBodyImg(String bodyImg) {
        this.bodyImg = bodyImg;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * Writes desc, so it replaces what setDesc stored, and the other way round.
     */
    public void setDes(String desc) {
        this.desc = desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFloatType(String floatType) {
        this.floatType = floatType;
    }

    public void setFootImg(String footImg) {
        this.footImg = footImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsSpin(int isSpin) {
        this.isSpin = isSpin;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setLimitFactor(String limitFactor) {
        this.limitFactor = limitFactor;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    /**
     * price, payPrice and vipPrice are set independently; nothing here keeps them consistent.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }
}
