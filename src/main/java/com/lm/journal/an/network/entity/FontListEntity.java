/*
 * Font list response that does not extend Base2Entity: status is in reCode and reMsg, the font
 * count in total and entries in data; both levels are Serializable.
 */
package com.lm.journal.an.network.entity;

import java.io.Serializable;
import java.util.List;

public class FontListEntity implements Serializable {


    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean  implements Serializable{
        public int coin;
        public String desc;
        public String comp;
        public String name;
        public String img;
        public String rimg;
        /**
         * A boolean here, whereas the font detail response uses an int buyStatus.
         */
        public boolean isbuy;
        public String fid;
        public String fmd5;
        public String type;
        public int sales;
        public int score;
        public int price;
        public int payPrice;
        public int vipPrice;
        public int adNum;
        public String tips;
        /**
         * 是否正在下载
         */
        public boolean  isDownloading;

    }
}
