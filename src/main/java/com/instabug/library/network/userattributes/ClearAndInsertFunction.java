/*
 * RxJava step that turns a list of attributes into a Completable that clears the synchronizer's
 * cache and then inserts that list.
 */
package com.instabug.library.network.userattributes;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.util.List;

class ClearAndInsertFunction implements Function<List, CompletableSource> {

    private final UserAttributesSynchronizer synchronizer;

    public ClearAndInsertFunction(UserAttributesSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    @Override
    public CompletableSource apply(List attributes) {
        // concatArray subscribes in order, so the insert starts only after the clear completes,
        // and an error from the clear skips the insert.
        return Completable.concatArray(
                UserAttributesSynchronizer.getCache(synchronizer).clearCache(),
                UserAttributesSynchronizer.getCache(synchronizer).insertAttributes(attributes));
    }
}
