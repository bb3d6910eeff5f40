/*
 * Holds one chat text as synced state; the setter stores the text before calling onChange.
 */
package com.talbevan.tank.client.net.async.states;

import com.talbevan.tank.common.net.async.statesync.SyncState;

public class ChatMessageSync extends SyncState {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        onChange();
    }
}
