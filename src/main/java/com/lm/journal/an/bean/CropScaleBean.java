/*
 * Describes one crop ratio option with a name, a normal and a selected resource id, and a
 * selection flag.
 */
package com.lm.journal.an.bean;

public class CropScaleBean {

    public String name;
    public int resId;
    public int selectResId;
    public boolean isSelect;

    /**
     * Leaves isSelect at its default, false.
     */
    public CropScaleBean(String name, int resId, int selectResId) {
        this.name = name;
        this.resId = resId;
        this.selectResId = selectResId;
    }

    public CropScaleBean(String name, int resId, int selectResId, boolean isSelect) {
        this.name = name;
        this.resId = resId;
        this.selectResId = selectResId;
        this.isSelect = isSelect;
    }
}
