/*
 * Cannon with a scene container that holds a drawn trajectory and an optical sight, both created
 * only when the trajectory is enabled. updateGraphics refreshes the aim with sight before
 * redrawing the trajectory, and does so only while enabled.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.Object3d;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.piratesfight.client.gui.OpticalSight;
import com.talbevan.tank.common.net.bean.game.CannonType;

public class VisibleCannon extends Cannon implements CannonSight {
    protected Object3d container = new Object3d();
    protected OpticalSight opticalSight;
    protected VisibleTrajectory trajectory;

    public VisibleCannon(int id, ArmedMovingObject shooter, CannonType cannonType, boolean trajectoryEnabled) {
        super(id, shooter, cannonType);
        // The enabled flag also gates sight updates and showing the optical sight.
        enabled = trajectoryEnabled;
        if (trajectoryEnabled) {
            initTrajectory();
        }
        if (trajectoryEnabled) {
            opticalSight = new OpticalSight(this);
        }
    }

    /**
     * Requires opticalSight, which exists only when the cannon was constructed with
     * trajectoryEnabled true; removeSights has the same requirement.
     */
    public void destructor() {
        container.remove();
        opticalSight.remove();
    }

    public Object3d getContainer() {
        return container;
    }

    public OpticalSight getOpticalSight() {
        return opticalSight;
    }

    protected void initTrajectory() {
        trajectory = new VisibleTrajectory(this);
        // Starts hidden; setTrajectoryVisible shows it.
        trajectory.setVisible(false);
        container.addChild(trajectory);
    }

    public void removeSights() {
        opticalSight.remove();
    }

    @Override
    public void setOpticalSightVisible(boolean visible) {
        if (enabled) {
            opticalSight.setVisible(visible);
        }
    }

    @Override
    public void setTrajectoryVisible(boolean visible) {
        if (trajectory != null) {
            trajectory.setVisible(visible);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        container.setVisible(visible);
    }

    public void updateGraphics(long time, float delta) {
        if (enabled) {
            // sight runs first so the trajectory is drawn from the current aim.
            sight(time, delta);
            updateTrajectory(time, delta);
        }
    }

    protected void updateTrajectory(long time, float delta) {
        // Skips the redraw while hidden, so no points are computed that nobody sees.
        if (trajectory != null && trajectory.isVisible()) {
            trajectory.updateGraphics(delta, time);
        }
    }

    public void engineTact(long time, float delta) {

    }
}
