package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talbevan.analytics.Analitics;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

/**
 * Shop tab that shows the per-country progress tree and runs purchases of tree goods through the
 * server.
 */
public class TabShopTreeContent extends TabBaseContent {

    protected Tree tree;
    private Country currentCountry = Country.ENGLAND;

    private LinearLayout treeContent;

    /**
     * Callback that receives the parsed purchase result before this class handles that result
     * itself.
     */
    public interface GoodPurchaseListener {
        void process(PurchaseResult purchaseResult);
    }

    /**
     * Sends one goods operation to the server and handles the reply on the UI thread. A null ship
     * or tree item is sent as id 0. The wait indicator is switched on here, and every error branch
     * below switches it off. The OK and NO_MONEY branches hand that step to goodPurchased and
     * showNoMoneyDialog.
     */
    public void sendRequest0(final GoodsType goodsType,
                             final MoneyType moneyType,
                             final Goods goods,
                             final int count,
                             final TypeOperation typeOperation,
                             final TreeItem treeItem,
                             final Ship currentShip,
                             final boolean isFromShopTree,
                             final GoodPurchaseListener listener) {

        final GoodItemRequest request = new GoodItemRequest();
        request.setGoodsId(goods.getId());
        request.setGoodsType(goodsType);
        request.setMoneyType(moneyType);
        request.setCount(count);
        request.setTypeOperation(typeOperation);
        // A ship id of 0 means no ship is bound to this operation.
        request.setShipId(currentShip != null ? currentShip.getId() : 0);
        request.setTreeItemId(treeItem != null ? treeItem.getId() : 0);

        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/good-item",
                request,
                GoodItemResponse.class,
                new WebListener<GoodItemResponse>() {
                    @Override
                    public void onError(final ErrorResponse session) {
                        // Web callbacks may arrive off the main thread, so all view and toast work
                        // is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, session.getMessage());
                                ClientUtils.onErrorAction(session, activity);
                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final GoodItemResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ClientData clientData = app.getClientData();

                                // valueOf throws if the server sends a name that PurchaseResult
                                // does not define, so the switch below never sees an unknown
                                // value.
                                PurchaseResult result = PurchaseResult.valueOf(response.getPurchaseResult());

                                // The listener runs before the result is handled here, so it sees
                                // the state from before the purchase. For example, the tree
                                // refresh reset and the purchased-goods list are not yet updated.
                                if (listener != null) {
                                    listener.process(result);
                                }

                                switch (result) {
                                    case OK:
                                        // The ship limit grows by one only when the test ship is
                                        // bought after its battle has finished and it was not
                                        // bought before. The Boolean.TRUE.equals checks treat null
                                        // flags as false.
                                        if (GoodsType.SHIPS == goodsType && clientData.getTestTankID() != null && clientData.getTestTankID().equals(goods.getId()) &&
                                                Boolean.TRUE.equals(clientData.getIsTestTankFinishBattle()) && !Boolean.TRUE.equals(clientData.getIsTestTankWasPurchased())) {
                                            clientData.setShipLimit(clientData.getShipLimit() + 1);
                                            app.setClientData(clientData);
                                        }
                                        // Buying changes the loadout, so a fleet member's ready
                                        // state is sent as NO_READY.
                                        if (clientData.getFleetInfo().isInFleet()) {
                                            fleetActionRequest(FleetAction.NO_READY);
                                        }
                                        // A next-request time of 0 is always in the past, so the
                                        // next progressActionRequest reloads the tree instead of
                                        // using the cached copy.
                                        Services.getInstance().getMarketUtils().setNextTreeRequest(0);
                                        goodPurchased(typeOperation, clientData, currentShip, goods, request, response, isFromShopTree);
                                        Analitics.getInstance().goodBuy(goods, moneyType);
                                        // The server may return several ids for one purchase. Each
                                        // one is recorded, and each armor id is also attached to
                                        // the client data.
                                        for (Long item : response.getPurchasedIdList()) {
                                            Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), item);

                                            if (GoodsType.ARMORS == goods.getGoodsType()) {
                                                // This cast assumes that findGoods returns
                                                // ArmorGoods for the ARMORS type.
                                                final ArmorGoods armorGoods = (ArmorGoods) Services.getInstance().getMarketUtils().findGoods(item, GoodsType.ARMORS);
                                                Services.getInstance().getMarketUtils().addArmorToClient(clientData, armorGoods);
                                            }
                                        }
                                        break;
                                    case NO_MONEY:
                                        showNoMoneyDialog(goods, moneyType);
                                        break;
                                    case SHIP_ID_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_ship_id_error));
                                        break;
                                    case MONEY_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_money_error));
                                        break;
                                    case MAX_CANNON_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_max_cannon_error));
                                        break;
                                    case LEVEL_ERROR:
                                        activity.showWait(false);
                                        if (goods.getGoodsType() == GoodsType.SHIPS) {
                                            app.showToast(activity, resources.getString(R.string.buy_item_level_ship_error));
                                        } else {
                                            app.showToast(activity, resources.getString(R.string.buy_item_level_ship_error));
                                        }
                                        break;
                                    case SHIP_LEVEL_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_ship_level_error));
                                        break;
                                    case SHIP_CLIENT_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_ship_client_error));
                                        break;
                                    case ALREADY_BOUGHT_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_already_bought_error));
                                        break;
                                    case CANCEL:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_canceled_error));
                                        break;
                                    case SHIP_TYPE_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_already_bought_error));
                                        break;
                                    case SALE_LAST_SHIP_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.sale_ship__size_error));
                                        break;
                                    case SHIP_IN_BATTLE:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_item_ship_client_blocked_error));
                                        activity.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Two seconds after the in-battle toast, the user is
                                                // sent to the menu tab, but only while the shop
                                                // tutorial flag is still unset.
                                                if (!sharedPreference.getBoolean("tutorialAngarShop", false)) {
                                                    activity.getTabButtonMenu().performClick();
                                                }
                                            }

                                        }, 2000);
                                        break;
                                    case NOT_OPEN:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.buy_not_open_error));
                                        break;
                                    case CONDITION_ID_ERROR:
                                        activity.showWait(false);
                                        app.showToast(activity, resources.getString(R.string.treeItemConditionIdError), 3000);

                                        break;
                                }
                                // A server message is shown for any result, OK included, in
                                // addition to the handling above.
                                if (response.getMessage() != null) {
                                    showToastDialog(response.getMessage(), 60000);
                                }
                                if (activity.isMenuContent()) {
                                    activity.getTabMenuContent().refreshAmmunitionInfo();
                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Loads the progress tree for a ship id, or the root tree when the id is 0. A cached tree is
     * reused until the shared expiry time passes. A null country keeps the previous
     * currentCountry, but the request still sends null.
     */
    private void progressActionRequest(final ProgressAction progressAction, final long id, final Country country) {

        if (country != null) {
            currentCountry = country;
        }

        // The cached tree is used until it expires; otherwise it is loaded from the server
        if (Services.getInstance().getMarketUtils().getNextTreeRequest() < System.currentTimeMillis() || Services.getInstance().getMarketUtils().getTree(id) == null) {

            activity.showWait(true);

            ProgressActionRequest request = new ProgressActionRequest(progressAction);
            request.setCountry(country);
            // An id of 0 leaves the ship id unset in the request, so the root tree is asked for.
            if (id != 0) {
                request.setShipID(id);
            }

            webClient.request(new WebRequest<>("/service/progress-action",
                    request,
                    ProgressActionResponse.class,
                    new WebListener<ProgressActionResponse>() {
                        @Override
                        public void onError(final ErrorResponse session) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.showToast(activity, session.getMessage());
                                    ClientUtils.onErrorAction(session, activity);
                                    activity.showWait(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(final ProgressActionResponse response) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (progressAction) {
                                        case GET_TREE:
                                            switch (response.getStatus()) {
                                                case OK:
                                                    // The cache stays valid for 300000 ms, which is 5
                                                    // minutes. This timestamp is shared by all ids, not
                                                    // kept per tree.
                                                    Services.getInstance().getMarketUtils().setNextTreeRequest(System.currentTimeMillis() + 300000);
                                                    tree = response.getTree();
                                                    Services.getInstance().getMarketUtils().addTree(id, response.getTree());

                                                    // A non-zero id shows the inner tree of a ship,
                                                    // unless that tree belongs to a new era. In that
                                                    // case it is drawn as a full tree.
                                                    if (id != 0 && tree.getNewEraType() == null) {
                                                        fillInnerTree();
                                                    } else {
                                                        fillTree();
                                                    }
                                                    activity.showWait(false);
                                                    break;
                                                case TREE_NOT_EXIST:
                                                    app.showToast(activity, resources.getString(R.string.treeNotExist));
                                                    // The old tree views are cleared so they are not
                                                    // left showing for a country or ship that has no
                                                    // tree.
                                                    treeContent.removeAllViewsInLayout();
                                                    hideTree();
                                                    activity.showWait(false);
                                                    break;
                                                case ERROR:
                                                    activity.showWait(false);
                                                    break;
                                                case UNDEFINED_ACTION:
                                                    activity.showWait(false);
                                                    break;
                                            }
                                            break;
                                        default:
                                            activity.showWait(false);
                                            break;
                                    }

                                }
                            });
                        }
                    }));
        } else {
            // This branch runs only when the cache is unexpired and a tree exists for this id, so
            // tree is not null here.
            tree = Services.getInstance().getMarketUtils().getTree(id);
            if (id != 0 && tree.getNewEraType() == null) {
                fillInnerTree();
            } else {
                fillTree();
            }
        }

    }

    /**
     * Shows the buy dialog for a good with its gold and pearl prices. Each price option sends a
     * single-unit BUY request. The discount-point options are wired by makeDiscountPointPartDlg.
     */
    public void buyGoods(final Goods goods,
                         final TreeItem currentTreeItem,
                         final int goldPrice,
                         final int realPrice) {
        final ClientData clientData = app.getClientData();

        // Promo and test ships are compared by id only when the good is a ship. Either one counts
        // as a level-0 ship, which hides the pearl option.
        final boolean isPromo = GoodsType.SHIPS == goods.getGoodsType() && app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(goods.getId());
        final boolean isTestTank = GoodsType.SHIPS == goods.getGoodsType() && app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(goods.getId());

        final boolean isLevel0Ship = isPromo || isTestTank;

        final Dialog buyDialog = new Dialog(activity, R.style.MyDialog3);
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        buyDialog.setContentView(R.layout.purchase_dp_dlg_cnt);
        // While the shop tutorial flag is unset, the dialog cannot be cancelled and the close
        // button gets no handler. This keeps the user inside the purchase step.
        if (!sharedPreference.getBoolean("tutorialAngarShop", false)) {
            buyDialog.setCancelable(false);
        }
        View closeDialogButton = buyDialog.findViewById(R.id.close);
        if (sharedPreference.getBoolean("tutorialAngarShop", false)) {
            closeDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(buyDialog);
                }
            });
        }
        ((TextView) buyDialog.findViewById(R.id.title)).setText(Html.fromHtml(resources.getString(R.string.buyGood, "<b>\""+ goods.getTitle() + "\"</b>")));

        final TextView goldPriceTextView = (TextView) buyDialog.findViewById(R.id.virt_price_text_view);
        goldPriceTextView.setText(String.valueOf(goldPrice));

        // Red marks a price above the current balance. The gold option stays clickable, and the
        // server answers NO_MONEY.
        if (goldPrice > clientData.getCoins()) {
            goldPriceTextView.setTextColor(Color.RED);
        }

        final LinearLayout virtPrice = (LinearLayout) buyDialog.findViewById(R.id.virt_price);

        final Button.OnClickListener BUY_FOR_GOLD = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(buyDialog);
                sendRequest(goods.getGoodsType(), MoneyType.GAMEMANEY, goods, 1, TypeOperation.BUY, currentTreeItem, null);
            }
        };

        final Button.OnClickListener BUY_FOR_GOLD_DISCOUNT_POINT = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(buyDialog);
                sendRequest(goods.getGoodsType(), MoneyType.GAME_MONEY_DP, goods, 1, TypeOperation.BUY, currentTreeItem, null);
            }
        };

        virtPrice.setOnClickListener(BUY_FOR_GOLD);

        // A gold price of 0 means the good has no gold option.
        if (goldPrice == 0) {
            virtPrice.setVisibility(View.GONE);
        }

        final Button.OnClickListener BUY_FOR_REAL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(buyDialog);
                sendRequest(goods.getGoodsType(), MoneyType.REALMONEY, goods, 1, TypeOperation.BUY, currentTreeItem, null);
            }
        };

        final Button.OnClickListener BUY_FOR_REAL_DISCOUNT_POINT = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(buyDialog);
                sendRequest(goods.getGoodsType(), MoneyType.REAL_MONEY_DP, goods, 1, TypeOperation.BUY, currentTreeItem, null);
            }
        };

        //pearlPrice

        final TextView pearlPriceTextView = (TextView) buyDialog.findViewById(R.id.real_price_text_view);
        pearlPriceTextView.setText(String.valueOf(realPrice));

        final LinearLayout realPriceLayout = (LinearLayout) buyDialog.findViewById(R.id.real_price);

        // When pearls are short and the good has a store product id, the store purchase is started
        // at once and the dialog is not shown. The red colour is then applied to a dialog that
        // never appears.
        if (realPrice > clientData.getPearls() && goods.getGoogleProductID() != null && goods.getGoogleProductID().length() > 0) {
            pearlPriceTextView.setTextColor(Color.RED);
            activity.getTabBankContent().purchase(goods.getGoogleProductID());
        } else {

            realPriceLayout.setOnClickListener(BUY_FOR_REAL);

            // The pearl option is hidden for level-0 ships and when the price is 0.
            if (isLevel0Ship || realPrice == 0) {
                realPriceLayout.setVisibility(View.GONE);
            }

            // show is skipped on a finishing activity, because showing a dialog then can fail with
            // a window token error.
            if (!activity.isFinishing()) {
                buyDialog.show();
            }
        }

        // This is always called, even when the dialog was not shown, so the discount-point parts
        // are set up in both branches.
        makeDiscountPointPartDlg(buyDialog, realPrice, goldPrice, isLevel0Ship, virtPrice, realPriceLayout, pearlPriceTextView, goldPriceTextView, BUY_FOR_GOLD, BUY_FOR_REAL, BUY_FOR_REAL_DISCOUNT_POINT, BUY_FOR_GOLD_DISCOUNT_POINT);
    }
}
