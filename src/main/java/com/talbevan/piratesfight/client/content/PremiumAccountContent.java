/*
 * Builds the premium-account purchase screen and carries out purchases through the
 * "/service/premium-account" endpoint. showPremiumAccWindow caches the bank_items layout and asks
 * the server for prices. The reply fills that layout with one row per premium item, plus an
 * unlimited-premium row when the server sends an infinity price. Tapping a row opens a
 * confirmation dialog, which can take part of the price off with discount points, and confirming
 * sends a buy request. Network callbacks switch to the UI thread before touching views, the wait
 * indicator or the shared ClientData, and a successful buy updates ClientData and the menu tab.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.PremiumAccountRequest;
import com.talbevan.piratesfight.client.bean.client.PremiumAccountResponse;
import com.talbevan.piratesfight.client.bean.client.PremiumItem;
import com.talbevan.piratesfight.client.bean.client.PremiumRequestType;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PremiumAccountContent {

    /**
     * Shared application singleton; its ClientData is read for pearls and discount points and
     * updated after a successful purchase.
     */
    private PiratesFightApp app = PiratesFightApp.getInstance();
    private TabsMainActivity activity;
    private WebClient webClient;
    /**
     * Null until showPremiumAccWindow looks it up. It must be set before the price response
     * arrives, because that callback adds rows to it.
     */
    private LinearLayout bankItems;

    /**
     * Takes the web client from the activity once, so every request from this screen goes through
     * the same client.
     */
    public PremiumAccountContent(TabsMainActivity activity)
    {
        this.activity = activity;
        this.webClient = activity.getWebClient();
    }

    /**
     * Sends a BUY, BUY_BATTLES or BUY_INFINITY request. number is days for BUY, battles for
     * BUY_BATTLES and unused by the success branch for BUY_INFINITY; price is used only for the
     * analytics event. The caller has already turned the wait indicator on, and each branch
     * handled below turns it off.
     */
    private void sendPremiumBuyRequest(final PremiumRequestType premiumRequestType, final int price,
                                      final int number, boolean withDiscountPoint) {
        PremiumAccountRequest request = new PremiumAccountRequest();
        request.setType(premiumRequestType);
        request.setDays(number);
        // The discount flag is set only when requested; otherwise the request keeps its default
        // value.
        if(withDiscountPoint)
            request.setWithDiscountPoint(true);
        webClient.request(new WebRequest<>("/service/premium-account", request, PremiumAccountResponse.class, new WebListener<PremiumAccountResponse>() {
            public void onError(final ErrorResponse errorResponse) {
                // Listener callbacks may arrive off the UI thread, so toasts, the wait indicator
                // and the error action are posted to it.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }

            public void onResponse(final PremiumAccountResponse response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch(response.getTypeResponse()) {
                            case OK:
                                switch(premiumRequestType){
                                    case BUY:
                                        // Local premium time is stored in milliseconds, so a 7-day
                                        // purchase adds TimeUnit.DAYS.toMillis(7) = 604,800,000
                                        // ms.
                                        app.getClientData().addPremium(TimeUnit.DAYS.toMillis(number));
                                        app.showToast(activity, activity.getString(R.string.premiumBuyResponseOk, number));
                                        break;
                                    case BUY_BATTLES:
                                        app.getClientData().addPremiumBattles(number);
                                        app.showToast(activity, activity.getString(R.string.premiumBuyBattlesResponseOk, number));
                                        break;
                                    case BUY_INFINITY:
                                        app.showToast(activity,activity.getString(R.string.prem_infinity_purchased));
                                        app.getClientData().setPremiumInfinity(true);
                                        // Unlimited premium refreshes the premium display and
                                        // clicks the menu tab button here, and the shared step
                                        // below refreshes the display again.
                                        activity.getTabMenuContent().updatePremium();
                                        activity.getTabButtonMenu().performClick();
                                        break;
                                }

                                // Steps shared by every successful purchase type: refresh premium
                                // status, hide the wait indicator, reload the user's money and log
                                // the price paid.
                                activity.getTabMenuContent().updatePremium();
                                activity.showWait(false);
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY,null);
                                TankFlurryAgent.logEvent("premium_act_purchased", "gold_amt", price,
                                        "player_level", String.valueOf(TankFlurryAgent.getCachedLevel()));
                                break;
                            // Refusals only show a toast and hide the wait indicator; ClientData
                            // is left unchanged.
                            case NOT_MONEY:
                                app.showToast(activity, activity.getString(R.string.premiumBuyResponseNotMoney));
                                activity.showWait(false);
                                break;
                            case CANCELED:
                                app.showToast(activity, activity.getString(R.string.premiumBuyResponseCanceled));
                                activity.showWait(false);
                                break;
                        }
                    }
                });
            }
        }));

    }

    /**
     * Asks for GET_PRICES and builds one clickable row per returned PremiumItem. Each row's
     * buttons open showPurchaseDaysDialog with the item's price and either its days or its
     * battles.
     */
    private void sendPremiumRequest() {
        PremiumAccountRequest request = new PremiumAccountRequest();
        request.setType(PremiumRequestType.GET_PRICES);
        webClient.request(new WebRequest<>("/service/premium-account", request, PremiumAccountResponse.class, new WebListener<PremiumAccountResponse>() {
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }

            public void onResponse(final PremiumAccountResponse response) {
                // The item list is read on the callback thread and captured for the UI runnable
                // that builds the rows.
                final List<PremiumItem> premiumItems = response.getPremiumItemList();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Integer infinityPrice = response.getInfinityPrice();
                        // The weight sum counts one slot per row; for example, 3 items plus an
                        // infinity price gives 4.
                        int size = premiumItems.size();
                        if(infinityPrice != null) {
                            size++;
                        }
                        bankItems.setWeightSum(size);
                        // Prepares the shared menu header (visibility, background, description
                        // title) before the rows are added.
                        activity.getTabMenuContent().headerView.setVisibility(View.VISIBLE);
                        activity.getTabMenuContent().header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                        activity.getTabMenuContent().title.setText(activity.getString(R.string.premiumAccountDesc));
                        int itemIndex = 0;
                        for(final PremiumItem premiumItem : premiumItems) {
                            // Inflated with attachToRoot false so the layout parameters come from
                            // bankItems; the row is attached later by addView.
                            View view = activity.getLayoutInflater().inflate(R.layout.premium_item, bankItems, false);
                            if(itemIndex % 2 == 0) {
                                view.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                            } else {
                                view.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                            }
                            TextView days = (TextView)view.findViewById(R.id.days);
                            TextView battles = (TextView)view.findViewById(R.id.battles);
                            TextView price = (TextView)view.findViewById(R.id.price);
                            final View purchaseDays = view.findViewById(R.id.purhaseDaysPremium);
                            purchaseDays.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v) {
                                            // The days button and the battles button share the
                                            // item's price but pass different counts and request
                                            // types.
                                            showPurchaseDaysDialog(purchaseDays, premiumItem.getPrice(), premiumItem.getDays(), PremiumRequestType.BUY);
                                        }
                                    });
                            final View purchaseBattles = view.findViewById(R.id.purhaseBattlesPremium);
                            purchaseBattles.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v) {
                                            showPurchaseDaysDialog(purchaseBattles, premiumItem.getPrice(), premiumItem.getBattles(), PremiumRequestType.BUY_BATTLES);
                                        }
                                    });
                            final String battlesName = activity.getString(R.string.statistic_battle_count).toLowerCase();
                            // Chooses singular or plural by count: 1 uses premiumDay, 2 or more
                            // use premiumDays, and 0 falls to the singular text.
                            days.setText(premiumItem.getDays() + " " + (premiumItem.getDays() > 1 ?
                                    activity.getString(R.string.premiumDays) :
                                    activity.getString(R.string.premiumDay)));
                            battles.setText(premiumItem.getBattles() + " " + battlesName);
                            price.setText(String.valueOf(premiumItem.getPrice()));
                            bankItems.addView(view);
                            itemIndex++;
                        }

                       // The unlimited row is added only when the server sent an infinity price,
                       // after all timed items, so it continues the same itemIndex count.
                       if(infinityPrice != null){
                           View view = activity.getLayoutInflater().inflate(R.layout.premium_infinity_item, bankItems, false);
                           if(itemIndex % 2 == 0) {
                               view.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                           } else {
                               view.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                           }
                           TextView price = (TextView)view.findViewById(R.id.price);
                           final View purchaseDays = view.findViewById(R.id.purchase_infinity_premium);
                           purchaseDays.setOnClickListener(new View.OnClickListener()
                           {
                               @Override
                               public void onClick(View v) {
                                   // Passes -1 as the count because the infinity dialog text and
                                   // the BUY_INFINITY success branch never read it, though it
                                   // still goes into the request's days field.
                                   showPurchaseDaysDialog(purchaseDays, infinityPrice, -1, PremiumRequestType.BUY_INFINITY);
                               }
                           });
                           price.setText(String.valueOf(infinityPrice));
                           bankItems.addView(view);
                       }

                        // Once the rows are in place, the price list and ship info are shown, the
                        // main menu view is hidden and the wait indicator is cleared.
                        activity.getTabMenuContent().pricesList.setVisibility(View.VISIBLE);
                        activity.getTabMenuContent().shipInfo.setVisibility(View.VISIBLE);
                        activity.getTabMenuContent().hideMainMenuView(true);
                        activity.showWait(false);
                    }
                });
            }
        }));

    }

    public void showPremiumAccWindow()
    {
        // The layout is looked up only on the first call and reused afterwards.
        if(bankItems == null)
            bankItems = (LinearLayout) activity.getTabMenuContent().findViewById(R.id.bank_items);
        sendPremiumRequest();
    }

    /**
     * Shows a confirmation dialog for one purchase. Discount points can be applied only when the
     * player's balance covers the computed point cost. The tapped view stays disabled until the
     * close button or a price button re-enables it.
     */
    public void showPurchaseDaysDialog(final View purchaseView, final int price, final int number, PremiumRequestType premiumRequestType) {
        // Disabling the tapped button keeps further taps from opening a second dialog for it while
        // this one is open.
        purchaseView.setEnabled(false);
        ClientData clientData = app.getClientData();
        final Dialog priceDialog = new Dialog(activity, R.style.MyDialog3);
        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(R.layout.purchase_dp_dlg_cnt);
        priceDialog.findViewById(R.id.close)
            .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.dismissDialog(priceDialog);
                    purchaseView.setEnabled(true);
                }
            });

        String infoMessage = "";
        switch(premiumRequestType) {
            case BUY:
                // Counts above 1 use the plural wording (premiumBuyPart2); 1 or less uses
                // premiumBuyPart1.
                int daysLocId = number > 1 ?
                        R.string.premiumBuyPart2 :
                        R.string.premiumBuyPart1;
                infoMessage = activity.getString(R.string.premiumBuy, number, activity.getString(daysLocId));
                break;
            case BUY_BATTLES:
                infoMessage = activity.getString(R.string.premiumBattlesBuy, number);
                break;
            case BUY_INFINITY:
                infoMessage = activity.getString(R.string.prem_infinity_dialog);
                break;
        }
        TextView title = (TextView) priceDialog.findViewById(R.id.title);
        title.setText(infoMessage);
        // Only the real-currency price is offered in this dialog, so the virtual price block is
        // hidden.
        priceDialog.findViewById(R.id.virt_price).setVisibility(View.GONE);

        // The two price listeners differ only in the discount flag passed to
        // sendPremiumBuyRequest. The request is asynchronous, so the dialog closes right away
        // while the wait indicator stays on until the response arrives.
        final View.OnClickListener standartRealPriceOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.showWait(true);
                sendPremiumBuyRequest(premiumRequestType, price, number, false);
                activity.getTabMenuContent().dismissDialog(priceDialog);
                purchaseView.setEnabled(true);
            }
        };

        final View.OnClickListener dpRealPriceOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.showWait(true);
                sendPremiumBuyRequest(premiumRequestType, price, number, true);
                activity.getTabMenuContent().dismissDialog(priceDialog);
                purchaseView.setEnabled(true);
            }
        };

        final TextView realPriceTextView = (TextView) priceDialog.findViewById(R.id.real_price_text_view);
        realPriceTextView.setText(String.valueOf(price));
        LinearLayout realPrice = (LinearLayout) priceDialog.findViewById(R.id.real_price);
        realPrice.setOnClickListener(standartRealPriceOnClickListener);
        // A price above the pearl balance is only marked in red; the tap is still allowed, and the
        // server answers NOT_MONEY.
        if(price > clientData.getPearls()) {
            realPriceTextView.setTextColor(Color.RED);
        }

        // A zero price hides the price button, so the dialog can only be closed.
        if (price == 0) {
            realPrice.setVisibility(View.GONE);
        }

        if (!activity.isFinishing()) {
            priceDialog.show();
        }

        TankFlurryAgent.logEvent("premium_scr_amt_tap", "gold_amt", price, "player_level",
                String.valueOf(TankFlurryAgent.getCachedLevel()));
        // applying discount_point
        final WebDiscountPoints webDiscountPoints = clientData.getWebDiscountPoints();
        // Discounts need discount-point data whose percent, gold exchange rate and silver exchange
        // rate are all above zero; otherwise balance, percent and both floors stay 0.
        boolean isDiscountEnabled = (webDiscountPoints != null) && (webDiscountPoints.getDiscountPointsPercent() > 0)
                && (webDiscountPoints.getDiscountPointsToGoldsExchange() > 0) && (webDiscountPoints.getDiscountPointsToSilverExchange() > 0);
        final float exchangeRate = webDiscountPoints != null ? webDiscountPoints.getDiscountPointsToGoldsExchange() : 0.0f;
        final int dpBalance = isDiscountEnabled ? webDiscountPoints.getBalance() : 0;
        final int discountPercent = isDiscountEnabled ? webDiscountPoints.getDiscountPointsPercent() : 0;
        // Worked example: price 100, percent 20, rate 2.0 gives valueFloor floor(20.0) = 20 gold
        // off and dpFloor floor(20 / 2.0) = 10 points.
        int valueFloor = isDiscountEnabled ? (int) Math.floor(price * discountPercent / 100.0f) : 0;
        int dpFloor = isDiscountEnabled ? (int) Math.floor(valueFloor / exchangeRate) : 0;
        int discountValueGold = valueFloor;
        int discountPointsGold = dpFloor;
        if (discountValueGold > 0 && exchangeRate > 0 && discountPointsGold > 0) {
            // When the player has fewer points than needed, the discount shrinks to what the
            // balance buys. With a balance of 6 in the example above, the discount becomes floor(6
            // * 2.0) = 12 gold for floor(12 / 2.0) = 6 points. A zero balance skips this step and
            // leaves the panel hidden.
            if (discountPointsGold > dpBalance && dpBalance > 0) {
                discountValueGold = (int) Math.floor(dpBalance * exchangeRate);
                discountPointsGold = (int) Math.floor(discountValueGold / exchangeRate);
            }
        }

        final View applyDpCnt = priceDialog.findViewById(R.id.apply_dp_cnt);
        // The discount panel appears only when every amount is positive and the point cost fits
        // the balance; after the clamp above, the cost never exceeds the balance.
        if(dpBalance > 0 && discountPercent > 0 && discountValueGold > 0 && discountPointsGold > 0 && discountPointsGold <= dpBalance) {
            applyDpCnt.setVisibility(View.VISIBLE);
            TextView balanceText = (TextView) applyDpCnt.findViewById(R.id.dp_balance);
            balanceText.setText(String.valueOf(dpBalance));
        }

        final TextView goldDP = (TextView) priceDialog.findViewById(R.id.real_price_dp_text_view);
        final View realPriceDPCnt = priceDialog.findViewById(R.id.real_price_dp_cnt);
        final CheckBox checkBox = ((CheckBox) priceDialog.findViewById(R.id.apply_dp_check_box));
        // Final copies let the anonymous listener below capture the possibly clamped amounts.
        final int discountValueGoldValue = discountValueGold;
        final int discountPointsGoldValue = discountPointsGold;
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Resets to the full-price listener first, so a checked box whose conditions fail
                // still charges the full price.
                realPrice.setOnClickListener(standartRealPriceOnClickListener);
                if (checkBox.isChecked()) {
                    if ((dpBalance > 0 && discountPointsGoldValue <= dpBalance && discountValueGoldValue > 0 && discountPointsGoldValue > 0)) {
                        realPriceDPCnt.setVisibility(View.VISIBLE);
                        // With the box checked, the shown price drops by the discount (100 - 12 =
                        // 88 in the example), and the point cost (6) appears beside it.
                        realPriceTextView.setText(String.valueOf(price - discountValueGoldValue));
                        goldDP.setText(String.valueOf(discountPointsGoldValue));
                        realPrice.setOnClickListener(dpRealPriceOnClickListener);
                    }
                } else {
                    realPriceDPCnt.setVisibility(View.GONE);
                    realPriceTextView.setText(String.valueOf(price));
                    realPrice.setOnClickListener(standartRealPriceOnClickListener);
                }
            }
        });
        // isShown is true only if the panel and its ancestors are visible and the dialog window is
        // attached. performClick toggles the box and runs the listener above, so the dialog opens
        // with the discount already applied when the layout starts the box unchecked.
        if (applyDpCnt.isShown()) {
            checkBox.performClick();
        }
    }
}
