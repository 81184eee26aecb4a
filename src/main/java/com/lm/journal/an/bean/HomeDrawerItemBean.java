/*
 * One home drawer entry: an icon id, a name string resource id and an integer type code.
 */
package com.lm.journal.an.bean;

public class HomeDrawerItemBean {

    public int iconId;
    public int nameResId;
    public int type;

    public HomeDrawerItemBean(int iconId, int nameResId, int type) {
        this.iconId = iconId;
        this.nameResId = nameResId;
        this.type = type;
    }
}
