package com.instabug.bug.k.b;

/**
 * Counts the active subscriptions of a view hierarchy capture.
 */
public class a$h {
    private int a = 0;

    private a$h() {
    }

    // Accessible constructor; the argument is not used.
    public a$h(a$a ignored) {
        this();
    }

    public void a() {
        --this.a;
    }

    public boolean b() {
        return this.a > 0;
    }

    public void c() {
        ++this.a;
    }
}
