/*
 * Groups photo frames by tag: each DataBean holds a tag id, name and rate with its frameList, and
 * each ItemsBean describes one frame's images, position and unlock type. It does not extend
 * Base2Entity and keeps its own busCode and busMsg.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class PhotoFrameEntity {

    public String busCode;
    public String busMsg;
    public List<DataBean> list;

    public static class DataBean {

        public String rate;
        public String tagId;
        public String tagName;
        public List<ItemsBean> frameList;

        public static class ItemsBean {

            public String frameId;
            public String frameName;
            public String unlockType;
            public String imgPos;
            public String resImg;
            public String thumbImg;


        }


    }
}
