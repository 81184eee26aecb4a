/*
 * Saves, deletes and reads diary template rows, and lists them per current user. Each method opens
 * a fresh JournalDbHelper, gets the DiaryTemplateTable Dao and closes it in finally. There are two
 * write paths. saveOrUpdate checks getById itself and reports 0 or -1. save leaves the choice to
 * ORMLite's createOrUpdate and reports nothing. Errors are printed and logged.
 */
package app.dao;

import com.lm.journal.an.db.table.DiaryTemplateTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import app.util.Prefs;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class DiaryTemplateDao {

    /**
     * Returns 0 when the update or create ran and -1 when an exception escaped. getById opens a
     * second helper during the lookup.
     */
    public static int saveOrUpdate(DiaryTemplateTable insert) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTemplateTable.class);
            DiaryTemplateTable value = getById(insert.id);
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


    public static void save(DiaryTemplateTable table) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTemplateTable.class);
            // ORMLite's createOrUpdate decides from the entity's id field whether the row already
            // exists. A failure is only logged, so callers get no signal.
            dao.createOrUpdate(table);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
    }

    /**
     * Nothing is returned, and failures are only logged, so the caller cannot tell whether the
     * rows were deleted.
     */
    public static void deleteList(List<DiaryTemplateTable> list) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTemplateTable.class);
            dao.delete(list);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
    }

    public static DiaryTemplateTable getById(String id) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        DiaryTemplateTable diaryTemplateTable = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTemplateTable.class);
            // Returns the first row whose id column matches, or null on no match or failure.
            List<DiaryTemplateTable> list = dao.queryBuilder().where().eq("id", id).query();
            if (list != null && list.size() > 0) {
                diaryTemplateTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return diaryTemplateTable;
    }

    public static List<DiaryTemplateTable> getAllForUser() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTemplateTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTemplateTable.class);
            // Oldest first, and only rows whose userId equals Prefs.getUserId() at call time. The
            // list is null on failure.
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
