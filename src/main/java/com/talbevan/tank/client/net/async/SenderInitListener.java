/*
 * Callback that is handed the SenderRoot through onInit.
 */
package com.talbevan.tank.client.net.async;

import com.talbevan.tank.common.net.async.statesync.SenderRoot;

public interface SenderInitListener {
    public void onInit(SenderRoot senderRoot);
}
