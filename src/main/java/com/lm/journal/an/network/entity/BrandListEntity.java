/*
 * Response holding brand detail beans in a private list, exposed only through getResList, which
 * returns null until populated.
 */
package com.lm.journal.an.network.entity;

import com.lm.journal.an.bean.search.BrandDetailBean;

import java.util.List;

public class BrandListEntity extends Base2Entity {
    private List<BrandDetailBean> resList;

    public List<BrandDetailBean> getResList() {
        return resList;
    }
}
