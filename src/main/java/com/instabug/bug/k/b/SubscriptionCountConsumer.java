package com.instabug.bug.k.b;

import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import strings.StringLookup;

/**
 * Counts the subscription when the chain is subscribed. ImageSaveConsumer and ImageZipAction act only while
 * this count is above zero.
 */
public final class SubscriptionCountConsumer implements Consumer {
    public final SubscriptionCounter counter;

    public SubscriptionCountConsumer(SubscriptionCounter counter) {
        this.counter = counter;
    }

    public void countSubscription(Disposable disposable) {
        String message = StringLookup.get(15654) + System.currentTimeMillis();
        InstabugSDKLogger.d(StringLookup.get(15655), message);
        this.counter.increment();
    }

    @Override
    public void accept(Object o) {
        countSubscription((Disposable) o);
    }
}
