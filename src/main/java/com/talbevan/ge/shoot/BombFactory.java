/*
 * Builds shells for a cannon shot and gives each one a visual model. produceShell gets the bare
 * shell from createShell and copies timing, gravity, range, shooter, cannon type and side onto it.
 * It then attaches a model from generateBombModel and sets the finish effect, ricochet and
 * shot-count settings.
 */
package com.talbevan.ge.shoot;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.rensabex.effects.FireballEffect;
import com.rensabex.effects.IceBallEffect;
import com.rensabex.effects.WeedBallEffect;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.piratesfight.client.GameMode;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;
import com.talbevan.tank.common.types.BallType;

public class BombFactory {

    /**
     * Three ball types get their own effect object. Every other type falls out of the switch to a
     * composite effect with a trail child; both are sized by GameMode.mode (2 when it is 0,
     * otherwise 4) and tagged with id.
     */
    protected Object3d generateBombModel(BallType type, int id, float radius, boolean ricochet) {
        switch (type) {
            case FIRE_BALL:
                return new FireballEffect();
            case WEED_BALL:
                return new WeedBallEffect();
            case ICE_BALL:
                return new IceBallEffect();
        }
        final Effect e = new Effect(17);
        final int mode = GameMode.mode;
        e.setParamf(0, mode == 0 ? 2 : 4);
        e.setParami(1, id);

        Effect trail = new Effect(16);
        trail.setParamf(1, mode == 0 ? 2 : 4);
        trail.setParami(0, id);

        e.addChild(trail);
        return e;
    }

    /**
     * produceShell dereferences the returned shell at once, so a subclass used with it must return
     * a non-null shell here.
     */
    protected VisibleShell createShell(float cannonPower, Vector3d initPos, Vector3d initVel, CannonBallType model, boolean flying) {
        return null;
    }

    public VisibleShell produceShell(float cannonPower, Vector3d initPos, Vector3d initVel,
            Cannon cannon, BallType type, int finishEffectId, float radius,
            GameSide gameSide, ArmedMovingObject shooter, float timeFactor,
            int effectId, boolean ricochet, CannonBallType effects, int shotShells, boolean flying, float gravityMod) {

        final VisibleShell shell  = createShell(cannonPower, initPos, initVel, effects, flying);
        // Cannon and per-shot factors multiply, so 1.5 and 0.5 give a shell time factor of 0.75.
        shell.setTimeFactor(cannon.getTimeFactor() * timeFactor);
        shell.setG(gravityMod);
        shell.setMaxXYDist(cannon.getDistance());

        shell.setShooter(shooter);

        shell.setCannonType(cannon.getType());
        shell.setGameSide(gameSide);

        shell.setRadius(radius);
        shell.setModel(generateBombModel(type, effectId, radius, ricochet));

        shell.setNormalFinishEffectId(finishEffectId);
        shell.setRicochet(ricochet);
        shell.setShotShells(shotShells);

        return shell;
    }

}
