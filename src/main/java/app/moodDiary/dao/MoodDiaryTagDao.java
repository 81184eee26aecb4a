/*
 * Maintains mood_diary_tag_table, whose link rows tie a diary (column cyveNiaId) to a tag by tagId
 * and also carry the tag's name. Writes go through ORMLite or raw SQL, and reads return link rows,
 * diary ids, counts, or Tag objects built from the tagId and tagName columns. Each method opens
 * its own JournalDbHelper and closes it in finally; queryPage and queryTagsByDiaryId pass
 * SQLException up, while the rest print it and return a fallback.
 */
package app.moodDiary.dao;

import android.util.Log;

import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTagTable;
import com.lm.journal.an.activity.mood_diary.model.Tag;

import app.db.JournalDbHelper;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

public class MoodDiaryTagDao {

    /**
     * 添加日记相关的标签
     *
     * @param tag 日记相关的标签
     * @return 失败时返回-1
     */
    public static int save(MoodDiaryTagTable tag) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        int id;
        try {
            Dao<MoodDiaryTagTable, Long> dao = helper.getDao(MoodDiaryTagTable.class);
            // ORMLite's create returns the number of rows inserted, normally 1, so this value is
            // that count rather than a generated key.
            id = dao.create(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            helper.close();
        }
        return id;
    }

    /**
     * 清空 mood_diary_tag_table 表中 tagId 对应的所有记录
     *
     * @param tagId 标签id
     */
    public static void deleteByTagId(String tagId) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTagTable, Long> dao = helper.getDao(MoodDiaryTagTable.class);
            // Removes every link row for the tag in one statement; failures are only logged, so
            // the caller cannot tell whether rows remain.
            dao.executeRaw("delete from mood_diary_tag_table where tagId = ?", tagId);
        } catch (Exception e) {
            Log.e("wk","mood_diary_tag_table: 日记标签关联记录删除失败");
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 清空 mood_diary_tag_table 表中 MoodDiaryId 对应的所有记录
     */
    public static void deleteByDiaryId(long diaryId) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTagTable, Long> dao = helper.getDao(MoodDiaryTagTable.class);
            // Collects the primary ids of all link rows whose cyveNiaId equals the diary id, then
            // removes them together in a single deleteIds call.
            List<MoodDiaryTagTable> list = dao.queryBuilder().where().eq("cyveNiaId", diaryId).query();
            List<Long> ids = new ArrayList<>();
            for (MoodDiaryTagTable moodDiaryTagTable : list) {
                ids.add(moodDiaryTagTable.id);
            }
            dao.deleteIds(ids);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 分页获取 tagId 下的日记标签关联记录
     *
     * @param tagId    标签id
     * @param page     页码
     * @param pageSize 页面大小
     * @return 日记标签关联记录列表
     * @throws SQLException
     */
    public static List<MoodDiaryTagTable> queryPage(String tagId, int page, int pageSize) throws SQLException {
        Dao<MoodDiaryTagTable, Long> dao;
        JournalDbHelper helper = new JournalDbHelper();
        try {
            dao = helper.getDao(MoodDiaryTagTable.class);
            return dao.queryBuilder().orderBy("createDateTime", false)
                    .offset((long) ((page - 1) * pageSize)).limit((long) pageSize)
                    .where().eq("tagId", tagId).query();
        } finally {
            helper.close();
        }
    }

    /**
     * 通过标签id获取日记id列表
     *
     * @param tagId 标签id
     * @return 日记id列表
     */
    public static List<Long> queryDiaryIdsByTag(String tagId) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        List<Long> ids = new ArrayList<>();
        try {
            Dao<MoodDiaryTagTable, Long> dao = helper.getDao(MoodDiaryTagTable.class);
            // Each row's first column is the diary id as text; rows without columns are skipped,
            // and on SQLException the list built so far is returned.
            for (String[] row : dao.queryRaw("select cyveNiaId from mood_diary_tag_table where tagId = ?", tagId).getResults()) {
                if (row.length > 0) {
                    ids.add(Long.parseLong(row[0]));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return ids;
    }

    /**
     * 查询标签下的日记数量
     *
     * @param tagId 标签id
     * @return 数量
     */
    public static int countByTagId(String tagId) {
        //数据库管理类
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        Dao<MoodDiaryTagTable, Long> dao;
        try {
            String sql = "select count(*) from mood_diary_tag_table where tagId = ?";
            dao = helper.getDao(MoodDiaryTagTable.class);
            // count(*) returns a single row whose first column is the count; 0 is also the
            // fallback on error.
            String[] row = dao.queryRaw(sql, tagId).getFirstResult();
            if (row.length > 0) {
                return Integer.parseInt(row[0]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return 0;
    }

    /**
     * 用于查询日记绑定的标签
     * @param diaryId 日记id
     * @return 标签列表
     * @throws SQLException
     */
    public static List<Tag> queryTagsByDiaryId(long diaryId) throws SQLException {
        JournalDbHelper helper = new JournalDbHelper();
        try {
            Dao<MoodDiaryTagTable, Long> dao = helper.getDao(MoodDiaryTagTable.class);
            // diaryId + "" turns the long into the string argument that queryRaw binds to the
            // placeholder.
            GenericRawResults<String[]> rawQuery = dao.queryRaw(
                    "select tagId, tagName from mood_diary_tag_table where cyveNiaId = ?",
                    diaryId + "");

            List<Tag> data = new ArrayList<>();
            for (String[] row : rawQuery.getResults()) {
                // row[0] is tagId and row[1] is tagName, in the order of the select list.
                data.add(new Tag(row[0], row[1]));
            }
            return data;
        } finally {
            helper.close();
        }
    }

    /**
     * 更新标签名称
     *
     * @param tag 标签实体
     */
    public static void updateTagName(Tag tag) {
        OrmLiteSqliteOpenHelper helper = new JournalDbHelper();
        Dao<MoodDiaryTagTable, Long> dao = null;
        try {
            dao = helper.getDao(MoodDiaryTagTable.class);
            // tagName is stored on each link row, so a rename rewrites every row with this tagId;
            // errors are printed and not reported to the caller.
            dao.executeRaw("update mood_diary_tag_table set tagName = ? where tagId = ?", tag.getName(), tag.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }
}
