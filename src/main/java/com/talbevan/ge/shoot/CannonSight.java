/*
 * TargetObserver extended with visibility switches for sight, optical sight and trajectory.
 */
package com.talbevan.ge.shoot;

public interface CannonSight extends TargetObserver {
    void setVisible(boolean visible);

    void setOpticalSightVisible(boolean visible);

    void setTrajectoryVisible(boolean visible);
}
