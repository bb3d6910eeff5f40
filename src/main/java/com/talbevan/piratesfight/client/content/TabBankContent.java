/*
 * Runs the game's bank tab: it asks the server which payment services the device may use, turns
 * each into one of six service buttons, and on a tap loads that service's price list as rows. The
 * service picker bankContentView and the price list pricesList, whose rows live in bankItems,
 * share the screen; loaders hide the picker and onBackPressed brings it back. In-app billing uses
 * the activity's shared mHelper, set up on resume, and googleCheckoutWork reports purchases to the
 * server, consuming each only after an OK. Other services collect a phone or wallet number in a
 * dialog before posting a purchase.
 */
package com.talbevan.piratesfight.client.content;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.bank.BankCommerceItem;
import com.talbevan.piratesfight.client.bean.bank.BankCommerceRequest;
import com.talbevan.piratesfight.client.bean.bank.BankCommerceRequestType;
import com.talbevan.piratesfight.client.bean.bank.BankCommerceResponse;
import com.talbevan.piratesfight.client.bean.bank.BankItem;
import com.talbevan.piratesfight.client.bean.bank.BankItemRequest;
import com.talbevan.piratesfight.client.bean.bank.BankItemResponse;
import com.talbevan.piratesfight.client.bean.bank.BankSmsItem;
import com.talbevan.piratesfight.client.bean.bank.BankSmsRequest;
import com.talbevan.piratesfight.client.bean.bank.BankSmsResponse;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyCurrencyType;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyItem;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyRequest;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyRequestType;
import com.talbevan.piratesfight.client.bean.bank.BankWebMoneyResponse;
import com.talbevan.piratesfight.client.bean.bank.GoogleCheckoutRequest;
import com.talbevan.piratesfight.client.bean.bank.GoogleCheckoutResponse;
import com.talbevan.piratesfight.client.bean.bank.QIWIResult;
import com.talbevan.piratesfight.client.bean.bank.QiwiRequest;
import com.talbevan.piratesfight.client.bean.bank.QiwiResponse;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabBankItemDTO;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabBankRequest;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabBankResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.openaib.OpenIabService;
import com.talbevan.tank.common.types.BankServiceType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bank screen built on TabBaseContent; the fields it uses without declaring them, such as
 * activity, app, resources, webClient, header, headerView, title, inflater and sharedPreference,
 * are inherited. Each price loader here follows one shape: empty bankItems, send a request, then
 * on the UI thread inflate one bank_item row per entry, show pricesList, hide the picker and hide
 * the wait indicator. On an error each shows a toast, hides the wait indicator and passes the
 * response to ClientUtils.onErrorAction.
 */
public class TabBankContent extends TabBaseContent {

    /**
     * Read once, when the class is first loaded, from the Spring constants; initGoogleBilling
     * passes it to the IabHelper constructor.
     */
    public static final String BASE_64_ENCODED_PUBLIC_KEY = Spring.getInstance().getConst().BASE_64_ENCODED_PUBLIC_KEY();

    /**
     * True only when the server's list is exactly one GOOGLE_PLAY entry. In that mode
     * showGooglePlay loads the price list straight away instead of making a button, and
     * onBackPressed always hands back to the base class because there is no picker to return to.
     */
    private boolean onlyGooglePlay;

    // Request code for the purchase flow
    final static int RC_REQUEST = 10001;

    private static final String TAG = "#####";

    /**
     * Device locale language, such as "en"; sendBankSmsRequest sends it as the country when the
     * SIM gives no country code.
     */
    protected String language;
    private TelephonyManager telephonyManager;
    /**
     * Lower-cased SIM country code, such as "us"; stays null when the telephony service is missing
     * or the lookup throws.
     */
    protected String simCountryIso;
    /**
     * Formats every fractional price with exactly two decimals, so 199 cents divided by 100 prints
     * as 1.99 and 0.5 prints as 0.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Action shared by the sent-status PendingIntent and the IntentFilter of the receiver in
     * sendBankSmsRequest; the two must match for the send result to reach that receiver.
     */
    private static final String SENT = "SMS_SENT";
    /**
     * Service picker holding the six buttons; onBackPressed reads whether it is on screen to
     * decide whether back leaves the tab or only closes a price list.
     */
    protected View bankContentView;
    /**
     * Wrapper around the price rows; shown once a loader has drawn its rows and hidden when a
     * service button is tapped.
     */
    protected LinearLayout pricesList;
    /**
     * Row container inside the price list; every loader empties it before sending its request, so
     * each list starts empty.
     */
    private LinearLayout bankItems;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the inventory query started in initGoogleBilling. A failed query ends here
        // without any message. On success each owned SKU's purchase is sent to the server through
        // googleCheckoutWork, which consumes it only after the server confirms it, so purchases
        // the server has not yet accepted come back in the next query and are sent again.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {


            Logger.trace("Query inventory finished.");

            if (result.isFailure()) {
                return;
            }

            Logger.trace("PURCHASE Query inventory was successful. message:" + result.getMessage() + " response:" + result.getResponse());


            // Report every owned purchase to the server
            List<String> ownedSkus = inventory.getAllOwnedSkus();
            for (String sku : ownedSkus) {

                Purchase purchase = inventory.getPurchase(sku);
                // A null purchase for a listed SKU is skipped.
                if (purchase != null) {
                    // Exceptions from one purchase are swallowed inside the loop so the remaining
                    // owned purchases are still reported.
                    try {
                        googleCheckoutWork(purchase);
                    } catch (Exception ignore) {
                    }
                }
            }

