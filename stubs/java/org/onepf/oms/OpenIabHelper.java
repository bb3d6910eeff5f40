package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

/**
 * Stand-in for OpenIAB's OpenIabHelper (the open in-app billing library, which no registry
 * serves). There is no app store here: setup finds none unless a test's own call to
 * setBillingAvailable(true) lets it succeed; even then the inventory holds no purchase and every
 * purchase flow ends unpaid, with no purchase.
 */
public class OpenIabHelper {

    private static boolean billingAvailable;

    private boolean setupDone;

    /**
     * Context and options are dropped, where OpenIAB's helper keeps them to find and bind the
     * stores.
     */
    public OpenIabHelper(Context context, Options options) {
    }

    /**
     * For tests only: whether the next setups succeed.
     */
    public static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    /**
     * The listener hears before startSetup returns, on the calling thread, where OpenIAB finishes
     * setup asynchronously.
     */
    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        setupDone = billingAvailable;
        listener.onIabSetupFinished(setupDone ? new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No suitable appstore was found."));
    }

    /**
     * Answers synchronously as well, where OpenIAB queries the store on a background thread.
     */
    public void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
        if (setupDone) {
            listener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
        } else {
            listener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
        }
    }

    /**
     * Nothing can be paid: the listener hears at once that the item was not bought.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   IabHelper.OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Not paid: no appstore for " + sku), null);
    }

    /**
     * No purchase activity is ever started, so no result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Throws for every purchase, where OpenIAB asks the purchase's store to consume it.
     */
    public void consume(Purchase purchase) throws IabException {
        throw new IabException("Item not owned: " + purchase.getOriginalJson());
    }

    public static class Options {

        public static final int VERIFY_EVERYTHING = 0;
        public static final int VERIFY_SKIP = 1;

        public static class Builder {

            public Builder setVerifyMode(int verifyMode) {
                return this;
            }

            public Builder addPreferredStoreName(String... storeNames) {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
