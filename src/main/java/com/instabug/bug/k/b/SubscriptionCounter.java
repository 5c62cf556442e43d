package com.instabug.bug.k.b;

/**
 * Counts the active subscriptions of a view hierarchy capture.
 */
public class SubscriptionCounter {
    private int a = 0;

    private SubscriptionCounter() {
    }

    // Accessible constructor; the argument is not used.
    public SubscriptionCounter(InspectionObserver ignored) {
        this();
    }

    public void decrement() {
        --this.a;
    }

    public boolean hasSubscriptions() {
        return this.a > 0;
    }

    public void increment() {
        ++this.a;
    }
}
