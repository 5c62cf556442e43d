/*
 * Stores announcements in the announcements table as id, type and serialized data, and reads them
 * back through SurveysCacheManager.query. Feature image paths go in a second table keyed by page
 * timestamp and answer id. Each write and each asset lookup here opens the database and closes it
 * in a finally block. An update rewrites the whole serialized record, so callers change the object
 * in memory first and then write it back.
 */
package com.instabug.survey.announcements.cache;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.state.model.Announcement;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements kept in the toolkit's database (each in its serialized form under its id and
 * type) and the local paths of their downloaded feature images.
 */
public class AnnouncementCacheManager {

    private static final String TABLE = "announcements";
    private static final String ASSETS_TABLE = "announcement_assets";

    public static List<Announcement> getAllAnnouncement() {
        return SurveysCacheManager.query(TABLE, null, null);
    }

    /**
     * Matches on the stored type column, passed as a string argument; type 1 becomes "1".
     */
    public static List<Announcement> getAnnouncementsByType(int type) {
        return SurveysCacheManager.query(TABLE, "type = ?", new String[]{String.valueOf(type)});
    }

    @Nullable
    public static Announcement getAnnouncement(long id) {
        // Returns the first row that matches the id, or null when the query finds no announcement.
        List<Announcement> announcements = SurveysCacheManager.query(TABLE, "id = ?", new String[]{String.valueOf(id)});
        return announcements.isEmpty() ? null : announcements.get(0);
    }

    /**
     * Reads and deserializes the whole record only to test whether it is there.
     */
    public static boolean isAnnouncementExist(long id) {
        return getAnnouncement(id) != null;
    }

    public static void addAnnouncement(Announcement announcement) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.insert(TABLE, null, values(announcement));
        } finally {
            database.close();
        }
    }

    /**
     * Writes each announcement over its stored record in one transaction.
     */
    public static void updateBulk(List<Announcement> announcements) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // All updates run in one transaction; an id with no stored row updates nothing and
            // inserts nothing.
            database.beginTransaction();
            for (Announcement announcement : announcements) {
                database.update(TABLE, values(announcement), "id = ?", new String[]{String.valueOf(announcement.getId())});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } finally {
            database.close();
        }
    }

    /**
     * Takes the fetched paused flag and/or locale into the cached copy, keeping its interactions.
     */
    public static void insertOrUpdatePausedOrLocale(Announcement fetched, boolean pausedChanged, boolean localeChanged) {
        // An announcement that is not yet cached is stored whole as fetched, and both flags are
        // ignored.
        Announcement cached = getAnnouncement(fetched.getId());
        if (cached == null) {
            addAnnouncement(fetched);
            return;
        }
        // Only the changed fields are copied onto the cached copy, so its stored interactions are
        // kept.
        if (pausedChanged) {
            cached.setPaused(fetched.isPaused());
        }
        if (localeChanged) {
            // The cached label takes the fetched announcement's current locale.
            cached.getLocalization().setLabel(fetched.getLocalization().getCurrentLocale());
        }
        // updateBulk takes a list, so the single announcement is wrapped in one.
        List<Announcement> list = new ArrayList<>();
        list.add(cached);
        updateBulk(list);
    }

    public static void resetAnnouncementUserInteraction(List<Announcement> announcements) {
        // Interactions are reset in memory first, and then all announcements are written back in
        // one transaction.
        for (Announcement announcement : announcements) {
            announcement.resetInteraction();
        }
        updateBulk(announcements);
    }

    public static void deleteAnnouncement(String id) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.delete(TABLE, "id = ?", new String[]{id});
        } finally {
            database.close();
        }
    }

    @Nullable
    public static String getAnnouncementAsset(long pageTimestamp, long answerId) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = database.query(ASSETS_TABLE, new String[]{"path"}, "page_ts = ? AND answer_id = ?",
                new String[]{String.valueOf(pageTimestamp), String.valueOf(answerId)}, null, null, null);
        try {
            // Gives the first matching row's path, or null when no asset was recorded for that
            // page and answer.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            database.close();
        }
    }

    public static void addAnnouncementAsset(long pageTimestamp, long answerId, String path) {
        ContentValues values = new ContentValues();
        values.put("page_ts", pageTimestamp);
        values.put("answer_id", answerId);
        values.put("path", path);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.insert(ASSETS_TABLE, null, values);
        } finally {
            database.close();
        }
    }

    private static ContentValues values(Announcement announcement) {
        ContentValues values = new ContentValues();
        values.put("id", announcement.getId());
        values.put("type", announcement.getType());
        // The whole announcement goes into data through SurveysCacheManager.serialize; id and type
        // are kept as their own columns for the id and type lookups.
        values.put("data", SurveysCacheManager.serialize(announcement));
        return values;
    }
}
