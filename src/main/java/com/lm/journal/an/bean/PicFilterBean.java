package com.lm.journal.an.bean;

/**
 * One picture filter of the filter list: its name, its preview image and its filter id
 * (-1 for the original picture).
 */
public class PicFilterBean {

    private String name;
    private int img;
    private int filter;

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getFilter() {
        return filter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}
