package com.lm.journal.an.activity.mood_diary.db.table;

import g4.a_2;

import y3.e_2;

@a_2(tableName = "mood_diary_tag_table")
public class CyveNiaTagTable {

    @e_2(generatedId = true) public long id;
    @e_2 public long cyveNiaId;
    @e_2 public String tagId;
    @e_2 public String tagName;
    @e_2 public Long createDateTime;

    /**
     * id is not set here. The field is marked generatedId.
     */
    public CyveNiaTagTable(long cyveNiaId, String tagId, String tagName, Long createDateTime) {
        this.cyveNiaId = cyveNiaId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.createDateTime = createDateTime;
    }

    public CyveNiaTagTable() {

    }
}
