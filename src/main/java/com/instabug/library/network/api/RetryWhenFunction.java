/*
 * Builds the retry schedule for the UUID migration request. Each error from the request is paired
 * with an attempt number from 1 to 15, then mapped by RetryDelayFunction to a delay or a stop.
 */
package com.instabug.library.network.api;

import com.instabug.library.network.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryWhenFunction implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    public final Request.Callbacks callbacks;

    public RetryWhenFunction(UuidMigrator uuidMigrator, Request.Callbacks callbacks) {
        this.callbacks = callbacks;

    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.zipWith(Observable.range(1, 15), new RetryErrorFunction(this)).flatMap(new RetryDelayFunction(this));
    }
}
