/*
 * Drives DiaryDao under Robolectric with five diaries of one book whose createTime equals their
 * index, so newest-first order runs d5 down to d1.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lm.journal.an.db.table.DiaryTable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A diary book's pages: saved once by singleId, paged newest first, soft-deleted ones left out. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDaoTest {

    private static DiaryTable diary(String id, long time) {
        DiaryTable diary = new DiaryTable();
        diary.singleId = id;
        diary.diaryBookId = "book";
        diary.diaryType = 1;
        diary.createTime = time;
        return diary;
    }

    @Test
    public void pagesOfABookAreNewestFirstAndSkipTheDeleted() {
        for (int i = 1; i <= 5; i++) {
            // saveOrUpdate returns 0 on a successful save, as asserted for each new row.
            assertEquals(0, DiaryDao.saveOrUpdate(diary("d" + i, i)));
        }
        DiaryTable deleted = DiaryDao.getBySingleId("d3");
        deleted.isDelete = 1;
        DiaryDao.saveOrUpdate(deleted);
        // The soft-deleted d3 still counts in getAll, so all five rows remain.
        assertEquals(5, DiaryDao.getAll().size());
        // An empty singleId is refused with -1 and not stored.
        assertEquals(-1, DiaryDao.saveOrUpdate(diary("", 9)));

        List<DiaryTable> first = DiaryDao.getPageByBook("book", 1, 2);
        assertEquals("d5", first.get(0).singleId);
        assertEquals("d4", first.get(1).singleId);
        // Page 2 of size 2 skips d5 and d4 and, with d3 deleted, yields d2 and d1.
        List<DiaryTable> second = DiaryDao.getPageByBook("book", 2, 2);
        assertEquals("d2", second.get(0).singleId);
        assertEquals("d1", second.get(1).singleId);
        assertEquals(0, DiaryDao.getPageByBook("book", 3, 2).size());

        DiaryDao.delete(DiaryDao.getBySingleId("d5"));
        assertNull(DiaryDao.getBySingleId("d5"));
        // getTextDiariesByBook finds d4, d2 and d1, the rows neither soft-deleted nor deleted.
        assertEquals(3, DiaryDao.getTextDiariesByBook("book").size());
    }
}
