/*
 * Runs one user attributes sync as a single Completable. It builds a request through the service
 * and passes it to the service's debounced, cache-aware request pipeline. It then stamps the
 * returned attributes with the user id and replaces the cached attributes with them. When the
 * pipeline emits nothing, the clear and insert never run and the cache keeps its old contents. The
 * static getters let the separate RxJava step classes reach the service and the cache.
 */
package com.instabug.library.network.userattributes;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.model.UserAttribute;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class UserAttributesSynchronizer {

    private final UserAttributesSyncService service;
    private final UserAttributesCache cache;

    public UserAttributesSynchronizer(
            UserAttributesSyncService service,
            UserAttributesCache cache) {
        this.service = service;
        this.cache = cache;
    }

    public static UserAttributesCache getCache(UserAttributesSynchronizer synchronizer) {
        return synchronizer.cache;
    }

    public static UserAttributesSyncService getService(UserAttributesSynchronizer synchronizer) {
        return synchronizer.service;
    }

    /**
     * Builds a sync request, syncs, clears the cache and inserts the new
     * attributes.
     */
    public Completable sync(String appId, String userId, String userUuid) {
        // buildRequest runs when sync is called, so the stored header is read then and not at
        // subscription.
        return Observable.just(service.buildRequest(appId, userId, userUuid))
                .flatMap(new SyncRequestFunction(this))
                .map(new PrepareAttributesFunction(this, userId))
                .flatMapCompletable(new ClearAndInsertFunction(this));
    }

    /**
     * Converts attributes to UserAttribute objects
     */
    @VisibleForTesting
    public List prepareAttributes(
            List attributes,
            String userId,
            boolean syncStatus,
            int attributesType) {
        List userAttributes = new ArrayList<>();

        // Every element must be a UserAttribute or the cast throws ClassCastException; an empty
        // input gives an empty list, with each result rebuilt from a copy through toBuilder.
        for (Object attribute : attributes) {
            UserAttribute parsedAttribute = (UserAttribute) attribute;
            UserAttribute.Builder builder = parsedAttribute.toBuilder()
                    .setSyncStatus(syncStatus)
                    .setUserId(userId)
                    .setType(attributesType);

            userAttributes.add(builder.build());
        }

        return userAttributes;
    }
}
