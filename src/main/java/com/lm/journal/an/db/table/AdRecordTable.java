/*
 * ORMLite entity for the `ad_record` table. Each row pairs a resource code with an ad count, and
 * the database generates the row key.
 */
package com.lm.journal.an.db.table;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "ad_record")
public class AdRecordTable implements Serializable {
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String resCode;
    @DatabaseField
    public int adNum;
}
