package com.talbevan.casinosdk.net.client;

import com.talbevan.casinosdk.entity.Client;
import com.talbevan.casinosdk.net.ResponseListener;

/**
 * The state is passed through as read from the stream, and the client is always a new instance,
 * never null.
 */
public interface ClientDataResponseListener extends ResponseListener {

    /**
     * Callback after taking client data.
     * @param state response state
     * @param client with filled fields: balanceInCredit, wallet, phone, showMoneyTakeOut, showRefill,
     *               addedPlayMoneyBonus and askAboutSwitchToRealMoney
     */
    void onClientDataResponse(int state, Client client);
}
