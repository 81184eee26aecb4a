/*
 * Maps the ORMLite table mood_diary_tag_table, one tag per row, with its id, name and creation
 * time, tied to a diary through cyveNiaId, which the four-argument constructor fills from its
 * diaryTableId argument.
 */
package com.lm.journal.an.activity.mood_diary.db.table;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "mood_diary_tag_table")
public class MoodDiaryTagTable {

    @DatabaseField(generatedId = true) public long id;
    @DatabaseField public long cyveNiaId;
    @DatabaseField public String tagId;
    @DatabaseField public String tagName;
    @DatabaseField public Long createDateTime;

    /**
     * id is not set here. The field is marked generatedId.
     */
    public MoodDiaryTagTable(long diaryTableId, String tagId, String tagName, Long createDateTime) {
        this.cyveNiaId = diaryTableId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.createDateTime = createDateTime;
    }

    /**
     * ORMLite builds the objects it reads from the database through this no-argument constructor,
     * which leaves every field at its default.
     */
    public MoodDiaryTagTable() {

    }
}
