/*
 * Reads and writes JournalTable rows through ORMLite, and each public static method stands alone.
 * Every call builds a fresh JournalDbHelper, takes the JournalTable Dao from it, runs one query or
 * write, and closes the helper in finally; the returned list is already fully built before that
 * close runs. Failures are caught and printed. Writes then return -1 instead of 0, while queries
 * return null or an empty list depending on the method. saveJournal is the one method that calls
 * another: it uses queryById to decide whether to delete before inserting.
 */
package app.dao;

import android.util.Log;

import com.lm.journal.an.activity.mood_diary.model.DayEvent;
import com.lm.journal.an.db.table.JournalTable;

import app.db.JournalDbHelper;
import app.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JournalDao {

    /**
     * 保存 已存在则更新
     */
    public static int saveJournal(JournalTable journalTable) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            //在已存在的情况下
            JournalTable existing = queryById(journalTable.table_id);
            // queryById builds and closes its own JournalDbHelper, so the existence check does not
            // go through the provider created above.
            if (existing != null) {
                // This is the same call deleteJournal makes with an id. It must run before create so
                // the row is rewritten under the same table_id. Returns 0 on success and -1 on any
                // exception.
                dao.deleteById(journalTable.table_id);
            }
            dao.create(journalTable);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return -1;
    }

    public static int deleteJournal(long id) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            dao.deleteById(id);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return -1;
    }

    public static List<JournalTable> queryByCreateDay(String day) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            // Matches createDay exactly as a string and orders newest first. Unlike most queries
            // here, it returns null rather than an empty list when an exception is caught.
            return dao.queryBuilder().orderBy("createTime", false).where().eq("createDay", day).query();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            provider.close();
        }
        return null;
    }

    /**
     * 根据时间范围查询每天的日记记录
     */
    public static List<DayEvent> queryDayEventCounts(long startTime, long endTime) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        List<DayEvent> data = new ArrayList<>();
        Log.i("wk", "startTime: " + startTime + ", endTime:\u3000" + endTime);
        try {
            Dao dao = provider.getDao(JournalTable.class);
            // The SQL turns createTime from milliseconds into seconds (1700000000000 becomes
            // 1700000000), then into a local yyyy-mm-dd date, and groups on that date. Each result
            // row is therefore one day that has entries: column 0 holds the count and column 1 a
            // createTime from that day. Both bounds are inclusive.
            List<String[]> list = dao.queryRaw("select count(*) as count, createTime from journal_table where createTime >= ? and createTime <= ? group by strftime('%Y-%m-%d', datetime(createTime / 1000, 'unixepoch', 'localtime'))", String.valueOf(startTime), String.valueOf(endTime)).getResults();
            for (String[] i : list) {
                DayEvent dayEvent = new DayEvent();
                // Only the timestamp is read; the count in i[0] is ignored, so each DayEvent just
                // marks a day as written.
                dayEvent.setCreateDateTime(Long.parseLong(i[1]));
                dayEvent.setWrite(true);
                data.add(dayEvent);
            }


        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        // Empty when no day matched or when an SQLException was caught.
        return data;
    }


    /**
     * 根据时间范围查询日记
     */
    public static List<JournalTable> queryByTimeRange(long startTime, long endTime) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            // Both ends of the range are inclusive and rows come newest first. Any exception falls
            // through to the empty list at the end.
            List<JournalTable> list = dao.queryBuilder().orderBy("createTime", false)
                    .where()
                    .ge("createTime", startTime)
                    .and()
                    .le("createTime", endTime)
                    .query();
            Log.i("wk", "本地" + list.size() + "条简记");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
        } finally {
            provider.close();
        }

        return new ArrayList<>();
    }

    /**
     * 根据Id查询日记
     */
    public static JournalTable queryById(long id) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            List<JournalTable> list = dao.queryBuilder().where().
                    eq("table_id", id).query();
            // Only the first match is returned; null covers both no matching row and a failed
            // query.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return null;
    }

    /**
     * 根据JournalId查询日记
     */
    public static JournalTable queryByJournalId(String journalId) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            List<JournalTable> list = dao.queryBuilder().where().
                    eq("journalId", journalId).query();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return null;
    }


    /**
     * 查询所有日记
     */
    public static List<JournalTable> queryAll() {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            return dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        // Unlike queryByType, a failure here yields null, so callers need a null check.
        return null;
    }

    /**
     * 根据日记类型查询
     */
    public static List<JournalTable> queryByType(int type) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            List<JournalTable> list = dao.queryBuilder().where().
                    eq("journalType", type).query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return new ArrayList<>();
    }

    /**
     * 分页查询
     *
     * @param page     页码
     * @param pageSize 每页条数
     * @return 该页的日记
     */
    public static List<JournalTable> queryPage(int page, int pageSize, int type) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            // Every row of the type is loaded oldest first and sliced in memory, so each page
            // costs a full read of that type.
            List<JournalTable> list = dao.queryBuilder().orderBy("createTime", true).where()
                    .eq("journalType", type).query();
            if (!list.isEmpty()) {
                // page counts from 1. With page 2 and pageSize 10, fromIndex is 10 and toIndex is
                // 20, cut to 15 when only 15 rows exist, so rows 10 to 14 come back. A start at or
                // past the end returns an empty list. A page below 1 makes fromIndex negative, and
                // list.get then throws; the catch turns that into an empty list too.
                int fromIndex = (page - 1) * pageSize;
                if (list.size() <= fromIndex) {
                    return new ArrayList<>();
                }
                int toIndex = fromIndex + pageSize;
                if (toIndex > list.size()) {
                    toIndex = list.size();
                }
                List<JournalTable> list1 = new ArrayList<>();
                for (int i = fromIndex; i < toIndex; i++) {
                    list1.add(list.get(i));
                }
                return list1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return new ArrayList<>();
    }

    /**
     * 根据用户Id查询日记
     */
    public static List<JournalTable> queryByUserId(String userId) {
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            List<JournalTable> list = dao.queryBuilder().where().
                    eq("userId", userId).query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return new ArrayList<>();
    }

    /**
     * 更新日记
     */
    public static int updateJournal(JournalTable journal, long id) {
        int code = -1;
        OrmLiteSqliteOpenHelper provider = new JournalDbHelper();
        try {
            Dao dao = provider.getDao(JournalTable.class);
            List<JournalTable> list = dao.queryBuilder().where().
                    eq("table_id", id).query();
            if (list.size() > 0) {
                // The id argument only gates this call: dao.update writes the row matching the id
                // stored inside journal. code becomes 0 whenever nothing throws, even if no row
                // had this id.
                dao.update(journal);
            }
            code = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            provider.close();
        }
        return code;
    }

}
