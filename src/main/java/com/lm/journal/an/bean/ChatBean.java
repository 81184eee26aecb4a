/*
 * Plain chat message holder; content starts as an empty string rather than null.
 */
package com.lm.journal.an.bean;

public class ChatBean {

    public String relevanceContent;
    public String content = "";
    public String type;
    public int status;
}
