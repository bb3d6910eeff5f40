/*
 * Callback receiving the server's boolean answer to a set-VIP request.
 */
package com.talbevan.casinosdk.net.vip;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SetVipResponseListener extends ResponseListener {

    void onSetVipResponse(boolean isVip);

}
