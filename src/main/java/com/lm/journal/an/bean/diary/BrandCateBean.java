/*
 * Groups a list of id strings under one category name; both fields stay null until their setters
 * run.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;
import java.util.List;

public class BrandCateBean implements Serializable {

    private String cate;
    private List<String> idList;

    public String getCate() {
        return cate;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getIdList() {
        return idList;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
