/*
 * Runs background tasks on one shared cached pool that reuses idle threads and starts new threads
 * without an upper limit.
 */
package com.torvara.yjmbaselibrary.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池(网络请求等耗时操作)
 */
public class AppThreadManager {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
