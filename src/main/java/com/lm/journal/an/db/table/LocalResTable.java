package com.lm.journal.an.db.table;

import g4.a_2;

import y3.e_2;

@a_2(tableName = "local_res")
public class LocalResTable {

    /**
     * resType holds one of these three values; nothing in this class checks that it does.
     */
    public static final int RES_TYPE_STICKER = 1;
    public static final int RES_TYPE_BG = 2;
    public static final int RES_TYPE_TEMPLATE = 3;

    @e_2(generatedId = true)
    public long table_id;

    @e_2
    public int resType;

    @e_2
    public String resName;

    public LocalResTable() {
    }

    public LocalResTable(int resType, String resName) {
        this.resType = resType;
        this.resName = resName;
    }
}
