/*
 * Tests TabBankContent on an inflated main_activity layout with its WebClient replaced by one that
 * only records request paths, so no request goes out and each test can assert on what would have
 * been sent. The first test takes a Google purchase through the billing helper with billing
 * switched on; the second sets, through reflection, the private fields and the private initContent
 * call that the activity's onCreate and the server's answer would supply, and then clicks the
 * first service button. The @After method switches billing off again.
 */
package com.talbevan.piratesfight.client.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.types.BankServiceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBankContentTest {

    @After
    public void closeBilling() {
        // The billing flag on IabHelper is static, so it is reset after every test to keep one
        // test's setting out of the next.
        IabHelper.setBillingAvailable(false);
    }

    @Test
    public void googlePurchaseEndsUnpaidAndNothingIsCredited() {
        IabHelper.setBillingAvailable(true);
        ClientData clientData = new ClientData();
        clientData.setId(7L);
        // A known pearl count of 10 lets the last assertion detect any credit.
        clientData.setPearls(10);
        PiratesFightApp.getInstance().setClientData(clientData);
        // get() without setup does not run onCreate, so the test supplies the views and fields
        // itself.
        TabsMainActivity activity = Robolectric.buildActivity(TabsMainActivity.class).get();
        View main = activity.getLayoutInflater().inflate(R.layout.main_activity, null);
        TabBankContent bank = new TabBankContent(activity, main.findViewById(R.id.bank_content));
        final List<String> sent = new ArrayList<>();
        // The recording client is assigned straight to the content's webClient field.
        bank.webClient = new WebClient() {
            @Override
            public void request(WebRequest request) {
                sent.add(request.getPath());
            }
        };

        bank.initGoogleBilling();
        // initGoogleBilling must create the activity's helper before purchase can reach billing.
        assertNotNull(activity.mHelper);
        // The purchase reaches the billing stand-in, which answers unpaid with no purchase.
        bank.purchase("gold_100");

        // The recorded paths are the failure message, so a failure shows what was sent instead.
        assertFalse(sent.toString(), sent.contains("/service/google-checkout-service"));
        assertEquals(10, PiratesFightApp.getInstance().getClientData().getPearls());
    }

    @Test
    public void vkButtonAsksForTheVkInvites() throws Exception {
        PiratesFightApp.getInstance().setClientData(new ClientData());
        TabsMainActivity activity = Robolectric.buildActivity(TabsMainActivity.class).get();
        View main = activity.getLayoutInflater().inflate(R.layout.main_activity, null);
        final List<String> sent = new ArrayList<>();
        WebClient webClient = new WebClient() {
            @Override
            public void request(WebRequest request) {
                sent.add(request.getPath());
            }
        };
        // the client and wait views that the activity's onCreate would set
        Object[] fields = {"webClient", webClient, "waitResponse", main.findViewById(R.id.progress_response), "loadingProgress", main.findViewById(R.id.progress_bar_wait)};
        for (int i = 0; i < fields.length; i += 2) {
            Field field = TabsMainActivity.class.getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(activity, fields[i + 1]);
        }
        TabBankContent bank = new TabBankContent(activity, main.findViewById(R.id.bank_content));
        // the server's list of bank services offers only the VK one
        Method initContent = TabBankContent.class.getDeclaredMethod("initContent", List.class, AvailableBankResponse.class);
        initContent.setAccessible(true);
        initContent.invoke(bank, Collections.singletonList(BankServiceType.FREE_SILVER_VK), new AvailableBankResponse());

        // With only the VK service listed, button1View is the button that carries it.
        main.findViewById(R.id.button1View).performClick();

        assertTrue(sent.toString(), sent.contains("/service/vk/get-promotional-images"));
    }
}
