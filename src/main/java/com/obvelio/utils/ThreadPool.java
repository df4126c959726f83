/*
 * A cached pool: idle threads are reused and new ones made without limit, so jobs never queue
 * behind each other.
 */
package com.obvelio.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool of threads for work off the main and work loopers. */
public class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
