/*
 * Callback that receives whether the payment request succeeded, as one boolean.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface A1CreatePaymentResponseListener extends ResponseListener {
    void onResponse(boolean success);
}
