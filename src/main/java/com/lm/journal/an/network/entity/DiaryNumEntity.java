/*
 * Response carrying a single int count, which stays 0 if never set.
 */
package com.lm.journal.an.network.entity;

public class DiaryNumEntity extends Base2Entity {

    public int count;
}
