/*
 * Receives the server's answer to buying or selling a tank-shop item and applies it to the client
 * on the UI thread. The result string is turned into a PurchaseResult and chosen among: on OK the
 * local ClientData is changed for the BUY or SALE case, then the money display and economics data
 * are refreshed. Other results show a no-money dialog or a toast. A purchase triggers two
 * client-data refreshes in a fixed order, PURCHASED_GOODS and then PROMO_TEST_TANKS, before the
 * shop tree and ship list are redrawn. Any server message is shown as a toast dialog afterwards.
 */
package com.talbevan.piratesfight.client.content;

import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

/**
 * Instance state is fixed at construction and describes the single operation whose response this
 * listener will handle.
 */
class TankGoodsPurchaseListener implements WebListener<GoodItemResponse> {

    final TabBaseContent tabBaseContent;
    final TypeOperation typeOperation;
    final GoodsType goodsType;
    final TankGoods tankGoods;
    final MoneyType moneyType;
    /**
     * Together with fromTree, decides which tree view is refreshed after a purchase.
     */
    final boolean fromAngar;
    final boolean fromTree;

    TankGoodsPurchaseListener(TabBaseContent baseTabContent, TypeOperation typeOperation,
                                      GoodsType goodsType, TankGoods tankGoods,
                                      boolean fromAngar, boolean fromTree,
                                      MoneyType moneyType) {
        this.tabBaseContent = baseTabContent;
        this.typeOperation = typeOperation;
        this.goodsType = goodsType;
        this.tankGoods = tankGoods;
        this.fromAngar = fromAngar;
        this.fromTree = fromTree;
        this.moneyType = moneyType;
    }