            Logger.trace("Initial inventory query finished; enabling main UI.");
        }
    };

    // Listener that's called when we finish a purchase
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Receives the outcome of a flow started by purchase(String). A null purchase ends here
        // with no toast at all. On success the purchase goes to the server through
        // googleCheckoutWork, which consumes it once the server answers OK, and the player sees a
        // confirmation toast while an analytics event is logged. A failed result shows the error
        // text with the result appended.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (purchase != null) {
                Logger.trace(purchase.getDeveloperPayload() + " | " + purchase.getItemType() + " | " + purchase.getOrderId() + " | " + purchase.getOriginalJson() + " | " + purchase.getPackageName() + " | " + purchase.getSignature() + " | " + purchase.getSku() + " | " + purchase.getToken() + " | " + purchase.getPurchaseState() + " | " + purchase.getPurchaseTime() + " | ");

                if (result.isSuccess()) {
                    googleCheckoutWork(purchase);
                    app.showToast(activity, resources.getString(R.string.bank_purchase));
                    // The gold_amount field is filled with the SKU string, not with a count.
                    TankFlurryAgent.logEvent("bank_google_IAP_complete", "player_level", String.valueOf(app.getLevel()), "gold_amount", purchase.getSku(), "login", PiratesFightApp.getInstance().getClientData().getLogin());
                } else {
                    app.showToast(activity, resources.getString(R.string.error_purchasing) + result);
                }
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only traces the outcome; a failed consume changes nothing on screen, and the purchase
        // then stays owned, so the next inventory query reports it to the server again.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            Logger.trace("Consumption finished. Purchase: " + purchase + ", result: " + result);

            Logger.trace("End consumption flow.");
        }
    };



    /**
     * Counts accounts of type "com.google" on the device; one or more gives true.
     * initAvailableBankServices sends the answer to the server as the googlePlayServicesAvailable
     * flag.
     */
    private boolean deviceHasGoogleAccount() {
        AccountManager accMan = AccountManager.get(activity);
        final Account[] accounts = accMan.getAccountsByType("com.google");
        final int size = accounts.length;
        return size > 0;
    }

    /**
     * Reads the SIM country and locale first, then binds the six fixed button slots button1 to
     * button6 in order. initContent fills these slots from index 0 upward, so slot order decides
     * where each service appears.
     */
    public TabBankContent(TabsMainActivity activity, View view) {
        super(activity, view);

        initSimCountry(activity);

        language = Locale.getDefault().getLanguage();

        bankContentView = findViewById(R.id.bank_content_view);
        pricesList = (LinearLayout) findViewById(R.id.price_list);
        bankItems = (LinearLayout) findViewById(R.id.bank_items);
        bankItemViews[0] = new BankItemView(findViewById(R.id.button1View), (ImageView) findViewById(R.id.button1), (TextView) findViewById(R.id.text_button1));
        bankItemViews[1] = new BankItemView(findViewById(R.id.button2View), (ImageView) findViewById(R.id.button2), (TextView) findViewById(R.id.text_button2));
        bankItemViews[2] = new BankItemView(findViewById(R.id.button3View), (ImageView) findViewById(R.id.button3), (TextView) findViewById(R.id.text_button3));
        bankItemViews[3] = new BankItemView(findViewById(R.id.button4View), (ImageView) findViewById(R.id.button4), (TextView) findViewById(R.id.text_button4));
        bankItemViews[4] = new BankItemView(findViewById(R.id.button5View), (ImageView) findViewById(R.id.button5), (TextView) findViewById(R.id.text_button5));
        bankItemViews[5] = new BankItemView(findViewById(R.id.button6View), (ImageView) findViewById(R.id.button6), (TextView) findViewById(R.id.text_button6));
    }

    /**
     * Rebuilds the picker on the UI thread from the server's list. A null list leaves the screen
     * as it was. Otherwise freeBankItemIndex is reset and all six slots hidden, so a refresh
     * starts from empty, and each service in server order claims the next free slot. For example
     * [QIWI, SMS, WEBSITE] fills slots 0, 1 and 2 and leaves slots 3 to 5 hidden. A type with no
     * case here is skipped without using a slot.
     */
    private void initContent(final List<BankServiceType> availableBankServicesType, final AvailableBankResponse availableBankResponse) {
        activity.runOnUiThread((new Runnable() {
            @Override
            public void run() {
                if (availableBankServicesType != null) {
                    freeBankItemIndex = 0;
                    pricesList.setVisibility(View.GONE);
                    bankContentView.setVisibility(View.GONE);
                    for (BankItemView bankItemView : bankItemViews) {
                        bankItemView.setVisibility(View.GONE);
                    }
                    bankContentView.setVisibility(View.VISIBLE);

                    pricesList.setBackgroundDrawable(null);
                    // The single-GOOGLE_PLAY check runs before the loop, so with exactly that list
                    // no button is drawn and the Google price list opens directly.
                    if (availableBankServicesType.size() == 1 && BankServiceType.GOOGLE_PLAY.equals(availableBankServicesType.get(0))) {
                        onlyGooglePlay = true;
                        showGooglePlay();
                    } else {
                        onlyGooglePlay = false;
                        for (BankServiceType bankServiceType : availableBankServicesType) {
                            switch (bankServiceType) {
                                case VUNGLE:
                                    // Counts the server leaves out are treated as 0.
                                    int targetViews = availableBankResponse.getTargetVungle() != null ? availableBankResponse.getTargetVungle(): 0;
                                    int leftViews = availableBankResponse.getLeftVungle() != null ? availableBankResponse.getLeftVungle(): 0;
                                    showVungle(targetViews, leftViews);
                                    break;
                                case GOOGLE_PLAY:
                                    showGooglePlay();
                                    break;
                                case MOBILE_COMMERCE:
                                    showMobileCommerce();
                                    break;
                                case OPEN_IAB_GOOGLE:
                                    // showOpenIab accepts only these two market names and throws
                                    // for any other.
                                    showOpenIab("com.google.play");
                                    break;
                                case OPEN_IAB_YANDEX:
                                    showOpenIab("com.yandex.store");
                                    break;
                                case QIWI:
                                    showQiwi();
                                    break;
                                case SMS:
                                    showSms();
                                    break;
                                case FREE_SILVER_VK:
                                    showVK();
                                    break;
                                case WEB_MONEY:
                                    showWebMoney();
                                    break;
                                case WEBSITE:
                                    showWebSite(availableBankResponse.getWebsite());
                                    break;
                                default:
                            }
                        }
                    }

                }
            }
        }));
    }
    /**
     * Any exception from the lookup is only logged; simCountryIso then stays null and
     * sendBankSmsRequest falls back to the locale language. The code is lower-cased, so "US"
     * becomes "us".
     */
    private void initSimCountry(TabsMainActivity activity) {
        try {
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simCountryIso = telephonyManager.getSimCountryIso().toLowerCase();
            }
        } catch (Exception e) {
            Logger.error("", e, false);
        }
    }
    /**
     * One service button: main is the tappable container, with an icon and a label inside it.
     */
    private class BankItemView {
        View main;
        ImageView imageView;
        TextView textView;

        public void setImageDrawable(Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }
        public void setOnClickListener(View.OnClickListener listener) {
            main.setOnClickListener(listener);
        }
        public void setText(String text) {
            textView.setText(text);
        }
        /**
         * Hides or shows only the icon and label; main keeps its own visibility.
         */
        public void setVisibility(int value) {
            imageView.setVisibility(value);
            textView.setVisibility(value);

        }

        /**
         * Plays the anim_scale animation on the label; stopBlink clears it again.
         */
        public void startBlink() {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
            textView.startAnimation(animation);
        }

        public void stopBlink() {
            textView.clearAnimation();
        }


        private BankItemView(View main, ImageView imageView, TextView textView) {
            this.main = main;
            this.imageView = imageView;
            this.textView = textView;
        }
    }
    /**
     * Six slots, matching the six button views bound in the constructor; services past the sixth
     * get no button because each method that claims a slot checks the index first.
     */
    private BankItemView[] bankItemViews = new BankItemView[6];

    /**
     * Next unused slot; initContent resets it to 0, and each show method reads and then advances
     * it, so each service gets its own slot.
     */
    private int freeBankItemIndex = 0;
    /**
     * In onlyGooglePlay mode this loads the USD price list right away and claims no slot.
     * Otherwise it claims the next free slot, if any, and a tap hides any open list, shows the
     * wait indicator and loads the same list.
     */
    private void showGooglePlay() {
        if (onlyGooglePlay) {
            getBankGoogleCheckoutItems();
        } else if(freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.google_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.sendFlurryEvent("bank_google_view");
                    pricesList.setVisibility(View.GONE);
                    activity.showWait(true);
                    getBankGoogleCheckoutItems();
                }
            });
            bankItemView.setText(resources.getString(R.string.googleCheckout));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the label from the market name before claiming a slot, so an unknown name throws
     * without using one. A tap loads that market's items from the server through getOpenIabItems.
     */
    private void showOpenIab(final String marketName) {
        if (freeBankItemIndex < bankItemViews.length) {
            String text = null;
            switch (marketName) {
                case "com.google.play":
                    text = resources.getString(R.string.googleCheckout);
                    break;
                case "com.yandex.store":
                    text = resources.getString(R.string.yandexStore);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown referrer " + marketName);
            }
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.google_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pricesList.setVisibility(View.GONE);
                    activity.showWait(true);
                    getOpenIabItems(marketName);
                }
            });
            bankItemView.setText(text);
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Claims a slot for the mobile commerce service; a tap hides any open list, shows the wait
     * indicator, logs the view event and loads prices through sendBankCommerceRequest.
     */
    private void showMobileCommerce() {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.mobile_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pricesList.setVisibility(View.GONE);
                    activity.showWait(true);
                    sendBankCommerceRequest();
                    TankFlurryAgent.logEvent("MK_view", "player_level", String.valueOf(app.getLevel()));
                }
            });
            bankItemView.setText(resources.getString(R.string.mobile));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other buttons, a tap here sets the header and title and hides the picker before
     * the price request returns; getBankItems then sets the same header again when it draws the
     * rows.
     */
    private void showQiwi() {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.qiwi_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                    title.setText(resources.getString(R.string.qiwi));

                    activity.showWait(true);
                    getBankItems();
                    bankContentView.setVisibility(View.GONE);

                    TankFlurryAgent.logEvent("qiwi_view", "player_level", String.valueOf(app.getLevel()));
                }
            });
            bankItemView.setText(resources.getString(R.string.qiwi));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap opens a dialog with a currency spinner; choosing a currency closes the dialog and
     * loads prices for it through sendBankWebMoneyRequest. The close button dismisses only while
     * the dialog is showing and ignores any exception from dismiss.
     */
    private void showWebMoney() {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.webmoney_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bank_web_money_currency_layout);
                    View closeBtn = dialog.findViewById(R.id.close);
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });

                    // Spinner entries come from the webMoneyCurrency array resource, with index 0
                    // treated as no choice below.
                    ArrayAdapter adapter = ArrayAdapter.createFromResource(activity, R.array.webMoneyCurrency, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerCurrency);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is skipped, which also covers the Spinner's report of its
                            // first selection once the adapter is set. Position n maps to currency
                            // index n - 1 through the enum's valueOf(int), so position 2 asks for
                            // currency index 1.
                            if (position != 0) {
                                pricesList.setVisibility(View.GONE);
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignore) {
                                }
                                activity.showWait(true);

                                BankWebMoneyRequest request = new BankWebMoneyRequest();
                                request.setBankWebMoneyCurrencyType(BankWebMoneyCurrencyType.valueOf(position - 1));
                                request.setBankWebMoneyRequestType(BankWebMoneyRequestType.GET_PRICES);
                                sendBankWebMoneyRequest(request);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    spinner.setAdapter(adapter);
                    // The dialog is shown only while the activity is not finishing, since showing
                    // one on a closing activity can fail with a bad window token.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }

                }
            });
            bankItemView.setText(resources.getString(R.string.web_money));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    protected void initUsaContent() {

    }

    /**
     * Claims a slot whose tap hides any open list, shows the wait indicator and loads SMS prices
     * through sendBankSmsRequest.
     */
    private void showSms() {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.sms_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pricesList.setVisibility(View.GONE);
                    activity.showWait(true);
                    sendBankSmsRequest();
                }
            });
            bankItemView.setText(resources.getString(R.string.sms));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon is set after the first layout pass because main has no height before that. The logo
     * keeps its aspect ratio at 70% of main's height: a 200 by 100 logo in a 100-pixel button
     * becomes 70 pixels high and 140 wide. A tap opens the address in an ACTION_VIEW activity, or
     * only logs an event when the server sent no address.
     */
    private void showWebSite(final String website) {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            ViewTreeObserver viewtreeobserver = bankItemView.main.getViewTreeObserver();
            if (viewtreeobserver.isAlive()) {
                viewtreeobserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Removing the listener first means later layout passes neither resize the
                        // icon nor log the event again.
                        bankItemView.main.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Scale the logo to 70% of the button height, keeping its aspect ratio
                        Drawable drawable = SoftResources.get(R.drawable.login_logo);
                        float ratio = ((float) drawable.getMinimumWidth()) / drawable.getMinimumHeight();
                        int newHeight = (int) (((double) bankItemView.main.getHeight()) * 0.7);
                        bankItemView.imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (newHeight * ratio), newHeight));
                        bankItemView.setImageDrawable(drawable);

                        // This event is logged when the icon is sized, not on a tap.
                        TankFlurryAgent.logEvent("site_tap", "player_level", String.valueOf(app.getLevel()));

                    }
                });
            }
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TankFlurryAgent.logEvent("site_view", "player_level", app.getClientData().getLevel());

                    if (website != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
            bankItemView.setText(resources.getString(R.string.website));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Claims a slot whose tap hides any open list, shows the wait indicator and hands loading to a
     * new VKContent through getVkItems.
     */
    private void showVK() {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.vk_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.sendFlurryEvent("bank_vk_view");
                    pricesList.setVisibility(View.GONE);
                    activity.showWait(true);
                    new VKContent(activity).getVkItems();
                }
            });
            bankItemView.setText(resources.getString(R.string.vk));
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label shows the remaining count in parentheses, so with 3 left it reads as the vungle
     * label followed by "(3)". A tap first asks for confirmation with both counts formatted into
     * vungle_msg; the confirmed action is posted to the UI thread, where it hides any price list
     * and calls playVungle.
     */
    private void showVungle(final int targetViews, final int leftViews) {
        if (freeBankItemIndex < bankItemViews.length) {
            final BankItemView bankItemView = bankItemViews[freeBankItemIndex++];
            bankItemView.setImageDrawable(SoftResources.get(R.drawable.gold_icon));
            bankItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(activity.getString(R.string.vungle_msg, targetViews, leftViews), new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pricesList.setVisibility(View.GONE);
                                    playVungle();
                                }
                            });
                        }
                    });
                }
            });
            bankItemView.setText(resources.getString(R.string.vungle) + "(" + leftViews +")");
            bankItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the RUR price list behind the showQiwi button. Each row tap opens the phone dialog of
     * purchase(BankItem).
     */
    protected void getBankItems() {
        bankItems.removeAllViews();

        BankItemRequest request = new BankItemRequest();
        request.setCurrency("RUR");
        webClient.request(new WebRequest<>("/service/bank-service", request, BankItemResponse.class, new WebListener<BankItemResponse>() {

            @Override
            public void onResponse(final BankItemResponse response) {

                final List<BankItem> bankItemResponseList = response.getBankItemList();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The weight sum equals the row count, one unit per row.
                        bankItems.setWeightSum(bankItemResponseList.size());
                        headerView.setVisibility(View.VISIBLE);
                        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                        title.setText(resources.getString(R.string.qiwi));

                        int counter = 0;

                        for (final BankItem bankItem : bankItemResponseList) {

                            final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                            // Rows alternate between two background selectors: even indexes get
                            // the first, odd indexes the second.
                            if (counter % 2 == 0) {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                            } else {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                            }

                            final TextView quantity = (TextView) v.findViewById(R.id.quantity);
                            final TextView price = (TextView) v.findViewById(R.id.price);
                            final TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                            View purchaseView = v.findViewById(R.id.purchaseView);
                            purchaseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    TankFlurryAgent.logEvent("qiwi_amt_tap", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));

                                    // Calls the private purchase(BankItem) overload, which opens
                                    // the phone dialog, not the billing purchase(String).
                                    purchase(bankItem);
                                }
                            });

                            quantity.setText(String.valueOf(bankItem.getPearls()));

                            // Round the price down to whole tens, or to whole hundreds above 1000
                            if (bankItem.getPrice() / 100 > 1000) {
                                price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 100) + " " + resources.getString(R.string.currency_rur));
                            } else {
                                price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 10) + " " + resources.getString(R.string.currency_rur));
                            }

                            // The per-pearl price is the full price over the pearl count with two
                            // decimals, so 9900 for 100 pearls shows 0.99, placed into the "by"
                            // string resource.
                            priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format(bankItem.getPrice() / (float) 100.0 / bankItem.getPearls()) + " " + resources.getString(R.string.currency_rur)));

                            bankItems.addView(v);
                            counter++;
                        }
                        pricesList.setVisibility(View.VISIBLE);
                        bankContentView.setVisibility(View.GONE);
                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });

            }
        }));
    }

    /**
     * Loads the USD price list for in-app billing. It hides the picker and any list and shows the
     * wait indicator itself, because onlyGooglePlay mode calls it without a button tap. Each row
     * tap starts a billing flow through purchase(String) with the item's checkout id.
     */
    protected void getBankGoogleCheckoutItems() {
        bankContentView.setVisibility(View.GONE);
        pricesList.setVisibility(View.GONE);
        activity.showWait(true);
        bankItems.removeAllViews();

        BankItemRequest request = new BankItemRequest();
        request.setCurrency("USD");
        webClient.request(new WebRequest<>("/service/bank-service", request, BankItemResponse.class, new WebListener<BankItemResponse>() {
            @Override
            public void onResponse(final BankItemResponse response) {

                final List<BankItem> bankItemResponseList = response.getBankItemList();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that arrives after the player has left the bank tab draws
                        // nothing, and the wait indicator is left as it is.
                        if (!activity.isBankContent()) {
                            return;
                        }

                        bankItems.setWeightSum(bankItemResponseList.size());
                        headerView.setVisibility(View.VISIBLE);
                        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                        title.setText(resources.getString(R.string.googleCheckout));

                        int counter = 0;

                        for (final BankItem bankItem : bankItemResponseList) {

                            final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                            if (counter % 2 == 0) {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                            } else {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                            }

                            TextView quantity = (TextView) v.findViewById(R.id.quantity);
                            TextView price = (TextView) v.findViewById(R.id.price);
                            TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                            View purchaseView = v.findViewById(R.id.purchaseView);
                            purchaseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TankFlurryAgent.logEvent("bank_google_amt_tap", "player_level", app.getClientData().getLevel(), "gold_amount", bankItem.getPearls());

                                    purchase(bankItem.getGoogleCheckoutID());
                                }
                            });

                            quantity.setText(String.valueOf(bankItem.getPearls()));
                            // Prices come in cents, so 499 shows as "4.99 $".
                            price.setText(decimalFormat.format(bankItem.getPrice() / 100.0f) + " $");
                            priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format((bankItem.getPrice() / 100.0f) / bankItem.getPearls()) + " $"));

                            bankItems.addView(v);
                            counter++;
                        }

                        pricesList.setVisibility(View.VISIBLE);
                        bankContentView.setVisibility(View.GONE);
                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });

            }
        }));

    }

    /**
     * Loads the item list for the named store, then hands the same list to OpenIabService before
     * drawing rows, so that service holds the items before any row can be tapped. Each row buys
     * through purchaseOpenAib. Costs are in cents, so cost 299 for 100 gold shows 2.99 $ and 0.03
     * $ per gold.
     */
    protected void getOpenIabItems(final String marketName) {
        bankContentView.setVisibility(View.GONE);
        pricesList.setVisibility(View.GONE);
        activity.showWait(true);
        bankItems.removeAllViews();

        OpenIabBankRequest request = new OpenIabBankRequest();
        request.setMarketName(marketName);
        webClient.request(new WebRequest<>("/service/open-iab-bank-service/bank-items", request, OpenIabBankResponse.class, new WebListener<OpenIabBankResponse>() {
            @Override
            public void onResponse(final OpenIabBankResponse response) {

                final List<OpenIabBankItemDTO> bankItemResponseList = response.getBankOpenIabItems();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same late-response guard as in the Google loader.
                        if (!activity.isBankContent()) {
                            return;
                        }

                        bankItems.setWeightSum(bankItemResponseList.size());
                        headerView.setVisibility(View.VISIBLE);
                        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                        title.setText(resources.getString(R.string.googleCheckout));

                        OpenIabService.get(activity, webClient).initialize(bankItemResponseList);

                        int counter = 0;

                        for (final OpenIabBankItemDTO bankItem : bankItemResponseList) {
                            final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                            if (counter % 2 == 0) {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                            } else {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                            }

                            TextView quantity = (TextView) v.findViewById(R.id.quantity);
                            TextView price = (TextView) v.findViewById(R.id.price);
                            TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                            View purchaseView = v.findViewById(R.id.purchaseView);
                            purchaseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    purchaseOpenAib(bankItem);
                                }
                            });

                            quantity.setText(String.valueOf(bankItem.getGold()));
                            price.setText(decimalFormat.format(bankItem.getCost() / 100.0f) + " $");
                            priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format((bankItem.getCost() / 100.0f) / bankItem.getGold()) + " $"));

                            bankItems.addView(v);
                            counter++;
                        }

                        pricesList.setVisibility(View.VISIBLE);
                        bankContentView.setVisibility(View.GONE);
                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }
        }));
    }

    /**
     * Reports one billing purchase to the server. The purchase's whole string form goes in as
     * purchaseState, its order id fills both orderId and merchantOrderNumber, and quantity is
     * fixed at 1. Only a result equal to "OK" leads to consumeAsync on the UI thread; any other
     * result, a null result or a request error leaves the purchase owned, so the next inventory
     * query in initGoogleBilling sends it again.
     */
    public void googleCheckoutWork(final Purchase purchase) {

        GoogleCheckoutRequest request = new GoogleCheckoutRequest();
        request.setPurchaseState(purchase.toString());
        request.setOrderId(purchase.getOrderId());
        request.setProductId(purchase.getSku());
        request.setQuantity(1);
        request.setToken(purchase.getToken());
        request.setMerchantOrderNumber(purchase.getOrderId());
        request.setPurchaseTime(purchase.getPurchaseTime());

        request.setDeveloperPayload(purchase.getDeveloperPayload());

        webClient.request(new WebRequest<>("/service/google-checkout-service", request, GoogleCheckoutResponse.class, new WebListener<GoogleCheckoutResponse>() {

            @Override
            public void onResponse(final GoogleCheckoutResponse response) {
                if ("OK".equals(response.getResult())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Consumption goes through the activity's shared helper; an
                                // exception, for example when the helper is already null, is
                                // logged and the purchase stays owned.
                                activity.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                            } catch (Exception exc) {
                                Logger.error("consumeAsync", exc);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
            }
        }));
    }

    /**
     * Exposes the row container, the price list and the picker to code outside this class.
     */
    public LinearLayout getBankItemsView() {
        return bankItems;
    }

    public LinearLayout getPricesListView() {
        return pricesList;
    }

    public View getBankContentView() {
        return bankContentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A refresh re-requests the service list and rebuilds the picker.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        initAvailableBankServices();
    }

    /**
     * Resuming reloads the service list and runs billing setup, which creates a helper only if the
     * activity has none. showWait(false) runs once the service request has been sent, not once it
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAvailableBankServices();
        initGoogleBilling();
        activity.showWait(false);
    }

    public void onDestroy() {

    }

    /**
     * Returns the screen to an empty picker state, then asks the server which services this device
     * may use. Service ids become types through BankServiceType.valOf, and any id it maps to null
     * is dropped. A null list from the server reaches initContent as null and leaves the buttons
     * as they were, while an empty list clears every slot.
     */
    protected void initAvailableBankServices() {
        activity.showWait(true);
        header.setBackgroundDrawable(null);
        headerView.setVisibility(View.VISIBLE);
        title.setText(null);
        hideHeaderTankInfo();
        bankContentView.setVisibility(View.VISIBLE);
        pricesList.setVisibility(View.GONE);
        AvailableBankRequest request = new AvailableBankRequest();
        request.setGooglePlayServicesAvailable(deviceHasGoogleAccount());
        webClient.request(new WebRequest<>("/service/available-bank-service", request, AvailableBankResponse.class, new WebListener<AvailableBankResponse>() {
            @Override
            public void onResponse(final AvailableBankResponse availableBankResponse) {
                List<String> availableBankServices = availableBankResponse.getAvailableBankServiceList();
                final List<BankServiceType> availableBankServicesType = availableBankServices != null ? new ArrayList<BankServiceType>() : null;
                if (availableBankServices != null) {
                    for (String serviceId : availableBankServices) {
                        BankServiceType serviceType = BankServiceType.valOf(serviceId);
                        if (serviceType != null) {
                            availableBankServicesType.add(serviceType);
                        }
                    }
                }
                Log.i("Tank", "availableBankServicesType: " + availableBankServicesType + availableBankServices);
                // initContent posts its rebuild to the UI thread before this post hides the wait
                // indicator, and runOnUiThread keeps that order, so the indicator goes away after
                // the buttons are built.
                initContent(availableBankServicesType, availableBankResponse);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }
        }));
    }

    /**
     * Creates the billing helper only when the activity has none, so repeated resumes share one
     * helper. Setup runs asynchronously; on failure, or if the helper was cleared meanwhile, the
     * field is set back to null so the next call builds a new one, and on success the
     * owned-purchase query starts. OpenIabService.sendAllNotSent runs on every call, whether or
     * not a helper was created.
     */
    public void initGoogleBilling() {

        // Create the helper, passing it our context and the public key to verify signatures with
        if (activity.mHelper == null) {
            activity.mHelper = new IabHelper(activity, BASE_64_ENCODED_PUBLIC_KEY);
            activity.mHelper.enableDebugLogging(false);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            activity.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Logger.trace("Setup finished.");

                    try {

                        if (!result.isSuccess() || activity.mHelper == null) {
                            Logger.trace("Problem setting up in-app billing: " + result.getMessage() + " | " + result.getResponse() + " | " + result, new Exception());
                            // Clearing the field lets the next initGoogleBilling create a fresh
                            // helper and makes purchase(String) show the not-supported toast until
                            // then.
                            activity.mHelper = null;
                            return;
                        }

                        // IAB is fully set up. Now, let's get an inventory of stuff we own.
                        Logger.trace("Setup successful. Querying inventory.");
                        activity.mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (Exception exc) {
                        Logger.error("Error onIabSetupFinished", exc);
                    }
                }
            });
        }
        OpenIabService.get(activity, webClient).sendAllNotSent();
    }

    /**
     * Passes activity results only to OpenIabService and returns its answer.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return OpenIabService.get(activity, webClient).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a billing flow for the given product id with request code RC_REQUEST;
     * mPurchaseFinishedListener receives the outcome. With no helper, after failed or unfinished
     * setup, the player gets the not-supported toast, and any exception while launching shows the
     * purchase error toast.
     */
    public void purchase(String id) {

        try {
            // We will be notified of completion.
            if (activity.mHelper != null) {
                // The payload is a small JSON object holding the player's id, so id 42 gives
                // {"userId":42}.
                String developerPayload = "{\"userId\":" + app.getClientData().getId() + "}";

                activity.mHelper.launchPurchaseFlow(activity, id, RC_REQUEST, mPurchaseFinishedListener, developerPayload);
            } else {
                app.showToast(activity, resources.getString(R.string.purchase_not_supported));
            }
        } catch (Exception excp) {
            app.showToast(this.activity, resources.getString(R.string.error_purchasing));
        }

    }

    /**
     * Delegates the chosen item to OpenIabService.purchase; nothing is redrawn here afterwards.
     */
    public void purchaseOpenAib(OpenIabBankItemDTO itemDTO) {
        OpenIabService.get(activity, webClient).purchase(itemDTO);
    }

    /**
     * Asks the server for SMS prices by country: the SIM country code when it is non-empty,
     * otherwise the locale language, so a device with an empty SIM country in an English locale
     * sends "en". Only a SUCCESS response draws rows; other response types change nothing here.
     * Each row opens a confirmation dialog, and confirming sends the item's SMS text to the item's
     * phone number from the device.
     */
    protected void sendBankSmsRequest() {
        bankItems.removeAllViews();
        BankSmsRequest request = new BankSmsRequest();
        request.setCountry(simCountryIso != null && simCountryIso.length() != 0 ? simCountryIso : language);

        webClient.request(new WebRequest<>("/service/bank-sms-service", request, BankSmsResponse.class, new WebListener<BankSmsResponse>() {
            @Override
            public void onResponse(final BankSmsResponse response) {

                switch (response.getSmsResponseType()) {
                    case SUCCESS:
                        final List<BankSmsItem> bankSmsItems = response.getBankSmsItems();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headerView.setVisibility(View.VISIBLE);
                                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                                title.setText(resources.getString(R.string.sms));
                                bankItems.setWeightSum(bankSmsItems.size());

                                int counter = 0;

                                for (final BankSmsItem bankItem : bankSmsItems) {

                                    final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                                    if (counter % 2 == 0) {
                                        v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                                    } else {
                                        v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                                    }

                                    final TextView quantity = (TextView) v.findViewById(R.id.quantity);
                                    final TextView price = (TextView) v.findViewById(R.id.price);
                                    final TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                                    View purchaseView = v.findViewById(R.id.purchaseView);
                                    purchaseView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The confirmation dialog uses sms_alert_text as its
                                            // header; yes sends the message, while no and close
                                            // only dismiss.
                                            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.sms_dialog);
                                            TextView header = (TextView) dialog.findViewById(R.id.simple_dialog_header);
                                            header.setText(R.string.sms_alert_text);

                                            View closeBtn = dialog.findViewById(R.id.close);
                                            closeBtn.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v1) {
                                                    try {
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            });


                                            // The isDef view is shown only when the response sets
                                            // isDefNumber.
                                            if(response.isDefNumber()) {
                                                dialog.findViewById(R.id.isDef).setVisibility(View.VISIBLE);
                                            }

                                            dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    } catch (Exception ignore) {
                                                    }

                                                    // Closes the dialog first, then registers the result
                                                    // receiver before sending, so the sent-status
                                                    // broadcast cannot arrive before anything listens.
                                                    // The receiver shows a toast and a log line for the
                                                    // result codes it knows; no delivery report is
                                                    // requested. onBackPressed then returns to the
                                                    // picker without waiting for the result.
                                                    SmsManager smsManager = SmsManager.getDefault();

                                                    PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), 0);

                                                    activity.registerReceiver(new BroadcastReceiver() {
                                                                                  @Override
                                                                                  public void onReceive(Context arg0, Intent arg1) {
                                                                                      // Unregistering at the start makes each receiver
                                                                                      // handle only one sent-status broadcast.
                                                                                      activity.unregisterReceiver(this);
                                                                                      switch (getResultCode()) {
                                                                                          case Activity.RESULT_OK:
                                                                                              app.showToast(activity, resources.getString(R.string.bank_purchase));
                                                                                              Logger.info("Phone number=" + bankItem.getPhoneNumber() + ",smsText=" + bankItem.getSmsText() + "result=RESULT_OK", LevelType.INFO);
                                                                                              break;
                                                                                          case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                                                                              app.showToast(activity, "Generic failure");
                                                                                              Logger.info("Phone number=" + bankItem.getPhoneNumber()
                                                                                                      + ",smsText=" + bankItem.getSmsText() +
                                                                                                      "result=Generic failure", LevelType.INFO);
                                                                                              break;
                                                                                          case SmsManager.RESULT_ERROR_NO_SERVICE:
                                                                                              app.showToast(activity, "No service");
                                                                                              Logger.info("Phone number=" + bankItem.getPhoneNumber()
                                                                                                      + ",smsText=" + bankItem.getSmsText() +
                                                                                                      "result=No service", LevelType.INFO);
                                                                                              break;
                                                                                          case SmsManager.RESULT_ERROR_NULL_PDU:
                                                                                              app.showToast(activity, "Null PDU");
                                                                                              Logger.info("Phone number=" + bankItem.getPhoneNumber()
                                                                                                      + ",smsText=" + bankItem.getSmsText() +
                                                                                                      "result=Null PDU", LevelType.INFO);
                                                                                              break;
                                                                                          case SmsManager.RESULT_ERROR_RADIO_OFF:
                                                                                              app.showToast(activity, "Radio off");
                                                                                              Logger.info("Phone number=" + bankItem.getPhoneNumber()
                                                                                                      + ",smsText=" + bankItem.getSmsText() +
                                                                                                      "result=Radio off", LevelType.INFO);
                                                                                              break;
                                                                                      }
                                                                                  }
                                                                              }, new IntentFilter(SENT)
                                                    );
                                                    smsManager.sendTextMessage(bankItem.getPhoneNumber(), null, bankItem.getSmsText(), sentPI, null);
                                                    onBackPressed();
                                                }
                                            });
                                            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            });
                                            if (!activity.isFinishing()) {
                                                dialog.show();
                                            }

                                        }
                                    });
                                    quantity.setText(String.valueOf(bankItem.getPearls()));

                                    String currency = null;

                                    // Only RUR and UAH get a label; any other type leaves currency
                                    // null, which the string concatenation below prints as "null".
                                    switch (bankItem.getCurrencySmsType()) {
                                        case RUR:
                                            currency = resources.getString(R.string.currency_rur);
                                            break;
                                        case UAH:
                                            currency = resources.getString(R.string.currency_uah);
                                            break;
                                    }

                                    price.setText(bankItem.getCost() / 100 + " " + currency);

                                    priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format((bankItem.getCost() / 100.0f) / bankItem.getPearls()) + " " + currency));
                                    bankItems.addView(v);
                                    counter++;
                                }
                                pricesList.setVisibility(View.VISIBLE);
                                bankContentView.setVisibility(View.GONE);
                                activity.showWait(false);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });

            }
        }));

    }


    /**
     * Loads prices for the currency in the given request and keeps that request, since each row
     * tap reuses its currency both for formatting and for the wallet dialog in
     * showWebMoneyPhoneDialog.
     */
    protected void sendBankWebMoneyRequest(final BankWebMoneyRequest bankWebMoneyRequest) {
        bankItems.removeAllViews();

        webClient.request(new WebRequest<>("/service/bank-webmoney-service", bankWebMoneyRequest, BankWebMoneyResponse.class, new WebListener<BankWebMoneyResponse>() {
            @Override
            public void onResponse(final BankWebMoneyResponse response) {


                final List<BankWebMoneyItem> bankWebMoneyItems = response.getBankWebMoneyItemList();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        headerView.setVisibility(View.VISIBLE);
                        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

                        title.setText(resources.getString(R.string.web_money));

                        bankItems.setWeightSum(bankWebMoneyItems.size());

                        int counter = 0;

                        for (final BankWebMoneyItem bankItem : bankWebMoneyItems) {

                            final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                            if (counter % 2 == 0) {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                            } else {
                                v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                            }

                            final TextView quantity = (TextView) v.findViewById(R.id.quantity);
                            final TextView price = (TextView) v.findViewById(R.id.price);
                            final TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                            View purchaseView = v.findViewById(R.id.purchaseView);
                            purchaseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the item id and the currency of the request that
                                    // loaded this list to the wallet dialog.
                                    showWebMoneyPhoneDialog(bankItem.getId(), bankWebMoneyRequest.getBankWebMoneyCurrencyType());
                                }
                            });

                            quantity.setText(String.valueOf(bankItem.getPearls()));

                            String currency = null;

                            // RUR rounds like the other RUR lists; UAH adds a middle tier: above
                            // 1000 units to hundreds, above 100 to tens, otherwise whole units by
                            // integer division, so 15050 shows 150 and 5050 shows 50; USD keeps
                            // two decimals inside the "by" string.
                            switch (bankWebMoneyRequest.getBankWebMoneyCurrencyType()) {
                                case RUR:
                                    currency = resources.getString(R.string.currency_rur);

                                    if (bankItem.getPrice() / 100 > 1000) {
                                        price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 100) + " " + currency);
                                    } else {
                                        price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 10) + " " + currency);
                                    }

                                    break;

                                case UAH:
                                    currency = resources.getString(R.string.currency_uah);
                                    int amount;
                                    if (bankItem.getPrice() / 100 > 1000) {
                                        amount = (int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 100);
                                    } else if (bankItem.getPrice() / 100 > 100) {
                                        amount = (int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 10);
                                    } else {
                                        amount = bankItem.getPrice() / 100;
                                    }
                                    price.setText(amount + " " + currency);
                                    break;
                                case USD:
                                    currency = resources.getString(R.string.currency_usd);
                                    price.setText(resources.getString(R.string.by, decimalFormat.format(bankItem.getPrice() / 100.0f) + " " + currency));
                                    break;
                            }

                            // Per-pearl line as in the other lists, using the currency label the
                            // switch set.
                            priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format((bankItem.getPrice() / 100.0f) / bankItem.getPearls()) + " " + currency));
                            bankItems.addView(v);
                            counter++;
                        }
                        pricesList.setVisibility(View.VISIBLE);
                        bankContentView.setVisibility(View.GONE);
                        activity.showWait(false);

                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });

            }
        }));
    }

    /**
     * Opens the phone dialog for an item from getBankItems, prefilled with the player's saved
     * phone if there is one. Submitting strips spaces; an empty number does nothing, and a number
     * that fails ClientUtils.checkPhone shows a digits-only toast. A valid number is posted with
     * the item id while the submit button stays disabled, so repeated taps cannot send a second
     * request until a reply or an error enables it again.
     */
    private void purchase(final BankItem bankItem) {
        final ClientData clientData = app.getClientData();
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setTitle(null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_qiwi);


        View closeBtn = dialog.findViewById(R.id.close);

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignore) {
                }
            }
        });

        String qiwiPhone = clientData.getQiwiPhone();
        EditText editText = (EditText) dialog.findViewById(R.id.messageFormEditText);
        if (qiwiPhone != null) {
            editText.setText(qiwiPhone);
        }
        final View yes = dialog.findViewById(R.id.yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText editText = (EditText) dialog.findViewById(R.id.messageFormEditText);
                String qiwiPhoneNumber = editText.getText().toString();
                // Spaces are removed before the checks, so "12 34 56" is checked and sent as
                // "123456".
                qiwiPhoneNumber = qiwiPhoneNumber.replaceAll(" ", "");

                if (qiwiPhoneNumber.length() == 0) {
                    return;
                }

                if (!ClientUtils.checkPhone(qiwiPhoneNumber)) {
                    activity.runOnUiThread((new Runnable() {
                        @Override
                        public void run() {
                            app.showToast(activity, resources.getString(R.string.qiwi_enter_digits_only));
                        }
                    }));

                    TankFlurryAgent.logEvent("qiwi_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));

                    return;
                }

                QiwiRequest qiwiRequest = new QiwiRequest();
                qiwiRequest.setItemID(bankItem.getId());
                qiwiRequest.setPhone(qiwiPhoneNumber);
                activity.showWait(true);
                yes.setEnabled(false);

                webClient.request(new WebRequest<>("/service/qiwi-service", qiwiRequest, QiwiResponse.class, new WebListener<QiwiResponse>() {
                    @Override
                    public void onResponse(final QiwiResponse qiwiResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignore) {
                                }

                                String status = qiwiResponse.getStatus();
                                // QIWIResult.valueOf matches the status against the enum's
                                // constant names, so default covers only constants other than OK
                                // and NO_AGENT.
                                switch (QIWIResult.valueOf(status)) {
                                    case OK:
                                        // This local dialog shadows the phone dialog, so the close
                                        // and OK buttons below dismiss only the result dialog.
                                        Dialog dialog = new Dialog(activity, R.style.MyDialog);

                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog);
                                        View closeBtn = dialog.findViewById(R.id.close);
                                        closeBtn.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                } catch (Exception ignore) {
                                                }
                                            }
                                        });

                                        final TextView textView = (TextView) dialog.findViewById(R.id.TextView01);
                                        textView.setText(resources.getString(R.string.qiwi_result_ok));
                                        dialog.findViewById(R.id.OkButton).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                        TankFlurryAgent.logEvent("qiwi_invoice_issued", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));

                                        break;
                                    case NO_AGENT:
                                        app.showToast(activity, resources.getString(R.string.qiwi_no_agent));
                                        TankFlurryAgent.logEvent("qiwi_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                                        break;
                                    default:
                                        app.showToast(activity, "Status: " + status);
                                }
                                activity.showWait(false);
                                // The submit button is enabled again after any status, so the
                                // player can try another number.
                                yes.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                                activity.showWait(false);
                                yes.setEnabled(true);
                                TankFlurryAgent.logEvent("qiwi_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                            }
                        });

                    }
                }));

            }
        });
        // Any editor action, such as the keyboard's done key, submits the form; returning false
        // lets the default handling run as well.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                yes.performClick();
                return false;
            }
        });


        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void checkVungle() {

    }

    public void playVungle() {

    }

    /**
     * Loads mobile commerce prices. The switch reads the type from the request it sent, which is
     * always GET_PRICES, so the price branch always runs. Row prices round to tens or hundreds
     * like the RUR list in getBankItems. Each row tap opens a phone dialog prefilled from the
     * saved commercePhoneNumber preference.
     */
    protected void sendBankCommerceRequest() {
        bankItems.removeAllViews();
        final BankCommerceRequest bankCommerceRequest = new BankCommerceRequest();
        bankCommerceRequest.setBankCommerceRequestType(BankCommerceRequestType.GET_PRICES);
        webClient.request(new WebRequest<>("/service/bank-commerce-service", bankCommerceRequest, BankCommerceResponse.class, new WebListener<BankCommerceResponse>() {
            @Override
            public void onResponse(final BankCommerceResponse response) {

                BankCommerceRequestType bankCommerceRequestType = bankCommerceRequest.getBankCommerceRequestType();

                switch (bankCommerceRequestType) {
                    case GET_PRICES:

                        final List<BankCommerceItem> bankCommerceItems = response.getBankCommerceItemList();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                bankItems.setWeightSum(bankCommerceItems.size());
                                headerView.setVisibility(View.VISIBLE);
                                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

                                title.setText(resources.getString(R.string.mobile));

                                int counter = 0;

                                for (final BankCommerceItem bankItem : bankCommerceItems) {

                                    final View v = inflater.inflate(R.layout.bank_item, bankItems, false);

                                    if (counter % 2 == 0) {
                                        v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                                    } else {
                                        v.setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector_1));
                                    }

                                    final TextView quantity = (TextView) v.findViewById(R.id.quantity);
                                    final TextView price = (TextView) v.findViewById(R.id.price);
                                    final TextView priceForPearl = (TextView) v.findViewById(R.id.priceForPearl);

                                    View purchaseView = v.findViewById(R.id.purchaseView);
                                    purchaseView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            TankFlurryAgent.logEvent("MK_amt_tap", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                                            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.bank_commerce_phone_layout);
                                            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            });

                                            EditText editText = (EditText) dialog.findViewById(R.id.phoneNumber);
                                            // A missing preference gives null, which leaves the
                                            // field empty.
                                            editText.setText(sharedPreference.getString("commercePhoneNumber", null));

                                            dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    EditText editText = (EditText) dialog.findViewById(R.id.phoneNumber);
                                                    String phoneNumber = editText.getText().toString().trim();
                                                    // The number is saved before the empty check, so
                                                    // submitting an empty field stores the empty entry
                                                    // too.
                                                    SharedPreference.savePreferences("commercePhoneNumber", phoneNumber);

                                                    if (phoneNumber.length() == 0) {
                                                        app.showToast(activity, resources.getString(R.string.phone_error));
                                                        TankFlurryAgent.logEvent("MK_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                                                        return;
                                                    }

                                                    BankCommerceRequest bankCommerceRequest = new BankCommerceRequest();
                                                    bankCommerceRequest.setItemID(bankItem.getId());
                                                    bankCommerceRequest.setPhoneNumber(phoneNumber);
                                                    bankCommerceRequest.setBankCommerceRequestType(BankCommerceRequestType.PURCHASE);

                                                    bankPurchaseCommerce(dialog, bankCommerceRequest, bankItem);

                                                }
                                            });
                                            // A finishing activity gets no dialog.
                                            if (activity.isFinishing()) {
                                                return;
                                            }
                                            dialog.show();
                                        }
                                    });
                                    quantity.setText(String.valueOf(bankItem.getPearls()));

                                    String currency = resources.getString(R.string.currency_rur);

                                    if (bankItem.getPrice() / 100 > 1000) {
                                        price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 100) + " " + currency);
                                    } else {
                                        price.setText((int) (bankItem.getPrice() / (float) 100.0 - bankItem.getPrice() / (float) 100.0 % 10) + " " + currency);
                                    }

                                    priceForPearl.setText(resources.getString(R.string.by, decimalFormat.format((bankItem.getPrice() / 100.0f) / bankItem.getPearls()) + " " + currency));

                                    bankItems.addView(v);
                                    counter++;
                                }
                                pricesList.setVisibility(View.VISIBLE);
                                bankContentView.setVisibility(View.GONE);
                                activity.showWait(false);
                            }
                        });

                        break;

                }


            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });

            }
        }));
    }

    /**
     * Disables the submit button until the reply arrives, so a second purchase request cannot
     * start meanwhile. Phone and general errors show a message and keep the phone dialog open for
     * another try, using the server's own message when it sends one. Success closes the dialog,
     * shows the success message and returns to the picker through onBackPressed. Every branch,
     * including the error callback, enables the button again.
     */
    public void bankPurchaseCommerce(final Dialog dialog, BankCommerceRequest request, final BankCommerceItem bankItem) {
        final View view = dialog.findViewById(R.id.submit);
        view.setEnabled(false);

        webClient.request(new WebRequest<>("/service/bank-commerce-service", request, BankCommerceResponse.class, new WebListener<BankCommerceResponse>() {
            @Override
            public void onResponse(final BankCommerceResponse response) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (response.getBankCommercePurchaseResponseType()) {
                            case PHONE_ERROR:
                                TankFlurryAgent.logEvent("MK_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                                showToastDialog(resources.getString(R.string.phone_error));
                                break;

                            case ERROR:

                                TankFlurryAgent.logEvent("MK_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));

                                if (response.getMsg() != null) {
                                    showToastDialog(response.getMsg());
                                } else {
                                    showToastDialog(resources.getString(R.string.a1_error));
                                }

                                break;

                            case SUCCESS:

                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignore) {
                                }

                                showToastDialog(resources.getString(R.string.a1_success));

                                onBackPressed();

                                TankFlurryAgent.logEvent("MK_invoice_issued", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));

                                break;

                            default:
                                break;

                        }
                        view.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TankFlurryAgent.logEvent("MK_error", "gold_amount", bankItem.getPearls(), "player_level", String.valueOf(app.getLevel()));
                        showToastDialog(errorResponse.getMessage());
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                        view.setEnabled(true);
                    }
                });
            }
        }));
    }

    /**
     * Back goes to the base class when the picker is on screen or when onlyGooglePlay mode has no
     * picker; otherwise a price list is open, so its header and title are cleared and the picker
     * is shown again. isShown also needs every ancestor visible, so a hidden parent sends back
     * into the else branch.
     */
    @Override
    public void onBackPressed() {
        if (bankContentView.isShown() || onlyGooglePlay) {
            super.onBackPressed();
        } else {
            header.setBackgroundDrawable(null);
            title.setText(null);
            pricesList.setVisibility(View.GONE);
            bankContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the wallet dialog for one item. The field is prefilled with the wallet saved for that
     * currency, or with just its prefix letter R, U or Z when none is saved. A number that passes
     * the currency's check is saved for next time and posted as a PURCHASE request; a rejected one
     * shows the error line and sends nothing.
     */
    private void showWebMoneyPhoneDialog(final long idItem, final BankWebMoneyCurrencyType bankWebMoneyCurrencyType) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bank_web_money_phone_layout);
        View closeBtn = dialog.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignore) {
                }
            }
        });
        final TextView errorView = (TextView) dialog.findViewById(R.id.error);
        final EditText editText = (EditText) dialog.findViewById(R.id.webMoneyNumber);
        String defaultNumber = "";

        switch (bankWebMoneyCurrencyType) {
            case RUR:
                defaultNumber = sharedPreference.getString("webMoneyRWalletNumber", null);
                if (defaultNumber == null || defaultNumber.length() == 0)
                    defaultNumber = "R";
                break;
            case UAH:
                defaultNumber = sharedPreference.getString("webMoneyUWalletNumber", null);
                if (defaultNumber == null || defaultNumber.length() == 0)
                    defaultNumber = "U";
                break;
            case USD:
                defaultNumber = sharedPreference.getString("webMoneyZWalletNumber", null);
                if (defaultNumber == null || defaultNumber.length() == 0)
                    defaultNumber = "Z";

                break;

        }

        editText.setText(defaultNumber);
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webMoneyNumber = editText.getText().toString().trim();

                String key = null;

                switch (bankWebMoneyCurrencyType) {
                    case RUR:
                        key = "webMoneyRWalletNumber";
                        // RUR needs exactly 13 characters starting with R or r, so R followed by
                        // 12 digits passes while the bare prefilled R fails.
                        if (webMoneyNumber.length() == 0 || webMoneyNumber.length() != 13 || Character.toUpperCase(webMoneyNumber.charAt(0)) != 'R') {
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case UAH:
                        key = "webMoneyUWalletNumber";
                        if (webMoneyNumber.length() != 0 && (webMoneyNumber.length() != 13 || Character.toUpperCase(webMoneyNumber.charAt(0)) != 'U')) {
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case USD:
                        key = "webMoneyZWalletNumber";
                        // USD applies the same 13-character rule with Z or z as the first letter.
                        if (webMoneyNumber.length() == 0 || (webMoneyNumber.length() != 13 || Character.toUpperCase(webMoneyNumber.charAt(0)) != 'Z')) {
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                }
                // Only a number that passed its check is saved, so a rejected entry never replaces
                // the stored wallet.
                SharedPreference.savePreferences(key, webMoneyNumber);

                errorView.setVisibility(View.GONE);
                BankWebMoneyRequest request = new BankWebMoneyRequest();
                request.setItemID(idItem);
                request.setBankWebMoneyRequestType(BankWebMoneyRequestType.PURCHASE);
                request.setWebMoneyNumber(webMoneyNumber);
                activity.showWait(true);

                webClient.request(new WebRequest<>("/service/bank-webmoney-service", request, BankWebMoneyResponse.class, new WebListener<BankWebMoneyResponse>() {
                    @Override
                    public void onResponse(final BankWebMoneyResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignore) {
                                }
                                activity.showWait(false);
                                // ERROR and INVOICE both show the server's message; other response
                                // types show nothing, with the dialog already closed and the wait
                                // indicator hidden.
                                switch (response.getBankWebMoneyResponseType()) {

                                    case ERROR:
                                        showToastDialog(response.getMessage());
                                        break;

                                    case INVOICE:
                                        showToastDialog(response.getMessage());
                                        break;

                                }
                            }
                        });

                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        // When the activity is finishing, the error is dropped without a message.
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastDialog(errorResponse.getMessage());
                                activity.showWait(false);
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }
                }));
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
