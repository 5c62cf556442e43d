/*
 * Runnable that performs one full cleanAll pass of its cleaner when executed.
 */
package com.instabug.library.cache;

public class CacheCleanerTask implements Runnable {
    public final CacheCleaner cleaner;

    public CacheCleanerTask(CacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        cleaner.cleanAll();
    }
}
