/*
 * Base class for download progress listeners: downloaded counts are added atomically, and
 * subclasses react to a download start.
 */
package com.talbevan.tank.client.resources;

import java.util.concurrent.atomic.AtomicLong;

public abstract class DownloadProcessListener {
    /**
     * Atomic, so several download threads can add to the count at once; totalBytes is set by the
     * caller.
     */
    protected AtomicLong downloadedBytes = new AtomicLong();
    protected long totalBytes;

    public void downloaded(int intenalReaded) {
        downloadedBytes.addAndGet(intenalReaded);
    }

    public void resetDownloadedBytes() {
        downloadedBytes.set(0);
    }

    public abstract void started();

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
