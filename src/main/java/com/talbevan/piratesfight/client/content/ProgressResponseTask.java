/*
 * Turns a ProgressActionResponse into UI feedback on the UI thread, choosing the action by status.
 * A success starts a client money refresh, shows a toast and schedules TreeItemOpenTask one second
 * later, which finishes the open. Each other handled status shows a toast or dialog and clears the
 * wait indicator itself. Everything is read through the TreeItemProgressListener, whose owner
 * holds the shared screen state and whose fields carry the item, goods and prices.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.types.GoodsType;

class ProgressResponseTask implements Runnable {
    final TreeItemProgressListener listener;
    final ProgressActionResponse response;

    ProgressResponseTask(TreeItemProgressListener listener, ProgressActionResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        switch (response.getStatus()) {
            case OK:
                // The notifier is given this task so the later refresh can reach the owner through
                // listener.
                listener.owner.activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new ClientDataNotifier(this));
                listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemOpen));
                // Kept on owner so the pending open is reachable from there; the wait indicator
                // stays up until that task runs and hides it.
                listener.owner.delayedDialogRunnable = new TreeItemOpenTask(this);
                // The delay is 1000 ms, so the item turns open one second after the toast.
                listener.owner.activity.getHandler().postDelayed(listener.owner.delayedDialogRunnable, 1000L);
                break;
            case NOT_AVAILABLE_FOR_OPEN:
                // Ships get the open-item dialog again, with the experience and gold prices and
                // the flag true; other goods only get a toast.
                if (listener.treeItem.getGoodsType() == GoodsType.SHIPS) {
                    listener.owner.showOpenTreeItemDialog(listener.owner.resources.getString(R.string.treeItemNotAvailableForOpenEquipment),
                            listener.goods.getTitle(), listener.treeItem, listener.expExaminePrice, listener.examineGoldPrice, listener.goods, true);
                } else {
                    listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemNotAvailableForOpenEquipment));
                }
                listener.owner.activity.showWait(false);
                break;
            case NO_EXAMINED_NEW_ERA_BTN:
                // The message depends on the tree's country; any other country gets the generic
                // not-available text.
                switch (listener.owner.tree.getCountry()) {
                    case WESTERN_COUNTRIES:
                        listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.new_western_era_not_examine));
                        break;
                    case SOCIALIST_COUNTRIES:
                        listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.new_socialist_era_not_examine));
                        break;
                    default:
                        listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemNotAvailableForOpenEquipment));
                        break;
                }
                listener.owner.activity.showWait(false);
                break;
            case NOT_EXPERIENCE_FOR_OPEN:
                // Same split as NOT_AVAILABLE_FOR_OPEN, but non-ship goods get the
                // not-enough-experience text, while ships reuse the not-available dialog title.
                if (listener.treeItem.getGoodsType() == GoodsType.SHIPS) {
                    listener.owner.showOpenTreeItemDialog(listener.owner.resources.getString(R.string.treeItemNotAvailableForOpenEquipment),
                            listener.goods.getTitle(), listener.treeItem, listener.expExaminePrice, listener.examineGoldPrice, listener.goods, true);
                } else {
                    listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemNotExperienceForOpenEquipment));
                }
                listener.owner.activity.showWait(false);
                break;
            case ERROR:
                listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemError));
                listener.owner.activity.showWait(false);
                break;
            case UNDEFINED_ACTION:
                listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeItemUndefinedAction));
                listener.owner.activity.showWait(false);
                break;
            case TREE_NOT_EXIST:
                listener.owner.app.showToast(listener.owner.activity, listener.owner.resources.getString(R.string.treeNotExist));
                listener.owner.activity.showWait(false);
                break;
            case NO_PEARLS_FOR_OPEN:
                // Here the wait is hidden before the no-money dialog opens, not after.
                listener.owner.activity.showWait(false);
                listener.owner.showNoMoneyDialog();
                // Logs the shortfall with the goods type, a title prefixed "open-good-" (statistic
                // title X becomes open-good-X), the goods id and the current pearl balance.
                TankFlurryAgent.logEvent("insufficient_gold_prem", "goods_type",
                        listener.goods.getGoodsType().toString(), "goods_title", "open-good-" + listener.goods.getStatisticTitle(), "good_id",
                        listener.goods.getId(), "gold_amount", listener.owner.app.getClientData().getPearls());
                break;
        }

    }
}
