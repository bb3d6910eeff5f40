/*
 * Callback that receives the decoded list of Epos requests. The list is empty, not null, when the
 * server reports zero entries.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.entity.MoneyTakeOutEposRequest;
import com.talbevan.casinosdk.net.ResponseListener;

import java.util.List;

public interface MoneyTakeOutEposRequestsResponseListener extends ResponseListener {
    void onResponse(List<MoneyTakeOutEposRequest> requestList);
}
