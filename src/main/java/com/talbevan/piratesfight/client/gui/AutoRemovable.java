/*
 * Objects that can remove themselves and report whether they have been.
 */
package com.talbevan.piratesfight.client.gui;

public interface AutoRemovable {

    boolean isRemoved();

    void remove();
}
