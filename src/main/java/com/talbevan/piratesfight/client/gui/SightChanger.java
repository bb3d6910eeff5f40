/*
 * Sends sight input, ticks and targeting queries to whichever registered sight controller is
 * current, and gates all of them with one enabled flag. The array has one slot, the camera sight:
 * setCameraSight fills it and makes it current. In game mode 0, change hands the previous sight's
 * target position and the kept enemy to the new sight. A sight must be set before any forwarding
 * method runs, because those methods call the current sight directly.
 */
package com.talbevan.piratesfight.client.gui;

import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.GameMode;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class SightChanger implements SightController {

    public static final int SIGHT_CAMERA = 0;

    private SightController currentSight;
    private SightController[] sights = new SightController[1];
    /**
     * volatile makes changes to the flag visible across threads. While it is false, input and
     * ticks are dropped, and shooting and picking are allowed.
     */
    private volatile boolean enabled = true;

    private MovingObject enemy = null;
    /**
     * Scratch vector reused when the target is copied from one sight to another.
     */
    private Vector3d targetPosition = new Vector3d();

    public SightChanger(ClientShip me) {

    }
    
    @Override
    public boolean allowShoot() {
    	// While disabled, shooting is allowed whatever the current sight says.
    	return !enabled || currentSight.allowShoot();
    }

    public void change(int index) {
        SightController previousSight = currentSight;
        // Selecting the sight that is already current returns early, so targets are not handed
        // over again.
        if (previousSight == sights[index]) {
            return;
        }
        currentSight = sights[index];
        for (int i = 0; i < sights.length; i++) {
            //for others set their disabled
            SightController sight = sights[i];
            if (sight != null) {
                // Only the new current sight is enabled, and only if this changer is enabled.
                sight.setEnabled(sight == currentSight && enabled);
            }
        }

        //save previous target info
        if (GameMode.mode == 0 && previousSight != null) {
            // Target hand-over happens only in game mode 0, and only when a sight was current
            // before.
            currentSight.setTargetPosition(previousSight.getTargetPosition(targetPosition));
            currentSight.setEnemy(enemy);
        }
    }

    public SightController getCurrentSight() {
        return currentSight;
    }

    public Vector3d getTargetPosition(Vector3d result) {
        return currentSight.getTargetPosition(result);
    }

    public Vector2d getTargetVelocity() {
        return currentSight.getTargetVelocity();
    }

    public boolean canPick() {
        return !enabled || currentSight.canPick();
    }

    public boolean isShootingDirection() {
        return enabled && currentSight.isShootingDirection();
    }

    public boolean isShootingEverywhere() {
        return enabled && currentSight.isShootingEverywhere();
    }

    @Override
    public void onDown(Vector2d d) {
        if (!enabled) {
            return;
        }
        currentSight.onDown(d);
    }

    @Override
    public void onMove(Vector2d d) {
        if (!enabled) {
            return;
        }
        currentSight.onMove(d);
    }

    @Override
    public void onUp(Vector2d d) {
        if (!enabled) {
            return;
        }
        currentSight.onUp(d);
    }

    @Override
    public void onGraphicTact(long timeMls, int timeNs) {
        if (!enabled) {
            return;
        }
        currentSight.onGraphicTact(timeMls, timeNs);
    }

    @Override
    public void onEngineTact(long timeMls, int timeNs) {
        if (!enabled) {
            return;
        }
        currentSight.onEngineTact(timeMls, timeNs);
    }

    @Override
    public void setEnemy(MovingObject enemy) {
        for (int i = 0; i < sights.length; i++) {
            // Every slot receives the enemy; it is also kept here for later hand-overs in change.
            sights[i].setEnemy(enemy);
        }
        this.enemy = enemy;
    }

    @Override
    public void setTargetPosition(Vector3d targetPosition) {
        for (int i = 0; i < sights.length; i++) {
            sights[i].setTargetPosition(targetPosition);
        }
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the current sight is told; the other sights keep the state that change gave them.
        currentSight.setEnabled(enable);
        this.enabled = enable;
    }

    public void setCameraSight(SightController sightController) {
        sights[SIGHT_CAMERA] = sightController;
        change(SIGHT_CAMERA);
    }

    public void setPointSight(SightController sightController) {
    }

    public void onTact() {
        // Reselects the camera sight while it reports active; change makes repeated calls cheap.
        if (sights[SIGHT_CAMERA].isActive()) {
            change(SIGHT_CAMERA);
        }
    }
}
