/*
 * Manages diary book rows: it seeds the built-in books, saves by bookId, deletes, and lists by
 * sort order, bookType or saveType. Each database method opens its own JournalDbHelper, gets the
 * DiaryBookTable Dao and closes the helper in finally. insertDefaultBooks works only through
 * saveOrUpdate, which in turn calls getByBookId. Write methods report 0 or -1. List queries return
 * an empty list on failure, so a caught error never gives their callers null.
 */
package app.dao;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.db.JournalDbHelper;
import util.TextUtil;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookDao {

    /**
     * Seeds three books, one after another, with titles read from string resources through MyApp's
     * context, so the titles follow the locale active when this runs. Each saveOrUpdate result is
     * ignored, so one failed insert does not stop the others.
     */
    public static void insertDefaultBooks() {
        saveOrUpdate(new DiaryBookTable(TextUtil.getRandomString(), 1, MyApp.getContext().getResources().getString(R.string.cloud_diary_book), "https://cdn.diaryapp.example/album/9fe0e518868fe57e.png", 0, 1, System.currentTimeMillis(), 0, 2, "", 0, "81f6a06c8029f8c7", "https://cdn.diaryapp.example/album/14eb3942a56feb8f.png", ""));

        String localicon = "img/diary_book4.png";

        saveOrUpdate(new DiaryBookTable(TextUtil.getRandomString(), 1, MyApp.getContext().getResources().getString(R.string.local_diary_book), localicon, 1, 0, System.currentTimeMillis(), 0, 1, ""));
        saveOrUpdate(new DiaryBookTable(TextUtil.getRandomString(), 2, MyApp.getContext().getResources().getString(R.string.draft_book), "img/diary_book_draft.png", 2, 0, System.currentTimeMillis(), 0, 1, ""));
    }

    /**
     * Looks the book up by bookId through getByBookId, which uses a separate helper, then updates
     * or creates. Returns 0 on success and -1 when anything throws.
     */
    public static int saveOrUpdate(DiaryBookTable insert) {
        LogUtils.log("createOrUpdate");
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            DiaryBookTable value = getByBookId(insert.bookId);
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


    public static int deleteById(long id) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // The value is matched against the table's ORMLite id column, not against bookId.
            dao.deleteById(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    public static int deleteAll() {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // Reads every row into memory first, then passes that whole collection to delete.
            dao.delete(dao.queryForAll());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("delete error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }


    public static DiaryBookTable getByBookId(String id) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        DiaryBookTable diaryBookTable = null;
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // When bookIds repeat, the first match wins. Null means no match or a logged failure.
            List<DiaryBookTable> list = dao.queryBuilder().where().eq("bookId", id).query();
            if(list != null && list.size() > 0) {
                diaryBookTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error="+e);
        } finally {
            daoProvider.close();
        }
        return diaryBookTable;
    }


    public static List<DiaryBookTable> getAll() {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // Returned from inside the try, so finally closes the helper before the caller
            // receives the list. The list is ordered by bookSort ascending.
            return dao.queryBuilder().orderBy("bookSort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }


    public static List<DiaryBookTable> getByType(int type) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // Unlike getAll, this query has no orderBy, so rows come back in whatever order the
            // database gives.
            return dao.queryBuilder().where().eq("bookType", type).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }

    /**
     * Books with this saveType (1 local, 2 cloud). Returns an empty list when the query throws.
     */
    public static List<DiaryBookTable> getBySaveType(int saveType) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // SelectArg binds saveType as a query parameter instead of writing it into the SQL
            // text.
            return dao.queryBuilder().where().eq("saveType", new SelectArg(saveType)).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("queryList error="+e);
        } finally {
            daoProvider.close();
        }
        return new ArrayList<>();
    }

    public static int updateIfExists(DiaryBookTable table) {
        OrmLiteSqliteOpenHelper daoProvider =  new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryBookTable.class);
            // Existence is checked on table_id, whereas saveOrUpdate checks bookId.
            List<DiaryBookTable> list = dao.queryBuilder().where().eq("table_id", table.table_id).query();
            // Returns 0 whether or not a row matched, so 0 does not mean a row was updated. No row
            // is ever created here.
            if(list.size() > 0) {
                dao.update(table);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("update error="+e);
        } finally {
            daoProvider.close();
        }
        return -1;
    }

}
