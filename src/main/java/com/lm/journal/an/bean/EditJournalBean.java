/*
 * Holds one journal item's image and text with its style, and turns it into a JSONObject for
 * saving. The constructor sets the default colour, font label, alpha, size and spacings;
 * toJSONObject then writes each field under a matching key.
 */
package com.lm.journal.an.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 编辑文字内容
 */
public class EditJournalBean implements Serializable {

    public String img;
    public String uploadUrl;
    public String content;
    //颜色
    public int fontColor;
    //透明度（默认1）
    public float alpha;
    //字体大小 默认16
    public float fontSize;
    //字体，默认
    public String fontType;
    //阴影颜色
    public int shadowColor;
    //是否加粗（默认false）
    public boolean isBold;
    //对齐方式
    public String alignment;
    //行间距 默认1
    public float lineSpacing;
    //字符间距 默认1
    public float letterSpacing;
    //图片状态（0 未上传，1，上传成功 ）
    public int imgState;

    /**
     * The Context only resolves the default font colour; shadowColor stays 0, isBold false and
     * alignment null.
     */
    public EditJournalBean(Context context) {
        this.fontColor = ContextCompat.getColor(context, R.color.item_title_font_color);
        this.fontType = "默认字体";
        this.alpha = 1;
        this.fontSize = 16;
        this.lineSpacing = 1;
        this.letterSpacing = 1;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // Uses uploadUrl only when imgState is 1 and uploadUrl is non-empty, else img;
            // imgState 1 with an empty uploadUrl still writes img.
            object.put("img", imgState == 1 && !TextUtils.isEmpty(uploadUrl) ? uploadUrl : img);
            object.put("imgState", imgState);
            object.put("content", content);
            object.put("fontColor", fontColor);
            object.put("alpha", alpha);
            object.put("fontSize", fontSize);
            object.put("fontType", fontType);
            object.put("shadowColor", shadowColor);
            object.put("isBold", isBold);
            object.put("alignment", alignment);
            object.put("lineSpacing", lineSpacing);
            object.put("letterSpacing", letterSpacing);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
