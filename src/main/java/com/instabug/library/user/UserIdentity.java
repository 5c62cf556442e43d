package com.instabug.library.user;

import android.content.SharedPreferences;

import com.instabug.library.settings.SettingsManager;

import java.util.UUID;

/**
 * Who uses the app: the identified user, if any, and the UUID that stands for this install.
 */
public class UserIdentity {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_UUID = "user_uuid";

    private static SharedPreferences preferences() {
        return SettingsManager.getInstance().getPreferences();
    }

    public static void identifyUser(String userId, String email, String name) {
        preferences().edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_EMAIL, email)
                .putString(KEY_USER_NAME, name)
                .apply();
    }

    public static boolean hasUser() {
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
        String uuid = preferences().getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getAnonymousUserId() {
        return getUserUuid();
    }
}
