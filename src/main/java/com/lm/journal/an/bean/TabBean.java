/*
 * Simple key and value pair for one tab.
 */
package com.lm.journal.an.bean;

public class TabBean {

    public String key;
    public String value;

    public TabBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
