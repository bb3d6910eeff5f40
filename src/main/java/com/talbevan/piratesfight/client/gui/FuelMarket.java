/*
 * Window that lists fuel goods as a scrollable grid of tiles. Each tile shows its prices and opens
 * a purchase dialog when released. The constructor creates one FuelItem per entry in the market's
 * fuel goods list, lays them out with a TableAligner, and puts them inside a clipping
 * ScrollContainer. update moves a side arrow to follow the scroll position. A successful purchase
 * from the dialog calls onBuy, which recolours every tile's prices against the player's balances
 * and lets the bought tile mark itself as purchased. Showing the window refreshes the same
 * colours.
 */
package com.talbevan.piratesfight.client.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.align.TableAligner;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.common.types.MoneyType;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class FuelMarket extends Window {
    /**
     * Field initializers run after the Window constructor returns, so all is read only once
     * super(...) has set it up. ROW_SIZE is the smaller of 40% of the height and 24% of the width.
     * DELIM_X spreads three columns over four gaps (scaled by 0.95), and DELIM_Y spreads two rows
     * over three gaps. Example: all is 2.0 by 1.0, so ROW_SIZE = 0.4, DELIM_X = 0.19 and DELIM_Y ≈
     * 0.067.
     */
    float ROW_SIZE = Math.min(all.getHeight() * 0.4f, all.getWidth() * 0.24f);
    float TEXT_SIZE = ROW_SIZE * 0.1f;
    float DELIM_X = (all.getWidth() - ROW_SIZE * 3) / 4 * 0.95f;
    float DELIM_Y = (all.getHeight() - ROW_SIZE * 2) / 3;
    float IMAGE_SIZE = ROW_SIZE * 0.5f;
    String boughtText = "";
    List<FuelItem> items = new ArrayList<FuelItem>();
    AligningContainer data;
    ScrollContainer clipRect;
    Aligner aligner;
    Image indicator;


    public FuelMarket(final TabsMainActivity activity, float height, boolean needWriteHeader, Atlas.Item exitName, boolean needExitButton) {
        super(activity.getResources().getString(R.string.angar_fuel), activity, height * 2, height * 1.5f, needWriteHeader, exitName, needExitButton);
        boughtText = activity.getResources().getString(R.string.fuel_bought).toUpperCase();
        // The aligner field is assigned inside the argument list, so it refers to the same
        // TableAligner that data uses.
        data = new AligningContainer(0, 0, all.getWidth(), 0, true, 0, BasePoint.TOP_CENTER, aligner = new TableAligner(DELIM_X, DELIM_Y));
        // The arrow starts hidden; update shows it only when the content is taller than the
        // visible area.
        indicator = new Image(Atlas.arrow_right, 0, 0, 0.1f, 0.1f, true, 2, BasePoint.RIGHT_CENTER);
        indicator.setLeft(-all.getWidth() / 2+0.1f);
        all.add(indicator);
        indicator.setVisible(false);
        List<FuelGoods> fuelGoodsList = Services.getInstance().getMarketUtils().getFuelGoodsList();
        final ClientData clientData = PiratesFightApp.getInstance().getClientData();
        for (int i = 0; i < fuelGoodsList.size(); i++) {
            FuelGoods good = fuelGoodsList.get(i);
            // The anonymous subclass opens the buy dialog on release, but only for goods not yet
            // recorded as purchased. It then calls super.onUp so the tile's image goes back to its
            // normal texture.
            final FuelItem container = new FuelItem(good, Atlas.plashka, -all.getWidth() / 2, 0, ROW_SIZE, ROW_SIZE, true, 0, BasePoint.LEFT_CENTER) {
                @Override
                public boolean onUp(PointerInfo pointerInfo) {
                    if (!Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.FUEL, good.getId()))
                        showBuyDialog(activity, good, this);
                    return super.onUp(pointerInfo);
                }
            };
            // Sets the initial price colours from the player's current balances.
            container.updateCanBuy(clientData);
            items.add(container);
            data.add(container);
        }
        clipRect = new ScrollContainer(0, -all.getHeight() / 2, all.getWidth(), all.getHeight(), true, 30, BasePoint.CENTER);
        clipRect.add(data);
        all.add(clipRect);
        clipRect.setClipMode(1);
    }

    public void update() {
        indicator.setVisible(data.getHeight()>clipRect.getHeight());
        // The scroll fraction -scrollY/(dataHeight - clipHeight) is clamped to 0..1 and maps the
        // arrow's top from -0.1 to -0.9 of the window height. Example: height 1, data 2, clip 1,
        // scrollY -0.5 gives fraction 0.5 and top -0.5.
        indicator.setTop(-all.getHeight()*0.1f - all.getHeight()*0.8f*Geom.clamp(-clipRect.getScrollY()/(data.getHeight()-clipRect.getHeight()), 0, 1));
    }

    /**
     * The player's balances changed, so every tile is recoloured, not just the bought one.
     */
    public void onBuy(FuelItem item) {
        final ClientData clientData = PiratesFightApp.getInstance().getClientData();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).updateCanBuy(clientData);
        }
        item.onBuy();
    }

    /**
     * Builds a price dialog with a virtual-currency button and a real-money button. Both buttons,
     * the close view and cancelling all close the dialog through the tab shop content.
     */
    private void showBuyDialog(final TabsMainActivity activity, final FuelGoods good, final FuelItem item) {
        final Dialog priceDialog = new Dialog(activity, R.style.MyDialog3);
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        boolean useExp;
        priceDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(R.layout.price_dlg_container);
        priceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                activity.getTabShopTreeContent().dismissDialog(priceDialog);
            }
        });
        View close = priceDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getTabShopTreeContent().dismissDialog(priceDialog);
            }
        });

        // An experience price takes precedence: the virtual slot shows experience with its icon
        // when expCost > 0, and otherwise shows coins. Either price turns red when it is more than
        // the matching balance.
        if (good.getExpCost() > 0) {
            useExp = true;
        } else {
            useExp = false;
        }

        if (useExp) {
            ImageView image = (ImageView) priceDialog.findViewById(R.id.virt_price_image_view);
            image.setImageDrawable(SoftResources.get(R.drawable.exp_gold_icon));
            TextView virtPriceTextView = (TextView) priceDialog.findViewById(R.id.virt_price_text_view);
            virtPriceTextView.setText(String.valueOf(good.getExpCost()));

            if (good.getExpCost() > clientData.getFreeExperience()) {
                virtPriceTextView.setTextColor(android.graphics.Color.RED);
            }
        } else {
            TextView virtPriceTextView = (TextView) priceDialog.findViewById(R.id.virt_price_text_view);
            virtPriceTextView.setText(String.valueOf(good.getCoinCost()));
            if (good.getCoinCost() > clientData.getCoins()) {
                virtPriceTextView.setTextColor(android.graphics.Color.RED);
            }
        }

        TextView shopDialogHeader = (TextView) priceDialog.findViewById(R.id.title);
        String buyGood = "<center><b>" + good.getTitle() + "</b>"
                + "<br/><br/>"
                + good.getDescription()
                + "</center>";
        shopDialogHeader.setText(Html.fromHtml(buyGood));

        TextView realPriceTextView = (TextView) priceDialog.findViewById(R.id.real_price_text_view);
        // The real-money button shows the euro cost and turns red when it is more than the
        // player's pearls.
        realPriceTextView.setText(String.valueOf(good.getEuroCost()));
        if (good.getEuroCost() > clientData.getPearls()) {
            realPriceTextView.setTextColor(android.graphics.Color.RED);
        }

        LinearLayout virtPrice = (LinearLayout) priceDialog.findViewById(R.id.virt_price);
        // Copied into a final local so the anonymous listener below can capture it.
        final boolean expPayment = useExp;
        virtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getTabShopTreeContent().dismissDialog(priceDialog);
                // Sends a purchase of one unit in the chosen currency. Only PurchaseResult.OK
                // leads to onBuy; any other result leaves the tiles unchanged.
                activity.getTabShopTreeContent().sendRequest(GoodsType.FUEL, expPayment ? MoneyType.EXPERIENCE : MoneyType.GAMEMANEY, good, 1,
                        TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult purchaseResult) {
                        if(purchaseResult == PurchaseResult.OK)
                            onBuy(item);
                    }
                });
            }
        });
        // Hides the virtual-price button when the selected price is zero, meaning the good has no
        // experience price and a coin cost of 0.
        if (((useExp && (good.getExpCost() == 0)) || (!useExp && (good.getCoinCost() == 0))))
            virtPrice.setVisibility(View.GONE);

        LinearLayout realPrice = (LinearLayout) priceDialog.findViewById(R.id.real_price);
        realPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getTabShopTreeContent().dismissDialog(priceDialog);
                activity.getTabShopTreeContent().sendRequest(GoodsType.FUEL, MoneyType.REALMONEY, good, 1,
                        TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {
                    @Override
                    public void process(PurchaseResult purchaseResult) {
                        if(purchaseResult == PurchaseResult.OK)
                            onBuy(item);
                    }
                });
            }
        });
        // Goods without a euro price offer no real-money button.
        if ((good.getEuroCost() == 0))
            realPrice.setVisibility(View.GONE);
        // The dialog is not shown once the activity is finishing.
        if(!activity.isFinishing())
            priceDialog.show();
    }

    public void setVisible(boolean visible) {
        // Recolours only when the window goes from hidden to visible, so repeated setVisible(true)
        // calls do no extra work.
        if(!isVisible() && visible) {
            final ClientData clientData = PiratesFightApp.getInstance().getClientData();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).updateCanBuy(clientData);
            }
        }
        super.setVisible(visible);
    }

    /**
     * A grid tile showing the good's title, a picture that swaps texture while pressed, and one
     * price row per positive cost, or a bought label instead.
     */
    class FuelItem extends TouchableContainer {
        Text coinText = null;
        Text goldText = null;
        Text expText = null;
        Image coin = null;
        Image gold = null;
        Image exp = null;
        Text purchased = null;
        SwitchableImage image;
        FuelGoods good;

        float COST_SIZE;
        float costStep;
        float rowTop;
        float delim;
        float textLeft;

        public FuelItem(FuelGoods good, Atlas.Item texture, float left, float top, float width, float height, boolean relativePosition, int layer, BasePoint basePoint) {
            super(texture, left, top, width, height, relativePosition, layer, basePoint);
            // The pressed texture name comes from the picture id with "standart" replaced by
            // "active".
            image = new SwitchableImage(good.getPictureId(), good.getPictureId().replace("standart", "active"), ROW_SIZE / 2, IMAGE_SIZE / 10, IMAGE_SIZE, IMAGE_SIZE, true, 1, BasePoint.CENTER);
            image.useFiltering(true);
            this.good = good;

            String title = good.getTitle();

            add(new Text(ROW_SIZE / 2, -ROW_SIZE / 2 + TEXT_SIZE * 2, title, "arial.ttf", TEXT_SIZE, Color.WHITE, true, 1, BasePoint.CENTER));
            add(image);
            // Price layout: rowTop starts one cost height above the tile's bottom edge, and each
            // added row moves it costStep toward smaller y. Rows go in this order: experience,
            // coins, euro. Example: ROW_SIZE 0.4 gives TEXT_SIZE 0.04, COST_SIZE 0.032, costStep ≈
            // 0.043 and a first rowTop of 0.168.
            COST_SIZE = TEXT_SIZE * 0.8f;
            costStep = COST_SIZE * 2 / 1.5f;
            rowTop = ROW_SIZE / 2 - COST_SIZE;
            delim = COST_SIZE / 4;
            textLeft = ROW_SIZE * 0.07f;
            // Goods already purchased get the bought label and no price rows. Their price fields
            // stay null, so updateCanBuy and onBuy skip them.
            if (!Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.FUEL, good.getId())) {
                if (good.getExpCost() > 0) {
                    expText = new Text(textLeft + COST_SIZE + COST_SIZE / 6, rowTop + COST_SIZE / 10, Integer.toString(good.getExpCost()), "arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
                    exp = new Image(Atlas.gold_exp2, textLeft + 0, rowTop, COST_SIZE + COST_SIZE / 10, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
                    exp.useFiltering(true);
                    add(exp);
                    add(expText);
                    rowTop -= costStep;
                }

                if (good.getCoinCost() > 0) {
                    coinText = new Text(textLeft + COST_SIZE + COST_SIZE / 6, rowTop + COST_SIZE / 10, Integer.toString(good.getCoinCost()), "arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
                    coin = new Image(Atlas.coin_statistic, textLeft + 0, rowTop, COST_SIZE, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
                    coin.useFiltering(true);
                    add(coin);
                    add(coinText);
                    rowTop -= costStep;
                }

                if (good.getEuroCost() > 0) {
                    goldText = new Text(textLeft + COST_SIZE + COST_SIZE / 6, rowTop + COST_SIZE / 10, Integer.toString(good.getEuroCost()), "arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
                    gold = new Image(Atlas.gold_icon, textLeft + 0, rowTop, COST_SIZE, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
                    gold.useFiltering(true);
                    add(gold);
                    add(goldText);
                    rowTop -= costStep;
                }
            } else {
                createPurchasedText();
            }
        }

        public boolean onPress(PointerInfo pointerInfo) {
            // Shows the active texture while pressed; cancel and release put back the standard
            // one.
            image.setTexture2();
            return super.onPress(pointerInfo);
        }

        public boolean onCancel(PointerInfo pointerInfo) {
            image.setTexture1();
            return super.onCancel(pointerInfo);
        }

        public boolean onUp(PointerInfo pointerInfo) {
            image.setTexture1();
            return super.onUp(pointerInfo);
        }

        /**
         * Each shown price turns red when it is more than the matching balance: experience against
         * free experience, coins against coins, euro against pearls.
         */
        public void updateCanBuy(ClientData clientData) {
            if (expText != null) {
                expText.setColor(good.getExpCost() > clientData.getFreeExperience() ? Color.RED : Color.WHITE);
            }
            if (coinText != null) {
                coinText.setColor(good.getCoinCost() > clientData.getCoins() ? Color.RED : Color.WHITE);
            }
            if (goldText != null) {
                goldText.setColor(good.getEuroCost() > clientData.getPearls() ? Color.RED : Color.WHITE);
            }
        }

        public void onBuy() {
            // Only single-buy goods switch to the bought label and drop their price rows;
            // repeatable goods keep their prices after a purchase.
            if (good.getSingleBuy()) {
                createPurchasedText();
                if (coin != null)
                    remove(coin);
                if (coinText != null)
                    remove(coinText);
                if (gold != null)
                    remove(gold);
                if (goldText != null)
                    remove(goldText);
                if (exp != null)
                    remove(exp);
                if (expText != null)
                    remove(expText);
            }
        }

        void createPurchasedText() {
            // The label is created only once and reused on later calls. It is drawn in translucent
            // white with a translucent black stroke.
            if (purchased == null) {
                purchased = new Text(getWidth() / 2, ROW_SIZE / 2 - COST_SIZE + COST_SIZE * 0.15f, boughtText, "arial.ttf", COST_SIZE * 1.5f, Color.WHITE, true, 3, BasePoint.TOP_CENTER);
                purchased.setColor(new Color(1, 1, 1, 0.7f));
                purchased.setStrokeColor(new Color(0, 0, 0, 0.7f));
            }
            add(purchased);
        }
    }
}
