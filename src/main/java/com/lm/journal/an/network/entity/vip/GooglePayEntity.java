/*
 * Purchase data for a Google Play payment: price, goods ID and name, outCode, product ID and
 * oldToken.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;

public class GooglePayEntity extends Base2Entity {

    public int price;
    public String goodsId;
    public String goodsName;
    public String outCode;
    public String productId;
    public String oldToken;
}
