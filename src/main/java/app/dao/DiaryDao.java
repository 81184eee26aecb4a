/*
 * Reads and writes diary entries. Several queries keep to rows with isDelete 0 and then keep only
 * diaryType 1 in memory. Alongside these are local paging, per-day markers for a date range, and a
 * list of rows flagged isDelete 1. The database methods each open a JournalDbHelper, get the
 * DiaryTable Dao and close the helper in finally, while getPageByType and countByBook only reuse
 * getByType and getTextDiariesByBook. delete removes a row outright rather than setting isDelete.
 * Failures mostly end in null or -1, but getBetween and getDayEvents return a list.
 */
package app.dao;

import android.text.TextUtils;
import android.util.Log;

import com.lm.journal.an.activity.mood_diary.model.DayEvent;
import com.lm.journal.an.db.table.DiaryTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DiaryDao {

    /**
     * Returns -1 without writing when singleId is null or empty, since TextUtils.isEmpty covers
     * both. The Dao is fetched before that check, and finally still closes the helper on that
     * early return.
     */
    public static int saveOrUpdate(DiaryTable insert) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            if(TextUtils.isEmpty(insert.singleId)) {
                return -1;
            }
            // getBySingleId skips rows with isDelete 1, so an entry already flagged deleted is not
            // found here and the create branch runs for it.
            DiaryTable value = getBySingleId(insert.singleId);
            if (value != null) {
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

    public static void delete(DiaryTable diaryTable) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Removes the row itself instead of flagging it. An error here is printed but not
            // passed to LogUtils.
            dao.delete(diaryTable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            daoProvider.close();
        }
    }

    public static List<DiaryTable> getAll() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Applies no isDelete or diaryType filter, so every stored row comes back, flagged or
            // not. The result is null on failure.
            list = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return list;
    }

    public static List<DiaryTable> getTextDiariesByBook(String diaryBookId) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Newest first by createTime, restricted to this book and to isDelete 0. The diaryType
            // check happens afterwards in Java.
            list = dao.queryBuilder().orderBy("createTime", false)
                    .where().eq("diaryBookId", diaryBookId)
                    .and().eq("isDelete", 0).query();
            if (list != null) {
                List<DiaryTable> newDiaries = new ArrayList<>();
                for (DiaryTable diaryTable : list) {
                    // Rows whose diaryType is not 1 are dropped. For example, five rows with types
                    // 1, 2, 1, 1, 3 leave three entries.
                    if (diaryTable.diaryType == 1) {
                        newDiaries.add(diaryTable);
                    }
                }
                return newDiaries;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        // Reached after a caught exception or when the query gave null.
        return null;
    }

    /**
     * 本地分页
     */
    public static List<DiaryTable> getPageByBook(String diaryBookId, int page, int pagesize) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Runs the same query and diaryType filter as getTextDiariesByBook, so the whole book
            // is loaded before a page is cut from it.
            list = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryBookId", diaryBookId).and().eq("isDelete", 0).query();
            if (list != null) {
                List<DiaryTable> newDiaries = new ArrayList<>();
                for(DiaryTable diaryTable : list) {
                    if(diaryTable.diaryType == 1) {
                        newDiaries.add(diaryTable);
                    }
                }
                //本地分页
                int start = (page -1) * pagesize;
                // page counts from 1. With 25 entries and pagesize 10, page 3 gives start 20 and
                // end min(25, 30) = 25, so 5 entries. Page 4 gives start 30, past the end of 25,
                // so an empty list. Page 0 gives start -10, get throws, and the catch turns that
                // into null.
                int itemCount = newDiaries.size();
                int end = Math.min(itemCount, start + pagesize);
                List<DiaryTable> pageDiaries = new ArrayList<>();
                for(int i = start; i < end; i ++) {
                    pageDiaries.add(newDiaries.get(i));
                }
                return pageDiaries;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return null;
    }

    public static List<DiaryTable> getByDay(String day) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // diaryDay is matched as an exact string, so day must use the same format the entries
            // were stored with.
            list = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryDay", day).and().eq("isDelete", 0).query();
            if (list != null) {
                List<DiaryTable> diaryTables = new ArrayList<>();
                for (DiaryTable diaryTable : list) {
                    if (diaryTable.diaryType == 1) {
                        diaryTables.add(diaryTable);
                    }
                }
                return diaryTables;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return null;
    }

    public static DiaryTable getBySingleId(String id) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        DiaryTable diaryTable = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Only rows with isDelete 0 can match, and the first match wins.
            List<DiaryTable> list = dao.queryBuilder().where().eq("singleId", id).and().eq("isDelete", 0).query();
            if (list != null && list.size() > 0) {
                diaryTable = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return diaryTable;
    }

    public static List<DiaryTable> getByType(int diarytype) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Filters diaryType in SQL, newest first and isDelete 0 only. The list stays null on
            // failure.
            list = dao.queryBuilder().orderBy("createTime", false).where().eq("diaryType", diarytype).and().eq("isDelete", 0).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return list;
    }

    /**
     * 本地分页
     */
    public static List<DiaryTable> getPageByType(int diarytype, int page, int pagesize) {
        // There is no try block here, so with a page below 1 the negative start reaches all.get
        // and the IndexOutOfBoundsException goes to the caller. Null comes back only when
        // getByType failed.
        List<DiaryTable> all = getByType(diarytype);
        if(all != null) {
            //本地分页
            int start = (page -1) * pagesize;
            // Uses the same arithmetic as getPageByBook. With pagesize 20, page 2 covers indexes
            // 20 to 39, clipped to the list size.
            int itemCount = all.size();
            int end = Math.min(itemCount, start + pagesize);
            List<DiaryTable> pageDiaries = new ArrayList<>();
            for(int i = start; i < end; i ++) {
                pageDiaries.add(all.get(i));
            }
            return pageDiaries;
        }
        return null;
    }

    public static List<DayEvent> getDayEvents(long starttime, long endtime) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DayEvent> dayEvents = new ArrayList<>();
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Groups rows by local calendar day of createTime, which is in milliseconds and so is
            // divided by 1000 for SQLite's unixepoch. Several entries on one day therefore give a
            // single row. Both range bounds are inclusive and are passed as string arguments.
            List<String[]> rows = dao.queryRaw("select count(*) as count, createTime from diary_table where createTime >= ? and createTime <= ? and isDelete = 0 group by strftime('%Y-%m-%d', datetime(createTime / 1000, 'unixepoch', 'localtime'))", String.valueOf(starttime), String.valueOf(endtime)).getResults();
            for (String[] item : rows) {
                DayEvent dayEvent = new DayEvent();
                // item[1] is the createTime SQLite reports for that day's group, taken from one of
                // the rows in it. item[0], the count, is not read.
                dayEvent.setCreateDateTime(Long.parseLong(item[1]));
                dayEvent.setWrite(true);
                dayEvents.add(dayEvent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            daoProvider.close();
        }
        return dayEvents;
    }

    /**
     * Counts by loading the book's text entries and taking the size, so a failed query counts as
     * 0. tableId is used as the diaryBookId value.
     */
    public static int countByBook(String tableId) {
        List<DiaryTable> list = getTextDiariesByBook(tableId);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public static List<DiaryTable> getBetween(long starttime, long endtime) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Both bounds are inclusive, and diaryType 1 is filtered in SQL here rather than in
            // Java.
            List<DiaryTable> list = dao.queryBuilder().orderBy("createTime", false).where().ge("createTime", starttime).and().le("createTime", endtime).and().eq("isDelete", 0).and().eq("diaryType", 1).query();
            Log.i("wk","本地"+list.size()+"条手账");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
            // Returns an empty list on failure. finally closes the helper after either return.
            return new ArrayList<>();
        } finally {
            daoProvider.close();
        }
    }

    public static List<DiaryTable> getDeleted() {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        List<DiaryTable> list = null;
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Keeps only entries flagged isDelete 1, then only diaryType 1 below. No ordering is
            // applied.
            list = dao.queryBuilder().where().eq("isDelete", 1).query();
            if(list != null) {
                List<DiaryTable> newlist = new ArrayList<>();
                for(DiaryTable diaryTable : list) {
                    if(diaryTable.diaryType == 1) {
                        newlist.add(diaryTable);
                    }
                }
                return newlist;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            daoProvider.close();
        }
        return null;
    }

    public static int updateIfExists(DiaryTable table) {
        OrmLiteSqliteOpenHelper daoProvider = new JournalDbHelper();
        try {
            Dao dao = daoProvider.getDao(DiaryTable.class);
            // Unlike getBySingleId, this lookup ignores isDelete, so an entry that is already
            // flagged is still updated.
            List<DiaryTable> list = dao.queryBuilder().where().eq("singleId", table.singleId).query();
            // Returns 0 whether or not a row matched. Nothing is created here.
            if(list != null && list.size() > 0) {
                dao.update(table);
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

}
