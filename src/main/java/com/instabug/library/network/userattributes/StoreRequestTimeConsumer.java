/*
 * Side-effect step that records the current time as the last request time on the sync service for
 * each response that passes through; the response itself is ignored.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TimeUtils;

import io.reactivex.functions.Consumer;

class StoreRequestTimeConsumer implements Consumer<RequestResponse> {

    private final UserAttributesSyncService service;

    StoreRequestTimeConsumer(UserAttributesSyncService service) {
        this.service = service;
    }

    @Override
    public void accept(RequestResponse response) {
        service.setLastRequestTime(TimeUtils.currentTimeMillis());
    }
}
