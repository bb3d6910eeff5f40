/*
 * Contract for a single-file downloader: configure it, call download, then finish; interrupt may
 * be called from another thread.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.bean.resource.ResourceFile;

public interface Downloader {
    void setExceptionHandler(DownloadExceptionHandler exceptionHandler);

    void setUrl(String url);

    void setFile(ResourceFile resourceFile);

    void download();

    void setProcessListener(DownloadProcessListener processListener);

    void finish();

    void interrupt();
}
