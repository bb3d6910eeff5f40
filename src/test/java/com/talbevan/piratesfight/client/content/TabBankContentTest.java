/*
 * Checks that a Google billing purchase which ends unpaid neither reports a checkout to the server
 * nor changes the pearl balance. The test switches billing on, installs client data with 10
 * pearls, and inflates the main layout to host a TabBankContent. It replaces the bank's web client
 * with one that only records request paths. It then runs initGoogleBilling followed by purchase
 * and inspects the recorded paths and the pearl count.
 */
package com.talbevan.piratesfight.client.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.tank.client.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBankContentTest {

    @After
    public void closeBilling() {
        // The availability flag on IabHelper is static, so it is switched off after every test to
        // keep it from leaking into other tests.
        IabHelper.setBillingAvailable(false);
    }

    @Test
    public void googlePurchaseEndsUnpaidAndNothingIsCredited() {
        IabHelper.setBillingAvailable(true);
        ClientData clientData = new ClientData();
        clientData.setId(7L);
        clientData.setPearls(10);
        // The balance the test checks at the end is read back from this same app-wide client data.
        PiratesFightApp.getInstance().setClientData(clientData);
        TabsMainActivity activity = Robolectric.buildActivity(TabsMainActivity.class).get();
        View main = activity.getLayoutInflater().inflate(R.layout.main_activity, null);
        TabBankContent bank = new TabBankContent(activity, main.findViewById(R.id.bank_content));
        final List<String> sent = new ArrayList<>();
        // Overriding request records each path instead of sending it, so the test can see which
        // endpoints the purchase tried to reach.
        bank.webClient = new WebClient() {
            @Override
            public void request(WebRequest request) {
                sent.add(request.getPath());
            }
        };

        bank.initGoogleBilling();
        // initGoogleBilling must have set the activity's helper, because purchase goes through it.
        assertNotNull(activity.mHelper);
        // The purchase reaches the billing stand-in, which answers unpaid with no purchase.
        bank.purchase("gold_100");

        // The failure message prints every recorded path.
        assertFalse(sent.toString(), sent.contains("/service/google-checkout-service"));
        assertEquals(10, PiratesFightApp.getInstance().getClientData().getPearls());
    }
}
