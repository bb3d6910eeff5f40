package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;
import java.util.List;

public class TabShopTreeContent extends TabBaseContent {
    protected Tree tree;

    private View piratesView;
    private View socialistView;
    private View americanView;
    private View greatBritainView;
    private View germanView;
    private View westernView;
    private View ssspView;

    protected View shopMagic;
    protected View shopSoldier;
    private CannonBallContent cannonBallMainContent;
    private SoldierContent soldierMainContent;
    private View soldierConfigView;

    private View shopMainButtonPirates;
    private View shopMainButtonSoldierConfig;
    private View shopMainButtonSoldiers;
    private View shopMainButtonCannonball;
    private View shopMainButtonExp;
    private View shopMainButtonSilver;
    private View shopMainButtonMagic;
    private View shopMainButtonTree;
    private ExperienceExchangeContent experienceExchangeContent;

    protected ImageView englandFlag;
    protected ImageView spainFlag;

    private View treeItemView;
    private boolean treeItemPressed;

    private View treeCountryContent;
    private LinearLayout treeContent;
    private View treeScroll;
    private View shipInfo;

    private float mx;
    private float my;

    private ScrollView vScroll;
    private HorizontalScrollView hScroll;

    private ImageView magicModificationImg;
    private TextView magicCount;
    private TextView magicDesc;
    private LinearLayout magics;
    private View magic1;
    private View magic2;
    private View magic3;

    private View buyMagic;
    private View silverWrapperMagic;
    private View magicSilverIcon;
    private TextView magicSilverIconQuantity;

    private View goldWrapperMagic;

    private TextView treeSilverHeader;
    private TextView treeClientExpHeader;
    private TextView treeShipExpHeader;
    private TextView treeGoldHeader;

    private LinearLayout shopSilver;

    private View magicGoldIcon;
    private TextView magicGoldIconQuantity;

    private View tankInfoBaseView;

    private View currentMagicItem = null;

    protected ShipGoods treeShipGoodInfo;

    private Country currentCountry = Country.ENGLAND;

    private View shopContentWrapper;

    private MarketUtils marketUtils = Services.getInstance().getMarketUtils();

    private boolean redirectToChangeExpFromMenu;
    private boolean redirectToChangeMoneyFromMenu;
    private boolean redirectFromMenuToShipyard;
    private boolean redirectFromMenuToInnerShipyard;
    private boolean redirectToMagicGoodsFromMenu;

    public TabShopTreeContent(TabsMainActivity activity, View view) {
        super(activity, view);

        initContent();
    }

    /**
     * Rebuilds the magic row from scratch for the current tank and marks one item as selected. The
     * row is padded with empty slots to six, and each slot is followed by a separator view.
     */
    private void addMagic(MagicGoods mg) {
        magics.removeAllViews();

        ClientData clientData = app.getClientData();

        Tank tank = clientData.getCurrentTank();

        List magicList = Services.getInstance().getMarketUtils().getMagicGoodsList();
        magicList = Services.getInstance().getMarketUtils().filterGoodsData(magicList, GoodsType.MAGIC, tank, clientData);

        int count = 0;

        // Each slot is one sixth of the display width, matching the six-slot row filled below. The
        // image side is one seventh of the height, e.g. a 1280x720 display gives 213 px wide slots
        // and 102 px images.
        int width = (int)display.getWidth();
        int height = (int)display.getHeight();

        width /= 6;
        height /= 7;

        // Only magic that both passes the goods filter and is allowed on the current tank gets a
        // slot. The counter therefore counts shown items, not all catalogue entries.
        for (final MagicGoods magicGoods : (List<MagicGoods>) magicList) {
            if (!Services.getInstance().getMarketUtils().findMagicToShip(tank, magicGoods.getId())) {
                continue;
            }

            count++;

            final View item = inflater.inflate(R.layout.magic_item, magics, false);
            item.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

            // With no requested magic, the first compatible item is selected. With a requested
            // magic, only the item with the matching id is selected, so an id not on the current
            // ship leaves nothing selected and currentMagicItem unchanged.
            if (mg == null && count == 1) {
                fillMagic(magicGoods);

                item.setSelected(true);
                currentMagicItem = item;

                item.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
            } else if (mg != null && mg.getId() == magicGoods.getId()) {
                fillMagic(magicGoods);

                item.setSelected(true);
                currentMagicItem = item;

                item.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
            }

            final ImageView magicImage = item.findViewById(R.id.magicImg);
            magicImage.setLayoutParams(new FrameLayout.LayoutParams(height, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView magicTitle = item.findViewById(R.id.magicTitle);
            magicImage.setImageDrawable(SoftResources.get(externalDir + "/" + magicGoods.getPictureId()));

            magicTitle.setTextAppearance(activity, R.style.bottom_item_title);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillMagic(magicGoods);
                    // Assumes some item was selected earlier. If none was, currentMagicItem is
                    // still null on the first tap and this throws.
                    currentMagicItem.setSelected(false);
                    currentMagicItem.findViewById(R.id.menu_down_back).setVisibility(View.VISIBLE);

                    item.setSelected(true);
                    currentMagicItem = item;
                    currentMagicItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
                }

            });

            magicTitle.setText(magicGoods.getTitle());
            magics.addView(item);
            View separator = inflater.inflate(R.layout.view_separator, magics, false);
            magics.addView(separator);
        }

