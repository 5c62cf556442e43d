/*
 * Entry point for syncing user attributes. create wires a network manager, a preferences store,
 * the sync service, the attributes cache and the synchronizer together. syncAttributes checks
 * preconditions and fails at once with UserAttributesSyncException when there is no user or when
 * the user attributes experimental feature is off. Otherwise it reads the app token and the user's
 * id and uuid and returns the synchronizer's Completable.
 */
package com.instabug.library.network.userattributes;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.preferences.SharedPrefsStore;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.user.UserIdentity;

import io.reactivex.Completable;

import strings.StringLookup;

public class UserAttributesSyncController {

    private final UserAttributesSynchronizer synchronizer;

    public UserAttributesSyncController(UserAttributesSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /**
     * Creates and returns a new UserAttributesSyncController
     */
    public static UserAttributesSyncController create(Context context) {
        NetworkManager networkManager = new NetworkManager();
        // The file name comes from the string lookup; the service keeps the response header, the
        // last request time and the cache duration in this store.
        SharedPrefsStore prefsStore = new SharedPrefsStore(
                context, StringLookup.get(13546));
        UserAttributesSyncService service = new UserAttributesSyncService(
                networkManager, prefsStore);

        UserAttributesCache cache = new UserAttributesCache();

        UserAttributesSynchronizer synchronizer =
                new UserAttributesSynchronizer(service, cache);

        return new UserAttributesSyncController(synchronizer);
    }

    /**
     * returns true if there is a user
     */
    @VisibleForTesting
    public boolean hasUser() {
        return UserIdentity.hasUser();
    }

    /**
     * Syncs user attributes
     */
    public Completable syncAttributes() {
        // The user check runs first, so with no user the error reports that reason even when the
        // feature is also off.
        if (!hasUser()) {
            return Completable.error(new UserAttributesSyncException(StringLookup.get(13547)));
        }

        if (!isFeatureEnabled()) {
            return Completable.error(new UserAttributesSyncException(StringLookup.get(13548)));
        }

        // These values are read when syncAttributes is called, not when the returned Completable
        // is subscribed.
        String appId = Instabug.getAppToken();
        String userId = UserIdentity.getUserId();
        String userUuid = UserIdentity.getUserUuid();

        return synchronizer.sync(appId, userId, userUuid);
    }

    /**
     * returns true if the experimental features
     * include user attributes flag
     */
    @VisibleForTesting
    public boolean isFeatureEnabled() {
        return InstabugCore.isExperimentalFeatureAvailable(Feature.BE_USER_ATTRIBUTES);
    }
}
