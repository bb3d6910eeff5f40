/*
 * Runnable worker that empties a queue of resource files, building a URL for each one and handing
 * it to a Downloader. Every collaborator is set through setters before run. When the worker ends,
 * for any reason, it finishes the downloader and then releases the semaphore once, so a waiter can
 * count finished tasks. Calling interrupt stops the loop, interrupts the downloader and cancels
 * the stored future if one was set.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.bean.resource.ResourceFile;

import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

public class DownloadTask implements Runnable {
    private volatile boolean alive = true;
    private Downloader downloader;
    private Queue<ResourceFile> downloadQueue;
    private Semaphore allTaskFinished;
    private String resourcePrefix;
    private String downloadHost;
    private Future future;

    /**
     * Reads future into a local first, so the null check and cancel use the same reference even if
     * setFuture runs at the same time.
     */
    public void interrupt() {
        alive = false;
        downloader.interrupt();
        final Future tmpFuture = this.future;
        if (tmpFuture != null) {
            tmpFuture.cancel(true);
        }
    }

    @Override
    public void run() {
        try {
            // The loop stops either when alive is cleared by interrupt or when poll returns null
            // because the queue is empty.
            while (alive) {
                ResourceFile rf = downloadQueue.poll();
                if (rf == null) {
                    break;
                }
                // Zip files come from a separate directory. For host H, prefix P and name
                // "maps.zip", the URL is H + "/resources_zip/" + P + "/maps.zip".
                downloader.setUrl(downloadHost
                        + (rf.getName().endsWith(".zip") ? "/resources_zip/" : "/resources/") + resourcePrefix
                        + '/' + rf.getName());
                downloader.setFile(rf);
                downloader.download();
                rf.getMd5();
            }
        } finally {
            try {
                // Nested finally blocks ensure the semaphore is released even if finish throws, so
                // a thread waiting on it is not left blocked.
                downloader.finish();
            } finally {
                allTaskFinished.release();
            }
        }
    }


    public void setAllTaskFinished(Semaphore allTaskFinished) {
        this.allTaskFinished = allTaskFinished;
    }

    public void setDownloadHost(String downloadHost) {
        this.downloadHost = downloadHost;
    }

    public void setDownloadQueue(Queue<ResourceFile> downloadQueue) {
        this.downloadQueue = downloadQueue;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setResourcePrefix(String resourcePrefix) {
        this.resourcePrefix = resourcePrefix;
    }
}
