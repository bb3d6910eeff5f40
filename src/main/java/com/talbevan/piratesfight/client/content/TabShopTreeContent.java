/*
 * Drives the shop tab. It draws a country's ship tree, or one ship's equipment tree, as a table of
 * item cells and arrow cells that the user can drag and pinch, and it opens per-item dialogs to
 * examine, buy, mount or sell goods. Trees come from "/service/progress-action" through
 * progressActionRequest, which caches them in the market utils for five minutes and then calls
 * fillTree or fillInnerTree. Purchases go through buyGoods to sendRequest0 on
 * "/service/good-item". goodPurchased then patches the local client data and tank, refreshes
 * client data and reloads the tree.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.analytics.Analitics;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity.ResponseClientDataNotifier;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.client.TankPricesResponse;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shop screen that draws a country's upgrade tree as a table of item cells, with arrow cells
 * between them for the links.
 *
 * Shop tab that shows the per-country progress tree and runs purchases of tree goods through the
 * server.
 *
 * Shop tree screen: shows per-item dialogs for tree goods and applies a successful purchase to the
 * local client data and the current tank.
 */
public class TabShopTreeContent extends TabBaseContent {
    /**
     * Tree shown now, set by progressActionRequest from the server response or from the cache.
     * Dialogs read getShipID() from it to pick the ship, and the reload notifiers pass that id, or
     * 0 for a country tree, back to progressActionRequest. It is null until the first load;
     * onBackPressed checks for that.
     */
    protected Tree tree;

    /**
     * Page shown by the pirates main button together with ammoContent; setPiratesView finds it,
     * and onBackPressed hides it to return to the main shop page.
     */
    private View piratesView;
    /**
     * Country buttons on the chooser page; each click listener in setMainView clears the cached
     * trees and loads one country's top tree. The mapping is by code: ssspView loads
     * Country.ENGLAND, germanView SPAIN, americanView FRANCE, greatBritainView GREAT_BRITAIN,
     * socialistView SOCIALIST_COUNTRIES and westernView WESTERN_COUNTRIES.
     */
    private View socialistView;
    private View americanView;
    private View greatBritainView;
    private View germanView;
    private View westernView;
    private View ssspView;

    /**
     * Roots of the magic and soldier pages. In the purchase handler, shopMagic being visible makes
     * a bought magic refresh the detail panel, and shopSoldier does the same for soldiers.
     */
    protected View shopMagic;
    protected View shopSoldier;
    /**
     * Sub-pages built in initContent over the shared content view; initialState hides them and
     * onBackPressed returns from them to the main page.
     */
    private CannonBallContent cannonBallMainContent;
    private SoldierContent soldierMainContent;
    private View soldierConfigView;

    /**
     * Buttons of the main shop page, each wired in setMainView. The tree button is also clicked
     * from code by redirectFromMenuToShipyard and handed to the tutorial through getButtonTree.
     */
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

    /**
     * Cell most recently pressed in either tree. Cell touch listeners store it on ACTION_DOWN. The
     * tree scroll listener forwards ACTION_UP to it when the press was a tap, and the dialogs
     * opened from it call setEnabled(true) on it when they close, undoing the setEnabled(false)
     * done on tap in fillTree.
     */
    private View treeItemView;
    /**
     * True from a cell's ACTION_DOWN until a move step exceeds 10 px, a second finger lands, or
     * ACTION_UP is forwarded. Only while it is true does a release count as a tap on treeItemView.
     */
    private boolean treeItemPressed;

    private View treeCountryContent;
    private LinearLayout treeContent;
    private View treeScroll;
    private View shipInfo;

    /**
     * Last pointer position seen by the tree scroll listener; each drag step scrolls by the
     * difference to the new position and then stores that position here.
     */
    private float mx;
    private float my;

    /**
     * Vertical and horizontal scrollers around the tree; a drag scrolls both by the same delta so
     * the tree moves in two dimensions.
     */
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

    /**
     * Header counters of the tree page, refreshed by updateTreeHeader and, for ship experience, by
     * updateTreeShipExpHeader.
     */
    private TextView treeSilverHeader;
    private TextView treeClientExpHeader;
    private TextView treeShipExpHeader;
    private TextView treeGoldHeader;

    private LinearLayout shopSilver;

    private View magicGoldIcon;
    private TextView magicGoldIconQuantity;

    /**
     * Panel of ship stats that initShipInfoBase makes visible and fills through initTankInfoBase.
     */
    private View tankInfoBaseView;

    /**
     * Magic cell marked as selected in the magic row. addMagic sets it for the initially chosen
     * goods, and each cell's click listener moves the selection mark from it to the clicked cell.
     */
    private View currentMagicItem = null;

    /**
     * Ship whose details initShipInfoBase shows. ammunitionPopupWindow and shipPopupWindow set it
     * right before calling that method, which reads it without a null check.
     */
    protected ShipGoods treeShipGoodInfo;

    /**
     * Country of the top tree, ENGLAND until another country is requested. progressActionRequest
     * updates it whenever it is called with a country, and the two-argument overload sends it for
     * id 0. fillTree and fillInnerTree use it to pick the tutorial goods list.
     */
    private Country currentCountry = Country.ENGLAND;

    private View shopContentWrapper;

    private MarketUtils marketUtils = Services.getInstance().getMarketUtils();

    /**
     * Set by the public redirect methods when another tab opens a shop page directly.
     * onBackPressed checks them before any page state; it clears the flag that is set and calls
     * super.onBackPressed instead of going back to the shop main page. initialState resets only
     * redirectToMagicGoodsFromMenu of these.
     */
    private boolean redirectToChangeExpFromMenu;
    private boolean redirectToChangeMoneyFromMenu;
    private boolean redirectFromMenuToShipyard;
    private boolean redirectFromMenuToInnerShipyard;
    private boolean redirectToMagicGoodsFromMenu;

    {
        // Runs after the field initializer above and before the constructor body, so marketUtils
        // is set by the time initContent runs.
        marketUtils = Services.getInstance().getMarketUtils();
    }

    /**
     * The base constructor runs first, so whatever it sets up is in place before initContent looks
     * up and wires this tab's views.
     */
    public TabShopTreeContent(TabsMainActivity activity, View view) {
        super(activity, view);

        initContent();
    }

