/*
 * Fans each dimensionsChanged call out to several ChangeListeners.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each change on to every listener added, in the order they were added.
 */
public class CompositeChangeListener implements ChangeListener {
    /**
     * Copy-on-write lets a listener add or remove listeners during dispatch, or another thread
     * change the list: the loop walks a snapshot, so a change takes effect from the next call. A
     * listener added twice is called twice, and remove drops one occurrence.
     */
    private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public void add(ChangeListener listener) {
        listeners.add(listener);
    }

    public void remove(ChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void dimensionsChanged(Component source) {
        for (ChangeListener listener : listeners) {
            listener.dimensionsChanged(source);
        }
    }
}
