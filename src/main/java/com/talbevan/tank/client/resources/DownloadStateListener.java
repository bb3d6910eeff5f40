/*
 * Listener notified when a download begins and when it completes.
 */
package com.talbevan.tank.client.resources;

public interface DownloadStateListener {
    void started();

    void complete();
}
