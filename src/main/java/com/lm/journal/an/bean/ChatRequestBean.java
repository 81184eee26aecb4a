/*
 * Carries a single key and value pair as one chat request parameter.
 */
package com.lm.journal.an.bean;

public class ChatRequestBean {

    public String paramKey;
    public String paramValue;
}
