/*
 * Shell carrying a model whose effect is stopped when the flight ends, plus an effect id kept for
 * a normal finish.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;

/**
 * Shell with 3d model
 */
public abstract class VisibleShell extends Shell {
    protected Object3d model;
    private int normalFinishEffectId;

    public VisibleShell(float flyStart, Vector3d shootPoint, Vector3d velocity, CannonBallType ammoType) {
        super(flyStart, shootPoint, velocity, ammoType);
    }

    public int getNormalFinishEffectId() {
        return normalFinishEffectId;
    }

    /**
     * The model must be set and must be an Effect before the shell finishes, since it is cast and
     * stopped here.
     */
    @Override
    public void onFinish(boolean hit) {
        super.onFinish(hit);
        ((Effect) model).stop();
    }

    public void setModel(Object3d model) {
        this.model = model;
    }

    public void setNormalFinishEffectId(int normalFinishEffectId) {
        this.normalFinishEffectId = normalFinishEffectId;
    }
}
