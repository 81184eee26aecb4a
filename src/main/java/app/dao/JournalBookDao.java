package app.dao;

import com.lm.journal.an.db.table.JournalBookTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import v3.c_2;
import w3.g_2;

import java.util.ArrayList;
import java.util.List;

public class JournalBookDao {

    /**
     * Returns 0 on success and -1 on any exception. The branch is chosen by getByBookId, which
     * returns null both when no row matches and when its own query fails.
     */
    public static int saveOrUpdate(JournalBookTable insert) {
        LogUtils.log("createOrUpdate");
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            JournalBookTable value = getByBookId(insert.bookId);
            if(value != null) {
                dao.c(insert);
            } else {
                dao.Q0(insert);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error="+e);
        }
        return -1;
    }


    /**
     * Takes the numeric id, not the string bookId. Returns 0 on success and -1 on an exception.
     */
    public static int deleteById(long id) {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            dao.i0(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        }
        return -1;
    }


    /**
     * Returns the first row whose bookId matches. Returns null when no row matches and also when
     * the query throws.
     */
    public static JournalBookTable getByBookId(String id) {
        c_2 daoProvider =  new JournalDbHelper();
        JournalBookTable diaryBookTable = null;
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            List<JournalBookTable> list = dao.O().l().j("bookId", id).P();
            if(list != null && list.size() > 0) {
                diaryBookTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        }
        return diaryBookTable;
    }


    /**
     * Ordered by bookSort. Returns an empty list, never null, when the query throws.
     */
    public static List<JournalBookTable> getAll() {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            return dao.O().I("bookSort", true).L();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        }
        return new ArrayList<>();
    }


    /**
     * Unlike DiaryBookDao.getByType, this also requests bookSort ordering. Returns an empty list
     * when the query throws.
     */
    public static List<JournalBookTable> getByType(int type) {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            return dao.O().I("bookSort", true).l().j("bookType", type).P();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        }
        return new ArrayList<>();
    }

    /**
     * Matches on table_id. Returns 0 both when a row matched and when none did, and -1 only on an
     * exception.
     */
    public static int updateIfExists(JournalBookTable table) {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(JournalBookTable.class);
            List<JournalBookTable> list = dao.O().l().j("table_id", table.table_id).P();
            if(list.size() > 0) {
                dao.c(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("update error="+e);
        }
        return -1;
    }

}
