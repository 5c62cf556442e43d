/*
 * Keeps the identified user's id, email and name, plus a UUID for the install, in the toolkit's
 * shared preferences, and says how long cached user attributes last. identifyUser writes the three
 * user values between two announcement calls, so interaction state is saved before the user
 * changes and reloaded after. The user readers return null until a user is identified. getUserUuid
 * makes the UUID on first use.
 */
package com.instabug.library.user;

import android.content.SharedPreferences;

import com.instabug.library.Instabug;
import com.instabug.library.cache.CacheEntry;
import com.instabug.library.cache.CacheRule;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.settings.SettingsManager;
import com.instabug.survey.manager.AnnouncementManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Who uses the app: the identified user, if any, and the UUID that stands for this install.
 */
public class UserIdentity {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_UUID = "user_uuid";

    /**
     * Thirty days in milliseconds, which is 2,592,000,000.
     */
    private static final long ATTRIBUTES_MAX_AGE = TimeUnit.DAYS.toMillis(30);

    private static SharedPreferences preferences() {
        return SettingsManager.getInstance().getPreferences();
    }

    /**
     * A change of user: the announcements keep the leaving user's state and bring back the coming
     * user's.
     */
    public static void identifyUser(String userId, String email, String name) {
        AnnouncementManager announcements = AnnouncementManager.getInstance(Instabug.getApplicationContext());
        // The order matters. apply updates the in-memory preferences at once, so
        // updateUserInteractions, called after the write, already sees the new user.
        announcements.persistUserInteractions();
        preferences().edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_EMAIL, email)
                .putString(KEY_USER_NAME, name)
                .apply();
        announcements.updateUserInteractions();
    }

    public static boolean hasUser() {
        // Only the id decides this. An email or name stored without an id, or identifyUser called
        // with a null id, counts as no user.
        return getUserId() != null;
    }

    public static String getUserId() {
        return preferences().getString(KEY_USER_ID, null);
    }

    public static String getIdentifiedUserEmail() {
        return preferences().getString(KEY_USER_EMAIL, null);
    }

    public static String getIdentifiedUsername() {
        return preferences().getString(KEY_USER_NAME, null);
    }

    /**
     * Made once per install and kept.
     */
    public static synchronized String getUserUuid() {
        // synchronized so that two first calls can't each make and store a different UUID. apply
        // puts the value in memory at once, so later reads get the same one.
        String uuid = preferences().getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Gives the same value as getUserUuid, even when a user is identified.
     */
    public static String getAnonymousUserId() {
        return getUserUuid();
    }

    /**
     * The user's stored attributes, which expire {@link #ATTRIBUTES_MAX_AGE} after they were
     * stored.
     */
    public static CacheEntry getCacheEntry() {
        // Names the attributes table, its key column and its created-at column together with the
        // rule. How the expiry is applied is up to CacheEntry.
        return CacheEntry.create(UserAttributesDbHelper.TABLE_NAME, UserAttributesDbHelper.COLUMN_KEY,
                UserAttributesDbHelper.COLUMN_CREATED_AT, new CacheRule() {
                    @Override
                    public long getMaxAge() {
                        return ATTRIBUTES_MAX_AGE;
                    }
                });
    }
}
