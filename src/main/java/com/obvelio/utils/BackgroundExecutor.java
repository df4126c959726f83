/*
 * A static wrapper over one executor made at class load; a job that blocks delays every job queued
 * behind it.
 */
package com.obvelio.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread: its jobs run one after the other, in the order given. */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
