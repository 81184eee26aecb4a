package com.lm.journal.an.network.entity.chat;

import com.lm.journal.an.network.entity.Base2Entity;

/**
 * Extends Base2Entity with one data object that holds a record id, a session id and a message for
 * a created chat.
 */
public class CreateChatEntity extends Base2Entity {

    public DataBean data;

    public static class DataBean {

        public String recordId;
        public String sessionId;
        public String message;
    }
}
