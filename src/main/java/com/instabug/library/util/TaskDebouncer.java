package com.instabug.library.util;

import io.reactivex.Observable;

/**
 * Lets one task through per time window: a task handed over within the window of the last one
 * that ran is dropped.
 */
public class TaskDebouncer {

    private final long timeout;
    private long lastRun = -1L;

    public TaskDebouncer(long timeout) {
        this.timeout = timeout;
    }

    private synchronized boolean mayRun() {
        long now = TimeUtils.currentTimeMillis();
        if (lastRun != -1L && now - lastRun < timeout) {
            return false;
        }
        lastRun = now;
        return true;
    }

    public void debounce(Runnable task) {
        if (mayRun()) {
            task.run();
        }
    }

    public <T> Observable<T> debounce(Observable<T> task) {
        return mayRun() ? task : Observable.<T>empty();
    }
}
