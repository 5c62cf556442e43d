/*
 * Sends a PUT to MIGRATE_UUID carrying the old and new UUIDs and the app token as body parameters,
 * and retries failures with growing delays. migrateUuid builds the request, runs it on a new
 * thread, applies RetryWhenFunction's schedule and subscribes a UuidMigrationObserver.
 */
package com.instabug.library.network.api;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.settings.SettingsManager;

import io.reactivex.schedulers.Schedulers;

import strings.StringLookup;

public class UuidMigrator {

    private static UuidMigrator instance;
    private NetworkManager networkManager;

    /**
     * The first call creates the instance and its NetworkManager; later calls return that one.
     */
    public static UuidMigrator getInstance() {
        if (instance == null) {
            instance = new UuidMigrator();
        }

        return instance;
    }

    private UuidMigrator() {
        networkManager = new NetworkManager();
    }

    @VisibleForTesting
    public Request buildMigrationRequest(Context context, NetworkManager networkManager, String oldUUID, String newUUID) {
        Request request = networkManager.buildRequest(
                context,
                Request.Endpoint.MIGRATE_UUID,
                Request.RequestMethod.put
        );
        request.addRequestBodyParameter(StringLookup.get(13462), oldUUID);
        request.addRequestBodyParameter(StringLookup.get(13463), newUUID);

        // The token is read from SettingsManager when the request is built, so it is the one
        // stored when the migration starts.
        String appToken = SettingsManager.getInstance().getAppToken();
        request.addRequestBodyParameter(StringLookup.get(13464), appToken);

        return request;
    }

    public void migrateUuid(Context context, String oldUUID, String newUUID, final Request.Callbacks callbacks) {

        // Build the request
        Request request = buildMigrationRequest(context, networkManager, oldUUID, newUUID);

        // Failed attempts are retried through retryWhen. The observer, and through it the
        // callbacks, see only the final outcome.
        networkManager.doRequest(request)
                .subscribeOn(Schedulers.newThread())
                .retryWhen(new RetryWhenFunction(this, callbacks))
                .subscribe(new UuidMigrationObserver(this, callbacks));
    }
}
