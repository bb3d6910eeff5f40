/*
 * Callback that receives the state code returned after an Epos cancel request.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface MoneyTakeOutEposCancelResponseListener extends ResponseListener {
    void onResponse(int state);
}
