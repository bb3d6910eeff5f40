/*
 * Callback that receives a leading text and the list of SMS prices read after it.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.net.ResponseListener;

import java.util.List;

public interface SmsPriceResponseListener extends ResponseListener {
    void onResponseSmsPrice(String text, List<SmsPrice> priceList);
}
