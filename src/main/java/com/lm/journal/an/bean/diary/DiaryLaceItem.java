/*
 * One lace decoration entry with id, name, image signs, unlock type, an array of icon signs and
 * download info, plus a selection flag.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

public class DiaryLaceItem implements Serializable {

    public String id;
    public String name;
    public String imageSign;
    public String imageSign2;
    public String unlockType;
    /**
     * Stored as passed, not copied.
     */
    public String[] iconSign;
    public String download;
    public String size;
    public String isNew;
    public boolean isSelect;


    /**
     * Leaves isSelect false; set it separately when the item is chosen.
     */
    public DiaryLaceItem(String id, String name, String imageSign, String imageSign2, String unlockType, String[] iconSign, String download, String size, String isNew) {
        this.id = id;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.unlockType = unlockType;
        this.iconSign = iconSign;
        this.download = download;
        this.size = size;
        this.isNew = isNew;
    }
}
