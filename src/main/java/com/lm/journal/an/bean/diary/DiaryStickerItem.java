/*
 * Holds one sticker entry as plain public fields. Three constructors share the same ten base
 * values and differ only in which extra fields they fill. The class is Serializable, so an entry
 * can be passed whole wherever Java serialization is used. toString prints every field for
 * logging.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

public class DiaryStickerItem implements Serializable {
    public String id;
    public String type;
    public String originType;
    public String name;
    public String category;
    public String imageSign;
    public String imageSign2;
    public String discolor;
    public float width;
    public float height;
    /**
     * Set only by the second constructor, so it is null after the other two.
     */
    public String brandPasterTypeId;
    /**
     * isDownload and keep are set only by the third constructor; otherwise they stay false.
     */
    public boolean isDownload;
    public boolean keep;

    /**
     * Base constructor: brandPasterTypeId stays null, and isDownload and keep stay false.
     */
    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
    }

    /**
     * Same as the base constructor plus brandPasterTypeId; both flags stay false.
     */
    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, String brandPasterTypeId) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.brandPasterTypeId = brandPasterTypeId;
    }

    /**
     * Same as the base constructor plus the two flags; brandPasterTypeId stays null.
     */
    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, boolean isDownload, boolean keep) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.isDownload = isDownload;
        this.keep = keep;
    }


    @Override
    public String toString() {
        // Every field is printed, though not in declaration order: discolor comes after
        // isDownload. String concatenation prints a null string as null inside the quotes.
        return "DiaryStickerItem{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", originType='" + originType + '\'' +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", imageSign='" + imageSign + '\'' +
                ", imageSign2='" + imageSign2 + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isDownload=" + isDownload +
                ", discolor='" + discolor + '\'' +
                ", keep=" + keep +
                ", brandPasterTypeId='" + brandPasterTypeId + '\'' +
                '}';
    }
}
