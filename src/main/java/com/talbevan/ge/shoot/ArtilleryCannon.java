package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Cannon with id 0 that aims along a gravity parabola and scatters impact points around the
 * target.
 */
public class ArtilleryCannon extends SimpleCannon {

    private float spreadingRadius;

    public ArtilleryCannon(ArmedMovingObject shooter) {
        super(0, shooter, CannonType.ARTILLERY);
    }

    public void setSpreadingRadius(float tankSpreadingRadius) {
        spreadingRadius = tankSpreadingRadius;
    }

    @Override
    protected void sight(long dt, float sightSpeed) {
        realTargetPoint = getCurrentTargetPoint();
        // Fills the parabola's start point as a side effect, then uses it as the launch point for
        // the shell velocity.
        parabola.setV(getShellVelocity(localToWorldPos(mainCannonLocalPosition, parabola.getV()), realTargetPoint,
                tempShellVelocity));
        // Recomputes the start point into parabola.getP() so the drawn trajectory starts at the
        // muzzle.
        localToWorldPos(mainCannonLocalPosition, parabola.getP());
        parabola.setG(getG());
    }

    @Override
    protected Vector3d spread(Vector3d shouterPos, Vector3d targetPos, Vector3d rv) {
        rv.set(targetPos);
        // The offset has a random length along X, turned about the Z axis into a random
        // direction.
        float offset = (float) Math.random() * spreadingRadius;
        // The rotation is about the Z axis, applied to the offset alone before it is added to targetPos.
        float angle = (float) Math.random() * (float)Math.PI * 2;
        rv.add(offset * (float) Math.cos(angle), offset * (float) Math.sin(angle), 0);
        return rv;
    }
}
