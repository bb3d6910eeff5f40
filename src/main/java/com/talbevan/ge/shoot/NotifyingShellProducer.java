/*
 * Wraps shell creation in listener notifications. The final produce reports loading, asks the
 * subclass for a shell through produceShell, then reports the shot with that shell. Subclasses
 * only build the shell. The listener is optional, and setListener may replace it between shots.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public abstract class NotifyingShellProducer implements ShellProducer {

    private ShootListener listener;
    private ArmedMovingObject shooter;

    protected NotifyingShellProducer(ArmedMovingObject shooter) {
        this.shooter = shooter;
    }

    public ShootListener getListener() {
        return listener;
    }

    @Override
    public final Shell produce(Vector3d initPos, Vector3d initVel,
                               Vector3d targetPoint,
                               Cannon cannon,
                               int effectId,
                               boolean ricochet,
                               float timeFactor,
                               TankCannon tankCannon) {
        if (listener != null) {
            listener.onLoading(shooter, cannon);
        }

        // Only position, velocity, target point, cannon and effect id reach the subclass;
        // ricochet, timeFactor and tankCannon are not passed on.
        Shell shell = produceShell(initPos, initVel, targetPoint, cannon, effectId);

        if (listener != null) {
            listener.onShoot(shooter, shell);
        }

        return shell;
    }

    public abstract Shell produceShell(Vector3d initPos, Vector3d initVel,
                               Vector3d targetPoint,
                               Cannon cannon,
                               int effectId);

    public void setListener(ShootListener listener) {
        this.listener = listener;
    }
}
