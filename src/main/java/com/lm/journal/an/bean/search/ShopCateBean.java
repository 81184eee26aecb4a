/*
 * Pairs a shop category id with its display name, both set by the only constructor.
 */
package com.lm.journal.an.bean.search;

public class ShopCateBean {
    public String cateId;
    public String cateName;

    public ShopCateBean(String cateId, String cateName) {
        this.cateId = cateId;
        this.cateName = cateName;
    }
}
