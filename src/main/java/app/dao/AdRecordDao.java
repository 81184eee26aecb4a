package app.dao;

import com.lm.journal.an.db.table.AdRecordTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import v3.c_2;
import w3.g_2;

import java.util.List;

public class AdRecordDao {

    /**
     * Returns 0 on success and -1 on any exception. The existing-row check goes through
     * getByResCode, which swallows its own errors and returns null, so a failed lookup takes the
     * same branch as a missing row.
     */
    public static int saveOrUpdate(AdRecordTable insert) {
        c_2 daoProvider = new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(AdRecordTable.class);
            AdRecordTable value = getByResCode(insert.resCode);
            if (value != null) {
                dao.c(insert);
            } else {
                dao.Q0(insert);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error=" + e);
        }
        return -1;
    }

    /**
     * Nothing is returned, and failures are only logged, so the caller cannot tell whether the
     * list was stored.
     */
    public static void saveList(List<AdRecordTable> list) {
        c_2 daoProvider = new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(AdRecordTable.class);
            dao.Z(list);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
    }

    /**
     * Returns the first row whose resCode matches. Returns null when no row matches and also when
     * the query throws.
     */
    public static AdRecordTable getByResCode(String id) {
        c_2 daoProvider = new JournalDbHelper();
        AdRecordTable adRecordTable = null;
        try {
            g_2 dao = daoProvider.b(AdRecordTable.class);
            List<AdRecordTable> list = dao.O().l().j("resCode", id).P();
            if (list != null && list.size() > 0) {
                adRecordTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
        return adRecordTable;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public static List<AdRecordTable> getAll() {
        c_2 daoProvider = new JournalDbHelper();
        List<AdRecordTable> list = null;
        try {
            g_2 dao = daoProvider.b(AdRecordTable.class);
            list = dao.O().L();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
        return list;
    }

}
