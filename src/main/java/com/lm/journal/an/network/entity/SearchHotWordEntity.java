/*
 * Returns hot search words as a list of id and name pairs, kept in list order.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class SearchHotWordEntity extends Base2Entity {

    public List<DataBean> list;

    public static class DataBean {

        public String wordId;
        public String wordName;
    }
}
