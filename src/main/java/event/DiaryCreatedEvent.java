package event;

import com.lm.journal.an.db.table.DiaryTable;

/**
 * Posted when a new diary has been saved; diary and isCloud tell which one and where.
 */
public class DiaryCreatedEvent {
    public DiaryTable diary;
    public boolean isCloud;
}
