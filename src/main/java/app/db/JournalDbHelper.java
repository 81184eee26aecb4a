/*
 * Creates and migrates the app's SQLite database, named "journal" at schema version 8, through the
 * ORMLite open helper. On a fresh install onCreate builds every table from its annotated table
 * class. On an upgrade, onUpgrade runs in order each step whose threshold is at least the old
 * version, so an old install passes through all later steps. Column additions go through
 * addColumnIfMissing, which checks the live table first, so a step that runs again adds nothing.
 * Failures are caught and logged rather than thrown to the caller.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryBookTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTagTable;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.db.table.JournalBookTable;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.db.table.LocalResTable;
import com.lm.journal.an.db.table.MyFontTable;

import app.util.LogUtils;

import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class JournalDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Uses the application-wide context from MyApp; both constructors pass version 8, so a schema
     * change means raising both and adding a matching step to onUpgrade.
     */
    public JournalDbHelper(){
        super(MyApp.getContext(), "journal", null, 8);
    }
    public JournalDbHelper(Context context){
        super(context, "journal", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // All tables are created inside one try, so the first createTable that throws leaves every
        // later table in this list uncreated, and the exception is only logged.
        try {
            LogUtils.log("创建数据库");
            TableUtils.createTable(connectionSource, DiaryBookTable.class);
            TableUtils.createTable(connectionSource, DiaryTemplateTable.class);
            TableUtils.createTable(connectionSource, DiaryBgTable.class);
            TableUtils.createTable(connectionSource, MyFontTable.class);
            TableUtils.createTable(connectionSource, DiaryLaceTable.class);

            TableUtils.createTable(connectionSource, DiaryTable.class);
            TableUtils.createTable(connectionSource, DiaryStickerTable.class);
            TableUtils.createTable(connectionSource, AdRecordTable.class);

            TableUtils.createTable(connectionSource, JournalBookTable.class);
            TableUtils.createTable(connectionSource, JournalTable.class);

            TableUtils.createTable(connectionSource, MoodDiaryBookTable.class);
            TableUtils.createTable(connectionSource, MoodDiaryTable.class);
            TableUtils.createTable(connectionSource, MoodDiaryTagTable.class);

            TableUtils.createTable(connectionSource, LocalResTable.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("DB onCreate error=" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int nowVersion) {
        LogUtils.log("数据库升级");
        try {
            LogUtils.log("oldVersion = " + oldVersion + "and newVersion = " + nowVersion);
            // Thresholds are inclusive and cumulative: with oldVersion 4 the blocks for <=4, <=5,
            // <=6 and <=7 run (ad records, journal tables, mood tables, local resources), while
            // the column steps for <=1 and <=3 are skipped; old versions 2 and 3 both take the <=3
            // step.
            if (oldVersion <= 1) {
                addCoverTypeColumn(database);
            }
            if (oldVersion <= 3) {
                addDiaryColumns(database);
            }
            if (oldVersion <= 4) {
                addAdRecordTable(connectionSource);
            }
            if (oldVersion <= 5) {
                // These two calls are not wrapped like the helper methods, so a SQLException here
                // reaches the outer catch and the mood and local-resource steps below do not run.
                TableUtils.createTable(connectionSource, JournalBookTable.class);
                TableUtils.createTable(connectionSource, JournalTable.class);
            }
            if (oldVersion <= 6) {
                addMoodDiaryTables(connectionSource);
            }
            if (oldVersion <= 7) {
                addLocalResTable(connectionSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds the column to the table only when the table does not have it yet.
    public synchronized void addColumnIfMissing(SQLiteDatabase database, String tableName, String columnName, String columnType, Object defaultValue) {
        // A null database makes the call a no-op.
        if (database == null) {
            return;
        }
        try {
            // Reads at most one row only to get the column names from the cursor; the names are
            // available even when the table has no rows.
            Cursor cursor = database.rawQuery("SELECT * from " + tableName + " limit 1 ", null);
            if (cursor != null) {
                boolean columnExists = false;
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The match ignores case, so a column stored as COVERTYPE counts as present
                    // for coverType.
                    if (columnName.equalsIgnoreCase(cursor.getColumnName(i))) {
                        columnExists = true;
                        break;
                    }
                }
                if (!columnExists) {
                    String sql;
                    // An empty default string adds the column with no default clause; otherwise
                    // the value is appended unquoted, e.g. 0 gives "alter table diary_book add
                    // column coverType number default 0". A null defaultValue throws here and
                    // lands in the catch.
                    if (TextUtils.isEmpty(defaultValue.toString())) {
                        sql = "alter table " + tableName + " add column " + columnName + " " + columnType;
                    } else {
                        sql = "alter table " + tableName + " add column " + columnName + " " + columnType + " default " + defaultValue;
                    }
                    database.execSQL(sql);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.i("aa", "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Step for databases older than version 2: adds coverType to diary_book with default 0.
     */
    public void addCoverTypeColumn(SQLiteDatabase database) {
        addColumnIfMissing(database, "diary_book", "coverType", "number", 0);
    }

    /**
     * Adds six columns to diary_book and five to diary_table; the varchar2 columns get no default
     * and the number columns default to 0.
     */
    public void addDiaryColumns(SQLiteDatabase database) {
        addColumnIfMissing(database, "diary_book", "cloudBookId", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_book", "coverId", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_book", "coverLabelUrl", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_book", "coverName", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_book", "saveType", "number", 0);
        addColumnIfMissing(database, "diary_book", "cloudState", "number", 0);

        addColumnIfMissing(database, "diary_table", "cloudDiaryId", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_table", "compressFlag", "number", 0);
        addColumnIfMissing(database, "diary_table", "cloudBookId", "varchar2(4000)", "");
        addColumnIfMissing(database, "diary_table", "isDelete", "number", 0);
        addColumnIfMissing(database, "diary_table", "deleteTime", "number", 0);

    }

    /**
     * Each table-creating helper catches its own SQLException, so a failure is logged and
     * onUpgrade goes on to the next step.
     */
    public void addAdRecordTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AdRecordTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.log("DB onCreate error=" + e);
        }
    }

    /**
     * The three mood tables share one try, so a failure on one skips those after it.
     */
    public void addMoodDiaryTables(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MoodDiaryBookTable.class);
            TableUtils.createTable(connectionSource, MoodDiaryTable.class);
            TableUtils.createTable(connectionSource, MoodDiaryTagTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.log("version7AddTable DB onCreate error=" + e);
        }
    }

    public final void addLocalResTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LocalResTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
