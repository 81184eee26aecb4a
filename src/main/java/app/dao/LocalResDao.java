/*
 * Stores and fetches LocalResTable rows through ORMLite. Each static method opens a new
 * JournalDbHelper and closes it in finally. Writes return 0 on success and -1 after a caught
 * exception, and queryByResType returns an empty list when its query fails.
 */
package app.dao;

import com.lm.journal.an.db.table.LocalResTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class LocalResDao {

    public static int saveLocalRes(LocalResTable localResTable) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(LocalResTable.class);
            // createOrUpdate inserts the row when no stored row has this object's id and otherwise
            // updates that row, so one method covers both first save and later edits.
            dao.createOrUpdate(localResTable);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("LocalRes db createOrUpdate err=" + e);
        } finally {
            provider.close();
        }
        return -1;
    }

    public static int deleteLocalRes(long id) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(LocalResTable.class);
            dao.deleteById(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return -1;
    }

    public static List<LocalResTable> queryByResType(int resType) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(LocalResTable.class);
            // Filters on resType alone, with no ordering applied.
            return dao.queryBuilder().where().
                    eq("resType", resType).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("LocalRes db queryByResType err=" + e);
        } finally {
            provider.close();
        }
        return new ArrayList<>();
    }
}
