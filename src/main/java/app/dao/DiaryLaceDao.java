package app.dao;

import com.lm.journal.an.db.table.DiaryLaceTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import app.util.Prefs;
import v3.c_2;
import w3.g_2;

import java.util.List;

public class DiaryLaceDao {


    /**
     * Returns 0 on success and -1 on any exception. getById returns null on its own failure, so a
     * failed lookup takes the same branch as a missing row.
     */
    public static int saveOrUpdate(DiaryLaceTable insert) {
        c_2 daoProvider = new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryLaceTable.class);
            DiaryLaceTable value = getById(insert.id);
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
     * Nothing is returned, and failures are printed only, never passed to LogUtils.
     */
    public static void saveList(List<DiaryLaceTable> list) {
        c_2 daoProvider = new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryLaceTable.class);
            dao.Z(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose id matches. Returns null when no row matches and also when the
     * query throws.
     */
    public static DiaryLaceTable getById(String id) {
        c_2 daoProvider = new JournalDbHelper();
        DiaryLaceTable diaryStickerTable = null;
        try {
            g_2 dao = daoProvider.b(DiaryLaceTable.class);
            List<DiaryLaceTable> list = dao.O().l().j("id", id).P();
            if (list != null && list.size() > 0) {
                diaryStickerTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
        return diaryStickerTable;
    }

    /**
     * Filters on the user id that Prefs holds at the moment of the call. Returns null when the
     * query throws.
     */
    public static List<DiaryLaceTable> getAllForUser() {
        c_2 daoProvider = new JournalDbHelper();
        List<DiaryLaceTable> list = null;
        try {
            g_2 dao = daoProvider.b(DiaryLaceTable.class);
            list = dao.O().I("createTime", true).l().j("userId", Prefs.getUserId()).P();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
        return list;
    }


}
