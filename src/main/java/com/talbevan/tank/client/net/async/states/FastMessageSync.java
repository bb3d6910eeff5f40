/*
 * Holds one fast chat message as synced state. setMessage stores the message first, so whatever
 * onChange triggers reads the new value.
 */
package com.talbevan.tank.client.net.async.states;

import com.talbevan.tank.common.net.async.statesync.SyncState;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;

public class FastMessageSync extends SyncState {
    private FastChatMessage message;

    public FastChatMessage getMessage() {
        return message;
    }

    public void setMessage(FastChatMessage message) {
        this.message = message;
        onChange();
    }
}
