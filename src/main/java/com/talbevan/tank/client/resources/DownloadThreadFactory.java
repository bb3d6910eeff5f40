/*
 * Names each download thread with a sequence number from a static counter, so names stay distinct
 * across all factory instances.
 */
package com.talbevan.tank.client.resources;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadFactory implements ThreadFactory {
    private static AtomicInteger threadCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "DownloadThread-"+threadCount.getAndIncrement());
    }
}
