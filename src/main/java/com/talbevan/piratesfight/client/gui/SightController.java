/*
 * Contract for a sight: touch input at screen positions, engine and graphic ticks, a target
 * position and an enemy, and queries on whether picking and shooting are allowed.
 */
package com.talbevan.piratesfight.client.gui;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface SightController {

    public boolean isShootingDirection();

    public boolean canPick();

    public boolean isShootingEverywhere();

    public void onDown(Vector2d pos);

    public void onMove(Vector2d pos);

    public void onUp(Vector2d pos);

    public void setTargetPosition(Vector3d pos);

    public void setEnemy(MovingObject enemy);

    /**
     * Takes a destination vector; SightChanger passes a reused one when copying targets between
     * sights.
     */
    public Vector3d getTargetPosition(Vector3d dst);

    public Vector2d getTargetVelocity();

    boolean isActive();

    void onEngineTact(long timeMls, int timeNs);

    void onGraphicTact(long timeMls, int timeNs);

	boolean allowShoot();

	void setEnabled(boolean enabled);
}
