/*
 * Turns shots reported by the server into shells in the local game. For each response, every shot
 * whose start step is newer than the last processed step is applied: the shooter tank is found by
 * id, the shared template cannon and the inner producer's fields are filled from the shot and the
 * shooter's own cannon, and produce builds the shell through the engine's bomb factory. The shell
 * then gets the server id and is added to the engine. The producer's public fields are per-shot
 * inputs, so they must be set before each produce call.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.ShellProducer;
import com.talbevan.ge.shoot.SimpleCannon;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.client.shoot.TankShell;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.ServerShot;
import com.talbevan.tank.common.net.bean.game.ServerShot_V14;
import com.talbevan.tank.common.net.bean.game.ServerShot_V27;
import com.talbevan.tank.common.net.bean.game.ServerShot_V30;
import com.talbevan.tank.common.net.bean.game.ServerShot_V32;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;
import com.talbevan.tank.common.net.bean.game.compressor.FloatUtils;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;
import com.talbevan.tank.common.types.BallType;

public class ServerShotProcessor implements ResponseProcessor<TankAsyncResponseDTO> {
    protected ArmedMovingObject fromTank;
    protected TankGameEngine gameEngine;
    protected SpecialShellProducer shellProducer = new SpecialShellProducer();
    protected int lastProcessedStep;
    protected SimpleCannon cannon;

    private TimeSynchronizer synchronizer;
    protected PhysicsEngine physicsEngine;

    /**
     * Builds one reusable cannon firing a single shell with no spread, a full 2π turning band and
     * speed, and vertical limits of ±π/2, so it adds no aiming limits of its own; its shells go to
     * the game engine as consumer.
     */
    public ServerShotProcessor(TankGameEngine gameEngine, TimeSynchronizer synchronizer,
                               PhysicsEngine physicsEngine) {
        this.gameEngine = gameEngine;
        this.synchronizer = synchronizer;
        this.physicsEngine = physicsEngine;
        cannon = new SimpleCannon(-1, null, null);
        cannon.setCount(1);
        cannon.setAngle(0);
        cannon.setAngleBand(6.2831855f);
        cannon.setMinSpreadAngle(0);
        cannon.setMaxSpreadAngle(0);
        cannon.setMinVerticalAngle(-1.5707964f);
        cannon.setMaxVerticalAngle(1.5707964f);
        cannon.setHorizontalAngleVelocity(6.2831855f);
        cannon.setVerticalAngleVelocity(6.2831855f);
        cannon.setShellProducer(shellProducer);
        cannon.setShellConsumer(gameEngine);
    }

    /**
     * Called with each new shell before the shooter's onShoot; empty here so subclasses can hook
     * in.
     */
    protected void onAddBomb(VisibleShell bomb) { }

    /**
     * One instance is shared by every shot, and process overwrites all its fields before each
     * produce call.
     */
    protected class SpecialShellProducer implements ShellProducer {
        public float startTime;
        public float cannonballRadius;
        public BallType cannonBallType;
        public int traceColor;
        public float timeFactor;
        public boolean ricochet;
        public CannonBallType ammoType;

        /**
         * startRotVector is not used, and the ball type passed on is always CANNON_BALL whatever
         * cannonBallType holds; the cannon's shooter must already be set because it supplies the
         * game side and owner.
         */
        public Shell produce(Vector3d startVector, Vector3d startRotVector, Vector3d velocity, Cannon cannon,
                             int shotShells, boolean serverTrajectory, float gravityScale, TankCannon originalCannon) {
            ArmedMovingObject tank = cannon.getShooter();
            VisibleShell shell = gameEngine.getBombFactory().produceShell(startTime,
                    startVector,
                    velocity,
                    cannon,
                    BallType.CANNON_BALL,
                    0,
                    cannonballRadius,
                    tank.getGameSide(),
                    tank,
                    timeFactor,
                    traceColor,
                    ricochet,
                    ammoType,
                    shotShells,
                    serverTrajectory,
                    gravityScale);
            shell.setShooterCannon(originalCannon);
            onAddBomb(shell);
            ((TankCommonContainer)tank).getCommon().onShoot((TankShell)shell);
            // The local player's shells are returned as built; any other tank's shell goes through
            // setAdditionalShellParams and that result is returned.
            return tank.isMyShip() ? shell : tank.setAdditionalShellParams(shell);
        }
    }

    public void process(TankAsyncResponseDTO tankAsyncResponseDTO) {
        if(tankAsyncResponseDTO.getShots() != null) {
            for (ServerShot shot : tankAsyncResponseDTO.getShots()) {
                // Skips shots already handled in earlier responses: with lastProcessedStep 120, a
                // shot starting at step 118 is dropped and one at 121 is built.
                if(shot.getStartStep() > lastProcessedStep) {
                    fromTank = (ArmedMovingObject) gameEngine.getTankByTankId(shot.getStartID());
                    Cannon shooterCannon = fromTank.getCannon();
                    cannon.setType(CannonType.BOW);
                    // Converts the step to physics time, e.g. step 50 with a step time of 0.02
                    // gives 1.0.
                    shellProducer.startTime = shot.getStartStep() * physicsEngine.getStepTime();
                    shellProducer.cannonballRadius = shooterCannon.getRadius();
                    shellProducer.cannonBallType = BallType.CANNON_BALL;
                    // These casts require each shot to be an instance of the matching versioned
                    // shot class.
                    shellProducer.traceColor = ((ServerShot_V14)shot).getTraceColor();
                    shellProducer.timeFactor = shot.getTimeFactor();
                    shellProducer.ricochet = shot.isRicochet();
                    shellProducer.ammoType = CannonBallType.versionFor(((ServerShot_V14)shot).getAmmoType());
                    cannon.setDistance(shooterCannon.getDistance());
                    // The gravity scaler arrives in packed form and FloatUtils decodes it; the
                    // same decoded value is also passed to produce.
                    cannon.setG(FloatUtils.toFloat(((ServerShot_V32) shot).getfGravityScaler()));
                    cannon.setTrajectory(shooterCannon.getTrajectory());
                    cannon.setShooter(fromTank);
                    Shell shell = shellProducer.produce(new Vector3d(shot.getStartWorldX(),
                                                                     shot.getStartWorldY(),
                                                                     shot.getStartWorldZ()),
                                                        null,
                                                        new Vector3d(shot.getVelocityX(), shot.getVelocityY(), shot.getVelocityZ()),
                                                        cannon,
                            ((ServerShot_V27)shot).getShotShells(),
                                                        ((ServerShot_V30)shot).isServerTraectory(),
                                                        FloatUtils.toFloat(((ServerShot_V32) shot).getfGravityScaler()),
                                                        (TankCannon) shooterCannon);
                    // the shell takes the server's id
                    shell.setId(((ServerShot_V30)shot).getId());
                    gameEngine.addShell(shell);
                }
            }
        }
        // Updated even when the response has no shots, so later shots must start after this step
        // to be used.
        lastProcessedStep = tankAsyncResponseDTO.getStep();
    }
}
