/*
 * Contract for one running destruction animation, stepped until update returns false.
 */
package com.talbevan.tank.client.physics.destruction;

public interface IDestructedObject {
    public boolean update(float frameDelta);
}
