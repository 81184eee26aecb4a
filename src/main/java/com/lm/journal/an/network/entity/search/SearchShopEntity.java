/*
 * Shop search response holding three private lists: resource categories, resource entries and
 * single stickers. All access goes through getters. resList and singlePasterList also have setters
 * so callers can replace them, while resCate can only be read.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.diary.HandpickDetailBean;
import com.lm.journal.an.bean.search.HandpickBean;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class SearchShopEntity extends Base2Entity {

    private List<HandpickBean> resCate;
    private List<HandpickDetailBean> resList;

    private List<StickerDataBean> singlePasterList;

    /**
     * No setter exists for this list, so code outside the class cannot replace it.
     */
    public List<HandpickBean> getResCate() {
        return resCate;
    }

    public List<HandpickDetailBean> getResList() {
        return resList;
    }

    public void setResList(List<HandpickDetailBean> resList) {
        this.resList = resList;
    }

    public List<StickerDataBean> getSinglePasterList() {
        return singlePasterList;
    }

    public void setSinglePasterList(List<StickerDataBean> singlePasterList) {
        this.singlePasterList = singlePasterList;
    }

}
