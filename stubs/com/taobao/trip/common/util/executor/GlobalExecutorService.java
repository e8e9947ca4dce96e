/*
 * Stand-in for the host app's GlobalExecutorService: the shared background thread pool.
 */
package com.taobao.trip.common.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalExecutorService {

    private static final GlobalExecutorService INSTANCE = new GlobalExecutorService();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static GlobalExecutorService getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
