/*
 * Base for a value that tells its listeners about each change. onChange calls them in the order
 * they were added.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that is sent to the peer again whenever it changes; subclasses call onChange after each
 * change.
 */
public class SyncState {
    private List<StateChangeListener> listeners = new ArrayList<StateChangeListener>();

    public void addListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    protected void onChange() {
        // The size is read once, so a listener added during this loop is not called this time.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onChange(this);
        }
    }
}
