/*
 * Keeps one process-wide manager, created by init, that shares a single SQLiteDatabase among its
 * users by counting opens. The first openDatabase opens the writable database, later calls reuse
 * it, and each wrapper's close lowers the count through closeDatabase until the last one closes
 * the file. On first creation every schema statement runs in order, each guarded by IF NOT EXISTS.
 */
package com.instabug.library.internal.storage.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kjcvl.___30;

/**
 * Opens the toolkit's one SQLite database. Each {@link #openDatabase()} is matched by a
 * {@link SQLiteDatabaseWrapper#close()}; the database closes when the last user closes it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "toolkit.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The tables of the helpers in this checkout, one statement each.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS user_attributes (key TEXT NOT NULL, value TEXT, user_id TEXT,"
                    + " type INTEGER NOT NULL, sync_status INTEGER NOT NULL, created_at INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS attachments (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " local_path TEXT, type TEXT, encrypted INTEGER, report_id TEXT)",
            "CREATE TABLE IF NOT EXISTS conversations (id TEXT PRIMARY KEY, content TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS surveys (id INTEGER PRIMARY KEY, data BLOB NOT NULL)",
            "CREATE TABLE IF NOT EXISTS announcements (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, data BLOB NOT NULL)",
            "CREATE TABLE IF NOT EXISTS announcement_assets (page_ts INTEGER NOT NULL, answer_id INTEGER NOT NULL, path TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS user_interactions (survey_id INTEGER NOT NULL, uuid TEXT, kind INTEGER NOT NULL,"
                    + " data BLOB NOT NULL)",
            // The crash table, named as CrashDbHelper.insertCrash writes it.
            "CREATE TABLE IF NOT EXISTS " + ___30.___38(16855) + " (" + ___30.___38(16854) + " TEXT PRIMARY KEY, "
                    + ___30.___38(16849) + " TEXT, " + ___30.___38(16850) + " TEXT, " + ___30.___38(16851) + " INTEGER, "
                    + ___30.___38(16852) + " TEXT, " + ___30.___38(16853) + " TEXT)"
    };

    /**
     * Set by init, and getInstance throws until then; each init call replaces it with a new
     * manager whose open count starts at zero.
     */
    private static DatabaseManager instance;

    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Number of wrappers handed out and not yet closed; database is non-null exactly while this is
     * above zero.
     */
    private int openCount;

    public static synchronized void init(Context context) {
        instance = new DatabaseManager(context);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialised: call Instabug.init first");
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        // getWritableDatabase runs onCreate only when the database file does not exist yet, which
        // is when the tables are made.
        openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized SQLiteDatabaseWrapper openDatabase() {
        // Example: two opens give a count of 2 sharing one database; the first close leaves it
        // open at 1, the second closes it, and the next open reopens it.
        if (openCount == 0) {
            database = openHelper.getWritableDatabase();
        }
        openCount++;
        return new SQLiteDatabaseWrapper(this, database);
    }

    /**
     * Called from SQLiteDatabaseWrapper.close, which guards against a second call, so each wrapper
     * lowers the count once.
     */
    synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            database.close();
            database = null;
        }
    }
}
