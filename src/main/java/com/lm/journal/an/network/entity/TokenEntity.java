/*
 * Holds a token and an image URL with its own busCode and busMsg, since it does not extend
 * Base2Entity.
 */
package com.lm.journal.an.network.entity;

public class TokenEntity {
    public String token;
    public String imgUrl;
    /**
     * result
     * busCode : 200
     * busMsg : success
     */
    public String busCode;
    public String busMsg;
}
