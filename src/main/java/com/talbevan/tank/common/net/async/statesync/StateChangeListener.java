/*
 * Callback through which a SyncState reports a change; SyncStateWrapper uses it to record the step
 * of the change.
 */
package com.talbevan.tank.common.net.async.statesync;

public interface StateChangeListener {
    void onChange(SyncState state);
}
