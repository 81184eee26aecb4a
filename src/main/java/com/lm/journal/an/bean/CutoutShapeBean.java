/*
 * Pairs a cutout shape's resource id with its type string.
 */
package com.lm.journal.an.bean;

public class CutoutShapeBean {

    public int resId;
    public String type;

    public CutoutShapeBean(int resId, String type) {
        this.resId = resId;
        this.type = type;
    }
}
