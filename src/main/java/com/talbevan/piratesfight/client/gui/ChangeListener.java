/*
 * Callback told which component's dimensions have changed.
 */
package com.talbevan.piratesfight.client.gui;

public interface ChangeListener {

    void dimensionsChanged(Component source);
}
