/*
 * An int sync state that tells its listeners on every set.
 */
package com.talbevan.tank.common.net.async.statesync.states;

import com.talbevan.tank.common.net.async.statesync.SyncState;

/**
 * Sync state holding one int.
 */
public class IntState extends SyncState {
    private int value;

    public IntState() {
    }

    public IntState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Listeners are told even when the new value equals the old one.
        this.value = value;
        onChange();
    }
}
