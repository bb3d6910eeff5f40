/*
 * Callback that receives a result code and the message text sent with it.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface WmCreatePaymentResponseListener extends ResponseListener {
    void onResponse(int code, String message);
}
