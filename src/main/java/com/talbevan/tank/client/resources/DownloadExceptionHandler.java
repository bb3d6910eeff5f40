/*
 * Callback that receives exceptions raised during a download.
 */
package com.talbevan.tank.client.resources;

public interface DownloadExceptionHandler {
    void handleException(Exception e);
}