        // fill the rest of the row with empty slots
        while (count < 6) {
            count++;

            View item = inflater.inflate(R.layout.magic_item, magics, false);
            item.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

            item.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_panel));

            ImageView magicImage = (ImageView) item.findViewById(R.id.magicImg);
            magicImage.setLayoutParams(new FrameLayout.LayoutParams(height, FrameLayout.LayoutParams.MATCH_PARENT));

            magics.addView(item);
            View separator = inflater.inflate(R.layout.view_separator, magics, false);
            magics.addView(separator);
        }
    }

    /**
     * Adds countLines rows made only of arrow cells. These sit between tree levels in the table.
     */
    private void addRowSeparator(TableLayout treeInnerTableLayout, int count, int countLines) {
        for (int j = 0; j < countLines; j++) {
            TableRow tableRow = new TableRow(activity);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            // The bound is inclusive, so each row gets count + 1 arrow cells. For example, count 3
            // gives 4 cells.
            for (int i = 0; i <= count; i++) {
                tableRow.addView(inflater.inflate(R.layout.tree_item_arrow, null));
            }
            treeInnerTableLayout.addView(tableRow);
        }
    }

    private void ammunitionPopupWindow(Goods good, TreeItem treeItem, ShipGoods shipGoods) {
        // A missing good is logged with whatever ship identifiers exist, and the dialog is not
        // shown at all.
        if (good == null) {
            if (shipGoods != null) {
                Logger.log("BIZON NPE_ERROR ammunitionPopupWindow treeItem: " + treeItem +
                        ", shipGoods: " + shipGoods.getId() + ", " + shipGoods.getTankID(), LevelType.ERROR);
            } else {
                Logger.log("BIZON NPE_ERROR ammunitionPopupWindow treeItem: " + treeItem +
                        ", shipGoods: " + shipGoods, LevelType.ERROR);
            }

            return;
        }

        // Armor goods are sent to the overload taking ArmorGoods, which is chosen at compile time
        // from the cast. This check must come before any generic dialog setup.
        if (GoodsType.ARMORS == good.getGoodsType()) {
            ammunitionPopupWindow((ArmorGoods) good, treeItem, shipGoods);
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tree_inner_ship_dialog);

        // Until the hangar-shop tutorial is done, the dialog cannot be cancelled with back and the
        // close button has no handler. This keeps the user inside the tutorial step.
        if (!sharedPreference.getBoolean("tutorialAngarShop", false)) {
            dialog.setCancelable(false);
        }

        View closeImg = dialog.findViewById(R.id.close);

        if (sharedPreference.getBoolean("tutorialAngarShop", false)) {
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialog);
                }
            });
        }

        TextView ammunitionTitle = (TextView) dialog.findViewById(R.id.ammunitionTitle);
        ammunitionTitle.setText(good.getTitle());
        final View ammunitionInfo = dialog.findViewById(R.id.ammunitionInfo);

        if (treeItem.getNewEraType() != null) {
            ammunitionInfo.setVisibility(View.GONE);
        } else {
            ammunitionInfo.setVisibility(View.VISIBLE);
            ammunitionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The info action does nothing until the tank-purchase tutorial step is
                    // finished. The grey text set below marks that state.
                    if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
                        return;
                    }

                    // Ships switch the main view to the ship info screen. Any other goods type
                    // opens the ammunition info panel, disabled until it is shown, so that
                    // repeated taps cannot stack it.
                    if (good.getGoodsType() == GoodsType.SHIPS) {
                        treeShipGoodInfo = (ShipGoods) good;

                        initShipInfoBase();

                        headerView.setVisibility(View.VISIBLE);
                        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                        shipInfo.setVisibility(View.VISIBLE);
                        shopContentWrapper.setVisibility(View.GONE);
                    } else {
                        ammunitionInfo.setEnabled(false);
                        showAmmunitionInfo(treeItem, good, ammunitionInfo);
                    }

                    dismissDialog(dialog);
                }
            });
        }

        TextView ammunitionAction = (TextView) dialog.findViewById(R.id.ammunitionAction);


        if (!sharedPreference.getBoolean("tutorialShopTankExamine", false)) {
            ammunitionTitle.setText(ammunitionTitle.getText().toString() + "\n" + activity.getResources().getString(R.string.menu_tutor_21));
            ((TextView)ammunitionInfo).setTextColor(Color.GRAY);
        } else if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
            ammunitionTitle.setText(ammunitionTitle.getText().toString() + "\n" + activity.getResources().getString(R.string.menu_tutor_23));
            ((TextView)ammunitionInfo).setTextColor(Color.GRAY);
        }

        makeNewEraTitle(treeItem, ammunitionTitle);

        // "Hang it" is offered only for non-ship goods that are owned, not already mounted, and
        // whose tree ship is also owned. Otherwise the action depends on the node status.
        if (!Services.getInstance().getMarketUtils().isItemHangInSelectedShip(good, shipGoods)
                && Services.getInstance().getMarketUtils().isPurchaseGood(good.getGoodsType(), good.getId())
                && Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID())
                && good.getGoodsType() != GoodsType.SHIPS) {
            ammunitionAction.setText(resources.getString(R.string.hangIt));
            ammunitionAction.setVisibility(View.VISIBLE);
            ammunitionAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRequest(good.getGoodsType(), MoneyType.GAMEMANEY, good, 1, TypeOperation.PUT_ON_SHIP, treeItem);
                    dismissDialog(dialog);
                }
            });
        } else {
            switch (treeItem.getStatus()) {
                case OPEN: {
                    // An open node offers an action only when the good is neither owned nor
                    // mounted. New-era items lead to their inner tree instead of a purchase.
                    if (!Services.getInstance().getMarketUtils().isPurchaseGood(good.getGoodsType(), good.getId()) && !Services.getInstance().getMarketUtils().isItemHangInSelectedShip(good, shipGoods)) {
                        if (treeItem.getNewEraType() != null) {
                            ammunitionAction.setText(resources.getString(R.string.tree));
                            ammunitionAction.setVisibility(View.VISIBLE);
                            ammunitionAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openShipInnerTree(treeItem.getGoodID());

                                    dismissDialog(dialog);

                                    treeItemView.setEnabled(true);
                                }
                            });
                        } else {
                            ammunitionAction.setText(resources.getString(R.string.buy));
                            ammunitionAction.setVisibility(View.VISIBLE);
                            ammunitionAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClientData clientData = app.getClientData();

                                    // Buying a ship with every slot already used opens the
                                    // extra-slot dialog instead of buying. The action stays
                                    // disabled until that flow re-enables it.
                                    if (good.getGoodsType() == GoodsType.SHIPS && clientData.getShipList().size() >= clientData.getShipLimit()) {
                                        ammunitionAction.setEnabled(false);
                                        showNewPlaceDialog(ammunitionAction);
                                        dismissDialog(dialog);

                                        return;
                                    }

                                    buyGoods(good, treeItem);
                                    dismissDialog(dialog);
                                }
                            });
                        }

                    }
                    break;
                }
                // Locked and available nodes share the same "open" action, which is shown only if
                // the good is not already owned.
                case AVAILABLE_FOR_OPEN:
                case CLOSE: {
                    if (!Services.getInstance().getMarketUtils().isPurchaseGood(good.getGoodsType(), good.getId())) {
                        ammunitionAction.setText(resources.getString(R.string.open));
                        ammunitionAction.setVisibility(View.VISIBLE);
                        ammunitionAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Services.getInstance().getMarketUtils().removeTreeItem(0L);
                                openTreeItem(good.getTitle(), treeItem, good, shipGoods);

                                dismissDialog(dialog);
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Showing a dialog on a finishing activity would fail because its window is gone, so the
        // dialog is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Ship prices come straight from the goods. Other goods ask the server for module prices
     * first, then continue on the UI thread, because the response arrives off it.
     */
    private void buyGoods(final Goods good, final TreeItem treeItem) {
        if (GoodsType.SHIPS == good.getGoodsType()) {
            buyGoods(good, treeItem, good.getCoinCost(), good.getEuroCost());

            return;
        }

        sendModulePurchasePricesRequest(treeItem.getId(), new ResponseNotifier() {
            @Override
            public void notifyResponse(final ResponseInterface res) {
                final WebProgressResponse webProgressResponse = (WebProgressResponse) res;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buyGoods(good, treeItem, webProgressResponse.getPrice1(), webProgressResponse.getPrice2());
                    }
                });
            }
        });
    }

    private void buyMagicDlg(final MagicGoods magicGoods) {
        // The buy button stays disabled while the dialog is up. Every exit path, whether cancel,
        // close or any of the four payment choices, turns it back on.
        buyMagic.setEnabled(false);
        TankFlurryAgent.logEvent("repair_kit_buy_tap",
                "kit_id", magicGoods.getId(),
                "player_level", String.valueOf(TankFlurryAgent.getCachedLevel()));

        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_dp_dlg_cnt);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                dismissDialog(dialog);
                buyMagic.setEnabled(true);
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                buyMagic.setEnabled(true);
            }
        });
        TextView title = (TextView) dialog.findViewById(R.id.title);
        String text = resources.getString(R.string.buyGood, "<b>\"" + magicGoods.getTitle() + "\"</b>");
        title.setText(Html.fromHtml(text));

        final TextView realPriceTextView = (TextView) dialog.findViewById(R.id.real_price_text_view);
        realPriceTextView.setText(String.valueOf(magicGoods.getEuroCost()));
        final TextView virtPriceTextView = (TextView) dialog.findViewById(R.id.virt_price_text_view);
        virtPriceTextView.setText(String.valueOf(magicGoods.getCoinCost()));

        final View.OnClickListener onVirtClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                sendRequest(GoodsType.MAGIC, MoneyType.GAMEMANEY, magicGoods, 1, TypeOperation.BUY, null, null);
                buyMagic.setEnabled(true);
            }
        };
        final View.OnClickListener onRealClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                sendRequest(GoodsType.MAGIC, MoneyType.REALMONEY, magicGoods, 1, TypeOperation.BUY, null, null);
                buyMagic.setEnabled(true);
            }
        };

        View.OnClickListener onGameDpClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                sendRequest(GoodsType.MAGIC, MoneyType.GAME_MONEY_DP, magicGoods, 1, TypeOperation.BUY, null, null);
                buyMagic.setEnabled(true);
            }
        };
        View.OnClickListener onRealDpClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                sendRequest(GoodsType.MAGIC, MoneyType.REAL_MONEY_DP, magicGoods, 1, TypeOperation.BUY, null, null);
                buyMagic.setEnabled(true);
            }
        };

        LinearLayout virtPrice = (LinearLayout) dialog.findViewById(R.id.virt_price);
        virtPrice.setOnClickListener(onVirtClick);

        // A zero price hides that payment option. A good with both prices zero therefore shows
        // neither coin nor real-money choice.
        if (magicGoods.getCoinCost() == 0) {
            virtPrice.setVisibility(View.GONE);
        }

        LinearLayout realPrice = (LinearLayout) dialog.findViewById(R.id.real_price);
        realPrice.setOnClickListener(onRealClick);
        if (magicGoods.getEuroCost() == 0) {
            realPrice.setVisibility(View.GONE);
        }

        if (!activity.isFinishing()) {
            dialog.show();
        }

        // Called after show(), so the discount-point part is set up on a dialog that is already
        // visible. It receives all four click handlers, so it can rewire the price views.
        makeDiscountPointPartDlg(dialog, magicGoods.getEuroCost(), magicGoods.getCoinCost(),
                false, virtPrice, realPrice, realPriceTextView, virtPriceTextView,
                onVirtClick, onRealClick, onRealDpClick, onGameDpClick);
    }

    /**
     * Decides whether a tank node offers a test option. New-era items, promo tanks, first tanks
     * and trucks are excluded before any status or purchase check is made.
     */
    private boolean checkTestTank(Goods goods, TreeItem treeItem) {
        if (treeItem.getNewEraType() != null) {
            return false;
        }

        if (isPromoTank(goods.getId())) {
            return false;
        }

        if (isFirstTank(goods.getId())) {
            return false;
        }

        // By this point the goods are assumed to be a tank. Any other Goods subtype passed in
        // would throw ClassCastException here.
        TankGoods tankGoods = (TankGoods) goods;

        if (tankGoods.isTruck()) {
            return false;
        }

        boolean b = Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId());

        // A premium tank that is already purchased never gets a test option. The isTruck check
        // here always evaluates false, because trucks already returned above.
        if (TabShopTreeContent.this.isPremiumGoods(goods) && (b || tankGoods.isTruck())) {
            return false;
        }

        // An open node qualifies no matter whether it is owned, as long as it passed the
        // exclusions above.
        if (TreeItemStatus.OPEN == treeItem.getStatus()) {
            return true;
        }

        // Reached only when the item is not already purchased; the condition reduces to "not
        // purchased and not premium". A non-premium item that is not yet owned qualifies only
        // while it is still locked and its direct parent in the tree is open.
        if (!b && (b || !TabShopTreeContent.this.isPremiumGoods(goods))) {
            TreeItem parentItem = getParentTreeItem(tree, treeItem);

            return (TreeItemStatus.AVAILABLE_FOR_OPEN == treeItem.getStatus() || TreeItemStatus.CLOSE == treeItem.getStatus()) &&
                    parentItem != null && TreeItemStatus.OPEN == parentItem.getStatus();
        }

        return true;
    }
}
