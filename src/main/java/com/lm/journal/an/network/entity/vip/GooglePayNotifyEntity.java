/*
 * Response to a Google Play payment notification; it carries only the outCode value.
 */
package com.lm.journal.an.network.entity.vip;

import com.lm.journal.an.network.entity.Base2Entity;

public class GooglePayNotifyEntity extends Base2Entity {

    public String outCode;
}
