/*
 * Progress callbacks for a batch download: start, per-file counts, and completion.
 */
package com.talbevan.casinosdk.service;

public interface FileDownloadListener {

    void onStartDownload();

    void onDownload(int total, int downloaded);

    void onFinishDownload();

}
