package com.instabug.library.network.api;

import io.reactivex.functions.BiFunction;

/**
 * Passes the attempt number through unchanged and reports each error on the way.
 */
public class RetryErrorFunction implements BiFunction<Throwable, Integer, Integer> {

    /**
     * This field holds the RetryWhenFunction and is used only for its callbacks.
     */
    public final RetryWhenFunction uuidMigrator;

    public RetryErrorFunction(RetryWhenFunction uuidMigrator) {

        this.uuidMigrator = uuidMigrator;
    }

    @Override
    public Integer apply(Throwable toke, Integer retryCount) throws Exception {
        // This is called for every failed attempt, so callbacks can receive onFailed several times
        // in one migration.
        uuidMigrator.callbacks.onFailed(toke);
        return retryCount;
    }
}
