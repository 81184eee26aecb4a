/*
 * Describes one font entry and its download and use state; the full constructor sets every field,
 * while the one-argument form sets only download and leaves the rest null or false.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

public class FontItem implements Serializable {
    public String id;
    public String unlockType;
    public String imageSign;
    public String name;
    public String download;
    public String size;
    public boolean isDownload;
    public boolean isUsed;

    public FontItem(String id, String unlockType, String imageSign, String name, String download, String size, boolean isDownload, boolean isUsed) {
        this.id = id;
        this.unlockType = unlockType;
        this.imageSign = imageSign;
        this.name = name;
        this.download = download;
        this.size = size;
        this.isDownload = isDownload;
        this.isUsed = isUsed;
    }

    public FontItem(String download) {
        this.download=download;
    }
}
