/*
 * Physics-object listener that keeps a tank registered in the engine only while the server reports
 * it visible. When the body is added, the tank is registered if it is already visible. Later
 * visibility changes either add the tank through addTank or remove it from the engine, along with
 * its info panel. Each true notification calls addTank again, even for a tank that is already
 * shown.
 */
package com.talbevan.tank.client.ge;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysObjectListener;

public class VisibilityListener implements PhysObjectListener {
    private MovingObject tank;
    private TankGameEngine engine;

    public VisibilityListener(MovingObject tank, TankGameEngine engine) {
        this.tank = tank;
        this.engine = engine;
    }

    @Override
    public void onAdd(PhysObject body) {
        if (body.isServerVisible())
            engine.addTank(tank);
    }

    @Override
    public void onVisibleChange(boolean visible) {
        if (visible) {
            engine.addTank(tank);
        } else {
            engine.removeMovingObject(tank);
            // Its info panel goes too: addTank registers it again when the tank shows.
            engine.getAllInfos().remove(tank.getInfoContainer());
            engine.getActivity3D().getTankInfoContainer().remove(tank.getInfoContainer());
        }
    }
}
