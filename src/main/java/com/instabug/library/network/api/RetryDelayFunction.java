/*
 * Turns a retry attempt number into either a delay before the next attempt or an error that ends
 * retrying. The choice depends on whether settings still ask for the UUID migration request,
 * checked again before every retry.
 */
package com.instabug.library.network.api;

import com.instabug.library.network.MigrationNotAllowedException;
import com.instabug.library.settings.SettingsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryDelayFunction implements Function<Integer, ObservableSource<?>> {
    public RetryDelayFunction(RetryWhenFunction retryWhenFunction) {
    }

    // Waits e^n seconds before the next attempt, or stops retrying once migration is no longer wanted
    @Override
    public ObservableSource<?> apply(Integer retryCount) {
        if (SettingsManager.getInstance().shouldMakeUUIDMigrationRequest()) {
            // The power is truncated to whole seconds: attempt 1 waits 2 s, attempt 2 waits 7 s,
            // attempt 3 waits 20 s.
            return Observable.timer((long) Math.pow(Math.E, retryCount), TimeUnit.SECONDS);
        } else {
            return Observable.error(new MigrationNotAllowedException());
        }
    }
}
