/*
 * Holds template content as a JSON string, with its template id, a compression flag and the buy
 * status described on its field.
 */
package com.lm.journal.an.network.entity;

/**
 * 模板详情
 */
public class TempDataEntity extends Base2Entity {

    public DataBean data;

    public static class DataBean {

        public String contentJson;
        public String templateId;
        public int compressFlag;
        public int buyStatus; //购买状态 0：未购买 1：已购买
    }
}
