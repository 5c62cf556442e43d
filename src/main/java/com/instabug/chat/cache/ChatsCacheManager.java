/*
 * Keeps conversations in one static in-memory cache keyed by conversation id and mirrors them in a
 * database table of id and JSON content. loadCacheFromDisk adds each stored row to memory without
 * clearing what is already there. saveCacheToDisk rewrites the whole table from memory. Both
 * methods are synchronized on the class, so a load and a save never run at the same time.
 */
package com.instabug.chat.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.instabug.library.internal.storage.cache.InMemoryCache;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.List;

import org.json.JSONException;

/**
 * The conversations, kept in memory by id and stored in the toolkit's database.
 */
public class ChatsCacheManager {
    private static final String TABLE = "conversations";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTENT = "content";
    /**
     * Shared by every caller in the process; getCache, getChat, getChats and addChat all read or
     * write this one instance.
     */
    private static final InMemoryCache<String, Conversation> cache = new InMemoryCache<>();

    public static InMemoryCache<String, Conversation> getCache() {
        return cache;
    }

    public static Conversation getChat(String chatId) {
        return cache.get(chatId);
    }

    public static List<Conversation> getChats() {
        return cache.getValues();
    }

    public static void addChat(Conversation conversation) {
        // The conversation's own id is the key, so getChat finds it only by that id.
        cache.put(conversation.getId(), conversation);
    }

    /**
     * Replaces the stored conversations with those in memory.
     */
    public static synchronized void saveCacheToDisk() {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // The delete and every insert sit in one transaction, which is marked successful only
            // if every conversation serialized. A JSONException skips that mark.
            database.beginTransaction();
            database.delete(TABLE, null, null);
            for (Conversation conversation : cache.getValues()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, conversation.getId());
                values.put(COLUMN_CONTENT, conversation.toJson());
                database.insert(TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            InstabugSDKLogger.e(ChatsCacheManager.class, "Could not store the conversations", e);
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the database
            // handle released.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Puts the stored conversations in memory.
     */
    public static synchronized void loadCacheFromDisk() {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        // Only the content column is read; each conversation's id comes back out of its JSON.
        Cursor cursor = database.query(TABLE, new String[]{COLUMN_CONTENT}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                // One row that fails to parse stops the loop, but conversations added from earlier
                // rows stay in memory.
                conversation.fromJson(cursor.getString(0));
                // A row whose JSON gives no id is skipped, since it could not be keyed in the
                // cache.
                if (conversation.getId() != null) {
                    addChat(conversation);
                }
            }
        } catch (JSONException e) {
            InstabugSDKLogger.e(ChatsCacheManager.class, "Could not read the conversations", e);
        } finally {
            cursor.close();
            database.close();
        }
    }
}
