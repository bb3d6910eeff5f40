/*
 * Callback that receives the request id the server assigns to a new entry.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface MoneyTakeOutEposAddResponseListener extends ResponseListener {

    void onResponse(int requestId);
}
