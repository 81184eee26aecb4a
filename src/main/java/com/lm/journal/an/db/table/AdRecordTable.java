package com.lm.journal.an.db.table;

import g4.a_2;

import java.io.Serializable;

import y3.e_2;

/**
 * Holds a resCode and its adNum. Nothing in this class checks either value.
 */
@a_2(tableName = "ad_record")
public class AdRecordTable implements Serializable {
    @e_2(generatedId = true)
    public long table_id;

    @e_2
    public String resCode;
    @e_2
    public int adNum;
}
