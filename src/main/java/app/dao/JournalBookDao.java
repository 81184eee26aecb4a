/*
 * Stores and reads journal book rows keyed by bookId. It can delete by id, list by bookSort or by
 * bookType, and update a row only when its table_id matches. Each method opens its own
 * JournalDbHelper, fetches the JournalBookTable Dao and closes the helper in finally. saveOrUpdate
 * relies on getByBookId for the update-or-create choice. Write methods return 0 or -1, list
 * methods return an empty list on failure, and getByBookId returns null.
 */
package app.dao;

import com.lm.journal.an.db.table.JournalBookTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class JournalBookDao {

    /**
     * Logs on entry, then looks the book up by bookId through getByBookId, which uses its own
     * helper, and updates or creates. Returns 0 on success and -1 when an exception escapes.
     */
    public static int saveOrUpdate(JournalBookTable insert) {
        LogUtils.log("createOrUpdate");
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            JournalBookTable value = getByBookId(insert.bookId);
            if(value != null) {
                dao.update(insert);
            } else {
                dao.create(insert);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    public static int deleteById(long id) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            // Matches the ORMLite id column, not bookId. The return value is 0 even when no row
            // had that id.
            dao.deleteById(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    public static JournalBookTable getByBookId(String id) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        JournalBookTable diaryBookTable = null;
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            // The first row with this bookId is used. Null means none was found or the failure was
            // logged.
            List<JournalBookTable> list = dao.queryBuilder().where().eq("bookId", id).query();
            if(list != null && list.size() > 0) {
                diaryBookTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        } finally {
            daoProvider.close();
        }
        return diaryBookTable;
    }


    public static List<JournalBookTable> getAll() {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            // Sorted by bookSort ascending. The list is handed back after finally has closed the
            // helper.
            return dao.queryBuilder().orderBy("bookSort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }


    public static List<JournalBookTable> getByType(int type) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            // Sorted by bookSort ascending within the given bookType.
            return dao.queryBuilder().orderBy("bookSort", true).where().eq("bookType", type).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }

    public static int updateIfExists(JournalBookTable table) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(JournalBookTable.class);
            // Existence is checked on table_id, while saveOrUpdate checks bookId.
            List<JournalBookTable> list = dao.queryBuilder().where().eq("table_id", table.table_id).query();
            // 0 comes back whether or not a row matched. No row is created here.
            if(list.size() > 0) {
                dao.update(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("update error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }

}
