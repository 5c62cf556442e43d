package com.instabug.bug.k.b;

/**
 * Counts the active subscriptions of a view hierarchy capture.
 */
public class SubscriptionCounter {
    private int count = 0;

    private SubscriptionCounter() {
    }

    // Accessible constructor; the argument is not used.
    public SubscriptionCounter(InspectionObserver ignored) {
        this();
    }

    public void decrement() {
        --this.count;
    }

    public boolean hasSubscriptions() {
        return this.count > 0;
    }

    public void increment() {
        ++this.count;
    }
}
