/*
 * Callback that receives the decoded take-out request list, which is empty rather than null when
 * there are none.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

import java.util.List;

public interface MoneyTakeOutRequestsResponseListener extends ResponseListener {
    void onResponse(List<MoneyTakeOutRequest> requestList);
}
