/*
 * Connects the game client to in-app billing through the OpenIAB helper, preferring the Yandex
 * store, and reports bought items to the game server. On construction the helper is set up
 * asynchronously, and purchases still held in the store inventory are sent to the server. New buys
 * go through purchase, which checks for a store account on the device before launching the
 * purchase flow; its result comes back through onActivityResult and then processPurchase. A
 * purchase is consumed only after the server answers the notify-ready request successfully, and
 * the local receipt record is then marked sent. One instance is kept in a static field and built
 * lazily by get.
 */
package com.talbevan.tank.client.openaib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabBankItemDTO;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabReadyPurchaseRequest;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabReadyPurchaseResponse;
import com.talbevan.piratesfight.client.bean.bank.billing.OpenIabReceipt;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.dao.OpenIabReceiptDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.SkuManager;
import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class OpenIabService {

    /**
     * Request code given to launchPurchaseFlow; onActivityResult forwards only results carrying
     * this code to the helper.
     */
    private static final int REQUEST_CODE = 10002;

    private WebClient webClient;
    private Activity activity;
    private OpenIabReceiptDao openIabReceiptDao;

    private OpenIabHelper helper;

    private static OpenIabService instance;

    /**
     * Private so that instances come from create or get. The helper is built on the application
     * context rather than the activity. If setup fails or reports a null result, the inventory
     * query is never made, so no pending purchases are recovered by this instance.
     */
    private OpenIabService(Activity activity, WebClient webClient) {
        this.activity = activity;
        this.webClient = webClient;

        Log.d("##### WILD_TANKS", "Create OpenIabService");
        openIabReceiptDao = new OpenIabReceiptDao();

        OpenIabHelper.Options.Builder optionsBuilder = new OpenIabHelper.Options.Builder();
        // Signature checks are skipped on the device; the receipt data and signature are passed on
        // to the server in processPurchase.
        optionsBuilder.setVerifyMode(OpenIabHelper.Options.VERIFY_SKIP);
        optionsBuilder.addPreferredStoreName("com.yandex.store");

        OpenIabHelper.Options options = optionsBuilder.build();

        helper = new OpenIabHelper(PiratesFightApp.getInstance(), options);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result == null || !result.isSuccess()) {
                    Log.e("##### WILD_TANKS", "Problem setting up in-app billing: " + result);
                    return;
                }

                // Runs only after a successful setup. Every purchase the store still reports as
                // owned is sent again, which recovers buys whose server notification or consume
                // step failed earlier.
                helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        // A null inventory ends recovery without logging; the query result itself
                        // is not checked otherwise.
                        if (inventory == null) return;
                        List<Purchase> list = inventory.getAllPurchases();
                        for (Purchase purchase : list) {
                            processPurchase(purchase);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers store-specific SKUs with the shared SkuManager so that item.getSku() can be used
     * in the purchase flow for each market. mappedSkuMap remembers handled (market, sku) pairs, so
     * repeated calls with the same bank items skip them. A key is recorded even when mapSku
     * throws, so a failed mapping is not retried.
     */
    public void initialize(List<OpenIabBankItemDTO> items) {
        List<String> senderIds = new ArrayList<>();

        for (OpenIabBankItemDTO item : items) {
            SkuKey key = new SkuKey(item.getMarketName(), item.getSku());
            if (!mappedSkuMap.containsKey(key)) {
                Log.w("##### WILD_TANKS", "Map sku: " + item);
                try {
                    skuManager.mapSku(item.getSku(), item.getMarketName(), item.getStoreSku());
                } catch (Exception e) {
                    Log.w("##### WILD_TANKS", "Map sku: " + item.getSku(), e);
                }
                mappedSkuMap.put(key, item.getStoreSku());
            } else {
                Log.i("##### WILD_TANKS", "Sku is already mapped. " + item);
            }
            if (senderIds.contains(item.getMarketName())) senderIds.add(item.getMarketName());
        }
    }

    /**
     * Returns true when any account on the device has exactly the given type, e.g.
     * com.yandex.passport for the Yandex store. It is an exact string comparison, not a pattern
     * match.
     */
    protected boolean isAccountSignedIn(String domain) {
        AccountManager system = AccountManager.get(activity);
        Account[] accounts = system.getAccounts();
        Log.i("##### WILD_TANKS", "account: " + Arrays.toString(accounts));
        for (Account currentAccount : accounts) {
            String type = currentAccount.type;
            if (type.equals(domain)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Must be called from the hosting activity's onActivityResult so that the purchase flow
     * started in purchase can finish. Returns true when the result was handled here and false for
     * any other request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            helper.handleActivityResult(requestCode, resultCode, data);
            return true;
        }

        return false;
    }

    /**
     * Builds a receipt from the purchase's original JSON and signature and posts it to the server
     * as a one-element notify-ready request. It is called both for inventory recovery and for new
     * purchase results. A null purchase is only logged.
     */
    public void processPurchase(final Purchase purchase) {
        if (purchase == null) {
            Log.w("##### WILD_TANKS", "Purchase is null");
            return;
        }

        String receiptData = purchase.getOriginalJson();
        String receiptSignature = purchase.getSignature();
        String storeName = purchase.getAppstoreName();

        final OpenIabReceipt receipt = new OpenIabReceipt();
        receipt.setReceiptData(receiptData);
        receipt.setReceiptSignature(receiptSignature);
        receipt.setStoreName(storeName);

        try {
            // The order id is read from the orderId field of the store JSON; if parsing fails, the
            // error is logged and the receipt is still sent without an order id.
            JSONObject obj = new JSONObject(receipt.getReceiptData());
            receipt.setOrderId(obj.getString("orderId"));
        } catch (JSONException e) {
            Log.e("##### WILD_TANKS", receipt.toString(), e);
        }

        final OpenIabReadyPurchaseRequest request = new OpenIabReadyPurchaseRequest();
        request.setReadyPurchases(Arrays.asList(receipt));
        webClient.request(
                new WebRequest<>("/service/open-iab-bank-service/notify-ready",
                        request, OpenIabReadyPurchaseResponse.class, new WebListener<OpenIabReadyPurchaseResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        Log.e("##### WILD_TANKS", "Error on notification ready receipts.");
                    }

                    @Override
                    public void onResponse(final OpenIabReadyPurchaseResponse response) {
                        // The server reply is handled on the UI thread. Only a successful reply
                        // marks the order as sent and consumes the purchase. Otherwise the
                        // purchase stays owned, and the inventory query in the constructor sends
                        // it again when an instance is next built.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    openIabReceiptDao.updateSent(receipt.getOrderId(), true);
                                    try {
                                        // consume throws IabException on failure; the purchase
                                        // then stays owned in the store although the order is
                                        // already marked sent.
                                        helper.consume(purchase);
                                    } catch (IabException e) {
                                        Log.e("##### WILD_TANKS", purchase.toString(), e);
                                    }
                                } else
                                    Log.w("##### WILD_TANKS", "Notification about ready receipt wasn't successful. " + receipt);
                            }
                        });
                    }
                }));
    }

    /**
     * Looks up the market's display name and account type in accountDomainPatters. An unknown
     * market, or no signed-in account of that type, shows a toast and stops before any store call.
     * Otherwise an in-app purchase flow is launched with a payload string holding the current user
     * id. Any exception raised while launching is logged and shown as a toast.
     */
    public void purchase(OpenIabBankItemDTO item) {
        StoreInfo storeInfo = accountDomainPatters.get(item.getMarketName());

        if (storeInfo == null) {
            Logger.log("Unknown market for " + item, LevelType.WARNING);
            Toast.makeText(activity, R.string.error_purchasing, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isAccountSignedIn(storeInfo.domainKeyWord)) {
            Log.w("##### WILD_TANKS", "No signed account for " + item);
            // The store's display name, e.g. Yandex, is formatted into the localized message
            // asking the user to sign in.
            String message = activity.getString(R.string.error_purchasing_enter_account, storeInfo.name);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Log.i("##### WILD_TANKS", item.toString());
            String reference = "{\"userId\":" + PiratesFightApp.getInstance().getClientData().getId() + ", \"v\"=1}";
            helper.launchPurchaseFlow(activity, item.getSku(), IabHelper.ITEM_TYPE_INAPP, REQUEST_CODE,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            // processPurchase is called for every outcome and returns early when
                            // no purchase object came back.
                            processPurchase(purchase);
                            if (result.getResponse() != IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                                Log.e("##### WILD_TANKS", result.getResponse() + " " + result.getMessage());
                            } else {
                                Log.e("##### WILD_TANKS", "BILLING_RESPONSE_RESULT_USER_CANCELED: " + result.getMessage());
                            }
                        }
                    }, reference);
        } catch (Exception e) {
            Log.e("##### WILD_TANKS", item.toString(), e);
            Toast.makeText(activity, R.string.error_purchasing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared SkuManager instance that initialize writes store SKU mappings into.
     */
    private SkuManager skuManager = SkuManager.getInstance();

    /**
     * Holds the (market name, sku) pairs already mapped by initialize, with the store SKU as the
     * value; it is used only to skip repeats.
     */
    private Map<SkuKey, String> mappedSkuMap = new HashMap<>();

    /**
     * Maps a market name to the store's display name and device account type. Only the Yandex
     * store is listed, so purchase refuses items from any other market.
     */
    private Map<String, StoreInfo> accountDomainPatters = new HashMap<String, StoreInfo>() {{
        put("com.yandex.store", new StoreInfo("Yandex", "com.yandex.passport"));
    }};

    /**
     * Inserts a receipt into the local receipt store, from which sendAllNotSent later reads the
     * unsent ones.
     */
    protected void save(OpenIabReceipt receipt) {
        openIabReceiptDao.insert(receipt);
    }

    /**
     * Replaces any existing instance unconditionally, building a new helper and starting its setup
     * again.
     */
    public static void create(Activity activity, WebClient webClient) {
        instance = new OpenIabService(activity, webClient);
    }

    /**
     * Builds the instance only on the first call. Later calls return it unchanged and ignore the
     * given activity and web client, so it keeps using the first activity.
     */
    public static OpenIabService get(Activity activity, WebClient webClient) {
        if (instance == null) {
            OpenIabService.create(activity, webClient);
        }
        return instance;
    }

    public void sendAllNotSent() {
        List<OpenIabReceipt> receipts = openIabReceiptDao.getNotSent();
        sendReceipts(receipts);
    }

    /**
     * Fills in each receipt's order id from its JSON and sends the whole list in one notify-ready
     * request. On a successful reply all receipts are marked sent together; on failure none are,
     * so they remain for the next sendAllNotSent. An empty list sends nothing, and unlike
     * processPurchase nothing is consumed here.
     */
    public void sendReceipts(final List<OpenIabReceipt> receipts) {
        if (receipts.size() > 0) {
            for (OpenIabReceipt receipt : receipts) {
                try {
                    JSONObject obj = new JSONObject(receipt.getReceiptData());
                    receipt.setOrderId(obj.getString("orderId"));
                } catch (JSONException e) {
                    Log.e("##### WILD_TANKS", receipt.toString(), e);
                }
            }

            OpenIabReadyPurchaseRequest request = new OpenIabReadyPurchaseRequest();
            request.setReadyPurchases(receipts);

            Log.i("##### WILD_TANKS", request.toString());

            webClient.request(
                    new WebRequest<>("/service/open-iab-bank-service/notify-ready",
                            request, OpenIabReadyPurchaseResponse.class, new WebListener<OpenIabReadyPurchaseResponse>() {
                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            Log.e("##### WILD_TANKS", "Error on notification ready receipts.");
                        }

                        @Override
                        public void onResponse(final OpenIabReadyPurchaseResponse response) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.isSuccessful()) {
                                        openIabReceiptDao.updateSent(receipts, true);
                                    } else
                                        Log.w("##### WILD_TANKS", "Notification about ready receipts wasn't successful. " + receipts);
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Pairs a store's display name, used in the sign-in message, with the device account type
     * checked by isAccountSignedIn.
     */
    private class StoreInfo {
        private String name;
        private String domainKeyWord;

        private StoreInfo(String name, String domainKeyWord) {
            this.name = name;
            this.domainKeyWord = domainKeyWord;
        }
    }

    /**
     * Map key combining market name and sku; equals and hashCode use both fields, so the same sku
     * in two markets is mapped separately. Both fields must be non-null, or equals and hashCode
     * throw.
     */
    private static class SkuKey {

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SkuKey skuKey = (SkuKey) o;

            if (!sku.equals(skuKey.sku)) return false;
            if (!storeName.equals(skuKey.storeName)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = storeName.hashCode();
            result = 31 * result + sku.hashCode();
            return result;
        }

        private String storeName;
        private String sku;

        private SkuKey(String storeName, String sku) {
            this.storeName = storeName;
            this.sku = sku;
        }
    }
}
