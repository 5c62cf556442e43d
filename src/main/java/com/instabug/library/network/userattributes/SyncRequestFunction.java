/*
 * RxJava flatMap step that hands a built request to the synchronizer's sync service, whose
 * pipeline emits attribute lists, or nothing when the cache has not expired or the response is
 * filtered out.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.Request;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

class SyncRequestFunction implements Function<Request, ObservableSource<List>> {

    private final UserAttributesSynchronizer synchronizer;

    SyncRequestFunction(UserAttributesSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    @Override
    public ObservableSource<List> apply(Request request) {
        return UserAttributesSynchronizer.getService(synchronizer).syncAttributes(request);
    }
}
