/*
 * Saves, deletes and reads sticker rows keyed by resid, and lists them per current user. Each
 * method opens its own JournalDbHelper, fetches the DiaryStickerTable Dao and closes the helper in
 * finally. saveOrUpdate asks getByResid first and then chooses between update and create. Errors
 * are printed, and they are also logged in every method except deleteList.
 */
package app.dao;

import com.lm.journal.an.db.table.DiaryStickerTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import app.util.Prefs;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class DiaryStickerDao {

    /**
     * 0 means the update or create ran, and -1 means something threw. getByResid returns null on a
     * logged failure, which also sends the entity to create.
     */
    public static int saveOrUpdate(DiaryStickerTable insert) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryStickerTable.class);
            DiaryStickerTable value = getByResid(insert.resid);
            if (value != null) {
                // dao.update matches on the entity's ORMLite id field, so the resid lookup only
                // decides which branch runs.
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


    public static void deleteList(List<DiaryStickerTable> list) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryStickerTable.class);
            // Deletes the given entities. No count or status comes back.
            dao.delete(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            daoProvider.close();
        }
    }

    public static DiaryStickerTable getByResid(String id) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        DiaryStickerTable diaryStickerTable = null;
        try {
            Dao dao = daoProvider.getDao(DiaryStickerTable.class);
            // If resid values repeat, only the first returned row is used.
            List<DiaryStickerTable> list = dao.queryBuilder().where().eq("resid", id).query();
            if (list != null && list.size() > 0) {
                diaryStickerTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return diaryStickerTable;
    }

    public static List<DiaryStickerTable> getAllForUser() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryStickerTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryStickerTable.class);
            // Ascending createTime for the current Prefs user id. The list is null when the query
            // fails.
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
