/*
 * Holds a rocket's tank, the object whose position and rotation RocketEffect reads, and a flag
 * choosing the scene-level effect over the cannon-attached one. Construction registers the rocket
 * with the cannon's RocketEffect.
 */
package com.talbevan.tank.client.ge;

import com.rensabex.core.Object3d;
import com.talbevan.tank.client.shoot.TankCannon;

public class Rocket {

    protected TankCommon tank;
    
    protected Object3d owner;

    protected boolean global;

    public Rocket(TankCommon tank, TankCannon cannon) {
        this.tank = tank;
        cannon.getRocketEffect().register(this);
        global = false;
    }

    public Object3d getOwner() {
        return owner;
    }

    public TankCommon getTank() {
        return tank;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * Without an owner the next RocketEffect tact drops this rocket.
     */
    public void setOwner(Object3d owner) {
        this.owner = owner;
    }
}
