/*
 * Mutable model of one sticker in the mood diary: material id, type, colour, brand and origin
 * fields, image sign, and placement as x/y rates, rotation and scale. The fill methods copy state
 * in from a DiaryStickerItem, a MoodDiaryStickerView or a MoodDiaryImageView. toMoodDiarySticker
 * builds a new MoodDiaryStickerView from that state, reading the image from the download directory
 * via getLocalPath.
 */
package com.lm.journal.an.activity.mood_diary.model;

import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryImageView;
import com.lm.journal.an.activity.mood_diary.weight.MoodDiaryStickerView;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;

import util.TextUtil;
import app.util.FileUtils;

public class Sticker {

    private String id = ""; // 素材id
    private  String type = "";
    private String disColor = "";
    private String brandPasterTypeId = "";

    private String originType = "";
    private String imageSign = "";
    private  float xRate = 0.5f ; // 相对于容器的位置
    private   float yRate = 0.33f ;  // 相对容器的位置

    /**
     * scale and degree have no accessors; only fillAttrByStickerView and fillAttrByImageView
     * change them.
     */
    private float degree = 0 ; // 旋转度 在当前容器中的旋转度
    private  float scale = 1 ; // 缩放比例

    public Sticker() {
    }

    /**
     * Wraps the sticker in a DiaryViewItem of kind "sticker" carrying imageSign, the local file
     * path, scale, degree and the given width, with the other numeric slots fixed; the view then
     * receives the id, type, colour, brand and origin values.
     */
    public MoodDiaryStickerView toMoodDiarySticker(ScrollView scrollView , ViewGroup parentView , int width){
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker",
                "",
                imageSign,
                getLocalPath(),
                "",
                scale,
                degree,
                0f,
                0f,
                0f,
                0f,
                0f,
                0,
                width,
                0, "0", 1f, 0,false,false);
        return     new MoodDiaryStickerView(scrollView.getContext(),12, diaryViewItem,scrollView,parentView,type, id,disColor,brandPasterTypeId,originType);
    }


    /**
     * Copies only identity fields; position, scale and degree keep their current values, which are
     * the defaults on a fresh instance.
     */
    public void fillAttrByDiaryStickerItem(DiaryStickerItem diaryStickerItem) {

            id = diaryStickerItem.id;
            type = diaryStickerItem.type;
            disColor = diaryStickerItem.discolor;
            brandPasterTypeId = diaryStickerItem.brandPasterTypeId;
            originType = diaryStickerItem.originType;
            imageSign = diaryStickerItem.imageSign;


    }


    /**
     * Captures the full state of a placed sticker, including geometry; originType and imageSign
     * come from the view's diaryItem rather than from the view itself.
     */
    public void fillAttrByStickerView(MoodDiaryStickerView stickerView) {


        id = stickerView.stickerId;
        type = stickerView.getViewType();
        disColor = stickerView.stickerDiscolor;

        brandPasterTypeId = stickerView.brandPasterTypeId;
        originType = stickerView.diaryItem.resType;
        imageSign = stickerView.diaryItem.image;
        xRate = stickerView.getImageX();
        yRate = stickerView.getImageY();
        scale = stickerView.getImageScale();
        degree = stickerView.getImageDegree();



    }



    /**
     * Updates type, image and geometry only; id, disColor, brandPasterTypeId and originType keep
     * whatever they held.
     */
    public void fillAttrByImageView(MoodDiaryImageView imageView) {


        type = imageView.getViewType();
        imageSign = imageView.getImagePath();
        xRate = imageView.getImageX();
        yRate = imageView.getImageY();
        scale = imageView.getImageScale();
        degree = imageView.getImageDegree();


    }



    public String getLocalPath() {
        // Plain string concatenation of the download directory and the last path segment of
        // imageSign, with no separator added, unlike ImageBlock, which hashes the full path.
        return FileUtils.getDownloadDir() + TextUtil.getLastPathSegment(imageSign);
    }


    public String getBrandPasterTypeId() {
        return brandPasterTypeId;
    }

    public void setBrandPasterTypeId(String brandPasterTypeId) {
        this.brandPasterTypeId = brandPasterTypeId;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }


    public String getDisColor() {
        return disColor;
    }

    public void setDisColor(String disColor) {
        this.disColor = disColor;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageSign() {
        return imageSign;
    }

    public void setImageSign(String imageSign) {
        this.imageSign = imageSign;
    }

    public float getXRate() {
        return xRate;
    }

    public void setXRate(float x) {
        this.xRate = x;
    }

    public float getYRate() {
        return yRate;
    }

    public void setYRate(float y) {
        this.yRate = y;
    }


}
