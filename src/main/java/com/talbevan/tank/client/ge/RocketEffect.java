/*
 * Draws rockets through two effects loading one resource: one under the tank's cannon and one
 * placed straight in the scene, ignoring parent transforms. Each tact resets both and writes every
 * owned rocket's position and rotation into the effect its global flag picks, dropping rockets
 * without an owner.
 */
package com.talbevan.tank.client.ge;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;

import java.util.ArrayList;
import java.util.List;

public class RocketEffect {

    protected Effect effect;

    protected Effect effectGlobal;

    protected List<Rocket> rockets = new ArrayList<Rocket>();

    /**
     * Scratch buffer reused for every rocket: position x, y, z, then rotation x, y, z.
     */
    protected float[] data = new float[6];

    public RocketEffect(String resourceName, TankCommon tank, Scene scene) {
        effect = new Effect(62);
        effect.setParams(0, "rockets/" + resourceName);
        tank.getCannon().addChild(effect);

        effectGlobal = new Effect(62);
        effectGlobal.setParams(0, "rockets/" + resourceName);
        effectGlobal.transformByParent(false);
        scene.addChild(effectGlobal);
    }

    public void register(Rocket rocket) {
        rockets.add(rocket);
    }

    /**
     * Returns false after removing an ownerless rocket, so the caller must not advance its index.
     */
    protected boolean registerPosition(Rocket rocket) {
        Object3d owner = rocket.getOwner();
        if (owner == null) {
            unregister(rocket);
            return false;
        }
        data[0] = owner.getPositionX();
        data[1] = owner.getPositionY();
        data[2] = owner.getPositionZ();
        data[3] = owner.getRotationX();
        data[4] = owner.getRotationY();
        data[5] = owner.getRotationZ();
        if (rocket.isGlobal()) {
            effectGlobal.setParamfv(0, data);
        } else {
            effect.setParamfv(0, data);
        }
        return true;
    }

    public void tact() {
        effectGlobal.setParami(0, 0);
        effect.setParami(0, 0);
        // a rocket without owner is removed from the list, so the same index is checked again
        for (int i = 0; i < rockets.size(); i++) {
            if (!registerPosition(rockets.get(i))) {
                i--;
            }
        }
    }

    public void unregister(Rocket rocket) {
        rockets.remove(rocket);
    }

}
