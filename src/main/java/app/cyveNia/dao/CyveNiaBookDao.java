package app.cyveNia.dao;

import com.lm.journal.an.activity.mood_diary.db.table.CyveNiaBookTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;

import v3.c_2;

import java.util.ArrayList;
import java.util.List;

import w3.g_2;

public class CyveNiaBookDao {


    /**
     * 创建或者更新
     *
     * @param table 日记本
     * @return 失败时返回-1
     */
    public static int createOrUpdate(CyveNiaBookTable table) {
        c_2 helper = new JournalDbHelper();
        try {
            g_2<CyveNiaBookTable, Integer> dao = helper.b(CyveNiaBookTable.class);
            // Whether a row exists is decided by bookId, not by the Integer key. A failed lookup
            // returns null and leads to the second branch.
            CyveNiaBookTable cyveNiaBookTable = queryByBookId(table.bookId);
            if (cyveNiaBookTable != null) {
                return dao.c(table);
            } else {
                return dao.Q0(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error=" + e);
        }
        // -1 is reached only when an exception was caught; both branches otherwise return their
        // own result directly.
        return -1;
    }

    /**
     * 根据id查询日记本
     *
     * @param bookId 日记本id
     * @return 日记本
     */
    public static CyveNiaBookTable queryByBookId(String bookId) {
        c_2 helper = new JournalDbHelper();
        CyveNiaBookTable table = null;
        try {
            g_2<CyveNiaBookTable, Integer> dao = helper.b(CyveNiaBookTable.class);
            // If several rows share a bookId, only the first is used. Null means none was found or
            // the query failed.
            List<CyveNiaBookTable> list = dao.O().l().j("bookId", bookId).P();
            if (list != null && !list.isEmpty()) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        }
        return table;
    }

    /**
     * 获取用户所有日记本
     */
    public static List<CyveNiaBookTable> queryAll() {
        c_2 helper = new JournalDbHelper();
        List<CyveNiaBookTable> list = new ArrayList<>();
        try {
            g_2<CyveNiaBookTable, Integer> dao = helper.b(CyveNiaBookTable.class);
            // If the query throws, the empty list created above is returned.
            list = dao.O().I("bookSort", true).L();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error=" + e);
        }
        return list;
    }

}
