/*
 * Runs on the UI thread once client data has been refreshed, redrawing the owner's ammunition info
 * first and then the activity header's client details.
 */
package com.talbevan.piratesfight.client.content;

class ClientDataRefreshTask implements Runnable {
    final ClientDataNotifier notifier;

    ClientDataRefreshTask(ClientDataNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        notifier.task.listener.owner.refreshAmmunitionInfo();
        notifier.task.listener.owner.activity.updateHeaderClientInfo();
    }
}
