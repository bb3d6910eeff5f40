/*
 * Handles a failed progress request on the UI thread: shows the server's message as a toast,
 * passes the error to ClientUtils.onErrorAction, then clears the wait indicator.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;

class ErrorResponseTask implements Runnable {
    final TreeItemProgressListener listener;
    final ErrorResponse errorResponse;

    ErrorResponseTask(TreeItemProgressListener treeItemProgressListener, ErrorResponse error) {
        listener = treeItemProgressListener;
        errorResponse = error;
    }

    @Override
    public void run() {
        listener.owner.app.showToast(listener.owner.activity , errorResponse.getMessage());
        ClientUtils.onErrorAction(errorResponse, listener.owner.activity );
        // Hiding the wait last keeps the busy state until the error has been handled.
        listener.owner.activity.showWait(false);
    }
}
