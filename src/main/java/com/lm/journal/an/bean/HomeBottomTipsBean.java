/*
 * Keeps a list of integers and an index; the list starts empty rather than null.
 */
package com.lm.journal.an.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomTipsBean {

    public List<Integer> list;
    public int index;

    public HomeBottomTipsBean() {
        this.list = new ArrayList<>();
    }
}
