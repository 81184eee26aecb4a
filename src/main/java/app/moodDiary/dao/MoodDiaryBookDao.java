/*
 * Stores and reads diary-book rows through ORMLite, opening a fresh JournalDbHelper in each method
 * and closing it in a finally block so no helper outlives a call. createOrUpdate chooses between
 * update and insert by first looking the book up through queryByBookId, which matches on the
 * bookId column rather than on the dao's Integer key. Failures are printed and logged, then come
 * back as -1, null or an empty list instead of exceptions.
 */
package app.moodDiary.dao;

import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryBookTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.dao.Dao;

public class MoodDiaryBookDao {


    /**
     * 创建或者更新
     *
     * @param table 日记本
     * @return 失败时返回-1
     */
    public static int createOrUpdate(MoodDiaryBookTable table) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryBookTable, Integer> dao = helper.getDao(MoodDiaryBookTable.class);
            // A row with the same bookId sends the call to update, otherwise to create;
            // queryByBookId also returns null on its own errors, so a failed lookup leads to
            // create as well.
            MoodDiaryBookTable moodDiaryBookTable = queryByBookId(table.bookId);
            if (moodDiaryBookTable != null) {
                // update and create both return ORMLite's row count, so success is normally 1, and
                // -1 only comes from the catch below.
                return dao.update(table);
            } else {
                return dao.create(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error=" + e);
        } finally {
            helper.close();
        }
        return -1;
    }

    /**
     * 根据id查询日记本
     *
     * @param bookId 日记本id
     * @return 日记本
     */
    public static MoodDiaryBookTable queryByBookId(String bookId) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        MoodDiaryBookTable table = null;
        try {
            Dao<MoodDiaryBookTable, Integer> dao = helper.getDao(MoodDiaryBookTable.class);
            // Only the first match is kept when several rows share a bookId.
            List<MoodDiaryBookTable> list = dao.queryBuilder().where().eq("bookId", bookId).query();
            if (list != null && !list.isEmpty()) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            helper.close();
        }
        return table;
    }

    /**
     * 获取用户所有日记本
     */
    public static List<MoodDiaryBookTable> queryAll() {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        List<MoodDiaryBookTable> list = new ArrayList<>();
        try {
            Dao<MoodDiaryBookTable, Integer> dao = helper.getDao(MoodDiaryBookTable.class);
            // Sorted by ascending bookSort; on failure the empty list created above is returned.
            list = dao.queryBuilder().orderBy("bookSort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error=" + e);
        } finally {
            helper.close();
        }
        return list;
    }

}
