package app.dao;

import com.lm.journal.an.db.table.MyFontTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import v3.c_2;
import w3.g_2;

import java.util.ArrayList;
import java.util.List;

public class MyFontDao {

    //保存或更新
    public static int saveOrUpdate(MyFontTable insert) {
        // Returns 0 on success and -1 on any exception. getByFid returns null on its own failure,
        // so that case takes the no-existing-row branch.
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(MyFontTable.class);

            MyFontTable value = getByFid(insert.fid);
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


    //删除
    public static int deleteByFid(String fid) {
        // Passes every row whose fid matches, not only the first one. Returns 0 unless an
        // exception is thrown.
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(MyFontTable.class);
            dao.Z(dao.O().l().j("fid", fid).P());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        }
        return -1;
    }


    /**
     * Returns nothing. A failure is printed only and never reported to the caller.
     */
    public static void deleteAll() {
        c_2 daoProvider =  new JournalDbHelper();
        try{
            g_2 dao = daoProvider.b(MyFontTable.class);
            dao.Z(dao.S());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取一个
    public static MyFontTable getByFid(String fid) {
        // Returns the first row whose fid matches. Returns null when no row matches and also when
        // the query throws.
        c_2 daoProvider =  new JournalDbHelper();
        MyFontTable table = null;
        try {
            g_2 dao = daoProvider.b(MyFontTable.class);
            List<MyFontTable> list = dao.O().l().j("fid", fid).P();
            if(list != null && list.size() > 0) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        }
        return table;
    }


    //获取所有
    public static List<MyFontTable> getAll() {
        // Returns an empty list, never null, when the query throws.
        c_2 daoProvider =  new JournalDbHelper();
        try {
            g_2 dao = daoProvider.b(MyFontTable.class);
            return dao.O().L();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        }
        return new ArrayList<>();
    }

}
