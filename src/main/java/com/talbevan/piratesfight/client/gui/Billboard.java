/*
 * Container placed in a 3D scene. It takes its position and depth from a 3D vector and builds its
 * own root managers with an animation engine and a sync manager. It attaches its native container
 * as a child of the given 3D object. Touches reach the dispatcher of those managers through
 * dispatchTouch.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.input.ScaledMotionEvent;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class Billboard extends Container {

    public Billboard(Object3d owner3d, Vector3d pos, float width, float height, BasePoint basePoint) {
        super(pos.x, pos.y, width, height, true, 0, basePoint);
        setZ(pos.z);

        enable = true;
        managers = new RootManagers(null, new FlatZBufferManager(0f), null, new AnimationEngine(), new FlatObjectModeManager(0), null);
        managers.setSyncManager(new ReentrantLockSyncManager());
        nativeRect.setMode(3);

        owner3d.addChild(getNativeContainer());
    }

    public boolean dispatchTouch(ScaledMotionEvent event) {
        return managers.getDispatcher().dispatchTouch(event);
    }
}
