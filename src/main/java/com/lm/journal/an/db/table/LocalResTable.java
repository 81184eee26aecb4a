package com.lm.journal.an.db.table;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "local_res")
public class LocalResTable {

    /**
     * Type codes meant for resType; the entity itself does not check that a stored value is one of
     * them.
     */
    public static final int RES_TYPE_STICKER = 1;
    public static final int RES_TYPE_BG = 2;
    public static final int RES_TYPE_TEMPLATE = 3;

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public int resType;

    @DatabaseField
    public String resName;

    public LocalResTable() {
    }

    public LocalResTable(int resType, String resName) {
        this.resType = resType;
        this.resName = resName;
    }
}
