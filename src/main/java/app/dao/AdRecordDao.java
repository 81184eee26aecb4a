/*
 * Stores and reads ad record rows through ORMLite. Each method opens a new JournalDbHelper, gets
 * the AdRecordTable Dao from it and closes the helper in finally, so no helper outlives a call.
 * Errors are caught, printed and logged. The int-returning save reports a failure as -1, the
 * readers fall back to null, and saveList reports nothing. saveOrUpdate depends on getByResCode to
 * choose between update and create.
 */
package app.dao;

import com.lm.journal.an.db.table.AdRecordTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class AdRecordDao {

    /**
     * Returns 0 after an update or create and -1 if anything throws. The lookup goes through
     * getByResCode, which opens and closes a second helper of its own while this one is still
     * open. A failed lookup is swallowed there and yields null, which also leads to the create
     * branch.
     */
    public static int saveOrUpdate(AdRecordTable insert) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(AdRecordTable.class);
            AdRecordTable value = getByResCode(insert.resCode);
            if (value != null) {
                // dao.update finds the row by the entity's ORMLite id field, not by resCode, so
                // the resCode lookup only decides which branch runs.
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

    public static void saveList(List<AdRecordTable> list) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(AdRecordTable.class);
            // Inserts the whole list in one call. Nothing is returned, so a caller cannot tell a
            // failed insert from a successful one.
            dao.create(list);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
    }

    public static AdRecordTable getByResCode(String id) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        AdRecordTable adRecordTable = null;
        try {
            Dao dao = daoProvider.getDao(AdRecordTable.class);
            // When several rows share a resCode, only the first row the query returns is used.
            List<AdRecordTable> list = dao.queryBuilder().where().eq("resCode", id).query();
            if (list != null && list.size() > 0) {
                adRecordTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return adRecordTable;
    }

    public static List<AdRecordTable> getAll() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<AdRecordTable> list = null;
        try {
            Dao dao = daoProvider.getDao(AdRecordTable.class);
            // Leaves the list null, not empty, when the query throws, so callers must check for
            // null.
            list = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return list;
    }

}
