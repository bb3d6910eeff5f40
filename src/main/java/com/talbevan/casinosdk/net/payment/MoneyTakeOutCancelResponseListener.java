/*
 * Callback that receives the state code returned after a cancel request.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface MoneyTakeOutCancelResponseListener extends ResponseListener {
    void onResponse(int state);
}
