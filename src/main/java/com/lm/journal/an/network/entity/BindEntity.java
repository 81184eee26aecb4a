/*
 * Response with its own busCode and busMsg, not extending Base2Entity, listing login type and user
 * name pairs.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class BindEntity {
    public String busCode;
    public String busMsg;
    public List<BindBean> bindList;

    public static class BindBean {
        public String loginType;
        public String userName;
    }
}
