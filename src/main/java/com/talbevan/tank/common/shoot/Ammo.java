/*
 * Contract for one ammunition kind: a stock that is counted down, a priority, a subtype key, and
 * scale factors for damage, gravity and shot impulse.
 */
package com.talbevan.tank.common.shoot;

public interface Ammo {

    int INFINITY_CANNONBALL_SUBTYPE = -1;

    boolean decCount();

    int getPriority();

    int getCount();

    int getSubType();

    void reset();

    boolean isOver();

    float getDamageCoef();

    float getGravityScaler();

    float getShootImpulseScaler();
}
