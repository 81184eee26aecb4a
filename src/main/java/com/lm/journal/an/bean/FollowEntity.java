/*
 * Simple holder pairing an integer resource id with a name string.
 */
package com.lm.journal.an.bean;

public class FollowEntity {

    public int resId;
    public String name;

    public FollowEntity(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
