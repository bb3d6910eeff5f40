/*
 * World callbacks for ShellEngine: canMove tests a flight segment and fills the contact point and
 * normal, while hit and onBombNormalFinish end a shell.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public interface ShellEnvironment {
    void hit(Shell shell, HitResult result);

    IntersectionType canMove(Vector3d bombPrevPhysPos, Vector3d bombPhysPos, Shell bomb,
                             Vector3d collisionResult, Vector3d collisionNormal);

    void onBombNormalFinish(Shell bomb, Vector3d normal);
}
