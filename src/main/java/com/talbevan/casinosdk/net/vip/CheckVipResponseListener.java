/*
 * Callback receiving the server's boolean answer to a check-VIP request.
 */
package com.talbevan.casinosdk.net.vip;

import com.talbevan.casinosdk.net.ResponseListener;

public interface CheckVipResponseListener extends ResponseListener {

    void onCheckVipResponse(boolean isVip);

}
