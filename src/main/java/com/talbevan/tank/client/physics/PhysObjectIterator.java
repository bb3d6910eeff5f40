/*
 * Callback run on each object visited by PhysObject.iterate, parents first.
 */
package com.talbevan.tank.client.physics;

public interface PhysObjectIterator {

    void iterate(PhysObject physObject);
    
}
