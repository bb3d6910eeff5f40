/*
 * Process-wide executor, reached through getInstance, that runs sender write tasks on a fixed pool
 * of 128 threads; the returned Futures let senders see pending writes.
 */
package com.talbevan.tank.common.net.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SenderPool {
    private static SenderPool instance = new SenderPool();
    private ExecutorService executorService;

    public Future<?> addTask(Runnable task) {
        return executorService.submit(task);
    }

    public static SenderPool getInstance() {
        return instance;
    }

    SenderPool() {
        executorService = Executors.newFixedThreadPool(128);
    }
}
