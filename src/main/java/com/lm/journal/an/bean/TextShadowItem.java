/*
 * Pairs a text shadow colour int with the image resource shown for it.
 */
package com.lm.journal.an.bean;

import java.io.Serializable;

/**
 * 文字阴影
 */
public class TextShadowItem implements Serializable {

    public int color;
    public int imgRes;


    public TextShadowItem(int color, int imgRes) {
        this.color = color;
        this.imgRes = imgRes;
    }
}