    /**
     * Rebuilds the magic row from the market's magic list. The list is filtered by filterGoodsData
     * for the current tank and client, then by findMagicToShip. Cell width is a sixth of the
     * display width and image width a seventh of its height; on a 1080 by 1920 display that gives
     * 180 px cells with 274 px images. The goods mg is selected and shown, or the first listed
     * goods when mg is null, and the row is then padded with empty slots up to six.
     */
    private void addMagic(MagicGoods mg) {
        magics.removeAllViews();

        ClientData clientData = app.getClientData();

        Tank tank = clientData.getCurrentTank();

        List magicList = Services.getInstance().getMarketUtils().getMagicGoodsList();
        magicList = Services.getInstance().getMarketUtils().filterGoodsData(magicList, GoodsType.MAGIC, tank, clientData);

        int count = 0;

        int width = (int)display.getWidth();
        int height = (int)display.getHeight();

        width /= 6;
        height /= 7;

        for (final MagicGoods magicGoods : (List<MagicGoods>) magicList) {
            if (!Services.getInstance().getMarketUtils().findMagicToShip(tank, magicGoods.getId())) {
                continue;
            }

            count++;

            final View item = inflater.inflate(R.layout.magic_item, magics, false);
            item.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

            // Selection rule: with no mg the first shown goods is selected, otherwise the goods
            // whose id equals mg's. If mg is not in the filtered list, no cell is selected here
            // and currentMagicItem keeps its earlier value.
            if (mg == null && count == 1) {
                fillMagic(magicGoods);

                item.setSelected(true);
                currentMagicItem = item;

                // Hiding menu_down_back is how a selected cell is marked; the click listener
                // restores it on the cell that loses the selection.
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

            // Clicking a cell shows its goods in the detail panel via fillMagic, which also
            // rebinds the buy button, and moves the selection mark from currentMagicItem to this
            // cell.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillMagic(magicGoods);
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
            // count continues from the real items, so four magics get two empty slots and six or
            // more get none.
            count++;

            View item = inflater.inflate(R.layout.magic_item, magics, false);
            item.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));

            // Empty slots get the panel background and no click listener, so tapping them does
            // nothing.
            item.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_panel));

            ImageView magicImage = (ImageView) item.findViewById(R.id.magicImg);
            magicImage.setLayoutParams(new FrameLayout.LayoutParams(height, FrameLayout.LayoutParams.MATCH_PARENT));

            magics.addView(item);
            View separator = inflater.inflate(R.layout.view_separator, magics, false);
            magics.addView(separator);
        }
    }

    /**
     * Appends countLines extra rows of count + 1 arrow cells each to the bottom of the table;
     * these cells never pass through drawArrow. fillTree calls it with its column span and 10
     * rows, so a three-column tree (span 7) gets ten rows of eight cells, matching the eight cells
     * of each item row.
     */
    private void addRowSeparator(TableLayout treeInnerTableLayout, int count, int countLines) {
        for (int j = 0; j < countLines; j++) {
            TableRow tableRow = new TableRow(activity);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i <= count; i++) {
                tableRow.addView(inflater.inflate(R.layout.tree_item_arrow, null));
            }
            treeInnerTableLayout.addView(tableRow);
        }
    }

    /**
     * Dialog for one item of the inner tree. Null goods are logged and ignored, and armor goes to
     * the ArmorGoods overload. Everything else gets a title, an info button and at most one
     * action. That action is mount when the goods and this tree's ship are owned but the goods is
     * not on that ship; otherwise the tree item status picks it.
     */
    private void ammunitionPopupWindow(Goods good, TreeItem treeItem, ShipGoods shipGoods) {
        // Null goods means findGoods found nothing for the cell; the log line includes the ship's
        // ids when there is a ship.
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

        // The cast makes the compiler pick the ArmorGoods overload, so this is a dispatch, not
        // recursion.
        if (GoodsType.ARMORS == good.getGoodsType()) {
            ammunitionPopupWindow((ArmorGoods) good, treeItem, shipGoods);
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tree_inner_ship_dialog);

        // Until the hangar-shop tutorial is done, the dialog cannot be cancelled and the close
        // image gets no listener, so the user must use an action button.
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

        // New-era items have no info view; other items open either the ship info page or the goods
        // info dialog.
        if (treeItem.getNewEraType() != null) {
            ammunitionInfo.setVisibility(View.GONE);
        } else {
            ammunitionInfo.setVisibility(View.VISIBLE);
            ammunitionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Info does nothing until the shop purchase tutorial step has been completed.
                    if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
                        return;
                    }

                    // A ship opens the full info page by hiding shopContentWrapper and showing
                    // shipInfo, which onBackPressed reverses. Other goods open showAmmunitionInfo,
                    // and the info view stays disabled until that dialog re-enables it.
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


        // Tutorial hints: before the examine step the examine hint is appended to the title, and
        // after it but before the purchase step the purchase hint is. Either way the info label is
        // greyed.
        if (!sharedPreference.getBoolean("tutorialShopTankExamine", false)) {
            ammunitionTitle.setText(ammunitionTitle.getText().toString() + "\n" + activity.getResources().getString(R.string.menu_tutor_21));
            ((TextView)ammunitionInfo).setTextColor(Color.GRAY);
        } else if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
            ammunitionTitle.setText(ammunitionTitle.getText().toString() + "\n" + activity.getResources().getString(R.string.menu_tutor_23));
            ((TextView)ammunitionInfo).setTextColor(Color.GRAY);
        }

        makeNewEraTitle(treeItem, ammunitionTitle);

        // Mount action: offered when the goods is owned, the ship of this tree is owned, the goods
        // is not already on that ship, and it is not a ship. It sends PUT_ON_SHIP for one unit
        // with game money and the tree item, so sendRequest targets this tree's ship.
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
            // Otherwise the action follows the item's status; if no case sets it, ammunitionAction
            // keeps its layout visibility and has no listener.
            switch (treeItem.getStatus()) {
                case OPEN: {
                    // OPEN items get an action only while neither owned nor mounted. New-era items
                    // offer opening the inner tree for the item's goods id, and the rest offer
                    // buying.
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

                                    // A ship cannot be bought while the ship list is at the limit.
                                    // With a limit of 3 and 3 ships, 3 >= 3 sends the user to the
                                    // new place dialog instead of buyGoods.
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
                // Closed and openable items share one branch: while the goods is not owned, the
                // action opens the item through openTreeItem, which first fetches the examine
                // prices.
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

        // Showing a dialog on a finishing Android activity fails, so every dialog in this class is
        // shown only while the activity is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Starts a purchase. Ships use their catalogue coin and euro costs directly. Other goods first
     * ask the server for the module purchase prices of the tree item, and the callback hops to the
     * UI thread before the price dialog is built. price1 becomes the game-money price and price2
     * the real-money price.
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

    /**
     * Price dialog for a magic goods. The buy button is disabled while the dialog is open and
     * enabled again on cancel, close or any purchase, so it cannot open two dialogs. Each price
     * row sends one BUY of one unit with its money type; makeDiscountPointPartDlg swaps in the
     * discount-point variants.
     */
    private void buyMagicDlg(final MagicGoods magicGoods) {
        buyMagic.setEnabled(false);
        TankFlurryAgent.logEvent("repair_kit_buy_tap",
                "kit_id", magicGoods.getId(),
                "player_level", String.valueOf(app.getClientData().getLevel()));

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

        // A zero price hides that row, so goods priced in one currency offer only that one.
        if (magicGoods.getCoinCost() == 0) {
            virtPrice.setVisibility(View.GONE);
        }

        LinearLayout realPrice = (LinearLayout) dialog.findViewById(R.id.real_price);
        realPrice.setOnClickListener(onRealClick);
        if (magicGoods.getEuroCost() == 0) {
            realPrice.setVisibility(View.GONE);
        }

        // The dialog is shown before makeDiscountPointPartDlg because that method tests
        // dp.isShown(), which is true only once the dialog window is attached and visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        makeDiscountPointPartDlg(dialog, magicGoods.getEuroCost(), magicGoods.getCoinCost(),
                false, virtPrice, realPrice, realPriceTextView, virtPriceTextView,
                onVirtClick, onRealClick, onRealDpClick, onGameDpClick);
    }

    /**
     * Decides whether the ship dialog offers a test battle. It is never offered for new-era items,
     * the promo tank, the first tank, trucks or an owned premium ship, and always offered for an
     * OPEN item. A ship that is neither owned nor premium offers it only if its item is
     * AVAILABLE_FOR_OPEN or CLOSE and its parent item is OPEN; all other cases offer it. goods
     * must be a TankGoods at runtime, or the cast throws ClassCastException.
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

        TankGoods tankGoods = (TankGoods) goods;

        if (tankGoods.isTruck()) {
            return false;
        }

        boolean b = Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId());

        if (TabShopTreeContent.this.isPremiumGoods(goods) && (b || tankGoods.isTruck())) {
            return false;
        }

        if (TreeItemStatus.OPEN == treeItem.getStatus()) {
            return true;
        }

        // The condition reduces to "not owned and not premium". Example: a closed, unowned,
        // non-premium ship whose parent is OPEN returns true; with a CLOSE parent it returns
        // false.
        if (!b && (b || !TabShopTreeContent.this.isPremiumGoods(goods))) {
            TreeItem parentItem = getParentTreeItem(tree, treeItem);

            return (TreeItemStatus.AVAILABLE_FOR_OPEN == treeItem.getStatus() || TreeItemStatus.CLOSE == treeItem.getStatus()) &&
                    parentItem != null && TreeItemStatus.OPEN == parentItem.getStatus();
        }

        return true;
    }

	/**
	 * Draws the inner tree of one ship. Item cells sit at even row and column indexes with arrow
	 * cells between them. For 3 columns and 2 rows the column span is 7 and the row span 5, so
	 * item rows 0, 2 and 4 get cells at columns 0, 2, 4 and 6, each followed by a left-right
	 * arrow, and arrow rows 1 and 3 get 8 vertical arrow cells. Positions without an item get an
	 * invisible cell, so columns stay aligned.
	 */
	private void fillInnerTree() {
		treeContent.removeAllViewsInLayout();
		ClientData clientData = app.getClientData();
		// On the UI thread updateTreeHeader runs its body at once, so the ship experience it
		// writes is then overwritten by updateTreeShipExpHeader with the experience of this tree's
		// ship.
		updateTreeHeader();
		// The ship this tree belongs to; every cell's mount check and popup compare against it.
		final ShipGoods finalSelectedShipGoods = Services.getInstance().getMarketUtils()
				.findShipGoodsById(tree.getShipID());

		updateTreeShipExpHeader(finalSelectedShipGoods);
		TableLayout tableLayout = new TableLayout(activity);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		int countColumn = tree.getCountColumn();
		int countColumnSpace = countColumn + tree.getCountColumn() + 1;
		int countRow = tree.getCountRow();
		int countRowSpace = countRow + tree.getCountRow() + 1;
		for (int i = 0; i < countRowSpace; i += 2) {
			TableRow tableRow = new TableRow(activity);
			tableRow.setGravity(Gravity.CENTER_VERTICAL);
			tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j <= countColumnSpace; j += 2) {
				final View treeItemView = inflater.inflate(R.layout.tree_inner_item, null);
				final TreeItem treeItem = findItem(tree, i, j);
				if (treeItem == null) {
					treeItemView.setVisibility(View.INVISIBLE);
				} else {

					// The view id is the tree item id narrowed to int.
					treeItemView.setId((int) treeItem.getId());
					final Goods goods = Services.getInstance().getMarketUtils()
							.findGoods(treeItem.getGoodID(), treeItem.getGoodsType());

					if (goods != null) {
						TextView goodTitle = (TextView) treeItemView.findViewById(R.id.good_title);
						TextView cannonType = (TextView) treeItemView.findViewById(R.id.cannon_type);
						TextView cannonCount = (TextView) treeItemView.findViewById(R.id.cannon_count);
						View coinsOrExpView = treeItemView.findViewById(R.id.coins_or_exp);
						ImageView treeEl1 = (ImageView) treeItemView.findViewById(R.id.tree_exp);
						TextView treeEl3 = (TextView) treeItemView.findViewById(R.id.price_coins_or_exp);
						final View pearlsView = treeItemView.findViewById(R.id.pearlsView);
						ImageView pearlsImgExp = (ImageView) treeItemView
								.findViewById(R.id.pearls_price_good_tree_el);
						TextView pearlsPrice = (TextView) treeItemView.findViewById(R.id.pearlsPrice);
						ImageView treeElCurrent = (ImageView) treeItemView.findViewById(R.id.tree_current_good);
						View goodImg = (View) treeItemView.findViewById(R.id.good_img);
						TextView armorCount = (TextView) treeItemView.findViewById(R.id.armor_count);
						// The cell only records itself on ACTION_DOWN and returns false, leaving
						// the rest of the gesture to the tree scroll listener, which forwards
						// ACTION_UP back here only after a tap. On that release, goods tied to a
						// ship (tank id above 0) first log an analytics view event: the gold event
						// when the goods costs euros only, the silver one otherwise. Then the item
						// dialog opens.
						treeItemView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent motionEvent) {
								System.out.println("BIZON treeItemView. setOnTouchListener" + "motionEvent.getAction(): " + motionEvent.getAction());
								switch (motionEvent.getAction()) {
									case MotionEvent.ACTION_DOWN: {
										TabShopTreeContent.this.treeItemView = treeItemView;
										treeItemPressed = true;
										break;
									}
									case MotionEvent.ACTION_UP: {
										if (goods.getTankID() > 0) {
											final Goods premiumTank = goods.getTankID() > 0 ?
													Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS) : null;
											if ((premiumTank == null ? goods : premiumTank) != null) {
												Ship item = app.getClientData().getTank(goods.getTankID());
												if (goods.getEuroCost() > 0 && goods.getCoinCost() == 0) {
													TankFlurryAgent.logEvent("gold_goods_view",
															"goods_title", goods.getStatisticTitle(),
															"tank_name", Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS).getStatisticTitle(),
															"gold_price", goods.getEuroCost(),
															"tanks_exp", item != null ? item.getShipExperience() : 0,
															"player_level", String.valueOf(app.getClientData().getLevel()));
												} else {
													TankFlurryAgent.logEvent("silver_goods_view",
															"goods_title", goods.getStatisticTitle(),
															"tank_name", Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS).getStatisticTitle(),
															"silver_coins", goods.getCoinCost(),
															"tanks_exp", item != null ? item.getShipExperience() : 0,
															"player_level", String.valueOf(app.getClientData().getLevel()));
												}
											}
										}
										ammunitionPopupWindow(
												goods, treeItem, finalSelectedShipGoods
										);
										break;
									}
								}
								return false;
							}
						});

						// The cell look has three tiers: goods mounted on the tree's ship, then
						// owned goods, then the tree item status. Mounted and owned cells hide the
						// price view, and mounted cells always show the current-goods mark.
						if (Services.getInstance().getMarketUtils()
								.isItemHangInSelectedShip(goods, finalSelectedShipGoods)) {
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							coinsOrExpView.setBackgroundDrawable(null);
							treeElCurrent.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
							treeElCurrent.setVisibility(View.VISIBLE);
							goodImg.setBackgroundDrawable(SoftResources
									.get(externalDir + "/" + goods.getPictureId()));
							goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							switch (goods.getGoodsType()) {
								case CANNONS: {
									setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
									break;
								}
								case ARMORS: {
									// Armor count shows infinity for default armor, the owned
									// count for other armor, and X0 when the client has none of
									// it.
									Armor armor = app.getClientData().getArmorById(goods.getId());
									boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
									armorCount.setVisibility(View.VISIBLE);
									if (defaultArmorGoods) {
										armorCount.setText(Html.fromHtml("&infin;"));
									} else if (armor != null) {
										armorCount.setText("X" + String.valueOf(armor.getCount()));
									} else {
										armorCount.setText("X0");
									}
								}
								default:
									break;
							}
							coinsOrExpView.setVisibility(View.GONE);
						} else if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(),
								goods.getId())) {
							coinsOrExpView.setBackgroundDrawable(null);
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							goodImg.setBackgroundDrawable(SoftResources
									.get(externalDir + "/" + goods.getPictureId()));
							goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							switch (goods.getGoodsType()) {
								// An owned ship shows the current mark when isSet reports it in
								// use, and the bought mark otherwise.
								case SHIPS: {
									if (Services.getInstance().getMarketUtils().isSet(goods)) {
										treeElCurrent.setImageDrawable(SoftResources
												.get(R.drawable.tree_current_good));
										treeElCurrent.setVisibility(View.VISIBLE);
									} else {
										treeElCurrent.setImageDrawable(SoftResources
												.get(R.drawable.tree_bought_good));
										treeElCurrent.setVisibility(View.VISIBLE);
									}
									break;
								}
								case CANNONS: {
									setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
									break;
								}
								case ARMORS: {
									Armor armor = app.getClientData().getArmorById(goods.getId());
									boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
									armorCount.setVisibility(View.VISIBLE);
									if (defaultArmorGoods) {
										armorCount.setText(Html.fromHtml("&infin;"));
									} else if (armor != null) {
										armorCount.setText("X" + String.valueOf(armor.getCount()));
									} else {
										armorCount.setText("X0");
									}
									break;
								}
								default:
									break;
							}
							coinsOrExpView.setVisibility(View.GONE);
						} else {
							switch (treeItem.getStatus()) {
								// OPEN, not owned: the coin price shows, red when above the
								// client's coins, and the pearl price shows when present, red when
								// above the client's pearls.
								case OPEN: {
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
									if (goods.getCoinCost() == 0) {
										coinsOrExpView.setVisibility(View.GONE);
									} else {
										treeEl1.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										coinsOrExpView.setVisibility(View.VISIBLE);
										if (goods.getCoinCost() > clientData.getCoins()) {
											treeEl3.setTextColor(Color.RED);
										}
										treeEl3.setText(goods.getCoinCost() + "");
									}

									if (goods.getEuroCost() != 0) {
										pearlsView.setVisibility(View.VISIBLE);
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											break;
									}

									break;
								}
								// AVAILABLE_FOR_OPEN: the experience price is red when
								// findShipItem returns no ship, or when free experience plus that
								// ship's experience is below the price; 300 free and 500 ship
								// experience against 1000 gives 800 < 1000, so red. The purchase
								// price shows beside it, coins first and pearls only when there is
								// no coin price.
								case AVAILABLE_FOR_OPEN: {
									pearlsView.setVisibility(View.GONE);
									treeItemView.setBackgroundDrawable(SoftResources
											.get(R.drawable.tree_back_av_open));
									treeEl1.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									treeEl3.setText(treeItem.getExperiencePrice() + "");
									int exp = 0;
									Ship ship = findShipItem(tree, treeItem);
									if (ship != null) {
										exp = ship.getShipExperience();
										if (clientData.getFreeExperience() + exp < treeItem.getExperiencePrice()) {
											treeEl3.setTextColor(Color.RED);
										}
									} else {
										treeEl3.setTextColor(Color.RED);
									}

									if (goods.getCoinCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										if (goods.getCoinCost() > clientData.getCoins())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);

										pearlsPrice.setText(goods.getCoinCost() + "");
									} else if (goods.getEuroCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											break;
									}

									break;
								}
								// CLOSE: everything is greyed, using the picture's _grey variant
								// or, failing that, its _disabled variant. The purchase price
								// still turns red when it exceeds the client's balance.
								case CLOSE: {
									treeEl1.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_close));
									treeEl3.setText(treeItem.getExperiencePrice() + "");
									treeEl3.setTextColor(Color.GRAY);
									Drawable grayImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_grey.png"));
									if (grayImage == null) {
										grayImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_disabled.png"));
									}
									if (goods.getCoinCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										if (goods.getCoinCost() > clientData.getCoins())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);

										pearlsPrice.setText(goods.getCoinCost() + "");
									} else if (goods.getEuroCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackground(grayImage);
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									goodTitle.setTextColor(Color.GRAY);
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											cannonCount.setTextColor(Color.GRAY);
											cannonType.setTextColor(Color.GRAY);
											break;
									}

									break;
								}
							}
						}

						goodTitle.setText(goods.getTitle());
						// Goods priced only in euros get the premium background and a gold title
						// colour, whatever tier styled them above.
						if (goods.getCoinCost() <= 0 && goods.getEuroCost() > 0) {
							treeItemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
							goodTitle.setTextColor(Color.rgb(255, 200, 2));
						}
						String pictureId = goods.getPictureId();
						if (pictureId != null) {
							if (pictureId.indexOf("shop_new_tank") != -1) {  // stub for the tanks, that are not ready
								goodTitle.setVisibility(View.INVISIBLE);
								coinsOrExpView.setVisibility(View.INVISIBLE);
								pearlsView.setVisibility(View.INVISIBLE);
								// Replacing the touch listener also drops the ACTION_DOWN
								// bookkeeping, so the tree scroll listener never forwards a tap to
								// this cell and it only shows the coming-soon toast.
								treeItemView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										app.showToast(activity, TabShopTreeContent.this.getResources().getString(R.string.tank_coming_soon));
										return false;
									}
								});
							}
						}
					} else {
						// For goods missing from the catalogue, the cell is hidden, an error is
						// logged, and continue skips adding the cell and its arrow to the row.
						treeItemView.setVisibility(View.INVISIBLE);
						Logger.error("treeItem.getGoodID()=" + treeItem.getGoodID() + ",treeItem.getGoodsType()=" + treeItem.getGoodsType(), new NullPointerException());
						continue;
					}
				}

				tableRow.addView(treeItemView);

				// In tutorial mode, cells of the country's tutorial goods list are stored in
				// tutorTreeItems so the tutorial can point at them. The fifth (ENGLAND) or eighth
				// (SPAIN) entry also gets a false tag when it is already owned.
				if (isTutorMenuMode() && treeItem != null) {
					Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());
					boolean good = Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId());
					if (currentCountry == Country.ENGLAND && AndroidUIService.TREE_ITEMS_CCCR.contains(treeItem.getGoodID())) {
						AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
						if (AndroidUIService.TREE_ITEMS_CCCR.get(4) == treeItem.getGoodID() && good) {
							treeItemView.setTag(false);
						}
					} else if (currentCountry == Country.SPAIN && AndroidUIService.TREE_ITEMS_GERMANY.contains(treeItem.getGoodID())) {
						AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
						if (AndroidUIService.TREE_ITEMS_GERMANY.get(7) == treeItem.getGoodID() && good) {
							treeItemView.setTag(false);
						}
					}
				}
				// Each item cell is followed by a left-right arrow cell at column j + 1, filled by
				// drawArrowLeftRight.
				View treeItemViewArrow = inflater.inflate(R.layout.tree_item_arrow_left_right, null);
				drawArrowLeftRight(tree, treeItemViewArrow, i, j + 1);
				tableRow.addView(treeItemViewArrow);
			}
			tableLayout.addView(tableRow);

			// Between item rows comes a row of vertical arrow cells, one per column position
			// including the arrow columns, drawn by drawArrow at row i + 1.
			if (i + 1 < countRowSpace) {
				tableRow = new TableRow(activity);
				tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				for (int j = 0; j <= countColumnSpace; j++) {
					View treeItemView = inflater.inflate(R.layout.tree_item_arrow, null);
					drawArrow(tree, treeItemView, i + 1, j);
					tableRow.addView(treeItemView);
				}
				tableLayout.addView(tableRow);
			}

		}
		treeContent.addView(tableLayout);
		// Until the purchase tutorial is done, the tutorial menu pages are hidden here. Until the
		// inner-tree step is done, a hint points at the sixth goods of the country's tutorial
		// list, and the step is saved as done at once, so the hint shows only once.
		if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
			Services.getInstance().getAndroidUIService().hideTutorMenuPages(activity);
		}
		if (!sharedPreference.getBoolean("tutorialShopTankInnerTree", false)) {
			switch (currentCountry) {
				case ENGLAND:
					Services.getInstance().getAndroidUIService().showTutorMenuP11Tree6(activity
							, AndroidUIService.tutorTreeItems.get(AndroidUIService.TREE_ITEMS_CCCR.get(5)), 0.45f, 0.25f);
					SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.TRUE);
					break;
				case SPAIN:
					Services.getInstance().getAndroidUIService().showTutorMenuP11TreeGermany6(activity
							, AndroidUIService.tutorTreeItems.get(AndroidUIService.TREE_ITEMS_GERMANY.get(5)), 0.45f, 0.25f);
					SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.TRUE);
					break;
				default:
					break;
			}

		}
		// Ten padding rows are added only when the row span is 3, that is, for a tree with a
		// single row; otherwise none.
		addRowSeparator2(tableLayout, vScroll, countColumnSpace, countRowSpace == 3 ? 10 : 0);
		showTree();

	}

	/**
	 * Draws a country's top tree of ships with the same even-index grid as fillInnerTree but the
	 * ship cell layout. For 4 columns the span is 9, so item cells sit at columns 0, 2, 4, 6 and
	 * 8, each followed by a left-right arrow. Ten padding rows end the table, and then the tree is
	 * shown in place of the tank view.
	 */
	private void fillTree() {
		ClientData clientData = app.getClientData();
		treeContent.removeAllViewsInLayout();
		updateTreeHeader();

		TableLayout table = new TableLayout(activity);
		table.setLayoutParams(new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int countColumn = tree.getCountColumn() * 2 + 1;
		int countRow = tree.getCountRow() * 2 + 1;

		for (int i = 0; i < countRow; i = i + 2) {
			TableRow tableRowMain = new TableRow(activity);
			tableRowMain.setGravity(Gravity.CENTER_VERTICAL);
			tableRowMain.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			for (int j = 0; j <= countColumn; j = j + 2) {
				final View treeItemView = inflater.inflate(R.layout.tree_item, null);
				final TreeItem treeItem = findItem(tree, i, j);

				if (treeItem == null) {
					treeItemView.setVisibility(View.INVISIBLE);
				} else {
					treeItemView.setId((int)treeItem.getId());
					final Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());

					if (goods == null) {
						treeItemView.setVisibility(View.INVISIBLE);
						Logger.error("treeItem.getGoodID()=" + treeItem.getGoodID() + ",treeItem.getGoodsType()=" + treeItem.getGoodsType(), new NullPointerException());
						continue;
					}

					TextView treeGoodTitle = (TextView) treeItemView.findViewById(R.id.good_title);
					ImageView shipTypeView = (ImageView) treeItemView.findViewById(R.id.ship_type);
					View coinsOrExpView = treeItemView.findViewById(R.id.coins_or_exp);
					ImageView shipExpView = (ImageView) treeItemView.findViewById(R.id.tree_exp);
					TextView priceCoinsOrExp = (TextView) treeItemView.findViewById(R.id.price_coins_or_exp);
					View pearlsView = treeItemView.findViewById(R.id.pearlsView);
					TextView pearlsPrice = (TextView) treeItemView.findViewById(R.id.pearlsPrice);
					ImageView pearlsEl = (ImageView) treeItemView.findViewById(R.id.pearls_price_good_tree_el);
					ImageView shipLvlView = (ImageView) treeItemView.findViewById(R.id.ship_lvl);

					// New-era items carry no level or type icons.
					if (treeItem.getNewEraType() != null) {
						shipLvlView.setVisibility(View.GONE);
						shipTypeView.setVisibility(View.GONE);
					} else {
						shipLvlView.setVisibility(View.VISIBLE);
						shipTypeView.setVisibility(View.VISIBLE);
					}

					ImageView treeCurrentGood = (ImageView) treeItemView.findViewById(R.id.tree_current_good);
					ImageView shipImg = (ImageView) treeItemView.findViewById(R.id.ship_img);
					ImageView tankFlag = (ImageView) treeItemView.findViewById(R.id.tank_flag);

					// Tapping a ship disables the cell and opens shipPopupWindow; every exit from
					// that dialog re-enables the cell, so a second tap cannot stack dialogs.
					treeItemView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int eventaction = event.getAction();
							switch (eventaction) {
								case MotionEvent.ACTION_DOWN:
									TabShopTreeContent.this.treeItemView = treeItemView;
									treeItemPressed = true;
									break;
								case MotionEvent.ACTION_UP:
									treeItemView.setEnabled(false);
									shipPopupWindow((ShipGoods) goods, treeItem, treeItemView);
									break;
							}
							return false;
						}
					});

					// The tiers are the ship in use, then owned, promo or test ships with the
					// bought mark, then the tree item status ordinal. The flag comes from the item
					// or, if it has none, from the tree.
					if (Services.getInstance().getMarketUtils().isSet(goods)) {
						treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
						coinsOrExpView.setBackgroundDrawable(null);
						treeCurrentGood.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
						treeCurrentGood.setVisibility(View.VISIBLE);
						ShipGoods shipGoods = (ShipGoods) goods;
						Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
						shipImg.setBackground(SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));
						shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
						shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());

						String flag = treeItem.getFlag();
						if (flag == null) {
							flag = tree.getFlag();
						}
						if (flag != null) {
							tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
							tankFlag.setVisibility(View.VISIBLE);
						}
						// Owned ships show their experience when it is non-zero; the loop matches
						// ships by goods id.
						List<Ship> shipList = clientData.getShipList();
						for (Ship s : shipList) {
							if (s.getIdGoods() != goods.getId()) {
								continue;
							}
							if (s.getShipExperience() != 0) {
								coinsOrExpView.setVisibility(View.VISIBLE);
								shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
								priceCoinsOrExp.setText(String.valueOf(s.getShipExperience()));
								coinsOrExpView.setBackgroundDrawable(null);
							} else {
								coinsOrExpView.setVisibility(View.GONE);
							}
						}

					} else {
						// Promo and test tanks are drawn like owned ships even when not in the
						// purchased set.
						if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId()) || isPromoTank(goods.getId()) || isTestTank(goods.getId())) {
							coinsOrExpView.setBackgroundDrawable(null);
							treeCurrentGood.setImageDrawable(SoftResources.get(R.drawable.tree_bought_good));
							treeCurrentGood.setVisibility(View.VISIBLE);
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							ShipGoods shipGoods = (ShipGoods) goods;
							Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
							shipImg.setBackground(SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));
							shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							String flag = treeItem.getFlag();
							if (flag == null) {
								flag = tree.getFlag();
							}
							if (flag != null) {
								tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
								tankFlag.setVisibility(View.VISIBLE);
							}
							List<Ship> shipList = clientData.getShipList();
							for (Ship s : shipList) {
								if (s.getIdGoods() != goods.getId()) {
									continue;
								}
								if (s.getShipExperience() != 0) {
									coinsOrExpView.setVisibility(View.VISIBLE);
									shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									priceCoinsOrExp.setText(String.valueOf(s.getShipExperience()));
									coinsOrExpView.setBackgroundDrawable(null);
								} else {
									coinsOrExpView.setVisibility(View.GONE);
								}
							}
						} else {
							// The ordinal picks the look through nested switches; any ordinal
							// other than 0, 1 or 2 leaves the cell with its layout defaults.
							int status = treeItem.getStatus().ordinal();
							switch (status) {
								// shown with the "bought" background
								case 0: {
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));

									if (goods.getCoinCost() == 0) {
										coinsOrExpView.setVisibility(View.GONE);
									} else {
										coinsOrExpView.setVisibility(View.VISIBLE);
										shipExpView.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										if (goods.getCoinCost() > clientData.getCoins()) {
											priceCoinsOrExp.setTextColor(Color.RED);
										}
										priceCoinsOrExp.setText(String.valueOf(goods.getCoinCost()));
									}
									if (goods.getEuroCost() != 0) {
										pearlsView.setVisibility(View.VISIBLE);
										if (goods.getEuroCost() > clientData.getPearls()) {
											pearlsPrice.setTextColor(Color.RED);
										}
										pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
									}
									switch (goods.getGoodsType()) {
										case SHIPS:
											ShipGoods ship = (ShipGoods) goods;
											Services.getInstance().getAndroidUIService().setShipTypeAndLvl(ship, shipTypeView, shipLvlView);
											shipImg.setBackground(SoftResources.get(externalDir + "/" + ship.getPictureId()));
											shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
											shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
											String flag = treeItem.getFlag();
											if (flag == null) {
												flag = tree.getFlag();
											}
											if (flag != null) {
												tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
												tankFlag.setVisibility(View.VISIBLE);
											}
											break;
									}
									break;
								}
								default: {
									switch (status) {
										// closed item, shown greyed out
										case 1:
											shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
											treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_close));
											coinsOrExpView.setVisibility(View.VISIBLE);
											priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));
											priceCoinsOrExp.setTextColor(Color.GRAY);
											if (goods.getCoinCost() > 0) {
												pearlsView.setVisibility(View.VISIBLE);
												pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money1));

												if (goods.getCoinCost() > clientData.getCoins()) {
													pearlsPrice.setTextColor(Color.RED);
												} else {
													pearlsPrice.setTextColor(Color.GRAY);
												}
												pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
											} else if (goods.getEuroCost() > 0) {
												pearlsView.setVisibility(View.VISIBLE);
												pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money2));

												if (goods.getEuroCost() > clientData.getPearls()) {
													pearlsPrice.setTextColor(Color.RED);
												}
												pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
											}
											treeGoodTitle.setTextColor(Color.GRAY);
											switch (goods.getGoodsType()) {
												case SHIPS:
													ShipGoods ship = (ShipGoods) goods;
													Services.getInstance().getAndroidUIService().setShipTypeAndLvl(ship, shipTypeView, shipLvlView);
													Drawable d = SoftResources.get(externalDir + "/" + ship.getPictureId().replace(".png", "_grey.png"));
													if (d == null) {
														d = SoftResources.get(externalDir + "/" + ship.getPictureId().replace(".png", "_disabled.png"));
													}
													shipImg.setBackground(d);
													shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
													shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
													String flag = treeItem.getFlag();
													if (flag == null) {
														flag = tree.getFlag();
													}
													if (flag != null) {
														// A closed ship also gets the grey variant of its
														// flag.
														tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag.replace(".png", "_grey.png")));
														tankFlag.setVisibility(View.VISIBLE);
													}
													break;
											}
											break;
										default: {
											switch (status) {
												// item that can be opened with experience
												case 2:
													pearlsView.setVisibility(View.GONE);
													treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_av_open));
													coinsOrExpView.setVisibility(View.VISIBLE);
													shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
													priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));

													shipImg.setBackground(SoftResources.get(externalDir + "/" + goods.getPictureId()));
													shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
													shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
													String flag = treeItem.getFlag();
													if (flag == null) {
														flag = tree.getFlag();
													}
													if (flag != null) {
														tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
														tankFlag.setVisibility(View.VISIBLE);
													}

													// Same red rule as the inner tree: red when
													// findShipItem returns no ship, or when free plus
													// ship experience falls short of the price.
													Ship s = findShipItem(tree, treeItem);
													if (s != null) {
														int shipExp = s.getShipExperience();
														if (clientData.getFreeExperience() + shipExp < treeItem.getExperiencePrice()) {
															priceCoinsOrExp.setTextColor(Color.RED);
														}
													} else {
														priceCoinsOrExp.setTextColor(Color.RED);
													}

													if (goods.getCoinCost() > 0) {
														pearlsView.setVisibility(View.VISIBLE);
														pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money1));

														if (goods.getCoinCost() > clientData.getCoins()) {
															pearlsPrice.setTextColor(Color.RED);
														} else {
															pearlsPrice.setTextColor(Color.GRAY);
														}
														pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
													} else if (goods.getEuroCost() > 0) {
														pearlsView.setVisibility(View.VISIBLE);
														pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money2));

														if (goods.getEuroCost() > clientData.getPearls()) {
															pearlsPrice.setTextColor(Color.RED);
														}
														pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
													}
													switch (goods.getGoodsType()) {
														case SHIPS:
															ShipGoods shipGoods = (ShipGoods) goods;
															Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
															break;
													}
													break;
											}
										}
									}
								}
							}
						}
					}

					treeGoodTitle.setText(goods.getTitle());

					// Premium goods override the background and title colour chosen by the tiers
					// above.
					if (isPremiumGoods(goods)) {
						treeItemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
						treeGoodTitle.setTextColor(Color.rgb(255, 200, 2));
					}

                    String pictureId = goods.getPictureId();
                    // Placeholder ships hide their title and prices and only show a toast; the new
                    // listener also skips the tap bookkeeping.
                    if (pictureId != null && pictureId.indexOf("shop_new_tank") != -1) {
						treeGoodTitle.setVisibility(View.INVISIBLE);
						coinsOrExpView.setVisibility(View.INVISIBLE);
						pearlsView.setVisibility(View.INVISIBLE);
                        treeItemView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                app.showToast(activity, getResources().getString(R.string.tank_coming_soon));
                                return false;
                            }
                        });
                    }
					if (treeItem.getNewEraType() != null) {
						tankFlag.setVisibility(View.INVISIBLE);
					}
				}

				tableRowMain.addView(treeItemView);

				// In tutorial mode, cells of the country's tutorial list are registered, and the
				// first goods of the list gets the tree hint anchored on its cell as soon as the
				// cell is created.
				if (isTutorMenuMode()) {
					if (treeItem != null) {
						if (currentCountry == Country.ENGLAND) {
							List<Long> goodIDs = AndroidUIService.TREE_ITEMS_CCCR;
							if (goodIDs.contains(treeItem.getGoodID())) {
								AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
								if (goodIDs.get(0).longValue() == treeItem.getGoodID()) {
									Services.getInstance().getAndroidUIService().showTutorMenuP6Tree1(activity, treeItemView, 0.45f, 0.2f);
								}
							}
						} else if (currentCountry == Country.SPAIN) {
							List<Long> goodIDs = AndroidUIService.TREE_ITEMS_GERMANY;
							if (goodIDs.contains(treeItem.getGoodID())) {
								AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
								if (goodIDs.get(0).longValue() == treeItem.getGoodID()) {
									Services.getInstance().getAndroidUIService().showTutorMenuP6TreeGermany1(activity, treeItemView, .45f, .2f);
								}
							}
						}
					}
				}

				View arrResource1 = inflater.inflate(R.layout.tree_item_arrow_left_right, null);
				drawArrowLeftRight(tree, arrResource1, i, j + 1);
				tableRowMain.addView(arrResource1);
			}

			table.addView(tableRowMain);

			int index = i + 1;
			if (index < countRow) {
				TableRow tableRowStraightArrows = new TableRow(activity);
				tableRowStraightArrows.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				for (int j = 0; j <= countColumn; j++) {
					View arrResource = inflater.inflate(R.layout.tree_item_arrow, null);
					drawArrow(tree, arrResource, index, j);

					tableRowStraightArrows.addView(arrResource);
				}
				table.addView(tableRowStraightArrows);
			}
		}

        // Pads the table with ten rows of countColumn + 1 arrow cells, matching the width of each
        // item row.
        addRowSeparator(table, countColumn, 10);

        treeContent.addView(table);

		showTree();
	}

	/**
	 * hideTree and showTree swap between the tree and the tank view of the surface content.
	 */
	private void hideTree() {
		treeScroll.setVisibility(View.GONE);
		activity.getSurfaceContent().showTank();
	}

	/**
	 * Builds the sub-pages over the shared content view, then looks up views. setShipInfoMagic
	 * runs after setMagicView and reassigns several of the same fields, so its lookups are the
	 * ones used; for example, buyMagic ends up as the buyMagicTextView view.
	 */
	private void initContent() {
		cannonBallMainContent = new CannonBallContent(activity, this, content);
		experienceExchangeContent = new ExperienceExchangeContent(activity, content);
		soldierMainContent = new SoldierContent(
				activity, this, content);

		setMainView();

		experienceExchangeContent.init();
		setChangeMoney();
        setTreeDevelopView();
		setMagicView();
		setPiratesView();
		setShipInfo();
		setShipInfoMagic();
	}

	/**
	 * Returns the tab to the shop main page with every sub-page, the ship info and the tree hidden
	 * and the header cleared. Called from onPause, onRefresh and onResume. Of the redirect flags,
	 * only redirectToChangeMoney and redirectToMagicGoodsFromMenu are reset here.
	 */
	private void initialState() {
		experienceExchangeContent.hide();
		piratesView.setVisibility(View.GONE);
		soldierConfigView.setVisibility(View.GONE);
		cannonBallMainContent.hide();
		soldierMainContent.hide();
		shopMagic.setVisibility(View.GONE);
		shopSilver.setVisibility(View.GONE);
		shopContentMain.setVisibility(View.VISIBLE);
		shopContentWrapper.setVisibility(View.VISIBLE);
		shipInfo.setVisibility(View.GONE);
		hideTree();

		title.setText(null);
		hideHeaderTankInfo();
		header.setBackgroundDrawable(null);
		headerView.setVisibility(View.VISIBLE);
		redirectToChangeMoney = false;
		redirectToMagicGoodsFromMenu = false;
		treeCountryContent.setVisibility(View.GONE);
	}

    /**
     * Buy action of the ship dialog; new-era items get no action. Promo and test tanks open the
     * promo dialog. Other ships need a free slot, else the new place dialog opens and this dialog
     * closes. The first branch needs an OPEN item, a coin price and more coins than that price
     * (1000 coins against 1000 does not qualify), but the last branch buys after the same slot
     * check, so both reach buyGoods. The cell is re-enabled on every path.
     */
    private void makePurchaseShipActionComponent(final Dialog dialog, final TextView shipAction, final TreeItem treeItem, final ShipGoods shipGoods) {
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
                    boolean isPromo = app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(shipGoods.getId());
                    boolean isTest = app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(shipGoods.getId());

                    if (!isPromo && !isTest && TreeItemStatus.OPEN.equals(treeItem.getStatus()) && shipGoods.getCoinCost() > 0 && clientData.getCoins() > shipGoods.getCoinCost()) {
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
                    dismissDialog(dialog);
                    shipAction.setEnabled(true);
                    treeItemView.setEnabled(true);
                }
            });
        }
    }

    /**
     * Hides the main page and header and loads the ship's inner tree. A non-zero id sends no
     * country, and progressActionRequest draws the tree with fillInnerTree unless it is new-era.
     */
    private void openShipInnerTree(long shipID) {
        shopContentMain.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        progressActionRequest(ProgressAction.GET_TREE, shipID);
    }


    /**
     * Fetches the price of opening an item, then shows the open dialog on the UI thread. Ships ask
     * for the tank prices of goods.getTankID() and pair the returned examine price with the item's
     * own experience price. Other goods ask for the module examine prices of the tree item, with
     * price1 as experience and price2 as pearls.
     */
    private void openTreeItem(final String title, final TreeItem treeItem, Goods goods, final ShipGoods tankGood) {
        if (GoodsType.SHIPS.equals(goods.getGoodsType())) {
            sendTankPricesRequest(goods.getTankID(), new ResponseNotifier() {
                @Override
                public void notifyResponse(ResponseInterface responseInterface) {
                    final TankPricesResponse tankPricesResponse = (TankPricesResponse) responseInterface;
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

    /**
     * Confirms selling a ship at a fifth of its price. Coin-priced ships give 0.2 times the coin
     * cost; 12345 gives 2469 after the int cast truncates. Euro-only ships convert through the
     * client's exchange rate first; 50 euros at 100 gives 0.2 × 5000 = 1000. Yes sends SALE of one
     * unit with game money.
     */
    private void saleShip(final Goods goods, final TreeItem treeItem) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout mainContainer = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        // Every section of the shared dialog container is hidden, so only the confirm section
        // shows.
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
            salePrice = (int) (0.2 * (eurCost * goods.getEuroCost()));
        } else {
            salePrice = (int) (0.2 * (goods.getCoinCost()));
        }

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(Html.fromHtml(resources.getString(R.string.ship_sale,
                        "<img src=\"silver_icon.png\"/>" + salePrice), activity.getImageGetter(), null)
        );

        View btn = v.findViewById(R.id.yes);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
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

        if (!activity.isFinishing())
            dialog.show();
    }

    /**
     * Sends an OPEN_ITEM or OPEN_ITEM_BY_PEARLS request. The two prices are passed only so that a
     * refusal can reopen the open dialog with the same numbers.
     */
    private void sentOpenTreeItem(final TreeItem treeItem,
                                  ProgressActionRequest request,
                                  final Goods goods,
                                  final ShipGoods tankGoods,
                                  final int expExaminePrice,
                                  final int goldExaminePrice) {
        // Callbacks wrap their UI work in runOnUiThread, so the handling is the same whichever
        // thread the web client calls back on.
        webClient.request(new WebRequest<>("/service/progress-action", request, ProgressActionResponse.class, new WebListener<ProgressActionResponse>() {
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
                            // OK marks the item OPEN locally and refreshes the user's money. Only
                            // after that does it refresh the header, expire the tree cache and
                            // reload the tree, and that reload ends the wait indicator. The item
                            // dialog reopens at once so the user can buy.
                            case OK: {
                                treeItem.setStatus(TreeItemStatus.OPEN);
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    @Override
                                    public void notifyResponse() {
                                        updateTreeHeader();
                                        Services.getInstance().getMarketUtils().setNextTreeRequest(0L);
                                        if(tree.getShipID()==null) {
                                            progressActionRequest(ProgressAction.GET_TREE, 0L);
                                        } else {
                                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID().longValue());
                                        }
                                    }
                                });
                                app.showToast(activity, resources.getString(R.string.treeItemOpen));
                                if (treeItem.getNewEraType() == null) {
                                    ammunitionPopupWindow(goods, treeItem, tankGoods);
                                }
                                break;
                            }
                            case ERROR:
                                app.showToast(activity, resources.getString(R.string.treeItemError));
                                activity.showWait(false);
                                break;
                            // A pearl shortage shows the no-money dialog and logs the goods and
                            // the current pearl balance.
                            case NO_PEARLS_FOR_OPEN:
                                activity.showWait(false);
                                showNoMoneyDialog();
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
                            // Refused ships reopen the open dialog with exp0 true, which hides the
                            // experience section and shows the reason as the header. Root ships of
                            // the socialist and western trees (no parent item) get era-specific
                            // reasons, and equipment only gets a toast.
                            case NOT_AVAILABLE_FOR_OPEN:
                                if (GoodsType.SHIPS.equals(treeItem.getGoodsType())) {
                                    if ((Country.SOCIALIST_COUNTRIES.equals(tree.getCountry()) || Country.WESTERN_COUNTRIES.equals(tree.getCountry()))
                                            && getParentTreeItem(tree, treeItem) == null) {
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

    /**
     * Gesture state of the tree scroll listener: DRAG after the first finger, SCALE after a second
     * finger more than 5 px away, and NONE after any finger lifts.
     */
    private enum Mode {
        NONE, DRAG, SCALE
    }

    /**
     * Finds the main page views and wires the main buttons and the country chooser.
     */
    private void setMainView() {

        shopContentMain = findViewById(R.id.shop_content_main);
        shopContentWrapper = findViewById(R.id.shop_content_wrapper);
        shipInfo = findViewById(R.id.ship_info);

        shopMainButtonExp = findViewById(R.id.shop_main_button_exp);
        shopMainButtonExp.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                title.setText(resources.getString(R.string.experience));
                TankFlurryAgent.logEvent("exp_exchange_view",  "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
                        experienceExchangeContent.show();
                        shopContentMain.setVisibility(View.GONE);

                }
        });

        treeCountryContent = findViewById(R.id.tree_country_content);
        ssspView = findViewById(R.id.ssspView);
        // Each country button clears cached trees before loading, because the cache is keyed by id
        // alone and every country's top tree uses id 0. It then hides the header and chooser and
        // logs a view event.
        ssspView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.ENGLAND);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("USSR_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        germanView = findViewById(R.id.germanView);
        germanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.SPAIN);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("Germany_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        americanView = findViewById(R.id.americanView);
        americanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.FRANCE);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("USA_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        greatBritainView = findViewById(R.id.greatBritainView);
        greatBritainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.GREAT_BRITAIN);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("GREAT_BRITAIN_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        socialistView = findViewById(R.id.socialistView);
        socialistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.SOCIALIST_COUNTRIES);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("SOCIALIST_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        westernView = findViewById(R.id.westernView);
        westernView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.WESTERN_COUNTRIES);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("WESTERN_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });


        shopMainButtonTree = findViewById(R.id.shop_main_button_tree);
        // Opens the country chooser; during the hangar-shop tutorial a hint points at ssspView. As
        // on the other buttons, the view event is skipped in tutorial tree mode.
        shopMainButtonTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopContentMain.setVisibility(View.GONE);
                treeCountryContent.setVisibility(View.VISIBLE);
                if(!sharedPreference.getBoolean("tutorialAngarShop",
                        false)){
                    Services.getInstance().getAndroidUIService().showTutorMenuP5TreeCountries(activity,ssspView);
                }

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("tank_factory_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonMagic = findViewById(R.id.shop_main_button_magic);
        shopMainButtonMagic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                // The magic page opens with the first available magic selected.
                addMagic(null);
                shopContentMain.setVisibility(View.GONE);
                shopMagic.setVisibility(View.VISIBLE);

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("special_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonCannonball = findViewById(R.id.shop_main_button_cannonball);
        shopMainButtonCannonball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCannonBallView();

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("shells_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonPirates = findViewById(R.id.shop_main_button_pirates);
        shopMainButtonPirates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                shopContentMain.setVisibility(View.GONE);
                piratesView.setVisibility(View.VISIBLE);
                soldierConfigView.setVisibility(View.GONE);

                app.getClientData().getCurrentTank().getCannonBowGoods();
                ammoContent.show();

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("amunition_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonSilver = findViewById(R.id.shop_main_button_silver);
        shopMainButtonSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                title.setText(resources.getString(R.string.changeMoney));
                // The exchange page is filled before it becomes visible.
                fillChangeMoney();

                shopSilver.setVisibility(View.VISIBLE);
                shopContentMain.setVisibility(View.GONE);
            }
        });

        shopMainButtonSoldierConfig = findViewById(R.id.shop_main_button_soldier_config);
        shopMainButtonSoldierConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soldier pages open only when the current tank's goods has a positive soldier
                // count; a null count counts as none.
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(clientData.getCurrentTank().getIdGoods());
                if(tankGoods.getSoldierCount() != null && tankGoods.getSoldierCount() > 0){
                    shopContentMain.setVisibility(View.GONE);
                    piratesView.setVisibility(View.GONE);
                    soldierConfigView.setVisibility(View.VISIBLE);
                    showSoldierConfigView();
                } else {
                    showToastDialog(resources.getString(R.string.soldiers_not_available));
                }
            }
        });

        shopMainButtonSoldiers = findViewById(R.id.shop_main_button_soldiers);
        shopMainButtonSoldiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(clientData.getCurrentTank().getIdGoods());
                if(tankGoods.getSoldierCount() != null && tankGoods.getSoldierCount() > 0){
                    showSoldiersView();
                } else {
                    showToastDialog(resources.getString(R.string.soldiers_not_available));
                }
            }
        });
    }

    private void setPiratesView() {
        piratesView = findViewById(R.id.ship_info_pirates_view);
        soldierConfigView = findViewById(R.id.ship_info_soldier_config_view);
    }

    private void setShipInfo() {
        tankInfoBaseView = findViewById(R.id.tank_info_base_view);
    }

    /**
     * Second lookup of the magic detail views, run after setMagicView. It also finds the price
     * wrappers and the three magic panels, gives the panels a base background and hides their
     * arrows.
     */
    private void setShipInfoMagic() {
        magicCount = (TextView) findViewById(R.id.magicCount);
        magicModificationImg = (ImageView) findViewById(R.id.magic_modification_img);
        magicGoldIconQuantity = (TextView) findViewById(R.id.magic_gold_icon_quantity);
        magicSilverIconQuantity = (TextView) findViewById(R.id.magic_silver_icon_quantity);
        goldWrapperMagic = findViewById(R.id.goldWrapperMagic);
        silverWrapperMagic = findViewById(R.id.silverWrapperMagic);
        magicGoldIcon = findViewById(R.id.magic_gold_icon);
        magicSilverIcon = findViewById(R.id.magic_silver_icon);
        buyMagic = findViewById(R.id.buyMagicTextView);
        magicDesc = (TextView) findViewById(R.id.magic_desc);
        magic1 = findViewById(R.id.magic1);
        magic2 = findViewById(R.id.magic2);
        magic3 = findViewById(R.id.magic3);

        magic1.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        magic2.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        magic3.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        findViewById(R.id.magic_arrow_1).setVisibility(View.GONE);
        findViewById(R.id.magic_arrow_2).setVisibility(View.GONE);
        findViewById(R.id.magic_arrow_3).setVisibility(View.GONE);
    }

    /**
     * Wires the tree page: the drag and pinch listener, the initial zoom and the header counters.
     */
    private void setTreeDevelopView() {

        vScroll = (ScrollView) findViewById(R.id.vScroll);
        hScroll = (HorizontalScrollView) findViewById(R.id.hScroll);

        treeContent = (LinearLayout) findViewById(R.id.tree);

        treeScroll = findViewById(R.id.treeView);
        // the tag tells whether dragging the tree is allowed
        treeScroll.setTag(sharedPreference.getBoolean("tutorialShopTankPurchase", false));

        // Only Boolean.FALSE blocks. While the purchase tutorial is unfinished the tag is FALSE
        // and ACTION_MOVE is ignored, so neither drag nor pinch works; unlockTreeScroll sets the
        // tag to null to lift the block.
        treeScroll.setOnTouchListener(new View.OnTouchListener() {
            // Zoom state lives in the listener: scale starts at 0.5 and moves in steps of 0.05,
            // kept strictly between 0.3 and 1.0.
            float scale = 0.5f, step = 0.05f, minScale = 0.3f, maxScale = 1.0f, pointFx, pointFy, oldDist;
            Mode mode;

            // Distance between the first two pointers, or 0 with fewer than two; fingers at (0,0)
            // and (30,40) give 50.
            private double spacing(MotionEvent event) {
                double dd = 0;
                if (event.getPointerCount() >= 2) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    dd = Math.sqrt(x * x + y * y);
                }
                return dd;
            }

            public boolean onTouch(View v, MotionEvent event) {

                if(event.getActionMasked() == MotionEvent.ACTION_MOVE && Boolean.FALSE.equals(treeScroll.getTag())) {
                    return false;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        mx = event.getX();
                        my = event.getY();
                        mode = Mode.DRAG;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        switch (mode) {
                            case DRAG:

                                float x = event.getX();
                                float y = event.getY();

                                // Both scrollers get the same delta, so the content follows the
                                // finger in both directions.
                                vScroll.scrollBy((int) (mx - x), (int) (my - y));
                                hScroll.scrollBy((int) (mx - x), (int) (my - y));

                                // A single move step over 10 px on either axis turns the press
                                // into a drag, so the release no longer taps the cell; a step from
                                // (100,100) to (100,115) is 15 px and cancels the tap.
                                if (Math.abs(mx - x) > 10 ||
                                        Math.abs(my - y) > 10) {
                                    treeItemPressed = false;
                                }
                                mx = x;
                                my = y;

                                break;
                            case SCALE:

                                float newDist = (float) spacing(event);
                                // Zoom changes only after the finger distance moves more than 80
                                // px from the last step; spreading from 200 to 300 px raises scale
                                // from 0.5 to 0.55, one step per crossing.
                                if (Math.abs(oldDist - newDist) > 80f) {

                                    if (oldDist > newDist && scale - step > minScale) {
                                        scale -= step;
                                        zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
                                    } else if (oldDist < newDist && scale + step < maxScale) {
                                        scale += step;
                                        zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
                                    }
                                    oldDist = newDist;
                                }

                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        mode = Mode.NONE;

                        // A tap is forwarded to the pressed cell as ACTION_UP, which runs that
                        // cell's dialog code.
                        if (treeItemPressed) {
                            treeItemView.dispatchTouchEvent(event);
                            treeItemPressed = false;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger more than 5 px away switches to scaling and cancels any
                        // tap. The pivot is the absolute x and y distance between the two fingers.
                        oldDist = (float) spacing(event);
                        if (oldDist > 5f) {
                            mode = Mode.SCALE;
                            treeItemPressed = false;
                            pointFx = Math.abs(event.getX(1) - event.getX(0));
                            pointFy = Math.abs(event.getY(1) - event.getY(0));
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = Mode.NONE;
                        break;
                }
                // Every event except a blocked move is consumed.
                return true;
            }
        });


        // The tree starts zoomed out, at 0.4 in tutorial mode and 0.5 otherwise, pivoting on the
        // top-left corner.
        if(isTutorMenuMode()) {
            zoom(treeContent, 0.4f, 0.4f, new PointF(0, 0));
        } else {
            zoom(treeContent, 0.5f, 0.5f, new PointF(0, 0));
        }

        treeSilverHeader = (TextView) findViewById(R.id.tree_silver_header);
        treeGoldHeader = (TextView) findViewById(R.id.tree_gold_header);
        treeShipExpHeader = (TextView) findViewById(R.id.tree_ship_exp_header);
        treeClientExpHeader = (TextView) findViewById(R.id.tree_client_exp_header);
    }

    /**
     * Empty goods info dialog, filled by the caller before it is shown.
     */
    protected Dialog createGoodInfoDialog() {
        Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tank_goods_info_container);
        return dialog;
    }

    /**
     * Tree button, used as the anchor of the first shop tutorial hint.
     */
    public View getButtonTree(){

        return shopMainButtonTree;

    }

    /**
     * Goods info dialog opened from the item dialog's info button; every way out re-enables that
     * button. The submit button buys OPEN, unowned, non-new-era goods and opens AVAILABLE_FOR_OPEN
     * ones, logging a silver view event; CLOSE hides it. Stats come from setParamsToShip when this
     * tree's ship is owned, and from setParamsToShipGoods when it is not.
     */
    private void showAmmunitionInfo(final TreeItem treeItem, final Goods goods, final View ammunitionInfo) {

        final Dialog dialog = createGoodInfoDialog();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog1) {
                dismissDialog(dialog);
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

            if (Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID())) {
                Services.getInstance().getAndroidUIService().setParamsToShip(activity, tree, dialog, goods);
            } else {
                Services.getInstance().getAndroidUIService().setParamsToShipGoods(activity, tree, dialog, goods);
            }


        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Ship dialog of the top tree, built from the shared container with all other sections hidden.
     * It offers a test battle (per checkTestTank), info, the inner tree and one action. That
     * action is sell for owned ships that are neither promo nor test, buy for OPEN, promo or test
     * ships, and open for CLOSE or AVAILABLE_FOR_OPEN. Every exit re-enables the tapped cell.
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

                    // Promo tanks go to the promo purchase dialog, and a test tank whose battle is
                    // finished gets the next-test-tank dialog; otherwise the test battle is
                    // requested.
                    if (isPromoTank(shipGoods.getId())) {
                        showBuyPromoDialog(true);
                    } else {
                        if (isTestTank(shipGoods.getId()) && Boolean.TRUE.equals(app.getClientData().getIsTestTankFinishBattle())) {
                            showBuyPromoDialog(false, activity.getResources().getString(R.string.nextTestTank));
                        } else {
                            activity.sendTestTankRequest(shipGoods.getId());
                        }
                    }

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
                    // Info does nothing until the purchase tutorial step has been completed.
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

        // Until the inner-tree tutorial step is done, the title carries its hint, info and action
        // are greyed, and a sell tap is ignored.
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

        boolean isTutorialTank = app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(Long.valueOf(shipGoods.getId()));
        boolean isTestTank = app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(Long.valueOf(shipGoods.getId()));

        // Promo and test ships skip the sell branch and always get the buy component, whatever
        // their item status.
        boolean itsCurrentTank = isTutorialTank || isTestTank;

        if (!itsCurrentTank && (Services.getInstance().getMarketUtils().isSet(shipGoods) || Services.getInstance().getMarketUtils().isPurchaseGood(shipGoods.getGoodsType(), shipGoods.getId()))) {
            // Selling needs more than one ship in the list, so the last ship cannot be sold here;
            // with a single ship the action keeps its layout state.
            if (PiratesFightApp.getInstance().getClientData().getShipList().size() > 1) {
                shipActionView.setText(resources.getString(R.string.sale));
                shipActionView.setVisibility(View.VISIBLE);
                shipActionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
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
        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Short form: the experience price comes from the item, there is no header, and the experience
     * section stays visible.
     */
    private void showOpenTreeItemDialog(String title, TreeItem treeItem, int goldExaminePrice, ShipGoods shipGoods) {
        showOpenTreeItemDialog(null, title, treeItem, treeItem.getExperiencePrice(), goldExaminePrice, shipGoods, false);
    }

    private void showTree() {
        treeScroll.setVisibility(View.VISIBLE);
        activity.getSurfaceContent().hideTank();
    }

    /**
     * Header counters: coins, pearls, the current tank's experience and free experience. The body
     * runs through runOnUiThread, so callers on any thread may use it.
     */
    private void updateTreeHeader() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ClientData clientData = app.getClientData();
                Ship tank = clientData.getCurrentTank();
                treeSilverHeader.setText(String.valueOf(clientData.getCoins()));
                treeGoldHeader.setText(String.valueOf(clientData.getPearls()));
                treeShipExpHeader.setText(String.valueOf(tank.getShipExperience()));
                treeClientExpHeader.setText(String.valueOf(clientData.getFreeExperience()));
            }
        });
    }

    /**
     * Shows the experience of the owned ship whose goods id equals the given ship's, or 0 when
     * none is owned; the last match wins.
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

    /**
     * Fills the magic detail panel with the title and owned count, pack size, picture, HTML
     * description, and gold and silver prices; each price row hides when its price is 0. The buy
     * button's listener is replaced each time, so it always buys the last goods shown.
     */
    protected void fillMagic(final MagicGoods magicGoods) {
        title.setText(magicGoods.getTitle() + " "
                + Services.getInstance().getMarketUtils().findCountMagic(magicGoods.getId())
                + resources.getString(R.string.count_cannonball));
        magicCount.setText(String.valueOf(magicGoods.getCount()));
        magicModificationImg.setImageDrawable(SoftResources.get(externalDir + "/" + magicGoods.getPictureId()));
        magicDesc.setText(Html.fromHtml(magicGoods.getDescription()));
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
     * Applies a successful good-item operation locally, then refreshes client data. Each case may
     * build a notifier, usually a tree reload, that runs after the refresh. Ship buys and sales
     * refresh promo and test tanks, then purchased goods, then money, then run the notifier, each
     * step waiting for the previous; all other operations refresh money and then run the notifier.
     */
    protected void goodPurchased(TypeOperation operation, ClientData clientData, Ship updatedShip, Goods newGood, GoodItemRequest helpResponse, GoodItemResponse response, boolean forceTutorial) {
        TabsMainActivity.ResponseClientDataNotifier notifier = null;
        switch (operation) {
            case BUY:
                notifier = buyGoods(operation, clientData, (Tank) updatedShip, newGood, helpResponse, response);

                // The tutorial finish page shows when the purchase came from the shop tree and the
                // purchase step is unfinished, or when the new-tank tutorial has started but not
                // finished; either way the tree scroll is unlocked.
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
                Services.getInstance().getMarketUtils().setNextTreeRequest(0L);
                break;

            case PUT_ON_SHIP:
                notifier = putOnShip(operation, clientData, (Tank) updatedShip, newGood, helpResponse, response);
                break;

            case REMOVED_FROM_SHIP:
                app.showToast(activity, resources.getString(R.string.removed_from_ship_item_ok));

                break;

            case SHIP_TO_DEFAULT:
                app.setClientData(clientData);
                // The first default ship sets the index; the sale loop below has no break, so
                // there the last default ship wins.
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
                    // Removes the sold ship, passing the default tank id from the response.
                    clientData.removeTank(newGood.getId(), response.getDefaultTankID());
                }
                for (int index = 0; index < clientData.getShipList().size(); index++) {
                    Ship ship = clientData.getShipList().get(index);
                    if (ship.isDefaultShip()) {
                        ClientUtils.setShipIndex(index);
                    }
                }

                Services.getInstance().getMarketUtils().removePurchasedGood(newGood.getGoodsType(), newGood.getId());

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

        // Branches on the request's goods type, which sendRequest0 set from its goodsType
        // argument.
        if (helpResponse.getGoodsType() == GoodsType.SHIPS && (operation == TypeOperation.BUY || operation == TypeOperation.SALE)) {
            activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, null);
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

    /**
     * Fills the ship info panel for treeShipGoodInfo, which must be set. An owned ship is used
     * only if it is the default ship; its own tower and bow cannon are then shown, otherwise the
     * catalogue goods. With an attachment, armor, ammo and power come from the attachment's tower,
     * cannon and ammo. Power is the armor piercing of ammo group 4 times the cannon's, truncated:
     * 1.5 × 70 gives 105.
     */
    protected void initShipInfoBase() {
        title.setText(treeShipGoodInfo.getTitle());
        tankInfoTankLevel.setVisibility(View.VISIBLE);
        tankInfoTankImg.setVisibility(View.VISIBLE);
        tankMarketTransactionButton.setVisibility(View.GONE);
        testDrive.setVisibility(View.GONE);
        testDriveBuyEquipments.setVisibility(View.GONE);
        tankInfoBaseView.setVisibility(View.VISIBLE);

        //Check if we already own such tank
        Tank tank = null;
        Ship ship;
        // There is no break, so of several matches the last one wins.
        for (Object o : PiratesFightApp.getInstance().getClientData().getShipList()) {
            ship = (Ship) o;
            if (ship.getIdGoods() == treeShipGoodInfo.getId()
                    && ship.isDefaultShip()) {
                tank = (Tank) ship;
            }
        }
        if (tank != null) {
            final Goods towerGoods = tank.getTowerGoods();
            final com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods
                    = (com.talbevan.tank.client.bean.goods.CannonGoods) tank.getCannonBowGoods();
            final TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(tank.getIdGoods());
            boolean hasAttachment = tankGoods.getAttachmentID() != null;
            String attachmentArmoring;
            String attachmentAmmo;
            String cannonPower;
            if(hasAttachment) {
                TankGoods attachmentGood = Services.getInstance().getMarketUtils().getAttachmentGoods(tankGoods.getAttachmentID());
                Goods attachmentTower = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGood.getTowerGoodsID());
                Goods attachmentCannon = Services.getInstance().getMarketUtils().getCannonGoods(attachmentGood.getCannonGoodsID());
                attachmentArmoring = attachmentTower.getmArmoring();
                attachmentAmmo = String.valueOf(attachmentGood.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(attachmentGood.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int)(ammoPierce * attachmentCannon.getArmorPiercing()));
            } else {
                attachmentArmoring = towerGoods.getmArmoring();
                attachmentAmmo = String.valueOf(tankGoods.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(tankGoods.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int)(ammoPierce * cannonGoods.getArmorPiercing()));
            }
            initTankInfoBase(
                    hasAttachment,
                    tank.getShipName(),
                    resources.getString(R.string.tank_level_info, tank.getLevel()),
                    tankGoods.getPictureId(),
                    String.valueOf(String.valueOf(tank.getMaxHealth())),
                    tankGoods.getmArmoring(),
                    attachmentArmoring,
                    String.valueOf(cannonGoods.getDamage()),
                    cannonPower,
                    attachmentAmmo,
                    tankGoods.getFuelCost().shortValue());
        } else {

            ////////////////// IF TANK DOES NOT EXIST - get as a tank goods ///////////////////////

            final TankGoods tankTreeGoods = Services.getInstance().getMarketUtils().getTankGoods(treeShipGoodInfo.getId());

            Goods towerGoods = (TowerGoods) Services.getInstance().getMarketUtils()
                    .findGoods(tankTreeGoods.getTowerGoodsID(), GoodsType.TOWER);
            com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) Services.getInstance().getMarketUtils()
                    .findGoods(tankTreeGoods.getCannonGoodsID(), GoodsType.CANNONS);
            boolean hasAttachment = tankTreeGoods.getAttachmentID() != null;
            String attachmentArmoring;
            String attachmentAmmo;
            String cannonPower;
            if (hasAttachment) {
                TankGoods attachmentGood = Services.getInstance().getMarketUtils().getAttachmentGoods(tankTreeGoods.getAttachmentID());
                attachmentArmoring = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGood.getTowerGoodsID()).getmArmoring();
                attachmentAmmo = String.valueOf(attachmentGood.getAmmo());
                Goods attachmentCannon = Services.getInstance().getMarketUtils().getCannonGoods(attachmentGood.getCannonGoodsID());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(attachmentGood.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int) (ammoPierce * attachmentCannon.getArmorPiercing()));
            } else {
                attachmentArmoring = towerGoods.getmArmoring();
                attachmentAmmo = String.valueOf(tankTreeGoods.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(tankTreeGoods.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int) (ammoPierce * cannonGoods.getArmorPiercing()));
            }
            initTankInfoBase(
                    hasAttachment,
                    treeShipGoodInfo.getTitle(),
                    resources.getString(R.string.tank_level_info, treeShipGoodInfo.getLevel()),
                    tankTreeGoods.getPictureId(),
                    String.valueOf(String.valueOf(((TankGoods) treeShipGoodInfo).getHealth())),
                    tankTreeGoods.getmArmoring(),
                    attachmentArmoring,
                    String.valueOf(cannonGoods.getDamage()),
                    cannonPower,
                    attachmentAmmo,
                    tankTreeGoods.getFuelCost().shortValue());
        }
    }



    /**
     * Adds the discount-point option to a price dialog. goldCost pairs with the realPrice row and
     * its listeners, and coinCost with the virtPrice row. The option needs a non-group purchase,
     * discount data, a positive percent and positive exchange rates for both currencies; otherwise
     * every value is 0 and the dialog keeps its standard prices.
     */
    public void makeDiscountPointPartDlg(Dialog d, final int goldCost, final int coinCost, boolean isGroup,
                                         final LinearLayout virtPrice,  final LinearLayout realPrice,  final TextView realPriceTextView, final TextView virtPriceTextView,
                                         View.OnClickListener standartVirtPriceOnClickListener, View.OnClickListener standartRealPriceOnClickListener,
                                         View.OnClickListener dpRealPriceOnClickListener, View.OnClickListener dpVirtPriceOnClickListener)
    {
        final WebDiscountPoints wdp = PiratesFightApp.getInstance().getClientData().getWebDiscountPoints();
        final boolean withDiscountPoints = !isGroup && (wdp != null) && (wdp.getDiscountPointsPercent() > 0) && (wdp.getDiscountPointsToGoldsExchange() > 0) && (wdp.getDiscountPointsToSilverExchange() > 0);
        final int dpBalance = withDiscountPoints? wdp.getBalance() : 0;

        final int dpPercent = withDiscountPoints? (wdp.getDiscountPointsPercent()) : 0;
        // Discount = cost × percent / 100, floored, and points = discount / exchange rate,
        // floored. Example: cost 250 at 20% gives 50, and at 3 per point that needs 16 points.
        final int dpValueGold = (withDiscountPoints? (int) Math.floor((goldCost * dpPercent) / (float) 100) : 0);
        final int dpValueSilver = (withDiscountPoints? (int) Math.floor((coinCost * dpPercent) / (float) 100) : 0);
        int dpGold = (withDiscountPoints? (int) Math.floor(dpValueGold / (float) wdp.getDiscountPointsToGoldsExchange()) : 0);
        int dpSilver = (withDiscountPoints? (int) Math.floor(dpValueSilver / (float) wdp.getDiscountPointsToSilverExchange()) : 0);

        int dpValueRealReal = dpValueGold;
        int dpValueSilverReal = dpValueSilver;
        int dpGoldReal = dpGold;
        int dpSilverReal = dpSilver;

        // Points above a positive balance are capped at the balance, and the discount is
        // recomputed from the points actually spent. With balance 10, 16 points become 10 and the
        // discount 30, so 250 shows as 220 and 10 points. Short-circuiting on a zero value keeps
        // wdp from being read when the option is off.
        if((dpValueRealReal > 0) && (wdp.getDiscountPointsToGoldsExchange() > 0)) {
            if((dpGoldReal > 0) && (dpGoldReal > dpBalance) && (dpBalance > 0)) {
                dpGoldReal = dpBalance;
            }
            dpValueRealReal = (int) Math.floor(dpGoldReal * wdp.getDiscountPointsToGoldsExchange());
        }
        if((dpValueSilverReal > 0) && (wdp.getDiscountPointsToSilverExchange() > 0)) {
            if((dpSilverReal > 0) && (dpSilverReal > dpBalance) && (dpBalance > 0)) {
                dpSilverReal = dpBalance;
            }
            dpValueSilverReal = (int) Math.floor(dpSilverReal * wdp.getDiscountPointsToSilverExchange());
        }

        View dp = d.findViewById(R.id.apply_dp_cnt);
        // The panel with the balance shows only if at least one currency has a positive discount
        // whose points fit in the balance.
        if((dpBalance > 0) && (dpPercent > 0))
            if(((dpValueRealReal > 0) && (dpGoldReal > 0) && (dpGoldReal <= dpBalance)) 	|| ((dpValueSilverReal > 0) && (dpSilverReal > 0) && (dpSilverReal <= dpBalance)))
            {
                dp.setVisibility(View.VISIBLE);
                ((TextView) dp.findViewById(R.id.dp_balance)).setText(String.valueOf(dpBalance));
            }

        final View virtPriceDPCnt = d.findViewById(R.id.virt_price_dp_cnt);
        final TextView virtPriceDP = (TextView) d.findViewById(R.id.virt_price_dp_text_view);
        final TextView realPriceDP = (TextView) d.findViewById(R.id.real_price_dp_text_view);
        final View realPriceDPCnt = d.findViewById(R.id.real_price_dp_cnt);

        // Final copies for the listener, because the locals above are reassigned.
        final int dpGoldRealZZZ = dpGoldReal;
        final int dpValueRealRealZZZ = dpValueRealReal;
        final int dpSilverRealZZZ = dpSilverReal;
        final int dpValueSilverRealZZZ = dpValueSilverReal;
        final int dpBalanceZZZ = dpBalance;

        final CheckBox checkBox = ((CheckBox) d.findViewById(R.id.apply_dp_check_box));
        // Checking the box moves each eligible row to the reduced price, shows its points and
        // installs the discount listener; unchecking restores full prices and the standard
        // listeners.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    if ((dpBalanceZZZ > 0) && (dpGoldRealZZZ <= dpBalanceZZZ) && (dpValueRealRealZZZ > 0) && (dpGoldRealZZZ > 0)) {
                        realPriceDPCnt.setVisibility(View.VISIBLE);
                        realPriceTextView.setText(String.valueOf(goldCost - dpValueRealRealZZZ));
                        realPriceDP.setText(String.valueOf(dpGoldRealZZZ));
                        realPrice.setOnClickListener(dpRealPriceOnClickListener);
                    }
                    if ((dpBalanceZZZ > 0) && (dpSilverRealZZZ <= dpBalanceZZZ) && (dpValueSilverRealZZZ > 0) && (dpSilverRealZZZ > 0)) {
                        virtPriceDPCnt.setVisibility(View.VISIBLE);
                        virtPriceTextView.setText(String.valueOf(coinCost - dpValueSilverRealZZZ));
                        virtPriceDP.setText(String.valueOf(dpSilverRealZZZ));
                        virtPrice.setOnClickListener(dpVirtPriceOnClickListener);
                    }
                } else {
                    virtPriceDPCnt.setVisibility(View.GONE);
                    realPriceDPCnt.setVisibility(View.GONE);
                    realPriceTextView.setText(String.valueOf(goldCost));
                    virtPriceTextView.setText(String.valueOf(coinCost));
                    virtPrice.setOnClickListener(standartVirtPriceOnClickListener);
                    realPrice.setOnClickListener(standartRealPriceOnClickListener);
                }
            }
        });

        // If the panel is visible, performClick toggles the box and runs the listener with the new
        // state. isShown is false until the dialog is showing, so callers show it first.
        if(dp.isShown()) {
            checkBox.performClick();
        }
    }

    /**
     * Goes back one step, testing in a fixed order: tutorial mode, the redirect flags, each open
     * page, the inner tree (back to the country's top tree), the top tree (back to the chooser),
     * then any other non-main state. Only on the main page does it leave the tab. Afterwards the
     * header shows when returning from magic info to tank info, and is hidden unless the main page
     * or chooser is visible.
     */
    @Override
    public void onBackPressed() {
        hideTankArrows();
        if (isTutorMenuMode()) {
            Services.getInstance().getAndroidUIService().showExitTutorDialog(activity, true);
            return;
        } else if (redirectToChangeExpFromMenu) {
            redirectToChangeExpFromMenu = false;
            super.onBackPressed();
        }else if (redirectToChangeMoneyFromMenu) {
            redirectToChangeMoneyFromMenu = false;
            super.onBackPressed();
        } else if (redirectToChangeMoney) {
            redirectToChangeMoney = false;
            headerView.setVisibility(View.GONE);
            shopSilver.setVisibility(View.GONE);
        } else if (redirectFromMenuToInnerShipyard){
            redirectFromMenuToInnerShipyard = false;
            super.onBackPressed();
        } else if (redirectFromMenuToShipyard){
            redirectFromMenuToShipyard = false;
            super.onBackPressed();
        }else if (redirectToMagicGoodsFromMenu){
            redirectToMagicGoodsFromMenu = false;
            super.onBackPressed();
        } else if (treeCountryContent.isShown()) {
            treeCountryContent.setVisibility(View.GONE);
            shopContentMain.setVisibility(View.VISIBLE);
        } else if (piratesView.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            shopContentMain.setVisibility(View.VISIBLE);
            piratesView.setVisibility(View.GONE);
        } else if (soldierConfigView.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            shopContentMain.setVisibility(View.VISIBLE);
            soldierConfigView.setVisibility(View.GONE);
        } else if (shipInfo.isShown()) {
            shopContentWrapper.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
            hideHeaderTankInfo();
            shipInfo.setVisibility(View.GONE);
        } else if (experienceExchangeContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            experienceExchangeContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (shopSilver.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            shopSilver.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (cannonBallMainContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            cannonBallMainContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (soldierMainContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            soldierMainContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (shopMagic.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            shopMagic.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if(treeScroll.isShown() && tree != null && tree.getShipID() != null && tree.getNewEraType() == null){
            shopContentMain.setVisibility(View.GONE);
            progressActionRequest(ProgressAction.GET_TREE, 0);
        } else if (treeScroll.isShown()) {
            treeCountryContent.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            hideTree();
        } else if (!shopContentMain.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            hideTree();
        } else {
            super.onBackPressed();
        }
        if (activity.isBackFromMagicInfoToTankInfo()) {
            headerView.setVisibility(View.VISIBLE);
            activity.setBackFromMagicInfoToTankInfo(false);
        } else if (!shopContentMain.isShown()
                && (!treeCountryContent.isShown())) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        initialState();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initialState();
    }

    @Override
    public void onResume() {
        super.onResume();
        initialState();
        // Before the hangar-shop tutorial is done, the three shop tutorial steps are reset so they
        // run again, and the first hint points at the tree button.
        if (!app.getSharedPreference().getBoolean("tutorialAngarShop", false)) {
            SharedPreference.savePreferences("tutorialShopTankPurchase", Boolean.FALSE);
            SharedPreference.savePreferences("tutorialShopTankExamine", Boolean.FALSE);
            SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.FALSE);
            Services.getInstance().getAndroidUIService().showTutorMenuP4Shop(activity, getButtonTree());
        }
    }

    // The current country is sent only when no goods id is given
    protected void progressActionRequest(ProgressAction action, long goodID) {
        // With a non-zero id the country is null, so currentCountry keeps its value for the later
        // return to the top tree.
        if (goodID == 0)
            progressActionRequest(action, goodID, currentCountry);
        else
            progressActionRequest(action, goodID, null);
    }

    /**
     * Mirrors a successful PUT_ON_SHIP on the local tank: each case copies the goods into the
     * matching tank slot and shows a toast. Unless the menu tab is showing, the returned notifier
     * reloads this tree after the client data refresh; updateDefaultShip runs either way.
     */
    protected TabsMainActivity.ResponseClientDataNotifier putOnShip(TypeOperation typeOperation, ClientData cd, Tank tank, Goods goods, GoodItemRequest goodItemRequest, GoodItemResponse goodItemResponse) {
        TabsMainActivity.ResponseClientDataNotifier notifier = null;
        // cases are GoodsType ordinals
        switch (goods.getGoodsType().ordinal()) {
            case 2: {
                EngineGoods engineGoodsT = (EngineGoods) goods;
                tank.setSailGoods(new EngineGoods(engineGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 0: {
                com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) goods;
                switch (cannonGoods.getCannonType()) {
                    case BOARD:
                        tank.setCannonBoardGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    case BOW:
                        tank.setCannonBowGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    case FODDER:
                        tank.setCannonFodderGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    default:
                        break;
                }
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 3: {
                app.setClientData(cd);
                app.showToast(activity, resources.getString(R.string.ship_to_default));
                break;
            }
            case 5: {
                // Before new armor goes on, a current armor that is not default armor is stored
                // with setLastDefaultArmorID.
                ArmorGoods armorGoodsT = (ArmorGoods) goods;
                if (tank.getArmorID() != null) {
                    ArmorGoods item = marketUtils.getArmorGoods(tank.getArmorID());
                    if (item != null && !marketUtils.isDefaultArmorGoods(item))
                        tank.setLastDefaultArmorID(tank.getArmorID());
                }
                tank.setArmorGoods(new ArmorGoods(armorGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 9: {
                TowerGoods towerGoodsT = (TowerGoods) goods;
                tank.setTowerGoods(new TowerGoods(towerGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 10: {
                TrackGoods trackGoodsT = (TrackGoods) goods;
                tank.setTrackGoods(new TrackGoods(trackGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 35: {
                TurretGoods turretGoodsT = (TurretGoods) goods;
                // A turret replaces the one in the slot with the same placement id; if no slot
                // matches, a new slot is added.
                Iterator<TurretSlot> i = tank.getTurrets().iterator();
                boolean flag = false;
                while (i.hasNext()) {
                    TurretSlot ts = i.next();
                    if (ts.getSlot() == turretGoodsT.getPlacementId()) {
                        ts.setTurretId(turretGoodsT.getId());
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    tank.getTurrets().add(new TurretSlot(turretGoodsT.getPlacementId(), goods.getId()));
                }
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 13: {
                tank.setAttachmentID(((AttachmentGoods) goods).getId());
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                activity.getTabMenuContent().getSimpleEconomicsContent().update();
                break;
            }
            default:
                break;
        }
        if (!activity.isMenuContent()) {
            notifier = new TabsMainActivity.ResponseClientDataNotifier() {
                @Override
                public void notifyResponse() {
                    progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                }
            };
        }
        activity.getTabMenuContent().updateDefaultShip();
        return notifier;
    }
    protected void setTreeFlagDrawable() {
        englandFlag = (ImageView) findViewById(R.id.england_flag);
        englandFlag.setImageDrawable(SoftResources.get(R.drawable.shop_flag_su));
        spainFlag = (ImageView) findViewById(R.id.spain_flag);
        spainFlag.setImageDrawable(SoftResources.get(R.drawable.shop_flag_germany));
    }

    /**
     * Redirect entry points for the menu tab. Each sets its flag so the next back press leaves the
     * shop instead of returning to its main page, then opens the requested page.
     */
    public void redirectFromMenuToInnerShipyard(long idShip) {
        redirectFromMenuToInnerShipyard = true;
        openShipInnerTree(idShip);
    }
    public void redirectFromMenuToShipyard() {
        redirectFromMenuToShipyard = true;
        // performClick runs the tree button's own listener, so the chooser opens exactly as on a
        // user tap.
        shopMainButtonTree.performClick();
    }

    public void redirectToChangeExpFromMenu() {
        redirectToChangeExpFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.experience));
        TankFlurryAgent.logEvent("exp_exchange_view", "player_level", "" + app.getClientData().getLevel());
        experienceExchangeContent.show();
        shopContentMain.setVisibility(View.GONE);
    }
    public void redirectToChangeMoneyFromMenu() {
        redirectToChangeMoneyFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.changeMoney));
        fillChangeMoney();

        headerView.setVisibility(View.VISIBLE);
        shopSilver.setVisibility(View.VISIBLE);
        shopContentMain.setVisibility(View.GONE);
    }

    /**
     * Opens the magic page with the given goods selected, or none selected if addMagic does not
     * list it.
     */
    public void redirectToMagicGoodsFromMenu(MagicGoods goods) {
        redirectToMagicGoodsFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        addMagic(goods);

        shopContentMain.setVisibility(View.GONE);
        shopMagic.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the seven-argument form without a result listener.
     */
    public void sendRequest(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem) {
        sendRequest(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, null);
    }

    public void sendRequest0(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem, Ship ship, boolean fromShopTree) {
        sendRequest0(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, ship, fromShopTree, null);
    }

    /**
     * Picks the ship the request is for: the current tank, unless a tree item is given and the
     * tree's ship is owned, in which case that ship. The request is marked as coming from the shop
     * tree.
     */
    public void sendRequest(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem, GoodPurchaseListener goodPurchaseListener) {
        Ship currentShip = app.getClientData().getCurrentTank();
        ClientData cd = app.getClientData();
        if (treeItem != null && tree != null && tree.getShipID() != null) {
            for (Ship ship : cd.getShipList()) {
                if (ship.getIdGoods() == tree.getShipID().longValue()) {
                    currentShip = ship;
                    break;
                }
            }
        }
        sendRequest0(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, currentShip, true, goodPurchaseListener);
    }

    /**
     * Fills the cannon balls for the current tank, then swaps the main page for the cannon ball
     * page.
     */
    public void showCannonBallView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        cannonBallMainContent.addCannonBalls(app.getClientData().getCurrentTank());

        shopContentMain.setVisibility(View.GONE);
        piratesView.setVisibility(View.GONE);
        cannonBallMainContent.show();
    }

    public void showSoldierConfigView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        shopContentMain.setVisibility(View.GONE);

        soldierConfigContent.show();

    }

    /**
     * Fills the soldiers for the current tank, then swaps the main page for the soldier page.
     */
    public void showSoldiersView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        soldierMainContent.addSoldiers(app.getClientData().getCurrentTank());

        shopContentMain.setVisibility(View.GONE);
        soldierConfigView.setVisibility(View.GONE);
        soldierMainContent.show();
    }

    public void unlockTreeScroll() {
        // A null tag lifts the move block, because the tree listener blocks only on Boolean.FALSE.
        treeScroll.setTag(null);
    }

    /**
     * Reloads the shown tree: the ship's inner tree, or the country's top tree when the tree has
     * no ship id.
     */
    public void updateCurrentTree() {
        progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
    }

    /**
     * Scales v about the pivot vec; valueScale is the x factor and valueAnim the y factor.
     */
    public void zoom(View v, Float valueScale, Float valueAnim, PointF vec) {
            v.setPivotX(vec.x);
            v.setPivotY(vec.y);
            v.setScaleX(valueScale);
            v.setScaleY(valueAnim);
    }



    /**
     * Dialog for opening a tree item with experience or pearls. exp0 hides the experience section.
     * With exp0 true, no pearl price and a title2, only title2 shows as the header; otherwise the
     * learn question for goodsName follows it.
     */
    private void showOpenTreeItemDialog(String title2, String goodsName, TreeItem treeItem0, final int experience0, final int pearl0, final ShipGoods shipGoods, final boolean exp0) {
        final Dialog openTreeItemDialog = new Dialog(activity, R.style.MyDialog);
        openTreeItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openTreeItemDialog.setContentView(R.layout.open_item_dialog);
        openTreeItemDialog.findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog(openTreeItemDialog);
            }
        });
        TextView learnText = (TextView) openTreeItemDialog.findViewById(R.id.learn);
        String learnString = title2;
        if (!exp0 || pearl0 > 0 || title2 == null) {
            String learn = resources.getString(R.string.learn, (goodsName == null || goodsName.length() == 0 ? "" : "<b>\"" + goodsName + "\"</b>") + "?");
            learnString = title2 != null ? title2 + "<br>" + learn : learn;
        }
        learnText.setText(Html.fromHtml(learnString));

        TextView shipPurchasePrice = (TextView) openTreeItemDialog.findViewById(R.id.ship_price);
        TextView clientPurchsePrice = (TextView) openTreeItemDialog.findViewById(R.id.free_price);
        View pearlView = openTreeItemDialog.findViewById(R.id.pearlsView);
        if (pearl0 > 0) {
            TextView tvPearls = (TextView) openTreeItemDialog.findViewById(R.id.pearls_price);
            tvPearls.setText(Html.fromHtml("<img src=\"progress_money2.png\"/> " + pearl0, activity.getImageGetter(), null));
            if (pearl0 > app.getClientData().getPearls()) {
                tvPearls.setTextColor(Color.RED);
            }
            pearlView.setVisibility(View.VISIBLE);
        }

        // The experience price is split. With no owned ship for the item, or none of its
        // experience, all of it is free experience. If ship experience covers the price, all of it
        // is ship experience. Otherwise ship experience is used up and the rest is free: price
        // 1500 with ship 1000 gives 1000 ship and 500 free, red when free experience is under 500.
        final Ship currentShip = findShipItem(tree, treeItem0);
        if (currentShip == null || currentShip.getShipExperience().intValue() <= 0) {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"client_exp_icon.png\"/> " + experience0, activity.getImageGetter(), null));
            shipPurchasePrice.setVisibility(View.VISIBLE);
            if (experience0 > app.getClientData().getFreeExperience()) {
                shipPurchasePrice.setTextColor(Color.RED);
            }
        } else if (experience0 <= currentShip.getShipExperience().intValue()) {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"ship_exp_icon.png\"/> " + experience0, activity.getImageGetter(), null));
        } else {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"ship_exp_icon.png\"/> " + currentShip.getShipExperience(), activity.getImageGetter(), null));
            int freePrice = experience0 - currentShip.getShipExperience().intValue();
            clientPurchsePrice.setText(Html.fromHtml("<img src=\"client_exp_icon.png\"/> " + freePrice, activity.getImageGetter(), null));
            clientPurchsePrice.setVisibility(View.VISIBLE);
            if (freePrice > app.getClientData().getFreeExperience()) {
                clientPurchsePrice.setTextColor(Color.RED);
            }
        }

        View expOpenButton = openTreeItemDialog.findViewById(R.id.openExp);

        if (exp0)
            openTreeItemDialog.findViewById(R.id.expView).setVisibility(View.GONE);

        View pearlOpenButton = openTreeItemDialog.findViewById(R.id.openPearls);

        if (!sharedPreference.getBoolean("tutorialShopTankExamine", false)) {
            learnText.setText(learnText.getText() + "\n" + activity.getResources().getString(R.string.menu_tutor_22));
        }

        // Opening with experience also completes the examine tutorial step, while opening with
        // pearls is ignored until that step is done. Both close the dialog, show the wait
        // indicator and send the request for the item id.
        expOpenButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (!sharedPreference.getBoolean("tutorialShopTankExamine", false))
                    SharedPreference.savePreferences("tutorialShopTankExamine", Boolean.TRUE);
                activity.showWait(true);
                dismissDialog(openTreeItemDialog);
                ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM);
                progressActionRequest.setTreeItemID(treeItem0.getId());
                Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem0.getGoodID(), treeItem0.getGoodsType());
                sentOpenTreeItem(treeItem0, progressActionRequest, goods, shipGoods, experience0, pearl0);
            }
        });
        pearlOpenButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (!sharedPreference.getBoolean("tutorialShopTankExamine", false))
                    return;
                activity.showWait(true);
                dismissDialog(openTreeItemDialog);
                ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM_BY_PEARLS);
                progressActionRequest.setTreeItemID(treeItem0.getId());
                Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem0.getGoodID(), treeItem0.getGoodsType());
                sentOpenTreeItem(treeItem0, progressActionRequest, goods, shipGoods, experience0, pearl0);
            }
        });
        if (!activity.isFinishing()) {
            openTreeItemDialog.show();
        }
    }

    /**
     * Receives the parsed purchase result before sendRequest0 handles it.
     */
    public interface GoodPurchaseListener {
        void process(PurchaseResult purchaseResult);
    }

    /**
     * Sends one good-item operation and applies the reply on the UI thread; ship and tree item ids
     * are 0 when absent. OK runs goodPurchased and records the purchased ids, NO_MONEY opens the
     * no-money dialog, and other results end the wait indicator and show a toast. A server message
     * shows for 60 s, and the menu's ammunition info is refreshed when the menu is showing.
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
        request.setShipId(currentShip != null ? currentShip.getId() : 0);
        request.setTreeItemId(treeItem != null ? treeItem.getId() : 0);

        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/good-item",
                request,
                GoodItemResponse.class,
                new WebListener<GoodItemResponse>() {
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
                    public void onResponse(final GoodItemResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ClientData clientData = app.getClientData();

                                // valueOf throws IllegalArgumentException for a name that is not a
                                // PurchaseResult constant.
                                PurchaseResult result = PurchaseResult.valueOf(response.getPurchaseResult());

                                if (listener != null) {
                                    listener.process(result);
                                }

                                switch (result) {
                                    case OK:
                                        // Buying the test tank after its battle raises the ship
                                        // limit by one locally, unless the test tank was already
                                        // bought.
                                        if (GoodsType.SHIPS == goodsType && clientData.getTestTankID() != null && clientData.getTestTankID().equals(goods.getId()) &&
                                                Boolean.TRUE.equals(clientData.getIsTestTankFinishBattle()) && !Boolean.TRUE.equals(clientData.getIsTestTankWasPurchased())) {
                                            clientData.setShipLimit(clientData.getShipLimit() + 1);
                                            app.setClientData(clientData);
                                        }
                                        // A client in a fleet is set to not ready after a
                                        // purchase.
                                        if (clientData.getFleetInfo().isInFleet()) {
                                            fleetActionRequest(FleetAction.NO_READY);
                                        }
                                        // Expiring the tree cache makes the reload triggered
                                        // through goodPurchased fetch fresh data.
                                        Services.getInstance().getMarketUtils().setNextTreeRequest(0);
                                        goodPurchased(typeOperation, clientData, currentShip, goods, request, response, isFromShopTree);
                                        Analitics.getInstance().goodBuy(goods, moneyType);
                                        // Every id the server reports is added to the purchased
                                        // set, and armors are also added to the client's armor
                                        // list.
                                        for (Long item : response.getPurchasedIdList()) {
                                            Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), item);

                                            if (GoodsType.ARMORS == goods.getGoodsType()) {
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
                                        // For a ship in battle, the menu tab opens after 2 s, but
                                        // only before the hangar-shop tutorial is done.
                                        activity.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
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
     * Loads a tree and draws it; a non-null country becomes currentCountry. The cache is keyed by
     * id alone and is used while its expiry time is in the future and it holds a tree for the id.
     * Otherwise the server is asked, and on OK the expiry is set 300000 ms (5 minutes) ahead. A
     * non-zero id whose tree is not new-era is drawn by fillInnerTree, everything else by
     * fillTree.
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
            // Id 0 means a country's top tree, so no ship id is sent.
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
                                    // Only GET_TREE replies are handled; any other action just
                                    // ends the wait indicator.
                                    switch (progressAction) {
                                        case GET_TREE:
                                            switch (response.getStatus()) {
                                                case OK:
                                                    Services.getInstance().getMarketUtils().setNextTreeRequest(System.currentTimeMillis() + 300000);
                                                    tree = response.getTree();
                                                    Services.getInstance().getMarketUtils().addTree(id, response.getTree());

                                                    if (id != 0 && tree.getNewEraType() == null) {
                                                        fillInnerTree();
                                                    } else {
                                                        fillTree();
                                                    }
                                                    activity.showWait(false);
                                                    break;
                                                // A missing tree clears the table and hides the tree
                                                // page.
                                                case TREE_NOT_EXIST:
                                                    app.showToast(activity, resources.getString(R.string.treeNotExist));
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
            // Cached path: no wait indicator and no request.
            tree = Services.getInstance().getMarketUtils().getTree(id);
            if (id != 0 && tree.getNewEraType() == null) {
                fillInnerTree();
            } else {
                fillTree();
            }
        }

    }

    /**
     * Price dialog for a purchase. goldPrice fills the coin row (virt_price), red above the
     * client's coins, and realPrice fills the pearl row (real_price). Promo and test ships never
     * offer the pearl row or discount points. If the pearl price exceeds the client's pearls and
     * the goods has a store product id, the bank tab's purchase starts for that id and this dialog
     * is not shown.
     */
    public void buyGoods(final Goods goods,
                         final TreeItem currentTreeItem,
                         final int goldPrice,
                         final int realPrice) {
        final ClientData clientData = app.getClientData();

        final boolean isPromo = GoodsType.SHIPS == goods.getGoodsType() && app.getClientData().getPromoTankID() != null && app.getClientData().getPromoTankID().equals(goods.getId());
        final boolean isTestTank = GoodsType.SHIPS == goods.getGoodsType() && app.getClientData().getTestTankID() != null && app.getClientData().getTestTankID().equals(goods.getId());

        final boolean isLevel0Ship = isPromo || isTestTank;

        final Dialog buyDialog = new Dialog(activity, R.style.MyDialog3);
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        buyDialog.setContentView(R.layout.purchase_dp_dlg_cnt);
        // Same tutorial rule as the item dialog: before the hangar-shop tutorial, no cancel and no
        // close listener.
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

        if (goldPrice > clientData.getCoins()) {
            goldPriceTextView.setTextColor(Color.RED);
        }

        final LinearLayout virtPrice = (LinearLayout) buyDialog.findViewById(R.id.virt_price);

        // The coin row sends game money and the pearl row real money; the discount-point variants
        // send the DP money types and are swapped in by makeDiscountPointPartDlg.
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

        if (realPrice > clientData.getPearls() && goods.getGoogleProductID() != null && goods.getGoogleProductID().length() > 0) {
            pearlPriceTextView.setTextColor(Color.RED);
            activity.getTabBankContent().purchase(goods.getGoogleProductID());
        } else {

            realPriceLayout.setOnClickListener(BUY_FOR_REAL);

            // The pearl row hides for promo and test ships or for a zero price.
            if (isLevel0Ship || realPrice == 0) {
                realPriceLayout.setVisibility(View.GONE);
            }

            if (!activity.isFinishing()) {
                buyDialog.show();
            }
        }

        // Runs even when the dialog was not shown; isShown is then false, so the discount is not
        // applied automatically.
        makeDiscountPointPartDlg(buyDialog, realPrice, goldPrice, isLevel0Ship, virtPrice, realPriceLayout, pearlPriceTextView, goldPriceTextView, BUY_FOR_GOLD, BUY_FOR_REAL, BUY_FOR_REAL_DISCOUNT_POINT, BUY_FOR_GOLD_DISCOUNT_POINT);
    }

	/**
	 * Dialog for an armor item. Default armor already on the ship gets only a close button.
	 * Otherwise the first button mounts, puts the ship's default armor back for mounted
	 * non-default armor, or is hidden. The second button buys OPEN items or opens closed ones, and
	 * is hidden for default armor.
	 */
	private void ammunitionPopupWindow(final ArmorGoods goods, final TreeItem treeItem, final ShipGoods shipGoods) {
		final MarketUtils marketUtils = Services.getInstance().getMarketUtils();
		boolean isDefaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods(goods);
		boolean enabledArmor = isDefaultArmorGoods &&
				Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, shipGoods);
		boolean itemHangInSelectedShip = Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, shipGoods);

		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tree_inner_armor_dialog);
		dialog.findViewById(R.id.close)
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		TextView ammunitionTitle = (TextView) dialog.findViewById(R.id.ammunitionTitle);
		TextView ammunitionDescription = (TextView) dialog.findViewById(R.id.ammunitionDescription);

		ammunitionTitle.setText(new StringBuilder(goods.getTitle()));
		if (goods.getDescription() != null) {
			String appendTexDesc = isDefaultArmorGoods ? "" :
					("\n" + String.valueOf(goods.getCount()) + activity.getString(R.string.count_cannonball));
			ammunitionDescription.setText(new StringBuilder(goods.getDescription()).append(appendTexDesc));
		}

		makeNewEraTitle(treeItem, ammunitionTitle);

		TextView hangIt = (TextView) dialog.findViewById(R.id.armor_hang_tank);
		TextView openAndBuy = (TextView) dialog.findViewById(R.id.armor_buy_tank);

		if (enabledArmor) {
			hangIt.setVisibility(View.VISIBLE);
			hangIt.setText(activity.getString(R.string.shop_info_close));
			hangIt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog(dialog);
				}
			});

			openAndBuy.setVisibility(View.GONE);

		} else {
			// itemForOpen means mountable here: the armor and ship are owned and the armor is not
			// mounted, and then default armor always qualifies while other armor needs at least
			// one in the client's stock.
			boolean itemForOpen = marketUtils.isDefaultArmorGoods(goods);
			if (!itemHangInSelectedShip
					&& Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())
					&& Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID())
					&& goods.getGoodsType() != GoodsType.SHIPS) {
				if (!itemForOpen) {
					Armor armor = app.getClientData().getArmorById(goods.getId());
					itemForOpen = armor != null && armor.getCount() > 0;
				}
			} else {
				itemForOpen = false;
			}

			if (itemForOpen) {
				hangIt.setVisibility(View.VISIBLE);
				hangIt.setText(activity.getString(R.string.hangIt));
				hangIt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendRequest(goods.getGoodsType(), MoneyType.GAMEMANEY, goods, 1, TypeOperation.PUT_ON_SHIP, treeItem);
						dismissDialog(dialog);
					}
				});

			} else if (itemHangInSelectedShip && !isDefaultArmorGoods) {
				hangIt.setVisibility(View.VISIBLE);
				hangIt.setText(activity.getString(R.string.uninstall_goods));
				hangIt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uninstall mounts the default armor of the tree's ship through its tree
						// item; if any lookup yields null, the click does nothing and the dialog
						// stays open.
						Long shipId = tree.getShipID();
						if (shipId != null) {
							TankGoods tankGoods = marketUtils.getTankGoods(shipId);
							if (tankGoods != null) {
								Goods armorGoods = marketUtils.getArmorGoods(tankGoods.getArmorGoodsID());
								if (armorGoods != null) {
									TreeItem treeItem = findTreeItemByGoodsID(tree, armorGoods.getId());
									if (treeItem != null) {
										sendRequest(armorGoods.getGoodsType(), MoneyType.GAMEMANEY, armorGoods,
												1, TypeOperation.PUT_ON_SHIP, treeItem);
										dismissDialog(dialog);
									}
								}
							}
						}
					}
				});

			} else {
				hangIt.setVisibility(View.GONE);
			}

			if (isDefaultArmorGoods) {
				openAndBuy.setVisibility(View.GONE);
			} else {
				openAndBuy.setVisibility(View.VISIBLE);

				switch (treeItem.getStatus()) {
				case OPEN:
					openAndBuy.setText(resources.getString(R.string.buy));

					openAndBuy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							buyGoods(goods, treeItem);
							dismissDialog(dialog);
						}
					});

					break;
				case AVAILABLE_FOR_OPEN:
				case CLOSE:
					if (!Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())) {
						openAndBuy.setText(resources.getString(R.string.open));

						openAndBuy.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Services.getInstance().getMarketUtils().removeTreeItem(0);
								openTreeItem(goods.getTitle(), treeItem, goods, shipGoods);
								dismissDialog(dialog);
							}
						});
					}
					break;
				default:
					break;
				}
			}
		}
		if (!activity.isFinishing()) {
			dialog.show();
			// Re-enables the last pressed cell once the dialog is up.
			treeItemView.setEnabled(true);
		}
	}

	/**
	 * Applies a bought goods to local state by its type and returns a notifier that reloads the
	 * tree, or null when the menu tab is showing or the type builds none. Equipment is copied into
	 * the matching slot of myTank and recorded as purchased, and consumables are merged into
	 * client lists. Armor, cannon balls, magic, soldiers and gold end the wait indicator here; the
	 * others leave that to the later refresh.
	 */
	public ResponseClientDataNotifier buyGoods(TypeOperation operation, ClientData clientData, Tank myTank,
                                               final Goods goods, GoodItemRequest itemRequest, GoodItemResponse itemResponse) {

        ResponseClientDataNotifier notifier = null;
        activity.isMenuContent();
        app.showToast(activity, resources.getString(R.string.buy_item_ok));
        switch (itemRequest.getGoodsType()) {
            case SHIPS:
                // The first ship in the response joins the client's list.
                if (itemResponse.getShipList() != null && itemResponse.getShipList().size() > 0) {
                    clientData.addTank((Ship) itemResponse.getShipList().get(0));
                }
                Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), goods.getId());
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };

                }
                break;
            case CANNONS:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(cannonGoods.getGoodsType(), cannonGoods.getId());
                // A cannon goes into the slot of its cannon type as a copy, together with its
                // model path.
                com.talbevan.tank.client.bean.goods.CannonGoods currentCannonGoods = new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods);
                switch (cannonGoods.getCannonType()) {
                    case BOARD:
                        myTank.setCannonBoardGoods(currentCannonGoods);
                        myTank.setCannonBoard(cannonGoods.getPathModel());
                        break;
                    case FODDER:
                        myTank.setCannonFodderGoods(currentCannonGoods);
                        myTank.setCannonFodder(cannonGoods.getPathModel());
                        break;
                    case BOW:
                        myTank.setCannonBowGoods(currentCannonGoods);
                        myTank.setCannonBow(cannonGoods.getPathModel());
                        break;
                }

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {

                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;
            case ARMORS:
                final ArmorGoods armorGoods = (ArmorGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(armorGoods.getGoodsType(), armorGoods.getId());
                myTank.setArmorGoods(new ArmorGoods(armorGoods));
                myTank.setArmor(armorGoods.getModel());

                Services.getInstance().getMarketUtils().addArmorToClient(clientData, armorGoods);
                activity.getTabMenuContent().checkArmorContent();
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                activity.showWait(false);

                break;
            case CANNON_BALLS:
                final CannonBallGoods cannonBallGoods = (CannonBallGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(cannonBallGoods.getGoodsType(), cannonBallGoods.getId());

                // Cannon balls merge by subtype: holding 10 of a subtype and buying a pack of 5
                // gives 15. An unknown subtype adds a new entry, creating the list if needed.
                boolean existBall = false;
                if (clientData.getCannonBallList() != null) {
                    for (CannonBall cannonBall : clientData.getCannonBallList()) {
                        if (cannonBall.getSubType() == cannonBallGoods.getSubType()) {
                            cannonBall.setCount(cannonBall.getCount() + cannonBallGoods.getCount());
                            existBall = true;
                            break;
                        }
                    }
                }

                if (!existBall) {
                    final CannonBall cannonBall = new CannonBall(cannonBallGoods.getPictureId(), cannonBallGoods.getDamageCoef(),
                                    cannonBallGoods.getCount(), cannonBallGoods.getSubType(), cannonBallGoods.getArmorPiercing());
                    if (clientData.getCannonBallList() != null) {
                        clientData.getCannonBallList().add(cannonBall);
                    } else {
                        clientData.setCannonBallList(new LinkedList<CannonBall>() {
                            {
                                add(cannonBall);
                            }
                        });
                    }
                }

                if (!activity.isMenuContent()) {
                    if (cannonBallMainContent.isShown()) {
                        cannonBallMainContent.update(cannonBallGoods);
                    }
                }

                activity.showWait(false);
                break;
            case MAGIC:
                final MagicGoods magicGoods = (MagicGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(magicGoods.getGoodsType(), magicGoods.getId());

                // Magic merges the same way and stores a copy of the goods for a new subtype.
                boolean existMagic = false;
                if (clientData.getMyMagicList() != null) {
                    for (MagicGoods savedMagicGoods : clientData.getMyMagicList()) {
                        if (savedMagicGoods.getSubType() == magicGoods.getSubType()) {
                            savedMagicGoods.setCount(savedMagicGoods.getCount() + magicGoods.getCount());
                            existMagic = true;
                            break;
                        }
                    }
                }

                if (!existMagic) {
                    if (clientData.getMyMagicList() != null) {
                        clientData.getMyMagicList().add(new MagicGoods(magicGoods));
                    } else {
                        LinkedList<MagicGoods> myMagicList = new LinkedList<MagicGoods>();
                        myMagicList.add(new MagicGoods(magicGoods));
                        clientData.setMyMagicList(myMagicList);
                    }
                }

                // The magic panel is refreshed only while the magic page is showing, so its owned
                // count in the title updates.
                if (!activity.isMenuContent()) {
                    if (shopMagic.isShown()) {
                        fillMagic(magicGoods);
                    }
                }

                activity.showWait(false);
                break;
            case SOLDIER:
			final SoldierGoods soldierGoods = (SoldierGoods) goods;
                Services.getInstance().getMarketUtils().addSoldierToClient(clientData, soldierGoods);

                if (!activity.isMenuContent()) {
                    if (shopSoldier.isShown()) {
                        soldierMainContent.update(soldierGoods);
                    }
                }

                activity.showWait(false);
                break;
            case SAILS:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                EngineGoods engineGoods = (EngineGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(engineGoods.getGoodsType(), engineGoods.getId());
                myTank.setSailGoods(new EngineGoods(engineGoods));
                myTank.setSails(engineGoods.getPathModel());

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case TOWER:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TowerGoods towerGoods = (TowerGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(towerGoods.getGoodsType(), towerGoods.getId());
                myTank.setTowerGoods(new TowerGoods(towerGoods));
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case TRACK:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TrackGoods trackGoods = (TrackGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(trackGoods.getGoodsType(), trackGoods.getId());
                myTank.setTrackGoods(new TrackGoods(trackGoods));

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;
            case TURRET:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TurretGoods turretGoods = (TurretGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(turretGoods.getGoodsType(), turretGoods.getId());
                if (myTank.getTurrets() == null) {
                    myTank.setTurrets(new ArrayList<TurretSlot>());

                }
                boolean existTurret = false;
                // Same slot rule as putOnShip: replace the turret in the matching placement, else
                // add a slot.
                for (TurretSlot turret : myTank.getTurrets()) {
                    if (turret.getSlot() == turretGoods.getPlacementId()) {
                        turret.setTurretId(turretGoods.getId());
                        existTurret = true;
                        break;
                    }
                }
                if (!existTurret) {
                    myTank.getTurrets().add(new TurretSlot(turretGoods.getPlacementId(), goods.getId()));
                }
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case ATTACHMENT:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                AttachmentGoods attachmentGoods = (AttachmentGoods) goods;

                Services.getInstance().getMarketUtils().addPurchasedGood(attachmentGoods.getGoodsType(), attachmentGoods.getId());
                myTank.setAttachmentID(attachmentGoods.getId());
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;

            case GOLD:
                // Money goods: coins rise by the pack amount and pearls fall by its euro cost,
                // locally.
                MoneyGoods moneyGoods = (MoneyGoods) goods;
                int coins = clientData.getCoins();
                clientData.setCoins(coins + moneyGoods.getCoins());
                clientData.setPearls(clientData.getPearls() - moneyGoods.getEuroCost());
                activity.showWait(false);
                TankFlurryAgent.logEvent("silver_purchased", "silver_amount", moneyGoods.getCoins(), "player_level",
                        String.valueOf(app.getClientData().getLevel()));
                break;

            case FUEL:
                final FuelGoods fuelGoods = (FuelGoods) goods;
                // Only single-buy fuel is recorded as purchased.
                if (fuelGoods.getSingleBuy()) {
                    Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), goods.getId());
                }
                break;
        }
        return notifier;
    }
}
