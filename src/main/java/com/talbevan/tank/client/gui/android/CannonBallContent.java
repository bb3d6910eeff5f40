/*
 * Builds the shop panel for shells: a strip of shell items for one ship, a detail area for the
 * chosen shell, and a price dialog for buying it. A call to addCannonBalls works out the ship's
 * goods and ammo source, fills the strip, and selects one shell through fillCannonBall.
 * fillCannonBall fills the header, pictures, price blocks, the list of compatible purchased tanks
 * and the buy button. The arrows move through the client's ship list and rebuild the strip,
 * keeping the shell subtype. The selected item view, the last ammo source and tank goods, and the
 * ship index are shared between these calls, and update reuses the stored goods.
 */
package com.talbevan.tank.client.gui.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds views that initContent resolves once from the content view, so it must not be used before
 * construction finishes.
 */
public class CannonBallContent {

    private TabsMainActivity activity;

    private ImageView cannonBallModificationImg;
    private ImageView tankImg;
    private ImageView tankArrowLeftImg;
    private ImageView tankArrowRightImg;
    private TextView cannonBallCount;
    private TextView cannonBallGoldIconQuantity;
    private TextView cannonBallSilverIconQuantity;
    private View cannonBallGoldIcon;
    private View cannonBallSilverIcon;

    private View goldWrapper;
    private View silverWrapper;

    private View buyCannonBall;

    private TextView cannonBallDesc;
    private LinearLayout cannonBalls;
    protected View cannonBallView;

    private View content;

    /**
     * Shell item shown as selected. The four-argument fillCannonBall sets it, and the item click
     * handlers read it without a check, so it must be set before a click. addCannonBalls makes
     * sure of this whenever it shows at least one shell.
     */
    private View currentCannonBallItem = null;
    private TabShopTreeContent tabShopTreeContent;
    private String externalDir;

    /**
     * Position in the client's ship list used by the arrows. Both nextTank and prevTank wrap it
     * around the ends of the list.
     */
    private int currTankIndex;
    /**
     * Last ammo source and tank goods passed to fillCannonBall, or kept for an empty strip. update
     * reads them.
     */
    private AmmoProvider currentAmmoProviderGoods;
    private TankGoods currentTankGoods;

    public CannonBallContent(TabsMainActivity activity, TabShopTreeContent tabShopTreeContent, View content) {
        this.activity = activity;
        this.tabShopTreeContent = tabShopTreeContent;
        this.content = content;
        this.externalDir = activity.getExternalDir();
        // Resolves every view field here, so other methods can use them right after construction.
        initContent();
    }

    /**
     * Steps to the next ship and rebuilds the strip, trying to keep the given shell subtype
     * selected. With 3 ships, index 0 becomes 1 and index 2 wraps to 0. A negative index also
     * resets to 0.
     */
    private void nextTank(int subType) {
        List<Ship> shipList = PiratesFightApp.getInstance().getClientData().getShipList();
        if (currTankIndex >= 0 && currTankIndex < shipList.size() - 1) {
            currTankIndex++;
        } else {
            currTankIndex = 0;
        }
        addCannonBalls(shipList.get(currTankIndex), subType);
    }

    /**
     * Steps to the previous ship. With 3 ships, index 2 becomes 1, index 0 wraps to 2, and an
     * index past the end jumps to the last ship.
     */
    private void prevTank(int subType) {
        List<Ship> shipList = PiratesFightApp.getInstance().getClientData().getShipList();
        if (currTankIndex > 0 && currTankIndex < shipList.size()) {
            currTankIndex--;
        } else {
            currTankIndex = shipList.size() - 1;
        }
        addCannonBalls(shipList.get(currTankIndex), subType);
    }

