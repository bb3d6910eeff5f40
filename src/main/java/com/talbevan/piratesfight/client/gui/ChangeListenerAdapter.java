/*
 * Does nothing on dimension changes, for subclasses to override dimensionsChanged as needed.
 */
package com.talbevan.piratesfight.client.gui;

/**
 * Адаптер для {@link com.talbevan.piratesfight.client.gui.ChangeListener}
 */
public class ChangeListenerAdapter implements ChangeListener {

    @Override
    public void dimensionsChanged(Component source) {

    }
}
