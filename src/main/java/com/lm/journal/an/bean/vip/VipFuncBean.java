/*
 * Describes one VIP feature entry for display: an int resource id, a name and a description.
 * `type` marks the entry as an item or a header, and it can carry a nested list of sub-features.
 */
package com.lm.journal.an.bean.vip;

import java.util.List;

public class VipFuncBean {
    /**
     * ITEM and HEADER are the two values meant for `type`; the constructor stores whatever int it
     * is given.
     */
    public static final int ITEM=0;
    public static final int HEADER =1;
    public int resId;
    public String name;
    public String desc;
    /**
     * The constructor never sets funcList, so it stays null until a caller assigns it.
     */
    public List<FuncList> funcList;
    public int type;

    public VipFuncBean(int resId, String name,String desc, int type) {
        this.resId = resId;
        this.name = name;
        this.type = type;
        this.desc=desc;
    }

    public static class FuncList{
        public int resId;
        public String name;

        public FuncList(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }
}
