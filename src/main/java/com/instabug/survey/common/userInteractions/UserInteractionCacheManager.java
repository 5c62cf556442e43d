/*
 * Stores serialized SurveyShowState rows in "user_interactions", keyed by survey id, user uuid and
 * kind. insertUserInteractions writes the given entities' states for a user, replacing earlier
 * rows. retrieveUserInteraction reads one back by the full key. deleteBulkOfUserInteractions
 * removes the current user's rows for the given states. Rows are keyed by uuid, so switching users
 * neither reads nor removes another user's states.
 */
package com.instabug.survey.common.userInteractions;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.user.UserManagerWrapper;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.model.SurveyEntity;
import com.instabug.survey.display.model.SurveyShowState;

import java.util.List;

/**
 * Each user's show state of each announcement (kind 1), kept so that it survives the
 * announcement's removal from the cache and a change of user.
 */
public class UserInteractionCacheManager {

    private static final String TABLE = "user_interactions";
    /**
     * The kind written by insert and delete; retrieve takes the kind as a parameter, so it can
     * only find these rows when passed 1.
     */
    private static final int ANNOUNCEMENT = 1;

    @Nullable
    public static SurveyShowState retrieveUserInteraction(long surveyId, String uuid, int kind) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = database.query(TABLE, new String[]{"data"}, "survey_id = ? AND uuid = ? AND kind = ?",
                new String[]{String.valueOf(surveyId), uuid, String.valueOf(kind)}, null, null, null);
        try {
            // Only the first matching row is read; an unreadable blob also yields null because
            // deserialize returns null.
            return cursor.moveToFirst() ? (SurveyShowState) SurveysCacheManager.deserialize(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
            database.close();
        }
    }

    /**
     * Stores each announcement's show state for the user, replacing the one kept before.
     */
    public static void insertUserInteractions(List<? extends SurveyEntity> entities, String uuid) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // Every entity's delete and insert is applied as one transaction, so readers never see
            // a state removed but not yet replaced.
            database.beginTransaction();
            for (SurveyEntity entity : entities) {
                String[] key = {String.valueOf(entity.getSurveyId()), uuid, String.valueOf(ANNOUNCEMENT)};
                // Deleting before inserting keeps one row per announcement and user even though
                // the table is written with plain inserts.
                database.delete(TABLE, "survey_id = ? AND uuid = ? AND kind = ?", key);
                SurveyShowState state = entity.getUserInteraction();
                // The state carries its own id in string form, the form the delete method later
                // binds as a query argument.
                state.setSurveyId(key[0]);
                ContentValues values = new ContentValues();
                values.put("survey_id", entity.getSurveyId());
                values.put("uuid", uuid);
                values.put("kind", ANNOUNCEMENT);
                values.put("data", SurveysCacheManager.serialize(state));
                database.insert(TABLE, null, values);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } finally {
            database.close();
        }
    }

    /**
     * Deletes the current user's kept show states of these announcements; other users' stay.
     */
    public static void deleteBulkOfUserInteractions(List<SurveyShowState> states) {
        // The uuid is read at call time, so rows stored under an earlier user are not matched.
        String uuid = UserManagerWrapper.getUserUUID();
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            for (SurveyShowState state : states) {
                database.delete(TABLE, "survey_id = ? AND uuid = ? AND kind = ?", new String[]{state.getSurveyId(), uuid, String.valueOf(ANNOUNCEMENT)});
            }
        } finally {
            database.close();
        }
    }
}
