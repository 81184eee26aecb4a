package app.dao;

import com.lm.journal.an.db.table.LocalResTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import v3.c_2;
import w3.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Same pattern as JournalDao. Save and delete return 0 or -1. queryByResType returns an empty
 * list, never null, when the query fails.
 */
public class LocalResDao {

    public static int saveLocalRes(LocalResTable localResTable) {
        c_2 provider = new JournalDbHelper();
        try {
            g_2 dao = provider.b(LocalResTable.class);
            // Errors here are logged through LogUtils as well as printed.
            dao.j0(localResTable);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("LocalRes db createOrUpdate err=" + e);
        }
        return -1;
    }

    public static int deleteLocalRes(long id) {
        c_2 provider = new JournalDbHelper();
        try {
            g_2 dao = provider.b(LocalResTable.class);
            dao.i0(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static List<LocalResTable> queryByResType(int resType) {
        c_2 provider = new JournalDbHelper();
        try {
            g_2 dao = provider.b(LocalResTable.class);
            return dao.O().l().
                    j("resType", resType).P();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("LocalRes db queryByResType err=" + e);
        }
        return new ArrayList<>();
    }
}
