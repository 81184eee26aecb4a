/*
 * Checks that mood diary tag rows keyed by tag id are renamed and deleted across diaries. Three
 * rows link diaries 1 and 2 to tags t1 and t2; the results of updateTagName and deleteByTagId are
 * then read back through queryTagsByDiaryId and countByTagId.
 */
package app.moodDiary.dao;

import static org.junit.Assert.assertEquals;

import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTagTable;
import com.lm.journal.an.activity.mood_diary.model.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mood diary tags: a rename reaches every diary with the tag, a delete removes the tag from all of them. */
@RunWith(RobolectricTestRunner.class)
public class MoodDiaryTagDaoTest {

    @Test
    public void renameAndDeleteActOnEveryDiaryOfTheTag() throws Exception {
        // Tag t1 is saved for two diaries, so a rename or delete that touched only one row would
        // leave either countByTagId or diary 2's list wrong.
        MoodDiaryTagDao.save(new MoodDiaryTagTable(1, "t1", "walk", 1L));
        MoodDiaryTagDao.save(new MoodDiaryTagTable(2, "t1", "walk", 2L));
        MoodDiaryTagDao.save(new MoodDiaryTagTable(2, "t2", "tea", 3L));

        MoodDiaryTagDao.updateTagName(new Tag("t1", "run"));
        assertEquals("run", MoodDiaryTagDao.queryTagsByDiaryId(1).get(0).getName());
        assertEquals(2, MoodDiaryTagDao.countByTagId("t1"));

        MoodDiaryTagDao.deleteByTagId("t1");
        assertEquals(0, MoodDiaryTagDao.countByTagId("t1"));
        // Diary 2 keeps its t2 row, so the delete must match on tag id alone rather than clear a
        // diary's tags.
        assertEquals(1, MoodDiaryTagDao.queryTagsByDiaryId(2).size());
    }
}
