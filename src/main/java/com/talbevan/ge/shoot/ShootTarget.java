/*
 * Something a shell can strike, exposing its id, position, physics body, side, radius and whether
 * it is alive.
 */
package com.talbevan.ge.shoot;

import com.rensabex.geometry.gobject;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface ShootTarget {
    long getId();

    Vector3d getPosition();

    gobject getPhysBody();

    GameSide getGameSide();

    float getRadius();

    boolean isAlive();
}
