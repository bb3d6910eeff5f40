/*
 * Callback that receives the status code returned by the switch request.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SwitchToRealMoneyResponseListener extends ResponseListener {

    void onResponse(int status);
}
