/*
 * Side-effect step that saves the cache duration from a parsed response on the sync service,
 * converting it from seconds to milliseconds first.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttributesResponse;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

class StoreCacheDurationConsumer implements Consumer<UserAttributesResponse> {

    private final UserAttributesSyncService service;

    public StoreCacheDurationConsumer(UserAttributesSyncService service) {
        this.service = service;
    }

    @Override
    public void accept(UserAttributesResponse response) {
        // For example, a duration of 60 becomes 60000, which isCacheExpired compares with the time
        // elapsed since the last request.
        long cacheDuration =
                TimeUnit.SECONDS.toMillis(response.getCacheDuration());

        service.setCacheDuration(cacheDuration);
    }
}
