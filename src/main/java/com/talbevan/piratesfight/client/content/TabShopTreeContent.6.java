package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import java.util.List;

public class TabShopTreeContent extends TabBaseContent {

    private View shopContentWrapper;

    private View treeScroll;
    private TextView treeClientExpHeader;
    private TextView treeShipExpHeader;
    private TextView treeSilverHeader;
    private TextView treeGoldHeader;

    private ImageView magicModificationImg;
    private TextView magicDesc;
    private TextView magicCount;
    private View magicGoldIcon;
    private TextView magicGoldIconQuantity;
    private View magicSilverIcon;
    private TextView magicSilverIconQuantity;
    private View goldWrapperMagic;
    private View silverWrapperMagic;
    private View buyMagic;

    protected ShipGoods treeShipGoodInfo;
    protected Tree tree;
    private View shipInfo;

    private View shopMainButtonTree;

    protected Dialog createGoodInfoDialog() {
        Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tank_goods_info_container);
        return dialog;
    }

    public View getButtonTree(){

        return shopMainButtonTree;

    }

    /**
     * Shows the info dialog for an ammunition tree item. The buy button becomes Buy, Open or
     * hidden according to the item's status and whether it is already purchased.
     */
    private void showAmmunitionInfo(final TreeItem treeItem, final Goods goods, final View ammunitionInfo) {

        final Dialog dialog = createGoodInfoDialog();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog1) {
                dismissDialog(dialog);
                // Each exit path, including cancel, close, the cancel button and the actions,
                // re-enables the tree item view that opened this dialog.
                ammunitionInfo.setEnabled(true);
            }

        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dismissDialog(dialog);
                ammunitionInfo.setEnabled(true);
            }
        });
        ((TextView) dialog.findViewById(R.id.good_info_title)).setText(goods.getTitle());
        ((TextView) dialog.findViewById(R.id.good_info_description)).setText(goods.getDescription());
        final TextView buyButton = (TextView) dialog.findViewById(R.id.submit);
        ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dismissDialog(dialog);
                ammunitionInfo.setEnabled(true);
            }
        });

        switch (treeItem.getStatus()) {
            case OPEN:
                if (!Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())) {
                    // New era items cannot be bought from here, so the button is hidden.
                    if (treeItem.getNewEraType() != null) {
                        buyButton.setVisibility(View.GONE);
                    } else {
                        buyButton.setText(resources.getString(R.string.buy));
                        buyButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View paramView) {
                                dismissDialog(dialog);
                                buyGoods(goods, treeItem);
                                ammunitionInfo.setEnabled(true);
                            }
                        });
                    }
                } else {
                    buyButton.setVisibility(View.GONE);
                }
                break;
            case AVAILABLE_FOR_OPEN:
                buyButton.setText(resources.getString(R.string.open));
                buyButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        dismissDialog(dialog);
                        // The ship goods are looked up at click time from the tree's ship id
                        // rather than captured when the dialog opens.
                        ShipGoods shipGoods = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());
                        openTreeItem(goods.getTitle(), treeItem, goods, shipGoods);
                        ammunitionInfo.setEnabled(true);
                    }
                });
                Ship tank = app.getClientData().getTank(goods.getTankID());
                TankFlurryAgent.logEvent(
                        "silver_goods_view",
                        "goods_title", goods.getStatisticTitle(),
                        "tank_name", Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS).getStatisticTitle(),
                        "silver_coins", goods.getCoinCost(),
                        "tanks_exp", tank != null ? tank.getShipExperience().intValue() : 0,
                        "player_level", app.getLevel()
                );
                break;
            case CLOSE:
                buyButton.setVisibility(View.GONE);
                break;
        }

            // The stats view differs: an owned ship is shown with its own parameters, otherwise
            // the shop parameters of its goods are shown.
            if (Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID())) {
                Services.getInstance().getAndroidUIService().setParamsToShip(activity, tree, dialog, goods);
            } else {
                Services.getInstance().getAndroidUIService().setParamsToShipGoods(activity, tree, dialog, goods);
            }


        // Showing a dialog on a finishing activity would fail, so the dialog is only shown when
        // the activity is still alive.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the ship popup from the shared confirm dialog container. The actions offered depend
     * on ownership, tree status and the promo/test tank state.
     */
    private void shipPopupWindow(final ShipGoods shipGoods, final TreeItem treeItem, final View treeItemView){


        if (isPremiumGoods(shipGoods)) {
            app.sendFlurryEvent("prem_tank_view", shipGoods.getStatisticTitle());
        }

        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog0);
        int childCount;
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout mainContainer = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
        childCount = mainContainer.getChildCount();

        // hide every section of the shared container; only the ship dialog is shown below
        for (int index = 0; index < childCount; index++) {
            mainContainer.getChildAt(index).setVisibility(View.GONE);
        }

        View treeShipDialog = mainDialog.findViewById(R.id.tree_ship_dialog);
        treeShipDialog.setVisibility(View.VISIBLE);

        if (checkTestTank(shipGoods, treeItem)) {
            View testTankButton = treeShipDialog.findViewById(R.id.testTankBattle);
            testTankButton.setVisibility(View.VISIBLE);
            testTankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPremiumGoods(shipGoods)) {
                        app.sendFlurryEvent("prem_tank_trial_tap", shipGoods.getStatisticTitle());
                    }

                    dismissDialog(mainDialog);

                    if (isPromoTank(shipGoods.getId())) {
                        showBuyPromoDialog(true);
                    } else {
                        // A test tank whose trial battle has already finished is not sent again.
                        // The player is shown the buy dialog with the next test tank message
                        // instead.
                        if (isTestTank(shipGoods.getId()) && Boolean.TRUE.equals(app.getClientData().getIsTestTankFinishBattle())) {
                            showBuyPromoDialog(false, activity.getResources().getString(R.string.nextTestTank));
                        } else {
                            activity.sendTestTankRequest(shipGoods.getId());
                        }
                    }

                    // Every close path re-enables treeItemView. It is presumably disabled before
                    // this popup opens, to stop double taps.
                    treeItemView.setEnabled(true);
                }
            });

        }

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dismissDialog(mainDialog);
                treeItemView.setEnabled(true);
            }
        });
        mainDialog.findViewById(R.id.close_tree_ship_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dismissDialog(mainDialog);
                treeItemView.setEnabled(true);
            }
        });
        TextView titleView = (TextView) mainDialog.findViewById(R.id.shipTitle);
        titleView.setText(shipGoods.getTitle());
        View shipInfoView = mainDialog.findViewById(R.id.shipInfo);
        if (treeItem.getNewEraType() != null) {
            shipInfoView.setVisibility(View.GONE);
        } else {
            shipInfoView.setVisibility(View.VISIBLE);
            shipInfoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    if (isPremiumGoods(shipGoods)) {
                        app.sendFlurryEvent("prem_tank_info_view", shipGoods.getStatisticTitle());
                    }
                    // Ship info stays inert until the tank purchase tutorial step is done.
                    if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
                        return;
                    }
                    treeShipGoodInfo = shipGoods;
                    initShipInfoBase();
                    headerView.setVisibility(View.VISIBLE);
                    header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                    shipInfo.setVisibility(View.VISIBLE);
                    shopContentWrapper.setVisibility(View.GONE);
                    dismissDialog(mainDialog);
                    treeItemView.setEnabled(true);
                }
            });
        }

        final TextView shipActionView = (TextView) mainDialog.findViewById(R.id.shipAction);

        // Until the inner tree tutorial step is done, the title gets a hint line and the other
        // actions are greyed out to steer the player to the inner tree.
        if(!sharedPreference.getBoolean("tutorialShopTankInnerTree", false)) {
            titleView.setText(titleView.getText().toString() + "\n" + activity.getResources().getString(R.string.menu_tutor_17));
            ((TextView) shipInfoView).setTextColor(Color.GRAY);
            shipActionView.setTextColor(Color.GRAY);
        }

        makeNewEraTitle(treeItem, titleView);

        mainDialog.findViewById(R.id.shipInnerTree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPremiumGoods(shipGoods)) {
                    app.sendFlurryEvent("prem_tank_int_tree_view", shipGoods.getStatisticTitle());
                }
                TankFlurryAgent.logEvent("store_inttree_view",
                        "tank_id", shipGoods.getStatisticTitle(),
                        "player_level", app.getLevel());
                openShipInnerTree(shipGoods.getId());
                dismissDialog(mainDialog);

                treeItemView.setEnabled(true);
            }
        });

        // A tank counts as current when it is the promo or test tank the client data points at.
        // Such a tank is always offered for purchase, never for sale, even if it is already owned
        // or set.
        boolean isTutorialTank = app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(Long.valueOf(shipGoods.getId()));
        boolean isTestTank = app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(Long.valueOf(shipGoods.getId()));

        boolean itsCurrentTank = isTutorialTank || isTestTank;

        if (!itsCurrentTank && (Services.getInstance().getMarketUtils().isSet(shipGoods) || Services.getInstance().getMarketUtils().isPurchaseGood(shipGoods.getGoodsType(), shipGoods.getId()))) {
            // Sale is offered only when the player owns more than one ship, so the last ship can
            // never be sold from here.
            if (PiratesFightApp.getInstance().getClientData().getShipList().size() > 1) {
                shipActionView.setText(resources.getString(R.string.sale));
                shipActionView.setVisibility(View.VISIBLE);
                shipActionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        // Selling is blocked until the inner tree tutorial step is done. The
                        // button is also greyed out above.
                        if (!sharedPreference.getBoolean("tutorialShopTankInnerTree", false)) {
                            return;
                        }

                        saleShip(shipGoods, treeItem);
                        dismissDialog(mainDialog);

                        treeItemView.setEnabled(true);
                    }
                });
            }
        } else {
            if (itsCurrentTank) {
                makePurchaseShipActionComponent(mainDialog, shipActionView, treeItem, shipGoods);
            } else {
                switch (treeItem.getStatus()) {
                    case OPEN:
                        makePurchaseShipActionComponent(mainDialog, shipActionView, treeItem, shipGoods);
                        break;
                    case CLOSE:
                    case AVAILABLE_FOR_OPEN:
                        shipActionView.setText(resources.getString(R.string.open));
                        shipActionView.setVisibility(View.VISIBLE);
                        shipActionView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View paramView) {
                                // Cached trees are cleared because opening a ship changes which
                                // items are available.
                                Services.getInstance().getMarketUtils().clearTrees();

                                openTreeItem(shipGoods.getTitle(), treeItem, shipGoods, shipGoods);
                                dismissDialog(mainDialog);
                                treeItemView.setEnabled(true);
                            }
                        });
                        break;
                }
            }
        }
        // The same guard as above, so no dialog is shown on a finishing activity.
        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Uses the item's own experience price, with no callback and no tutorial forcing.
     */
    private void showOpenTreeItemDialog(String title, TreeItem treeItem, int goldExaminePrice, ShipGoods shipGoods) {
        showOpenTreeItemDialog(null, title, treeItem, treeItem.getExperiencePrice(), goldExaminePrice, shipGoods, false);
    }

    private void showTree() {
        treeScroll.setVisibility(View.VISIBLE);
        activity.getSurfaceContent().hideTank();
    }

    /**
     * Runs on the UI thread because it may be called from a network callback.
     */
    private void updateTreeHeader() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ClientData clientData = app.getClientData();
                // The current tank is assumed non-null here, because its experience is read
                // without a check.
                Ship tank = clientData.getCurrentTank();
                treeSilverHeader.setText(String.valueOf(clientData.getCoins()));
                treeGoldHeader.setText(String.valueOf(clientData.getPearls()));
                treeShipExpHeader.setText(String.valueOf(tank.getShipExperience()));
                treeClientExpHeader.setText(String.valueOf(clientData.getFreeExperience()));
            }
        });
    }

    /**
     * Shows 0 when the player does not own the ship. If the list held duplicates, the last match
     * would win.
     */
    private void updateTreeShipExpHeader(ShipGoods shipGoods) {
        int shipExp = 0;
        List<Ship> tanks = app.getClientData().getShipList();
        for (Ship ship : tanks) {
            if (ship.getIdGoods() == shipGoods.getId()) {
                shipExp = ship.getShipExperience();
            }
        }
        treeShipExpHeader.setText(String.valueOf(shipExp));
    }

    protected void fillMagic(final MagicGoods magicGoods) {
        title.setText(magicGoods.getTitle() + " "
                + Services.getInstance().getMarketUtils().findCountMagic(magicGoods.getId())
                + resources.getString(R.string.count_cannonball));
        magicCount.setText(String.valueOf(magicGoods.getCount()));
        magicModificationImg.setImageDrawable(SoftResources.get(externalDir + "/" + magicGoods.getPictureId()));
        magicDesc.setText(Html.fromHtml(magicGoods.getDescription()));
        // A zero cost hides its price block, so goods priced only in silver or only in gold show a
        // single price.
        if (magicGoods.getEuroCost() != 0) {
            magicGoldIconQuantity.setText(String.valueOf(magicGoods.getEuroCost()));
            magicGoldIconQuantity.setVisibility(View.VISIBLE);
            magicGoldIcon.setVisibility(View.VISIBLE);
            goldWrapperMagic.setVisibility(View.VISIBLE);
        } else {
            goldWrapperMagic.setVisibility(View.GONE);
        }
        if (magicGoods.getCoinCost() != 0) {
            magicSilverIconQuantity.setText(String.valueOf(magicGoods.getCoinCost()));
            magicSilverIconQuantity.setVisibility(View.VISIBLE);
            magicSilverIcon.setVisibility(View.VISIBLE);
            silverWrapperMagic.setVisibility(View.VISIBLE);
        } else {
            silverWrapperMagic.setVisibility(View.GONE);
        }
        buyMagic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                buyMagicDlg(magicGoods);
            }
        });
    }

    /**
     * Applies the server result of a shop operation to local state and the UI. It then chains
     * client data refreshes, so notifier, when set, runs only after the last refresh.
     */
    protected void goodPurchased(TypeOperation operation, ClientData clientData, Ship updatedShip, Goods newGood, GoodItemRequest helpResponse, GoodItemResponse response, boolean forceTutorial) {
        TabsMainActivity.ResponseClientDataNotifier notifier = null;
        switch (operation) {
            case BUY:
                notifier = buyGoods(operation, clientData, (Tank) updatedShip, newGood, helpResponse, response);

                // The first tank purchase of the tutorial is recognised by forceTutorial while the
                // purchase step is not yet done. A later new-tank tutorial needs its start flag
                // set and its end flag unset. Both paths finish the tutorial page and unlock the
                // tree scroll.
                if (forceTutorial && !sharedPreference.getBoolean("tutorialShopTankPurchase", false)) { 
                    Services.getInstance().getAndroidUIService().showTutorMenuFinishPage(activity, 2000, true);
                    unlockTreeScroll();
                } else if (sharedPreference.getBoolean("tutorialNewTankPurchaseStart", false)
                        && !sharedPreference.getBoolean("tutorialNewTankPurchase", false)) {
                    Services.getInstance().getAndroidUIService().showTutorMenuFinishPage(activity, 2000, false);
                    unlockTreeScroll();
                }

                activity.getTabMenuContent().getSimpleEconomicsContent().getData();

                activity.getTabMenuContent().updateDefaultShip();
                // Resetting the next tree request to 0 lets the tree be fetched again after a
                // purchase.
                Services.getInstance().getMarketUtils().setNextTreeRequest(0L);
                break;

            case PUT_ON_SHIP:
                notifier = putOnShip(operation, clientData, (Tank) updatedShip, newGood, helpResponse, response);
                break;

            case REMOVED_FROM_SHIP:
                app.showToast(activity, resources.getString(R.string.removed_from_ship_item_ok));

                break;

            case SHIP_TO_DEFAULT:
                // The new client data is installed before the default index is searched, so the
                // index refers to the list the app now holds.
                app.setClientData(clientData);
                for (int index = 0; index < clientData.getShipList().size(); index++) {
                    Ship ship = clientData.getShipList().get(index);
                    if (ship.isDefaultShip()) {
                        ClientUtils.setShipIndex(index);
                        break;
                    }
                }

                if (activity.isMenuContent()) {
                    activity.getTabMenuContent().refreshAmmunitionInfo();
                }

                app.showToast(activity, resources.getString(R.string.ship_to_default));

                break;

            case SALE:
                app.showToast(activity, resources.getString(R.string.sold_item_ok));
                if (GoodsType.SHIPS == newGood.getGoodsType()) {
                    // The server sends the new default tank id so the client list can stay
                    // consistent after the sold tank is removed.
                    clientData.removeTank(newGood.getId(), response.getDefaultTankID());
                }
                // Unlike SHIP_TO_DEFAULT this loop has no break, so if several ships are flagged
                // default the last one wins.
                for (int index = 0; index < clientData.getShipList().size(); index++) {
                    Ship ship = clientData.getShipList().get(index);
                    if (ship.isDefaultShip()) {
                        ClientUtils.setShipIndex(index);
                    }
                }

                Services.getInstance().getMarketUtils().removePurchasedGood(newGood.getGoodsType(), newGood.getId());

                // Outside the menu the shop tree is on screen and must be reloaded once client
                // data returns. A null ship id asks for tree 0.
                if (!activity.isMenuContent()) {
                    notifier = new TabsMainActivity.ResponseClientDataNotifier() {
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0L : tree.getShipID().longValue());
                        }
                    };
                }

                activity.getTabMenuContent().getSimpleEconomicsContent().getData();

                break;

            default:
                break;
        }

        // Ship buys and sales also change the promo/test tank state, so that refresh runs first.
        // The money refresh then runs only after purchased goods are refreshed, and the
        // operation's own notifier is passed last. For other goods the money refresh alone carries
        // the notifier.
        if (helpResponse.getGoodsType() == GoodsType.SHIPS && (operation == TypeOperation.BUY || operation == TypeOperation.SALE)) {
            activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, null);
            // A copy of notifier is needed because it is reassigned inside the switch and cannot
            // be captured by the anonymous class.
            final TabsMainActivity.ResponseClientDataNotifier purchaseNotifier = notifier;
            final TabsMainActivity.ResponseClientDataNotifier clientDataNotifier = new TabsMainActivity.ResponseClientDataNotifier() {
                public void notifyResponse() {
                    activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, purchaseNotifier);
                }
            };

            activity.updateClientData(ClientDataUpdateType.PURCHASED_GOODS, clientDataNotifier);
        } else {
            activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, notifier);
        }
    }

}