    /**
     * Opens the price dialog for one shell. Each option buys a quantity of 1 through
     * tabShopTreeContent.sendRequest with a different MoneyType.
     */
    private void showBuyCannonBallDialog(final CannonBallGoods cannonBallGoods) {

        // The buy button stays disabled until the dialog is cancelled, closed, or a price option
        // is tapped, so repeated taps cannot open several dialogs.
        buyCannonBall.setEnabled(false);

        // Logs the tap with the shell id and the player's level before the dialog is built.
        TankFlurryAgent.logEvent("shells_buy_tap",
                "shells_id", cannonBallGoods.getId(),
                "player_level", PiratesFightApp.getInstance().getClientData().getLevel());

        final Dialog priceDialog = new Dialog(activity, R.style.MyDialog3);
        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(R.layout.purchase_dp_dlg_cnt);

        priceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
                tabShopTreeContent.dismissDialog(priceDialog);
				buyCannonBall.setEnabled(true);
			}
		});

        priceDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
				buyCannonBall.setEnabled(true);
			}
		});

        TextView title = (TextView) priceDialog.findViewById(R.id.title);
        // Puts the shell title in quotes and bold HTML inside the buyGood string, then renders it
        // with Html.fromHtml.
        String formatTitle = activity.getResources().getString(R.string.buyGood, "<b>\"" + cannonBallGoods.getTitle() + "\"</b>");
        title.setText(Html.fromHtml(formatTitle));

        final TextView realPriceTextView = (TextView)priceDialog.findViewById(R.id.real_price_text_view);
        realPriceTextView.setText(String.valueOf(cannonBallGoods.getEuroCost()));
        final TextView virtPriceTextView = (TextView)priceDialog.findViewById(R.id.virt_price_text_view);
        virtPriceTextView.setText(String.valueOf(cannonBallGoods.getCoinCost()));

        LinearLayout _virtPrice = (LinearLayout) priceDialog.findViewById(R.id.virt_price);

        // The four option listeners differ only in MoneyType. Each one dismisses the dialog and
        // sends the request. A "shells_purchased" event is logged only when the result is
        // PurchaseResult.OK.
        final View.OnClickListener virtPriceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.CANNON_BALLS, MoneyType.GAMEMANEY, cannonBallGoods, 1, TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult result) {
                        if(result == PurchaseResult.OK) {
                            ClientData clientData = PiratesFightApp.getInstance().getClientData();
                            TankFlurryAgent.logEvent("shells_purchased",
                                    "shells_type", cannonBallGoods.getId(),
                                    "player_level", clientData.getLevel());
                        }
                    }
                });
                // Re-enables the buy button as soon as the request is sent, not when the result
                // comes back.
                buyCannonBall.setEnabled(true);
            }
        };

        final View.OnClickListener realPriceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.CANNON_BALLS, MoneyType.REALMONEY, cannonBallGoods, 1, TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult result) {
                        if(result == PurchaseResult.OK) {
                            ClientData clientData = PiratesFightApp.getInstance().getClientData();
                            TankFlurryAgent.logEvent("shells_purchased",
                                    "shells_type", cannonBallGoods.getId(),
                                    "player_level", clientData.getLevel());
                        }
                    }
                });
                buyCannonBall.setEnabled(true);
            }
        };

        // This listener and realMoneyDpListener are not attached here. They are handed only to
        // makeDiscountPointPartDlg below.
        final View.OnClickListener gameMoneyDpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.CANNON_BALLS, MoneyType.GAME_MONEY_DP, cannonBallGoods, 1, TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult result) {
                        if(result == PurchaseResult.OK) {
                            ClientData clientData = PiratesFightApp.getInstance().getClientData();
                            TankFlurryAgent.logEvent("shells_purchased",
                                    "shells_type", cannonBallGoods.getId(),
                                    "player_level", clientData.getLevel());
                        }
                    }
                });
                buyCannonBall.setEnabled(true);
            }
        };

        final View.OnClickListener realMoneyDpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.CANNON_BALLS, MoneyType.REAL_MONEY_DP, cannonBallGoods, 1, TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult result) {
                        if(result == PurchaseResult.OK) {
                            ClientData clientData = PiratesFightApp.getInstance().getClientData();
                            TankFlurryAgent.logEvent("shells_purchased",
                                    "shells_type", cannonBallGoods.getId(),
                                    "player_level", clientData.getLevel());
                        }
                    }
                });
                buyCannonBall.setEnabled(true);
            }
        };

        _virtPrice.setOnClickListener(virtPriceListener);
        // Hides a price option whose cost is 0. For example, a shell with coin cost 0 and euro
        // cost 5 offers only the real-money option.
        if (cannonBallGoods.getCoinCost() == 0) _virtPrice.setVisibility(View.GONE);
        LinearLayout _realPrice = (LinearLayout) priceDialog.findViewById(R.id.real_price);
        _realPrice.setOnClickListener(realPriceListener);
        if (cannonBallGoods.getEuroCost() == 0) _realPrice.setVisibility(View.GONE);

        // Avoids showing a window for an activity that is already finishing. The dialog setup
        // below still runs in that case.
        if (!activity.isFinishing()) {
            priceDialog.show();
        }

        // Passes the shown dialog, both costs, both price blocks and price texts, and all four
        // listeners for the discount-point part of the dialog.
        tabShopTreeContent.makeDiscountPointPartDlg(priceDialog, cannonBallGoods.getEuroCost(), cannonBallGoods.getCoinCost(), false,
                _virtPrice, _realPrice, realPriceTextView, virtPriceTextView,
                virtPriceListener, realPriceListener, realMoneyDpListener, gameMoneyDpListener);
    }

    /**
     * Entry point for showing a ship's shells. It takes the arrow index from
     * ClientUtils.getShipIndex and passes no subtype, so the first shell in the strip gets
     * selected.
     */
    public void addCannonBalls(final Ship ship) {
        currTankIndex = ClientUtils.getShipIndex();
        addCannonBalls(ship, null);
    }

    /**
     * Fills the details and also marks the item as selected. It hides the item's menu_down_back
     * view, and the item click handler shows that view again when the selection moves.
     */
    public void fillCannonBall(AmmoProvider currentAmmoProviderGoods, TankGoods currentTankGoods, CannonBallGoods cannonBallGoods, View cannonBallItem) {
        fillCannonBall(currentAmmoProviderGoods, currentTankGoods, cannonBallGoods);
        cannonBallItem.setSelected(true);
        currentCannonBallItem = cannonBallItem;
        currentCannonBallItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
    }

    /**
     * Looks views up only inside the content view given to the constructor.
     */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void hide() {
        cannonBallView.setVisibility(View.GONE);
    }

    public void initContent() {
        cannonBallModificationImg = (ImageView)findViewById(R.id.cannonball_modification_img);
        tankImg = (ImageView)findViewById(R.id.tank_image);
        tankArrowLeftImg = (ImageView)findViewById(R.id.tank_arrow_left_image);
        tankArrowRightImg = (ImageView)findViewById(R.id.tank_arrow_right_image);

        cannonBallCount = (TextView)findViewById(R.id.cannonBallCount);
        cannonBallGoldIconQuantity = (TextView)findViewById(R.id.cannonball_gold_icon_quantity);
        cannonBallSilverIconQuantity = (TextView)findViewById(R.id.cannonball_silver_icon_quantity);
        cannonBallGoldIcon = findViewById(R.id.cannonball_gold_icon);
        cannonBallSilverIcon = findViewById(R.id.cannonball_silver_icon);

        silverWrapper = findViewById(R.id.silverWrapper);
        goldWrapper = findViewById(R.id.goldWrapper);

        buyCannonBall = findViewById(R.id.buyCannonballTextView);
        cannonBallDesc = (TextView)findViewById(R.id.cannonball_desc);
        cannonBalls = (LinearLayout)findViewById(R.id.cannonBalls);
        cannonBallView = findViewById(R.id.shop_cannonball);
    }

    /**
     * Also false when an ancestor of the panel is hidden, not only when the panel itself is GONE.
     */
    public boolean isShown() {
        return cannonBallView.isShown();
    }

    public void show() {
        cannonBallView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the ship and ammo source stored by the last fillCannonBall call, or by the last strip
     * built with no shells.
     */
    public void update(CannonBallGoods cannonBallGoods) {
        // If neither a fill nor an empty strip has run yet, both stored goods are still null.
        fillCannonBall(currentAmmoProviderGoods, currentTankGoods, cannonBallGoods);
    }

    /**
     * Rebuilds the strip of shells for the ship. If subType matches an entry, that shell is
     * selected; otherwise the first entry is selected.
     */
    public void addCannonBalls(final Ship ship, final Integer subType) {
        // The ship must be a Tank, or the cast throws ClassCastException.
        Tank _tank = (Tank) ship;
        final MarketUtils marketUtils = Services.getInstance().getMarketUtils();
        // A truck looks up its goods by attachment id, and any other tank looks them up by its
        // goods id.
        final TankGoods tankGood = _tank.isTruck() ?
                marketUtils.getAttachmentGoods(_tank.getAttachmentID()) :
                marketUtils.getTankGoods(_tank.getIdGoods());
        // The cannon is the ammo source when its ammo is above 0. Otherwise the tank goods stand
        // in as the ammo source.
        final AmmoProvider ammoGood = _tank.getCannonGoods().getAmmo() > 0 ?
                _tank.getCannonGoods() : tankGood;

        // Removes the previous ship's items and separators before adding new ones.
        cannonBalls.removeAllViews();
        ClientData clientData = PiratesFightApp.getInstance().getClientData();

        List<CannonBallGoods> _cannonBallGoodsList =
                (List<CannonBallGoods>) marketUtils.filterGoodsData(Services.getInstance().getMarketUtils().getCannonBallActiveGoodsList(), ammoGood, clientData);
        // If no active shells pass the filter, all shell goods are filtered instead, so shells
        // that are not active can still be listed.
        if (_cannonBallGoodsList == null || _cannonBallGoodsList.isEmpty()) {
            _cannonBallGoodsList =
                    (List<CannonBallGoods>) marketUtils.filterGoodsData(Services.getInstance().getGoodsService().getAllCannonBallGoods(), ammoGood, clientData);
        }
        final int displayWidth = tabShopTreeContent.getDisplay().getWidth();
        final int displayHeight =tabShopTreeContent.getDisplay().getHeight();

        // Sizes scale with the display. On a 1280x720 display, images get 720/7 = 102 px and each
        // item is 1280/6 = 213 px wide, which fits about six slots across.
        final int imgWidth = displayHeight / 7;
        final int linWidth = displayWidth / 6;

        boolean isClickable = false;
        List<View> cannonBallItems = new ArrayList<View>(_cannonBallGoodsList.size());
        for (int i = 0; i < _cannonBallGoodsList.size(); i++) {
            final CannonBallGoods cannonBallGoods = _cannonBallGoodsList.get(i);
            final View _cannonBallItem = activity.getLayoutInflater().inflate(R.layout.cannonball_item, cannonBalls, false);
            _cannonBallItem.setLayoutParams(new FrameLayout.LayoutParams(linWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

            cannonBallItems.add(_cannonBallItem);

            // Selects the item whose subtype equals the requested one. If several match, each is
            // filled in turn and the last one stays selected.
            if (subType != null && subType.equals(cannonBallGoods.getSubType())) {
                fillCannonBall(ammoGood, tankGood, cannonBallGoods, _cannonBallItem);
                // Records that a shell matching the subtype was selected, so the fallback below
                // does not select the first shell.
                isClickable = true;
            }

            final AmmoProvider finalAmmoGood = ammoGood;
            // On tap, refills the details for this shell, then moves the selected state and the
            // hidden menu_down_back view from the old item to this one.
            _cannonBallItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillCannonBall(finalAmmoGood, tankGood, cannonBallGoods);
                    currentCannonBallItem.setSelected(false);
                    currentCannonBallItem.findViewById(R.id.menu_down_back).setVisibility(View.VISIBLE);
                    _cannonBallItem.setSelected(true);
                    currentCannonBallItem = _cannonBallItem;
                    currentCannonBallItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
                }
            });

            final ImageView cannonBallImg = (ImageView)_cannonBallItem.findViewById(R.id.cannonBallImg);
            cannonBallImg.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, FrameLayout.LayoutParams.MATCH_PARENT));

            final TextView cannonBallTitle = (TextView)_cannonBallItem.findViewById(R.id.cannonBallTitle);
            cannonBallTitle.setText(cannonBallGoods.getTitle());

            // The shell picture is loaded from the external directory by the shell's picture id.
            cannonBallImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + cannonBallGoods.getPictureId()));

            cannonBalls.addView(_cannonBallItem);

            // A separator follows every item, including the last one.
            View view_separator =  activity.getLayoutInflater().inflate(R.layout.view_separator, cannonBalls, false);
            cannonBalls.addView(view_separator);
        }

        // When nothing matched the subtype, the first shell is selected, so the detail panel and
        // currentCannonBallItem are set before any click. With no shells, only the goods are kept
        // and the buy button is hidden.
        if (!isClickable && !_cannonBallGoodsList.isEmpty()) {
            CannonBallGoods cannonBallGoods = _cannonBallGoodsList.get(0);
            fillCannonBall(ammoGood, tankGood, cannonBallGoods, cannonBallItems.get(0));
        } else if (_cannonBallGoodsList.isEmpty()) {
            this.currentAmmoProviderGoods = ammoGood;
            this.currentTankGoods = tankGood;
            buyCannonBall.setVisibility(View.GONE);
        }

        // pad the strip with empty slots up to six items
        for (int i = _cannonBallGoodsList.size(); i < 6; i++) {
            final View _cannonBallItem = activity.getLayoutInflater().inflate(R.layout.cannonball_item, cannonBalls, false);
            _cannonBallItem.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_panel));
            _cannonBallItem.setLayoutParams(new FrameLayout.LayoutParams(linWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

            cannonBalls.addView(_cannonBallItem);
            View view_separator =  activity.getLayoutInflater().inflate(R.layout.view_separator, cannonBalls, false);
            cannonBalls.addView(view_separator);
        }

    }

    /**
     * Shows one shell in the detail area. It also stores the ammo source and tank goods for later
     * update calls.
     */
    public void fillCannonBall(AmmoProvider ammoProvider, TankGoods tankGoods, final CannonBallGoods cannonBallGoods) {
        this.currentAmmoProviderGoods = ammoProvider;
        this.currentTankGoods = tankGoods;

        // Active shells show a count in the header, looked up by subtype. Inactive shells show
        // only the title.
        if (cannonBallGoods.isActive()) {
            activity.getHeaderTitle().setText(cannonBallGoods.getTitle() + " " + Services.getInstance().getMarketUtils().getCountBall(cannonBallGoods.getSubType()) +
                    activity.getResources().getString(R.string.count_cannonball));
        } else {
            activity.getHeaderTitle().setText(cannonBallGoods.getTitle());
        }
        cannonBallModificationImg.setImageDrawable(SoftResources.get(externalDir + "/" + cannonBallGoods.getPictureId()));
        tankImg.setImageDrawable(SoftResources.get(externalDir + "/" + tankGoods.getPictureId()));

        // The arrows are bound again on every fill with the current shell's subtype, so switching
        // ships keeps the same shell type when the next strip has it.
        tankArrowLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevTank(cannonBallGoods.getSubType());
            }
        });

        tankArrowRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTank(cannonBallGoods.getSubType());
            }
        });

        ((TextView)findViewById(R.id.cannon_ball_tank_title)).setText(tankGoods.getTitle());
        // Lists the purchased tanks that use this shell, two per row.
        LinearLayout tankListLayout = (LinearLayout)findViewById(R.id.tank_list_content);
        tankListLayout.removeAllViews();
        List<TankGoods> purchasedTanksGoodsByCannonBall = Services.getInstance().getMarketUtils().getPurchasedTanksGoodsByCannonBall(cannonBallGoods);
        int index = 0;
        LinearLayout tankListItemLayout = null;
        for (Goods goods : purchasedTanksGoodsByCannonBall) {
            TankGoods tankGoods1 = (TankGoods)goods;
            // Even positions start a new row and fill its left cell. Odd positions fill the right
            // cell of the last row. For example, 3 tanks give rows [A, B] and [C, empty].
            if (index % 2 == 0) {
                tankListItemLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.tank_list_item, tankListLayout, false);

                TextView tankLeft = (TextView)tankListItemLayout.findViewById(R.id.tank_left);
                tankLeft.setText(tankGoods1.getTitle());
                // The tank being shown is picked out in bold white by matching goods id.
                if (tankGoods1.getId() == tankGoods.getId()) {
                    tankLeft.setTypeface(null, Typeface.BOLD);
                    tankLeft.setTextColor(Color.WHITE);
                }
                tankListLayout.addView(tankListItemLayout);
            } else {
                TextView tankRight = (TextView)tankListItemLayout.findViewById(R.id.tank_right);
                tankRight.setText(tankGoods1.getTitle());
                if (tankGoods1.getId() == tankGoods.getId()) {
                    tankRight.setTypeface(null, Typeface.BOLD);
                    tankRight.setTextColor(Color.WHITE);
                }
            }
            index++;
        }
        cannonBallDesc.setText(Html.fromHtml(cannonBallGoods.getDescription()));

        cannonBallCount.setText(String.valueOf(cannonBallGoods.getCount()));
        // The gold price shows only for an active shell with a non-zero euro cost. Otherwise the
        // whole wrapper is hidden.
        if(cannonBallGoods.isActive() && cannonBallGoods.getEuroCost() != 0) {
            cannonBallGoldIconQuantity.setText(String.valueOf(cannonBallGoods.getEuroCost()));
            cannonBallGoldIconQuantity.setVisibility(View.VISIBLE);
            cannonBallGoldIcon.setVisibility(View.VISIBLE);
            goldWrapper.setVisibility(View.VISIBLE);
        } else {
            goldWrapper.setVisibility(View.GONE);
        }

        // The silver price follows the same rule using the coin cost.
        if (cannonBallGoods.isActive() && cannonBallGoods.getCoinCost() != 0) {
            cannonBallSilverIconQuantity.setText(String.valueOf(cannonBallGoods.getCoinCost()));
            cannonBallSilverIconQuantity.setVisibility(View.VISIBLE);
            cannonBallSilverIcon.setVisibility(View.VISIBLE);
            silverWrapper.setVisibility(View.VISIBLE);
        } else {
            silverWrapper.setVisibility(View.GONE);
        }
        // The button shows only for active shells. Its listener is replaced on each fill, so it
        // always buys the shell currently shown.
        buyCannonBall.setVisibility(cannonBallGoods.isActive() ? View.VISIBLE : View.GONE);
        buyCannonBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyCannonBallDialog(cannonBallGoods);
            }
        });
    }
}
