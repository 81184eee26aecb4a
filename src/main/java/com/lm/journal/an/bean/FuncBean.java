/*
 * Describes one function button with a name and separate resource ids for its selected and
 * unselected look.
 */
package com.lm.journal.an.bean;

public class FuncBean {

    public int selectResId;
    public int unSelectResId;
    public String name;

    public FuncBean(int selectResId, int unSelectResId, String name) {
        this.selectResId = selectResId;
        this.unSelectResId = unSelectResId;
        this.name = name;
    }
}
