/*
 * Describes what visibility code reads from a game object: whether it can hide, its visibility
 * modifiers and sample points, and a notifyVisible callback that takes a boolean flag.
 */
package com.talbevan.tank.common.net.bean.game.visibility;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface VisibleObject {

    /**
     * 5000 milliseconds, that is five seconds.
     */
    public static final long DEFAULT_DISAPPEARING_DELAY_MS = 5000L;

    boolean canHide();

    boolean getDefaultVisible();

    long getDisappearingDelay();

    /**
     * Returns a boxed Boolean, so implementations can return null as well as true or false.
     */
    Boolean getForceVisibility();

    float getIgnoreObstaclesRadius();

    float getMoveUnmask();

    float getNoticeability();

    float getShotUnmask();

    Vector3d[] getVisiblePoints();

    void notifyVisible(boolean flag);

    boolean wasShot();
}
