/*
 * VIP purchase history response: a count plus one record per order, with start and end times as
 * longs, goods details, vipType, and isTrial and isRenew stored as int flags.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

public class VipRecordEntity extends Base2Entity {

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public long startTime;
        public String orderCode;
        public String estimatePayDate;
        public long endTime;
        public String vipType;
        public String goodsName;
        public String goodsType;
        public int isTrial;
        public int isRenew;
    }
}
