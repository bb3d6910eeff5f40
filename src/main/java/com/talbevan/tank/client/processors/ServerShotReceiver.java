/*
 * Rebuilds shells that the server reports as fired. Each one is added to the client game engine.
 * receive looks up the firing tank and its cannon, then copies the shot's parameters into one
 * shared SimpleCannon and one shared SpecialShellProducer, then asks the producer for a shell.
 * Because the producer reads its values from its own fields rather than from arguments, those
 * fields must be set before produce is called on each shot. Shots whose version is not contained
 * in spaceman are ignored.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.ShellProducer;
import com.talbevan.ge.shoot.SimpleCannon;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.client.shoot.TankShell;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.async.statesync.tree.SpaceManager;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.ServerShot_V49;
import com.talbevan.tank.common.net.bean.game.compressor.FloatUtils;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.shoot.CannonBallType;
import com.talbevan.tank.common.types.BallType;

public class ServerShotReceiver implements Receiver<ServerShot_V49> {
	protected ArmedMovingObject fromTank;
	protected SpecialShellProducer shellProducer;
	protected SpaceManager spaceman;
	protected SimpleCannon cannon;

	protected TankGameEngine gameEngine;
	protected PhysicsEngine physicsEngine;

	public ServerShotReceiver(TankGameEngine eng, PhysicsEngine phyEngine) {
		shellProducer = new SpecialShellProducer();
		spaceman = new SpaceManager();
		gameEngine = eng;
		physicsEngine = phyEngine;
		
		cannon = new SimpleCannon(-1, null, null);
		cannon.setCount(1);
		cannon.setAngle(0);
		cannon.setAngleBand(Geom.M_2PI_F);
		cannon.setMinSpreadAngle(0);
		cannon.setMaxSpreadAngle(0);
		cannon.setMinVerticalAngle(-Geom.M_PI_2_F);
		cannon.setMaxVerticalAngle(Geom.M_PI_2_F);
		cannon.setHorizontalAngleVelocity(Geom.M_2PI_F);
		cannon.setVerticalAngleVelocity(Geom.M_2PI_F);
		
		cannon.setShellProducer(shellProducer);
		// Shells the cannon produces are handed to the game engine.
		cannon.setShellConsumer(eng);
	}
	
	@Override
	public void reset(int exhaustStep) {
		
	}

	@Override
	public void receive(int roomId, int version, int step, ServerShot_V49 shot) {
		if(spaceman.contains(version)) {
			fromTank = (ArmedMovingObject)gameEngine.getTankByTankId(shot.getStartID());
			
			Cannon tankCannon = fromTank.getCannon(shot.getCannonId());
			
			cannon.setType(CannonType.BOW);
			// The start time is converted from steps to seconds. For example, start step 200 with
			// a step time of 0.02 gives 4.0.
			shellProducer.startTime = shot.getStartStep() * physicsEngine.getStepTime();
			shellProducer.cannonballRadius = tankCannon.getRadius();
			shellProducer.cannonBallType = BallType.CANNON_BALL;
			shellProducer.traceColor = shot.getTraceColor();
			shellProducer.timeFactor = shot.getTimeFactor();
			shellProducer.ricochet = shot.isRicochet();
			shellProducer.ammoType = CannonBallType.versionFor(shot.getAmmoType());
			cannon.setDistance(tankCannon.getDistance());
			cannon.setTrajectory(tankCannon.getTrajectory());
			cannon.setShooter(fromTank);
			cannon.setOriginalCannon(tankCannon);

			Shell shell = shellProducer.produce(
					new Vector3d(shot.getStartWorldX(), shot.getStartWorldY(), shot.getStartWorldZ()), 
					null, 
					new Vector3d(shot.getVelocityX(), shot.getVelocityY(), shot.getVelocityZ()), 
					cannon, shot.getShotShells(), shot.isServerTraectory(), FloatUtils.toFloat(shot.getfGravityScaler()), (TankCannon) tankCannon);
			
			// The server's shell id and explosion radius override whatever the producer set.
			shell.setId(shot.getId());
			shell.setExplosionRadius(shot.getExplosionRadius());
			gameEngine.addShell(shell);
		}
		
	}
	
	/**
	 * Empty hook, called for each produced shell before the cannon's onShoot, for subclasses to
	 * override.
	 */
	protected void onAddBomb(VisibleShell shell) {
		
	}

	
	/**
	 * Produces shells from the per-shot values that receive stores in its public fields, instead
	 * of from the cannon. Those values are overwritten on every shot.
	 */
	protected class SpecialShellProducer implements ShellProducer {

		public float startTime;
		public float cannonballRadius;
		public BallType cannonBallType;
		public int traceColor;
		public float timeFactor;
		public boolean ricochet;
		public CannonBallType ammoType;

		@Override
		public Shell produce(Vector3d pStartPoint, Vector3d pRotationShift,
				Vector3d pVel, Cannon pFromCannon, int pNumOfShells, boolean serverTrajectory, 
				float gravityScale, TankCannon originalCannon) {

			ArmedMovingObject shooter = pFromCannon.getShooter();
			VisibleShell vis = gameEngine.getBombFactory().produceShell(startTime, pStartPoint, pVel, 
					pFromCannon, BallType.CANNON_BALL, 
					0, cannonballRadius, 
					shooter.getGameSide(), 
					shooter, timeFactor, traceColor, ricochet, 
					ammoType, pNumOfShells, serverTrajectory, gravityScale);
			
			vis.setShooterCannon(originalCannon);
			onAddBomb(vis);
			
			// The cast assumes the bomb factory returns a TankShell.
			vis.getShooterCannon().onShoot((TankShell)vis);

			// The player's own shell is returned as is. Shells fired by other ships first go
			// through the shooter's setAdditionalShellParams.
			if(shooter.isMyShip()) {
				return vis;
			} else {
				return shooter.setAdditionalShellParams(vis);
			}
		}								
	}

}