    @Override
    public void onResponse(final GoodItemResponse response) {
        tabBaseContent.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClientData clientData = tabBaseContent.app.getClientData();
                // The wait indicator is hidden before the result is examined, so it goes away for
                // every result type.
                tabBaseContent.activity.showWait(false);
                // Enum valueOf throws IllegalArgumentException for a string that matches no
                // constant and NullPointerException for null, so the server must send one of the
                // PurchaseResult names.
                PurchaseResult purchaseResult = PurchaseResult.valueOf(response.getPurchaseResult());
                switch (purchaseResult) {
                    case OK:
                        switch (typeOperation) {
                            case BUY:
                                tabBaseContent.app.showToast(tabBaseContent.activity,
                                        tabBaseContent.resources.getString(R.string.buy_item_ok));
                                // Only the first ship of the list is added, cast to Ship; a null
                                // or empty list adds nothing.
                                if (response.getShipList() != null && response.getShipList().size() > 0) {
                                    clientData.addTank((Ship) response.getShipList().get(0));
                                }
                                if (GoodsType.SHIPS == goodsType) {
                                    // A bought ship raises the ship limit by one only if it is the
                                    // test tank, its test battle has finished and it was not
                                    // already bought; Boolean.TRUE.equals treats null as false, so
                                    // a null finish flag blocks the raise and a null purchased
                                    // flag allows it, for example limit 3 becoming 4.
                                    if (clientData.getTestTankID() != null &&
                                            clientData.getTestTankID().equals(tankGoods.getId()) &&
                                            Boolean.TRUE.equals(clientData.getIsTestTankFinishBattle()) &&
                                            !Boolean.TRUE.equals(clientData.getIsTestTankWasPurchased())) {
                                        clientData.setShipLimit(clientData.getShipLimit() + 1);
                                        // The changed ClientData is stored back into the app so
                                        // the new limit is kept.
                                        tabBaseContent.app.setClientData(clientData);
                                    }
                                }
                                // The refreshes are chained through callbacks: PURCHASED_GOODS
                                // runs first, its notifier then asks for PROMO_TEST_TANKS, and
                                // only that second notifier redraws the views.
                                TabsMainActivity.ResponseClientDataNotifier responseClientDataNotifier =
                                        new TabsMainActivity.ResponseClientDataNotifier() {
                                            @Override
                                            public void notifyResponse() {
                                                tabBaseContent.activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS,
                                                        new TabsMainActivity.ResponseClientDataNotifier() {
                                                            @Override
                                                            public void notifyResponse() {
                                                                // The notifier may run off the UI thread, so the
                                                                // view updates are posted back to it.
                                                                tabBaseContent.activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        tabBaseContent.initTankMarketTransactionButton();
                                                                        Services.getInstance().getMarketUtils().setNextTreeRequest(0);
                                                                        // When the purchase came from the hangar or the menu
                                                                        // content is not active, the shop tree is updated
                                                                        // only if the purchase came from the tree; otherwise
                                                                        // the menu's tree is updated. The ship list is
                                                                        // redrawn in every case.
                                                                        if (fromAngar || !tabBaseContent.activity.isMenuContent()) {
                                                                            if (fromTree)
                                                                                tabBaseContent.activity.getTabShopTreeContent().updateCurrentTree();

                                                                        } else tabBaseContent.activity.getTabMenuContent().updateCurrentTree();
                                                                        tabBaseContent.activity.getTabMenuContent().addShips();
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        };
                                tabBaseContent.activity.updateClientData(ClientDataUpdateType.PURCHASED_GOODS, responseClientDataNotifier);
                                break;
                            case SALE:
                                // The sold tank is removed locally with the default tank ID given
                                // by the server, then dropped from the market's purchased goods so
                                // both views agree.
                                clientData.removeTank(tankGoods.getId(), response.getDefaultTankID());
                                Services.getInstance().getMarketUtils().removePurchasedGood(tankGoods.getGoodsType(), tankGoods.getId());
                                tabBaseContent.app.showToast(tabBaseContent.activity,
                                        tabBaseContent.resources.getString(R.string.sold_item_ok));
                                tabBaseContent.activity.getTabButtonMenu().performClick();
                                // Selling while in a fleet sends a NO_READY fleet action, after
                                // the view has already switched to the menu tab.
                                if (clientData.getFleetInfo().isInFleet()) {
                                    tabBaseContent.fleetActionRequest(FleetAction.NO_READY);
                                }
                                tabBaseContent.activity.getTabMenuContent().addShips();
                                break;
                        }
                        // Runs after either BUY or SALE, with no notifier, so the money refresh is
                        // not waited on before the economics data is requested.
                        tabBaseContent.activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, null);
                        tabBaseContent.activity.getTabMenuContent().getSimpleEconomicsContent().getData();
                        break;
                    case NO_MONEY:
                        // Passes the goods and the currency used so the dialog can refer to the
                        // missing money type.
                        tabBaseContent.showNoMoneyDialog(tankGoods, moneyType);
                        break;
                    case SHIP_ID_ERROR:
                        tabBaseContent.app.showToast(tabBaseContent.activity,
                                tabBaseContent.resources.getString(R.string.buy_item_ship_id_error));
                        break;
                    case SALE_LAST_SHIP_ERROR:
                        tabBaseContent.app.showToast(tabBaseContent.activity,
                                tabBaseContent.resources.getString(R.string.sale_ship__size_error));
                        break;
                    case SHIP_IN_BATTLE:
                        tabBaseContent.app.showToast(tabBaseContent.activity,
                                tabBaseContent.resources.getString(R.string.buy_item_ship_client_blocked_error));
                        // The return to the menu tab is postponed by 2000 rather than done at
                        // once, and is skipped when the "tutorialAngarShop" preference is true; a
                        // missing preference counts as false.
                        tabBaseContent.activity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!tabBaseContent.sharedPreference.getBoolean("tutorialAngarShop", false))
                                    tabBaseContent.activity.getTabButtonMenu().performClick();
                            }
                        }, 2000);
                        break;
                }
                // Checked after every result, including OK, so a server message is shown on top of
                // any toast above, with a duration of 60000 passed to showToastDialog.
                if (response.getMessage() != null) {
                    tabBaseContent.showToastDialog(response.getMessage(), 60000);
                }
            }
        });

    }

    @Override
    public void onError(final ErrorResponse errorResponse) {
        tabBaseContent.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the error message, runs the shared error handling and then hides the wait
                // indicator, in that order.
                tabBaseContent.app.showToast(tabBaseContent.activity, errorResponse.getMessage());
                ClientUtils.onErrorAction(errorResponse, tabBaseContent.activity);
                tabBaseContent.activity.showWait(false);
            }
        });
    }


}
