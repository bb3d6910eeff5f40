/*
 * Receives the callback that ProgressResponseTask passes to updateClientData after a successful
 * open, and posts a ClientDataRefreshTask to the UI thread to redraw state.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.TabsMainActivity;

class ClientDataNotifier implements TabsMainActivity.ResponseClientDataNotifier {
    final ProgressResponseTask task;

    ClientDataNotifier(ProgressResponseTask task) {
        this.task = task;
    }

    @Override
    public void notifyResponse() {
        task.listener.owner.activity.runOnUiThread(new ClientDataRefreshTask(this));
    }
}
