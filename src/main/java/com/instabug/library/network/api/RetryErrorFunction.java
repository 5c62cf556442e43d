package com.instabug.library.network.api;

import io.reactivex.functions.BiFunction;

/**
 * Passes the attempt number through unchanged. A failed attempt that is retried is not reported:
 * the callbacks get only the final outcome, from the observer.
 */
public class RetryErrorFunction implements BiFunction<Throwable, Integer, Integer> {

    /**
     * This field holds the RetryWhenFunction; nothing reads it.
     */
    public final RetryWhenFunction retryWhenFunction;

    public RetryErrorFunction(RetryWhenFunction retryWhenFunction) {

        this.retryWhenFunction = retryWhenFunction;
    }

    @Override
    public Integer apply(Throwable error, Integer retryCount) throws Exception {
        return retryCount;
    }
}
