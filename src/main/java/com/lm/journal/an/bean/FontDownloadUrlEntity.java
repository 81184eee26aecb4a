/*
 * Response shape for a font download request: a result code and message wrapping a nested data
 * part.
 */
package com.lm.journal.an.bean;

public class FontDownloadUrlEntity {

    public DataBean data;
    public String reCode;
    public String reMsg; //错误信息

    public static class DataBean {
        public String load;
        public String busMsg;
        public String busCode;

    }
}
