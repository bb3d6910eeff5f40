/*
 * Completes a successful open one second after the server confirms it: sets the tutorial flag,
 * marks the item open, makes sure the owner has a tree, redraws ammunition info and clears the
 * wait indicator.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.service.SharedPreference;

class TreeItemOpenTask implements Runnable {
    final ProgressResponseTask task;

    TreeItemOpenTask(ProgressResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The flag is saved only while unset; later opens find it true and skip the save.
        if (!task.listener.owner.sharedPreference.getBoolean("tutorialNewTankExamine", false)) {
            SharedPreference.savePreferences("tutorialNewTankExamine", Boolean.TRUE);
        }
        task.listener.treeItem.setStatus(TreeItemStatus.OPEN);
        // With no tree loaded, a new Tree bound to the goods' tank ID is created.
        if (task.listener.owner.tree == null) {
            task.listener.owner.tree = new Tree();
            task.listener.owner.tree.setShipID(task.listener.goods.getTankID());
        }
        task.listener.owner.showAmmunitionInfo(TreeItemStatus.OPEN, task.listener.treeItem, task.listener.goods, task.listener.owner.treeItemView);
        task.listener.owner.activity.showWait(false);
    }
}
