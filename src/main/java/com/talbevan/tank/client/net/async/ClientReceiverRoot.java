/*
 * Bridges the network client's response callback into the shared state-sync receiver, so each
 * delta response goes through processMessage from ReceiverRoot.
 */
package com.talbevan.tank.client.net.async;

import com.obvovia.np.client.ResponseListener;
import com.talbevan.tank.common.net.async.statesync.ReceiverRoot;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;

public class ClientReceiverRoot extends ReceiverRoot implements ResponseListener<DeltaResponse> {

    @Override
    public void onResponse(DeltaResponse response) {
        processMessage(response);
    }
}
