package app.dao;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.db.JournalDbHelper;
import app.util.AppUtils;
import app.util.LogUtils;
import v3.c_2;
import w3.g_2;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookDao {

    /**
     * Adds three books, each built with a fresh random string and the current time. The return
     * codes of saveOrUpdate are not checked, so a failed save goes unnoticed here.
     */
    public static void insertDefaultBooks() {
        saveOrUpdate(new DiaryBookTable(AppUtils.getRandomString(), 1, MyApp.getContext().getResources().getString(R.string.cloud_diary_book), "https://cdn.diaryapp.example/album/9fe0e518868fe57e.png", 0, 1, System.currentTimeMillis(), 0, 2, "", 0, "81f6a06c8029f8c7", "https://cdn.diaryapp.example/album/14eb3942a56feb8f.png", ""));

        String localicon = "img/diary_book4.png";

        saveOrUpdate(new DiaryBookTable(AppUtils.getRandomString(), 1, MyApp.getContext().getResources().getString(R.string.local_diary_book), localicon, 1, 0, System.currentTimeMillis(), 0, 1, ""));
        saveOrUpdate(new DiaryBookTable(AppUtils.getRandomString(), 2, MyApp.getContext().getResources().getString(R.string.draft_book), "img/diary_book_draft.png", 2, 0, System.currentTimeMillis(), 0, 1, ""));
    }

    /**
     * Returns 0 on success and -1 on any exception. The branch is chosen by getByBookId, which
     * returns null both when no row matches and when its own query fails.
     */
    public static int saveOrUpdate(DiaryBookTable insert) {
        LogUtils.log("createOrUpdate");
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            DiaryBookTable value = getByBookId(insert.bookId);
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
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            dao.i0(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        }
        return -1;
    }


    /**
     * Returns 0 unless an exception is thrown, and -1 in that case.
     */
    public static int deleteAll() {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            dao.Z(dao.S());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        }
        return -1;
    }


    public static DiaryBookTable getByBookId(String id) {
        c_2 daoProvider =  new JournalDbHelper();
        DiaryBookTable diaryBookTable = null;
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            List<DiaryBookTable> list = dao.O().l().j("bookId", id).P();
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
    public static List<DiaryBookTable> getAll() {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            return dao.O().I("bookSort", true).L();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        }
        return new ArrayList<>();
    }


    /**
     * Unlike getAll, this method requests no bookSort ordering. Returns an empty list when the
     * query throws.
     */
    public static List<DiaryBookTable> getByType(int type) {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            return dao.O().l().j("bookType", type).P();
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
    public static int updateIfExists(DiaryBookTable table) {
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(DiaryBookTable.class);
            List<DiaryBookTable> list = dao.O().l().j("table_id", table.table_id).P();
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
