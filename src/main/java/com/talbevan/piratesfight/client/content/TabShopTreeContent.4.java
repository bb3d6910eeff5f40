package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.client.TankPricesResponse;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

public class TabShopTreeContent extends TabBaseContent {
    private TextView magicCount;
    protected View shopMagic;
    protected View shopSoldier;
    private LinearLayout magics;
    protected Tree tree;
    private View treeItemView;
    private View magicGoldIcon;
    private View magicSilverIcon;
    private TextView magicGoldIconQuantity;
    private ImageView magicModificationImg;
    private View buyMagic;
    private TextView magicDesc;
    private TextView magicSilverIconQuantity;
    private LinearLayout shopSilver;

    private void makePurchaseShipActionComponent(final Dialog dialog, final TextView shipAction, final TreeItem treeItem, final ShipGoods shipGoods) {
        // Items with a new-era type cannot be bought from this dialog, so the action button is
        // hidden, not disabled.
        if(treeItem.getNewEraType()!=null){
            shipAction.setVisibility(View.GONE);
        } else {
            shipAction.setText(resources.getString(R.string.buy));
            shipAction.setVisibility(View.VISIBLE);
            shipAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isPremiumGoods(shipGoods))
                        app.sendFlurryEvent("prem_tank_buy_tap", shipGoods.getStatisticTitle());

                    ClientData clientData = PiratesFightApp.getInstance().getClientData();
                    // Both promo and test IDs may be null; the null checks keep equals from being
                    // called on a missing ID.
                    boolean isPromo = app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(shipGoods.getId());
                    boolean isTest = app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(shipGoods.getId());

                    // The direct coin purchase needs all of these: the item is not the promo or
                    // test ship, the item is OPEN, it has a positive coin cost, and the balance
                    // strictly exceeds that cost. A balance exactly equal to the cost falls
                    // through to the final branch, which also calls buyGoods.
                    if (!isPromo && !isTest && TreeItemStatus.OPEN.equals(treeItem.getStatus()) && shipGoods.getCoinCost() > 0 && clientData.getCoins() > shipGoods.getCoinCost()) {
                        // With no free slot, the new-place dialog replaces the purchase. The
                        // button stays disabled, presumably until that dialog re-enables it, and
                        // the tree item view is re-enabled so the tree remains tappable.
                        if (!isExistFreeSlot()) {
                            shipAction.setEnabled(false);
                            showNewPlaceDialog(shipAction);
                            dismissDialog(dialog);
                            treeItemView.setEnabled(true);
                            return;
                        }
                        buyGoods(shipGoods, treeItem);
                    } else if (isPromo) {
                        showBuyPromoDialog(true, true);
                    } else if (isTest) {
                        showBuyPromoDialog(false, true);
                    } else {
                        if (!isExistFreeSlot()) {
                            shipAction.setEnabled(false);
                            showNewPlaceDialog(shipAction);
                            dismissDialog(dialog);
                            treeItemView.setEnabled(true);
                            return;
                        }
                        buyGoods(shipGoods, treeItem);
                    }
                    // This is reached only after a purchase or promo dialog was started. The
                    // early-return branches above skip it so the button keeps its disabled state.
                    dismissDialog(dialog);
                    shipAction.setEnabled(true);
                    treeItemView.setEnabled(true);
                }
            });
        }
    }

    /**
     * The shop list and header are hidden before the ship's own tree is requested, so the inner
     * tree replaces them on screen.
     */
    private void openShipInnerTree(long shipID) {
        shopContentMain.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        progressActionRequest(ProgressAction.GET_TREE, shipID);
    }


    private void openTreeItem(final String title, final TreeItem treeItem, Goods goods, final ShipGoods tankGood) {
        // Ships price their examination through the tank-prices request and use the single-price
        // dialog overload. Other goods use the module request, which returns two prices.
        if (GoodsType.SHIPS.equals(goods.getGoodsType())) {
            sendTankPricesRequest(goods.getTankID(), new ResponseNotifier() {
                @Override
                public void notifyResponse(ResponseInterface responseInterface) {
                    final TankPricesResponse tankPricesResponse = (TankPricesResponse) responseInterface;
                    // Network responses arrive off the UI thread, so the dialog must be posted to
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOpenTreeItemDialog(title, treeItem, tankPricesResponse.getExaminePrice(), tankGood);
                        }
                    });
                }
            });
        } else {
            sendModuleExaminedPricesRequest(treeItem.getId(), new ResponseNotifier() {
                @Override
                public void notifyResponse(ResponseInterface responseInterface) {
                    final WebProgressResponse webProgressResponse = (WebProgressResponse) responseInterface;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOpenTreeItemDialog(null, title, treeItem, webProgressResponse.getPrice1(), webProgressResponse.getPrice2(), tankGood, false);
                        }
                    });
                }
            });
        }
    }

    private void saleShip(final Goods goods, final TreeItem treeItem) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout mainContainer = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        // The container holds several dialog layouts. All are hidden first so that only the
        // confirm dialog shown next is visible.
        for (int i = 0, count = mainContainer.getChildCount(); i < count; i++) {
            mainContainer.getChildAt(i).setVisibility(View.GONE);
        }
        View v = dialog.findViewById(R.id.confirm_dialog);
        v.setVisibility(View.VISIBLE);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });

        ClientData clientData = app.getClientData();
        int salePrice;
        if (goods.getCoinCost() == 0) {
            int eurCost = clientData.getTransGameMoney();
            // Sale price is 20% of the item's value in silver. For ships with no coin cost, the
            // euro cost is converted with the client's exchange rate first. For example, a rate of
            // 100 and a euro cost of 5 give (int)(0.2 * 500) = 100. The cast truncates, so a coin
            // cost of 7 sells for 1.
            salePrice = (int) (0.2 * (eurCost * goods.getEuroCost()));
        } else {
            salePrice = (int) (0.2 * (goods.getCoinCost()));
        }

        // The title view is looked up through the Facebook SDK's R class, not the app's own R.
        // Both need to define this ID for the lookup to find the view.
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(Html.fromHtml(resources.getString(R.string.ship_sale,
                        "<img src=\"silver_icon.png\"/>" + salePrice), activity.getImageGetter(), null)
        );

        View btn = v.findViewById(R.id.yes);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                // The sale is sent as a game-money operation with a quantity of 1, matching the
                // silver price shown in the dialog.
                sendRequest(GoodsType.SHIPS, MoneyType.GAMEMANEY, goods, 1, TypeOperation.SALE, treeItem);
            }
        });

        btn = v.findViewById(R.id.no);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });

        // Showing a dialog while the activity is finishing would throw a window-token error, so
        // the dialog is skipped in that case.
        if (!activity.isFinishing())
            dialog.show();
    }

    private void sentOpenTreeItem(final TreeItem treeItem,
                                  ProgressActionRequest request,
                                  final Goods goods,
                                  final ShipGoods tankGoods,
                                  final int expExaminePrice,
                                  final int goldExaminePrice) {
        // Every callback below runs on the UI thread. Every branch except OK clears the wait
        // indicator itself; on OK it is left to the tree reload that follows the money update.
        webClient.request(new WebRequest<ProgressActionResponse>("/service/progress-action", request, ProgressActionResponse.class, new WebListener<ProgressActionResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);
                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onResponse(final ProgressActionResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (response.getStatus()) {
                            case OK: {
                                // The item is marked OPEN locally right away. The tree is then
                                // fully reloaded after client money is refreshed, so the header
                                // and tree reflect the new balance.
                                treeItem.setStatus(TreeItemStatus.OPEN);
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    @Override
                                    public void notifyResponse() {
                                        updateTreeHeader();
                                        // Resetting the next-request time to 0 forces the
                                        // following GET_TREE to fetch instead of being throttled.
                                        Services.getInstance().getMarketUtils().setNextTreeRequest(0L);
                                        // A null ship ID means the top-level tree, which is
                                        // requested with ID 0.
                                        if(tree.getShipID()==null) {
                                            progressActionRequest(ProgressAction.GET_TREE, 0L);
                                        } else {
                                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID().longValue());
                                        }
                                    }
                                });
                                app.showToast(activity, resources.getString(R.string.treeItemOpen));
                                // The ammunition popup is offered only for regular items, not
                                // new-era ones.
                                if (treeItem.getNewEraType() == null) {
                                    ammunitionPopupWindow(goods, treeItem, tankGoods);
                                }
                                break;
                            }
                            case ERROR:
                                app.showToast(activity, resources.getString(R.string.treeItemError));
                                activity.showWait(false);
                                break;
                            case NO_PEARLS_FOR_OPEN:
                                activity.showWait(false);
                                showNoMoneyDialog();
                                // This records the failed open with the player's current pearl
                                // balance for statistics.
                                TankFlurryAgent.logEvent("insufficient_gold_prem",
                                        "goods_type", goods.getGoodsType().toString(),
                                        "goods_title", "open-good-" + goods.getStatisticTitle(),
                                        "good_id", goods.getId(),
                                        "gold_amount", app.getClientData().getPearls());
                                break;
                            case TREE_NOT_EXIST:
                                app.showToast(activity, resources.getString(R.string.treeNotExist));
                                activity.showWait(false);
                                break;
                            case UNDEFINED_ACTION:
                                app.showToast(activity, resources.getString(R.string.treeItemUndefinedAction));
                                activity.showWait(false);
                                break;
                            case NOT_AVAILABLE_FOR_OPEN:
                                // Ships get the open dialog again, with the reason as its header,
                                // so the player can still see the prices. Equipment only gets a
                                // toast.
                                if (GoodsType.SHIPS.equals(treeItem.getGoodsType())) {
                                    // A ship with no parent in a socialist or western tree is the
                                    // first of a new era. It gets an era-specific message instead
                                    // of the generic one.
                                    if ((Country.SOCIALIST_COUNTRIES.equals(tree.getCountry()) || Country.WESTERN_COUNTRIES.equals(tree.getCountry()))
                                            && getParentTreeItem(tree, treeItem) == null) {
                                        // This switch has no default case. The enclosing check
                                        // already limits the country to these two values.
                                        switch (tree.getCountry()){
                                            case SOCIALIST_COUNTRIES:
                                                showOpenTreeItemDialog(resources.getString(R.string.new_socialist_era_not_examine), goods.getTitle(), treeItem, expExaminePrice, goldExaminePrice, tankGoods, true);
                                                break;
                                            case WESTERN_COUNTRIES:
                                                showOpenTreeItemDialog(resources.getString(R.string.new_western_era_not_examine), goods.getTitle(), treeItem, expExaminePrice, goldExaminePrice, tankGoods, true);
                                                break;
                                        }
                                    } else {
                                        showOpenTreeItemDialog(resources.getString(R.string.treeItemNotAvailableForOpenShip), goods.getTitle(), treeItem, expExaminePrice, goldExaminePrice, tankGoods, true);
                                    }
                                } else {
                                    app.showToast(activity, resources.getString(R.string.treeItemNotAvailableForOpenEquipment));
                                }
                                activity.showWait(false);
                                break;
                            case NOT_EXPERIENCE_FOR_OPEN:
                                if (GoodsType.SHIPS.equals(treeItem.getGoodsType())) {
                                    showOpenTreeItemDialog(resources.getString(R.string.treeItemNotExperienceForOpenShip), goods.getTitle(), treeItem, expExaminePrice, goldExaminePrice, tankGoods, true);
                                } else {
                                    app.showToast(activity, resources.getString(R.string.treeItemNotExperienceForOpenEquipment));
                                }
                                activity.showWait(false);
                                break;
                            case NO_EXAMINED_NEW_ERA_BTN:
                                // Countries other than the two era trees fall back to the generic
                                // equipment message.
                                switch (tree.getCountry()){
                                    case SOCIALIST_COUNTRIES:
                                        app.showToast(activity, resources.getString(R.string.new_socialist_era_not_examine));
                                        break;
                                    case WESTERN_COUNTRIES:
                                        app.showToast(activity, resources.getString(R.string.new_western_era_not_examine));
                                        break;
                                    default:
                                        app.showToast(activity, resources.getString(R.string.treeItemNotAvailableForOpenEquipment));
                                        break;
                                }
                                activity.showWait(false);
                                break;
                        }
                    }
                });
            }
        }));
    }

    private void setChangeMoney() {
        shopSilver = (LinearLayout) findViewById(R.id.shop_silver);
    }

    private void setMagicView() {
        shopSoldier = findViewById(R.id.shop_soldier);
        shopMagic = findViewById(R.id.shop_magic);
        magics = (LinearLayout) findViewById(R.id.magics);
        magicModificationImg = (ImageView) findViewById(R.id.magic_modification_img);
        magicCount = (TextView) findViewById(R.id.magicCount);
        magicGoldIcon = findViewById(R.id.magic_gold_icon);
        magicSilverIcon = findViewById(R.id.magic_silver_icon);
        magicGoldIconQuantity = (TextView) findViewById(R.id.magic_gold_icon_quantity);
        magicSilverIconQuantity = (TextView) findViewById(R.id.magic_silver_icon_quantity);
        buyMagic = findViewById(R.id.buyMagic);
        magicDesc = (TextView) findViewById(R.id.magic_desc);
    }

}
