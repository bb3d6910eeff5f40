/*
 * Client-side tank cannon that ties a turret's shot points, rocket models and turret rotation to
 * the shared VisibleCannon logic. The constructor finds the shot points under the turret's cannon
 * and sorts them by name; shot and ammo counts then pick a point by index modulo their number.
 * When the first shot point has a non-empty "model" property, the cannon becomes a rocket
 * launcher. onRecharge shows rockets on the loaded points, and onShoot attaches a flying rocket to
 * each new shell. sight pulls the local turret angle toward the server's tower rotation and copies
 * the result onto the tower and cannon nodes.
 */
package com.talbevan.tank.client.shoot;

import com.rensabex.core.NativeObject;
import com.rensabex.effects.Effect;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.tank.client.ge.Rocket;
import com.talbevan.tank.client.ge.RocketEffect;
import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysObjectIterator;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Transform;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.physics.Trig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TankCannon extends VisibleCannon {

	/**
	 * Shot point effect that can hold the rocket shown while it is loaded; starting the effect at
	 * launch detaches that rocket so it disappears from the launcher.
	 */
	class RocketShotPoint extends Effect {

		protected Rocket rocket;

		 RocketShotPoint(NativeObject obj3d) {
			super(obj3d);
		}

		public Rocket getRocket() {
			return rocket;
		}

		public void setRocket(Rocket rocket) {
			this.rocket = rocket;
		}

		@Override
		public void start() {
			super.start();
			if (rocket!=null) {
				rocket.setOwner(null);
				rocket = null;
			}
		}

	}

	private PhysObject owner;
	private TankCommon common;
	private TankCommon.Turret turret;
	private RocketEffect rocketEffect;
	private Transform tempTransform = new Transform();
	private Vector3d direction = new Vector3d();

	private List <Effect> cannonPositions = new ArrayList<Effect>();

	private boolean active;

	boolean needSync = false;
	float syncValue = 0;

	private Vector3d serverAngles = new Vector3d();

	public TankCannon(int index, ArmedMovingObject shooter, CannonType type, boolean underWater) {
		super(index, shooter, type, underWater);
		common = ((TankCommonContainer)shooter).getCommon();
		turret = common.getTurrets()[index];
		owner = turret.getTower().getParent();

		// Only physics objects whose name starts with "shoot_pos" and whose parent is this
		// turret's cannon count as shot points; sorting them by name gives a fixed order for
		// index-based lookup.
		owner.iterate(new PhysObjectIterator() {

			@Override
			public void iterate(PhysObject pobj) {
				if (pobj.getName() != null && pobj.getName().startsWith("shoot_pos") && pobj.getParent().equals(turret.getCannon())) {
					cannonPositions.add(new RocketShotPoint(pobj));
				}
			}
		}, false);
		
		Collections.sort(cannonPositions, new Comparator<Effect>() {

			@Override
			public int compare(Effect o1, Effect o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		// Needs at least one shot point, or get(0) throws.
		String model =  cannonPositions.get(0).getPropString("model");
		if (model!=null && !model.equals("")) {
			rocketEffect = new RocketEffect(model, common, common.getScene());
		}
	}

	@Override
	protected Vector3d checkUnderWater(Vector3d pos, Vector3d src, Vector3d worldPos) {
		return worldPos.set(src);
	}

	@Override
	protected Vector2d convertLocalToWorldAngles(float localHor, float localVert, Vector2d worldAngles) {
		// Rotates a unit X vector by the given angles, moves it into world space with the owner's
		// graphic rotation, then reads the yaw from its XY angle and the pitch from atan(z /
		// horizontal length).
		direction.set(1, 0, 0);
		rotateVector(localHor, localVert, direction);
		direction.set(owner.getGraphicWorldTransform(tempTransform).rot.mul(direction));
		worldAngles.set(direction.getXYAngle(), Trig.atanf(direction.z / direction.lengthXY()));
		return worldAngles;
	}

	@Override
	protected Vector2d convertWorldToLocalAngles(float worldHor, float worldVert, Vector2d localAngles) {
		direction.set(1, 0, 0);
		rotateVector(worldHor, worldVert, direction);
		// Same as the local-to-world conversion but with the inverted owner rotation, so the
		// result is in turret-local angles.
		direction.set(owner.getGraphicWorldTransform(tempTransform).rot.invert().mul(direction));
		localAngles.set(direction.getXYAngle(), Trig.atanf(direction.z / direction.lengthXY()));
		return localAngles;
	}

	public Effect getCannonPosition(int shots) {
		// Cycles through the shot points: with 3 points, shot 7 uses point 7 % 3 = 1.
		return cannonPositions.get(shots % cannonPositions.size());
	}

	public List<Effect> getEffectPositions() {
		return cannonPositions;
	}

	public RocketEffect getRocketEffect() {
		return rocketEffect;
	}
	@Override
	protected float getShootDistance(float ceilingZ) {
		return distance;
	}

    public boolean isRocketLauncher() {
        return rocketEffect!=null;
    }

	@Override
	public Vector3d localToWorldPos(Vector3d local) {		
		return owner.getGraphicWorldTransform().mul(local.clone());
	}

	public void onRecharge(int ammo) {
		// Example: 4 shot points and ammo 2 put rockets on points 0 and 1 and clear points 2 and
		// 3; a point that already holds a rocket keeps it.
		int handleAmmoCount = Math.min(ammo, cannonPositions.size());
		if (rocketEffect!=null) {
			// show rockets on the loaded shot points, remove them from the empty ones
			for(int i=0;i<cannonPositions.size();i++) {
				Rocket rocket = ((RocketShotPoint)cannonPositions.get(i)).getRocket();
				if (i<handleAmmoCount) {
					if (rocket==null) {
						rocket = new Rocket(common, this);
						rocket.setOwner(cannonPositions.get(i));
						((RocketShotPoint)cannonPositions.get(i)).setRocket(rocket);
					}
				}
				else {
					if (rocket!=null) {
						rocket.setOwner(null);
						((RocketShotPoint)cannonPositions.get(i)).setRocket(null);
					}
				}
			}
		}
	}
	
	@Override
	protected void onRechargeMagazine(int ammo) {
		super.onRechargeMagazine(ammo);
	}
	
	public void onShoot(TankShell shell) {
		if (rocketEffect!=null) {
			Rocket rocket = new Rocket(common, this);
			rocket.setGlobal(true);
			rocket.setOwner(shell.getModel());
			shell.setRocket(rocket);
		}
	}
	
	public void onShot(int shotId) {
		getCannonPosition(shotId).start();
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	@Override
	protected void shoot(long curTime) {
		// Caps the shell index by the remaining selected ammo and by the slots left in the current
		// round. Example: count 4, shotShells 5, 4 positions gives 4 − 1 − 1 = 2, and ammo 10
		// gives 9, so 2 is used.
		int localShotShells = Math.min(getAmmoManager().getSelected().getCount() - 1, count - 1 - shotShells % getCannonPositions().size());
		shellProducer.produce(null, null, null, this, localShotShells, false, getG(), this);
		lastShotTime = curTime;
		clientShotCount++;
		shotShells++;

		// With no ammo left, marks the round as fully shot and blocks further shots.
		if (ammoFinished) {
			shotShells = count;
			enableShot = false;
		}

		// Each shot raises the spread to at least shotSpreadFactor × maxSpreadAngle.
		spreadAngle = Math.max(spreadAngle, shotSpreadFactor * maxSpreadAngle);
	}
	
	@Override
	protected synchronized void sight(long now, float K) {
		if (!active) return;
		
		// With no server transform yet, serverAngles keeps its last value, which starts at zero.
		if (turret.getTower().getLastServerTransform()!=null) {
			turret.getTower().getLastServerTransform().getRot().getEulerAngles(serverAngles);
		}
		float servAngle = serverAngles.z;
		
		super.sight(now, K);

		if (shooter.isAlive()) {
			float angleDist = Geom.angleMinDist(servAngle, horizontalAngleLocal);

			// smoothly pull the local turret angle towards the server angle
			if (needSync) {
				syncValue += K*3;
				if (syncValue > 1) {
					syncValue =  1;
					needSync = false;
					horizontalAngleLocal = servAngle;
				} else {
					horizontalAngleLocal  -= angleDist*syncValue;
				}

			} else {
				if (Math.abs(angleDist) > horizontalAngleVelocity) {
					needSync = true;
					syncValue = 0;
				}
			}
		}

		// In total free camera mode the model nodes are left unrotated; otherwise the angles are
		// written in degrees, with the vertical angle negated on the cannon.
		if (!((ClientShip)shooter).getCameraSight().isTotalFreeCam()) {
			turret.getTower().setRotationZ(Geom.rad2deg(horizontalAngleLocal));
			turret.getCannon().setRotOrder(5);
			turret.getCannon().setRotationZ(-Geom.rad2deg(verticalAngleLocal));
		}
	}
	
	@Override
	public void tact() {
		if (rocketEffect!=null) rocketEffect.tact();
	}
	
	@Override
	public Vector3d worldToLocalPos(Vector3d world) {
		return owner.getGraphicWorldTransform().invmul(world.clone());
	}
	
	@Override
	public Vector3d localToWorldPos(Vector3d local, Vector3d out) {		
		return owner.getGraphicWorldTransform().mul(out.set(local));
	}
	
	@Override
	public Vector3d worldToLocalPos(Vector3d world, Vector3d out) {		
		return owner.getGraphicWorldTransform().invmul(out.set(world));
	}
}
