/*
 * One bottom tab entry for the diary screen: a type key plus icon and name resource ids.
 */
package com.lm.journal.an.bean;

public class DiaryBottomTabBean {

    public String type;
    public int iconResId;
    public int nameResId;

    public DiaryBottomTabBean(String type, int iconResId, int nameResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }
}
