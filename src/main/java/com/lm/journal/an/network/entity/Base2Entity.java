/*
 * Business status code and message fields that many response entities here extend.
 */
package com.lm.journal.an.network.entity;

public class Base2Entity {
    public String busCode;
    public String busMsg;
}
