/*
 * One custom background image: a local path, a remote url, a vertical point and an optional
 * position index.
 */
package com.lm.journal.an.bean.diary;

public class CustomBgBean {

    /**
     * Boxed so an index can be absent; the no-argument and three-argument constructors leave it
     * null, and unboxing null throws a NullPointerException.
     */
    private Integer index;
    private String localUrl;
    private String url;
    /**
     * Stays 0f when the no-argument constructor is used.
     */
    private float pointY;


    public CustomBgBean() {
    }

    public CustomBgBean(String localUrl, String url, float pointY) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
    }

    public CustomBgBean(String localUrl, String url, float pointY, Integer index) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public float getPointY() {
        return pointY;
    }

    public String getUrl() {
        return url;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
