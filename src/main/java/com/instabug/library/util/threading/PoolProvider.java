/*
 * Posted tasks run on one shared cached pool, which reuses idle threads and adds new ones without
 * limit, so tasks may overlap.
 */
package com.instabug.library.util.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The toolkit's background threads.
 */
public class PoolProvider {

    private static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();

    public static void postIOTask(Runnable task) {
        IO_EXECUTOR.execute(task);
    }
}
