/*
 * Callback that receives the status code returned after adding a take-out request.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface MoneyTakeOutRequestAddResponseListener extends ResponseListener {
    void onResponse(int status);
}
