/*
 * Exposes the values a request supplies: a shot id, a target position, an ammo subtype, a move
 * vector and an auto-move flag.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface RequestAdapter {

    short getShotId();
    Vector3d getTargetPosition();
    short getAmmoSubtype();
    Vector2d getMove();
    boolean getAutoMove();

}
