/*
 * Gives every added component the same fixed depth, which leaves removal and reindexing with
 * nothing to do.
 */
package com.talbevan.piratesfight.client.gui;

public class FlatZBufferManager implements ZBufferManager {
    private float valueZ;

    public FlatZBufferManager(float valueZ) {
        this.valueZ = valueZ;
    }

    @Override
    public void addComponent(Component component) {
        component.setZ(valueZ);
    }

    @Override
    public void removeComponent(Component component) {

    }

    @Override
    public void reindex() {

    }
}
