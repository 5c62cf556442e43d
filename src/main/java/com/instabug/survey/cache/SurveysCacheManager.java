/*
 * Reads and writes Survey objects in the "surveys" table, storing each one as a Java-serialized
 * blob in a "data" column keyed by "id". Lookups by id, the full list, and the time-triggered
 * filter all go through query, which deserializes rows and drops those that fail. update is an
 * upsert. syncSurveys merges a fresh server list with the cached one. serialize and deserialize
 * are public, so other caches store their own objects in the same format.
 */
package com.instabug.survey.cache;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.models.Survey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The surveys kept in the toolkit's database, each in its serialized form under its id.
 */
public class SurveysCacheManager {

    private static final String TABLE = "surveys";

    @Nullable
    public static Survey getSurveyById(long id) {
        // The id is bound as a string argument and compared against the id column; at most one row
        // is expected because update never inserts a second row for an id.
        List<Survey> surveys = query(TABLE, "id = ?", new String[]{String.valueOf(id)});
        // Null means either no row for the id or a row whose blob could not be deserialized.
        return surveys.isEmpty() ? null : surveys.get(0);
    }

    public static List<Survey> getSurveys() {
        return query(TABLE, null, null);
    }

    /**
     * The surveys that no event triggers.
     */
    public static List<Survey> getTimeTriggeredSurveys() {
        List<Survey> surveys = new ArrayList<>();
        for (Survey survey : getSurveys()) {
            if (survey.getTriggerEvent() == null) {
                surveys.add(survey);
            }
        }
        return surveys;
    }

    /**
     * Stores the survey, replacing the one with its id.
     */
    public static void update(Survey survey) {
        ContentValues values = new ContentValues();
        values.put("id", survey.getId());
        values.put("data", serialize(survey));
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // SQLite's update returns the number of rows changed; 0 means the id is new, so the
            // values are inserted instead. Survey 5 stored twice therefore still leaves one row.
            if (database.update(TABLE, values, "id = ?", new String[]{String.valueOf(survey.getId())}) == 0) {
                database.insert(TABLE, null, values);
            }
        } finally {
            database.close();
        }
    }

    /**
     * Keeps what the server now sends: new surveys are added, known ones keep their local state
     * and take the new paused flag, and surveys no longer sent are removed.
     */
    public static void syncSurveys(List<Survey> fetched) {
        List<Long> ids = new ArrayList<>();
        for (Survey survey : fetched) {
            ids.add(survey.getId());
            // The cached copy keeps its answers, events, counters and status; only the paused flag
            // comes from the server. A fresh copy would wipe what the user already did.
            Survey cached = getSurveyById(survey.getId());
            if (cached != null) {
                cached.setPaused(survey.isPaused());
                survey = cached;
            }
            update(survey);
        }
        // Example: cache {1,2,3} and fetched {2,4} give updates for 2 (merged) and 4 (new), then
        // deletes of 1 and 3. An empty fetched list deletes every cached survey.
        for (Survey cached : getSurveys()) {
            if (!ids.contains(cached.getId())) {
                delete(cached.getId());
            }
        }
    }

    public static void delete(long id) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            database.close();
        }
    }

    /**
     * The table's matching records in id order, each read back from its serialized form.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> query(String table, String selection, String[] args) {
        List<T> records = new ArrayList<>();
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        // Only the data column is read, and rows are ordered by id, so callers get surveys in
        // ascending id order.
        Cursor cursor = database.query(table, new String[]{"data"}, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // The cast is unchecked because of erasure, so a blob of another type fails only
                // where the caller uses the element, not here.
                T record = (T) deserialize(cursor.getBlob(0));
                // A row that can't be read back, for example after its class changed, is skipped
                // instead of failing the whole read.
                if (record != null) {
                    records.add(record);
                }
            }
        } finally {
            // The cursor is closed before the database it came from, and both close even if
            // reading throws.
            cursor.close();
            database.close();
        }
        return records;
    }

    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            // Writing to memory fails mainly when some field in the object graph is not
            // Serializable; the unchecked exception then reaches the caller of update.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Nullable
    public static Object deserialize(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Both I/O errors and unknown classes give null, which query treats as a row to skip.
            InstabugSDKLogger.e(SurveysCacheManager.class, "Can't read a cached record", e);
            return null;
        }
    }
}
