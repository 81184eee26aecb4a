package app.cyveNia.dao;

import static org.junit.Assert.assertEquals;

import com.lm.journal.an.activity.mood_diary.db.table.CyveNiaTagTable;
import com.lm.journal.an.activity.mood_diary.model.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mood diary tags (J10): a rename reaches every diary with the tag, a delete removes the tag from all of them. */
@RunWith(RobolectricTestRunner.class)
public class CyveNiaTagDaoTest {

    @Test
    public void renameAndDeleteActOnEveryDiaryOfTheTag() throws Exception {
        CyveNiaTagDao.save(new CyveNiaTagTable(1, "t1", "walk", 1L));
        CyveNiaTagDao.save(new CyveNiaTagTable(2, "t1", "walk", 2L));
        CyveNiaTagDao.save(new CyveNiaTagTable(2, "t2", "tea", 3L));

        CyveNiaTagDao.updateTagName(new Tag("t1", "run"));
        assertEquals("run", CyveNiaTagDao.queryTagsByDiaryId(1).get(0).getName());
        assertEquals(2, CyveNiaTagDao.countByTagId("t1"));

        CyveNiaTagDao.deleteByTagId("t1");
        assertEquals(0, CyveNiaTagDao.countByTagId("t1"));
        assertEquals(1, CyveNiaTagDao.queryTagsByDiaryId(2).size());
    }
}
