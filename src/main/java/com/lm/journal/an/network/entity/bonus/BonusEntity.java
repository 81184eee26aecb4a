/*
 * Carries a business code, a message and one parameter string as public fields.
 */
package com.lm.journal.an.network.entity.bonus;

public class BonusEntity {

    public String busCode;
    public String param;
    public String busMsg;
}
