/*
 * Persists mood diaries and answers calendar and paging queries over mood_diary_table through
 * ORMLite. Each method builds its own JournalDbHelper and closes it in finally, and queryById
 * doubles as the existence check that steers saveOrUpdate between update and insert. Most methods
 * swallow SQL errors and fall back to -1, null, 0 or an empty list, while deleteById and queryPage
 * let them reach the caller.
 */
package app.moodDiary.dao;

import android.util.Log;

import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTagTable;
import com.lm.journal.an.activity.mood_diary.model.DayEvent;

import app.db.JournalDbHelper;
import app.util.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

public class MoodDiaryDao {

    /**
     * 添加或者修改心情日记
     *
     * @param table 心情日记
     * @return 新增时返回id，修改时返回更新结果，失败返回-1
     */
    public static long saveOrUpdate(MoodDiaryTable table) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTable, Long> dao = helper.getDao(MoodDiaryTable.class);
            //已存在则修改
            if (queryById(table.table_id) != null) {
                // Only the update path stamps updateDateTime; a new row keeps whatever value the
                // caller set.
                table.updateDateTime = System.currentTimeMillis();
                return dao.update(table);
            }
            dao.create(table);
            // table_id is read after create, so an id the dao fills in on insert is what the
            // caller gets, whereas the update path above returns ORMLite's row count.
            return table.table_id;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return -1;
    }

    public static int deleteById(long id) throws Exception {
        JournalDbHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTable, Long> dao = helper.getDao(MoodDiaryTable.class);
            // Returns the number of rows deleted, 0 when no row has this id; SQLException is not
            // caught here and reaches the caller.
            return dao.deleteById(id);
        } finally {
            helper.close();
        }
    }

    public static MoodDiaryTable queryById(long id) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTable, Long> dao = helper.getDao(MoodDiaryTable.class);
            // Matches on the table_id column and returns the first row, or null when none matches.
            List<MoodDiaryTable> list = dao.queryBuilder().where().eq("table_id", id)
                    .query();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return null;
    }

    /**
     * 获取所有日记
     *
     * @param page     页码
     * @param pageSize 页面大小
     * @param type     类型
     * @throws SQLException
     */
    public static List<MoodDiaryTable> queryPage(long page, long pageSize, int type) throws SQLException {
        JournalDbHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTable, Long> dao = helper.getDao(MoodDiaryTable.class);
            // page counts from 1: page 3 with pageSize 20 gives offset 40, so rows 41 to 60 of the
            // newest-first list of that diaryType.
            return dao.queryBuilder().orderBy("createDateTime", false)
                    .offset((page - 1) * pageSize).limit(pageSize)
                    .where().eq("diaryType", type)
                    .query();
        } finally {
            helper.close();
        }
    }

    /**
     * 查询不同类型的日记数量
     *
     * @param type 类型
     * @return 数量
     */
    public static int countByType(int type) {
        //数据库管理类
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            // The tag table's dao only serves as a raw-query runner here; the SQL itself counts
            // mood_diary_table rows of the given diaryType.
            String[] data = helper.getDao(MoodDiaryTagTable.class)
                    .queryRaw("select count(*) from mood_diary_table where diaryType = ?", String.valueOf(type)).getFirstResult();
            if (data.length > 0) {
                // count(*) yields one column holding the count as text, which is parsed back to an
                // int.
                return Integer.parseInt(data[0]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }

        return 0;
    }

    /**
     * 查询某个时间段内写过日记的日期
     *
     * @param start 开始时间
     * @param end   结束时间
     * @return 写过日记的日期列表
     */
    public static List<DayEvent> queryDayEvents(long start, long end) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        List<DayEvent> data = new ArrayList<>();
        try {
            // Both bounds are inclusive, and rows are grouped by local calendar date after
            // dividing the millisecond createDateTime by 1000 for SQLite's unixepoch, so each
            // result row stands for one day with at least one diary.
            GenericRawResults<String[]> rawQuery = helper.getDao(MoodDiaryTable.class)
                    .queryRaw("select count(*) as count, createDateTime from mood_diary_table where createDateTime >= ? and createDateTime <= ? group by strftime('%Y-%m-%d', datetime(createDateTime / 1000, 'unixepoch', 'localtime'))",
                            String.valueOf(start),
                            String.valueOf(end));
            for (String[] row : rawQuery.getResults()) {
                DayEvent dayEvent = new DayEvent();
                // row[1] is one of that day's timestamps, enough to identify the day.
                dayEvent.setCreateDateTime(Long.parseLong(row[1]));
                // Every returned day is flagged as written; days without diaries are simply absent
                // from the list.
                dayEvent.setWrite(true);
                data.add(dayEvent);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return data;
    }

    /**
     * 查询某个时间段的日记
     *
     * @param start 开始时间
     * @param end   结束时间
     * @return 日记列表
     */
    public static List<MoodDiaryTable> queryLocalDiaries(long start, long end) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        Dao<MoodDiaryTable, Long> dao;
        List<MoodDiaryTable> list;
        try {
            dao = helper.getDao(MoodDiaryTable.class);
            // Inclusive range on createDateTime, newest first, limited to diaryType 1.
            list = dao.queryBuilder().orderBy("createDateTime", false).where().ge("createDateTime", start).and()
                    .le("createDateTime", end).and().eq("diaryType", 1).query();
            Log.i("wk", "本地" + list.size() + "条心情日记");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("query error=" + e);
            // Returning here skips the final return, and the finally block still closes the
            // helper.
            return new ArrayList<>();
        } finally {
            helper.close();
        }
        return list;
    }

}
