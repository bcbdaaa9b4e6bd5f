/*
 * Runs tasks on one shared cached pool: idle threads are reused, new ones are started without
 * limit, and order is unspecified.
 */
package com.telrenex.common.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadExecutorsUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
