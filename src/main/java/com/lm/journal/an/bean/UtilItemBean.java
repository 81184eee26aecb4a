/*
 * One tool entry: an image resource id, a name string resource id and an integer type code.
 */
package com.lm.journal.an.bean;

public class UtilItemBean {

    public int imgResId;
    public int nameResId;
    public int type;

    public UtilItemBean(int imgResId, int nameResId, int type) {
        this.imgResId = imgResId;
        this.nameResId = nameResId;
        this.type = type;
    }
}
