/*
 * Saves, deletes and reads diary background rows, and scopes the full listing to the current user.
 * Each method builds its own JournalDbHelper, fetches the DiaryBgTable Dao and closes the helper
 * in finally. saveOrUpdate relies on getById to decide between update and create. getAllForUser
 * reads the user id from Prefs at call time. Failures are printed and logged rather than thrown.
 */
package app.dao;

import com.lm.journal.an.db.table.DiaryBgTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import app.util.Prefs;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class DiaryBgDao {

    /**
     * Returns 0 on success and -1 when an exception escapes. A null result from getById sends the
     * entity to create, whether no row matched or the lookup failed and was logged.
     */
    public static int saveOrUpdate(DiaryBgTable insert) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBgTable.class);
            DiaryBgTable value = getById(insert.id);
            if (value != null) {
                dao.update(insert);
            } else {
                dao.create(insert);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error=" + e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }

    public static void deleteList(List<DiaryBgTable> list) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBgTable.class);
            // Deletes the given entities in one call. The outcome is not returned, so the caller
            // cannot tell whether the rows went.
            dao.delete(list);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
    }

    public static DiaryBgTable getById(String id) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        DiaryBgTable diaryBgTable = null;
        try {
            Dao dao = daoProvider.getDao(DiaryBgTable.class);
            // Only the first matching row is returned. Null means either no match or a logged
            // failure.
            List<DiaryBgTable> list = dao.queryBuilder().where().eq("id", id).query();
            if (list != null && list.size() > 0) {
                diaryBgTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return diaryBgTable;
    }

    public static List<DiaryBgTable> getAllForUser() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryBgTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryBgTable.class);
            // Sorted by createTime ascending, oldest first, for the user id Prefs holds now. The
            // list stays null when the query throws.
            list = dao.queryBuilder().orderBy("createTime", true).where().eq("userId", Prefs.getUserId()).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return list;
    }

}
