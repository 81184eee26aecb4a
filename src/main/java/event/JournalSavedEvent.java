/*
 * Carries the JournalTable row passed to its constructor, for subscribers to read.
 */
package event;

import com.lm.journal.an.db.table.JournalTable;

public class JournalSavedEvent {
    public JournalTable journalTable;

    public JournalSavedEvent(JournalTable journalTable) {
        this.journalTable = journalTable;
    }
}
