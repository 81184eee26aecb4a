/*
 * Writes a singular or plural count label into a TextView for a diary book or a journal book,
 * counting rows through DiaryDao and JournalDao.
 */
package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.JournalBookTable;
import com.lm.journal.an.db.table.JournalTable;

import java.util.List;

import app.dao.DiaryDao;
import app.dao.JournalDao;

public class CountLabels {
    public static void setDiaryCountText(TextView tvCount, DiaryBookTable book) {
        int count;
        // Book type 2 counts every diary of type 2 rather than one book's diaries.
        boolean drafts = book.bookType == 2;
        if (drafts) {
            List<DiaryTable> diariesByType = DiaryDao.getByType(2);
            count = diariesByType != null ? diariesByType.size() : 0;
        } else {
            if (!TextUtils.isEmpty(book.bookId)) {
                // Local rows are counted by bookId, or by cloudBookId when bookId is empty, and
                // then cloudDiaryNum is added.
                count = DiaryDao.countByBook(book.bookId) + book.cloudDiaryNum;
            } else {
                count = DiaryDao.countByBook(book.cloudBookId) + book.cloudDiaryNum;
            }
        }
        if (CloudDiarySync.getInstance().isUploading(book.bookId)) {
            // While this book's upload is running, the label keeps the text it already shows.
            tvCount.setText(String.valueOf(tvCount.getText().toString()));
        } else if (count != 0 && count != 1) {
            tvCount.setText(String.format(MyApp.getContext().getString(R.string.diaries_count), count));
        } else {
            tvCount.setText(String.format(MyApp.getContext().getString(R.string.diary_count), count));
        }
    }

    public static void setJournalCountText(TextView tvCount, JournalBookTable book) {
        // A type-1 book counts all journals of type 1, and any other book counts all journals of
        // type 0.
        List<JournalTable> journals = JournalDao.queryByType(book.bookType == 1 ? 1 : 0);
        int count = journals != null ? journals.size() : 0;
        if (count != 0 && count != 1) {
            tvCount.setText(String.format(MyApp.getContext().getString(R.string.piece_journal), count));
        } else {
            tvCount.setText(String.format(MyApp.getContext().getString(R.string.singular_journal), count));
        }
    }
}
