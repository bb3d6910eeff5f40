/*
 * Receives the network result of a tree-item progress request and hands it to the UI thread as an
 * ErrorResponseTask or a ProgressResponseTask, each built with this listener. It carries the owner
 * screen, the item, the goods and both examine prices, so those tasks can build dialogs and change
 * state without further lookups.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.tank.common.net.bean.goods.Goods;

class TreeItemProgressListener implements WebListener<ProgressActionResponse> {
    final TabMenuContent owner;
    final TreeItem treeItem;
    final Goods goods;
    /**
     * Passed unchanged into showOpenTreeItemDialog when the server rejects opening a ship.
     */
    final int expExaminePrice, examineGoldPrice;

    TreeItemProgressListener(TabMenuContent owner, TreeItem treeItem, Goods goods, int expExaminePrice, int examineGoldPrice) {
        this.owner = owner;
        this.treeItem = treeItem;
        this.goods = goods;
        this.expExaminePrice = expExaminePrice;
        this.examineGoldPrice = examineGoldPrice;
    }

    @Override
    public void onError(ErrorResponse error) {
        owner.activity.runOnUiThread(new ErrorResponseTask(this, error));
    }

    @Override
    public void onResponse(ProgressActionResponse response) {
        owner.activity.runOnUiThread(new ProgressResponseTask(this, response));
    }
}
