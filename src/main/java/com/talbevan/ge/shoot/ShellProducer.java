/*
 * Creates a shell for a cannon shot from its start point, target, velocity and gravity;
 * SimpleCannon treats a null result as no shell.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface ShellProducer {
    Shell produce(Vector3d startShootPosition, Vector3d targetPoint, Vector3d velocity,
                  Cannon cannon, int shell, boolean b, float g, TankCannon originalCannon);
}
