/*
 * Keeps font rows keyed by fid. It saves or updates them, deletes by fid or deletes all, and reads
 * one or all. Each method opens its own JournalDbHelper, gets the MyFontTable Dao and closes the
 * helper in finally. saveOrUpdate asks getByFid first to pick between update and create. Failures
 * are printed, most are logged too, and they show up as -1, null or an empty list, except in
 * deleteAll, which reports nothing.
 */
package app.dao;

import com.lm.journal.an.db.table.MyFontTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class MyFontDao {

    //保存或更新
    public static int saveOrUpdate(MyFontTable insert) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(MyFontTable.class);

            // getByFid opens its own helper. A null result leads to create, whether it means no
            // row or a logged failure. The method returns 0 on success and -1 on an exception.
            MyFontTable value = getByFid(insert.fid);
            if(value != null) {
                dao.update(insert);
            } else {
                dao.create(insert);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("createOrUpdate error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    //删除
    public static int deleteByFid(String fid) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(MyFontTable.class);
            // Queries all rows with this fid and deletes them together, so duplicates are removed
            // too. Returns 0 even when none matched.
            dao.delete(dao.queryBuilder().where().eq("fid", fid).query());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    public static void deleteAll() {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try{
            Dao dao = daoProvider.getDao(MyFontTable.class);
            // Loads every row first and deletes that collection. Failures are only printed and are
            // not reported to the caller.
            dao.delete(dao.queryForAll());
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            daoProvider.close();
        }
    }

    //获取一个
    public static MyFontTable getByFid(String fid) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        MyFontTable table = null;
        try {
            Dao dao = daoProvider.getDao(MyFontTable.class);
            // Only the first match is returned. Null means none matched or the query failed.
            List<MyFontTable> list = dao.queryBuilder().where().eq("fid", fid).query();
            if(list != null && list.size() > 0) {
                table = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        } finally {
            daoProvider.close();
        }
        return table;
    }


    //获取所有
    public static List<MyFontTable> getAll() {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(MyFontTable.class);
            // No ordering is applied. On failure an empty list is returned instead of null.
            return dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }

}
