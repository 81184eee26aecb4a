/*
 * Wraps a list of LaceDetailEntity items on top of Base2Entity.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class LaceListEntity extends Base2Entity{

    public List<LaceDetailEntity> list;

}
