/*
 * Holds the chosen respawn index as synced state. The setter assigns it and then calls onChange,
 * even when the value is unchanged.
 */
package com.talbevan.tank.client.net.async.states;

import com.talbevan.tank.common.net.async.statesync.SyncState;

public class RespawnSync extends SyncState {
    private int respawnIndex;

    public int getRespawnIndex() {
        return respawnIndex;
    }

    public void setRespawnIndex(int respawnIndex) {
        this.respawnIndex = respawnIndex;
        onChange();
    }
}
