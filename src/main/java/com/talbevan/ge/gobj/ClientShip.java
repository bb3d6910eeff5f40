/*
 * Player-controlled ship that connects the armed moving object to aiming, sound and the camera.
 * The constructor marks it controllable, hangs a gui3d node under the model and builds three shell
 * producers. Only the cannon-ball producer does work: it takes ammo and plays a shot sound, and
 * every producer returns null. setCameraSight has to come before setCannons, which registers
 * enabled cannons with the camera sight and derives range and damage from the main cannon. While
 * an ability is active, cannon sights are neither refreshed nor shown.
 */
package com.talbevan.ge.gobj;

import android.os.SystemClock;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.CannonSightContainer;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.shoot.NotifyingShellProducer;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.gui.SightChanger;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;
import com.talbevan.tank.common.net.bean.game.AutoSightProperties;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;
import java.util.List;

public class ClientShip extends ArmedMovingObject {

    private AutoSightProperties autoSightProperties;
	
	private CannonSightContainer cannonSights = new CannonSightContainer();

	/**
	 * Node under the model that holds every cannon's container. Hiding it hides all cannon visuals
	 * at once, and setModel carries it over to a new model.
	 */
	private Object3d gui3d = new Object3d();
	
	protected ICameraSight cameraSight;
	
	protected NotifyingShellProducer artilleryShellProducer;
	
	protected NotifyingShellProducer cannonBallProducer;

	private AbilityInfoStd currentAbility;
	
	protected NotifyingShellProducer magicBallProducer;

	protected MovingObject mainTarget;

	protected int maxDamage;

	protected float maxRange;

    	
	private SightChanger sightChanger = new SightChanger(this);
	
	protected boolean initCamera = true;
	
	private Scene scene;
	
	public ClientShip(int id, TankGameEngine gameEngine, Scene scene,
			Object3d modelObj, int objType, List<String> banners) {
		super(id, gameEngine, scene, modelObj, objType, banners);
		setControllable(true);
		this.scene = scene;
		modelObj.addChild(gui3d);
		initProducers();
		// The ship starts with no point sight selected.
		sightChanger.setPointSight(null);
		
	}

	private void initProducers() {
		cannonBallProducer = new NotifyingShellProducer(this) {
			@Override
			public Shell produceShell(Vector3d startPos, Vector3d initialMove, Vector3d rotation, 
            		Cannon cannon, int ownerId) {
				// A null from the ammo manager means no shot, so no sound plays, onShot is not
				// called and the finished flag is left as it was.
				CannonBallInfo nextAmmo = cannon.getAmmoManager().next();
	            if(nextAmmo != null){
			        // A remaining count of 0 flags the cannon as finished; any other count clears
			        // the flag.
			        cannon.setAmmoFinished(nextAmmo.getCount() == 0);
			        SoundPlayer soundPlayer = ClientShip.this.gameEngine.getActivity3D().getSoundPlayer();
					// The sound is picked from the cannon radius and whether it is a rocket
					// launcher, and plays at volume 1. Both casts need every cannon here to be a
					// TankCannon, or a ClassCastException is thrown.
					soundPlayer.play(Sound.getShootSound(
							cannon.getRadius(), 
							((TankCannon) cannon).isRocketLauncher()), 1f);
					((TankCannon) cannon).onShot(ownerId);
	            }
				// No Shell object is built here; the producer only takes ammo, plays the sound and
				// reports the shot to the cannon.
				return null;
			}
		};
		magicBallProducer = new NotifyingShellProducer(this) {
			@Override
			public Shell produceShell(Vector3d startPos, Vector3d initialMove, Vector3d rotation, 
            		Cannon cannon, int ownerId) {
				// This producer takes no ammo and plays no sound.
				return null;
			}
		};
		artilleryShellProducer = new NotifyingShellProducer(this) {
			@Override
			public Shell produceShell(Vector3d startPos, Vector3d initialMove, Vector3d rotation, 
            		Cannon cannon, int ownerId) {
				// Same as the magic producer, this one produces nothing and has no side effects.
				return null;
			}
		};
	}

	/**
	 * The no-argument destructor below is empty, so superclass cleanup happens only through this
	 * method with true.
	 */
	public void destructor(boolean callSuper) {
        if (callSuper) {
            super.destructor();
        }
	}

	public NotifyingShellProducer getArtilleryShellProducer() {
		return artilleryShellProducer;
	}

	public AutoSightProperties getAutoSightProperties() {
		return autoSightProperties;
	}

	public ICameraSight getCameraSight() {
		return cameraSight;
	}

	public NotifyingShellProducer getCannonBallProducer() {
		return cannonBallProducer;
	}

	public CannonSightContainer getCannonSights() {
		return cannonSights;
	}

	public AbilityInfo getCurrentAbility() {
		return currentAbility;
	}

	/**
	 * maxDamage is set by setCannons and stays 0 until then.
	 */
	@Override
	public int getDamage() {
		return maxDamage;
	}

	
	public Object3d getGui3d() {
		return gui3d;
	}

	public NotifyingShellProducer getMagicBallProducer() {
		return magicBallProducer;
	}

	public MovingObject getMainTarget() {
		return mainTarget;
	}

	@Override
	public float getRange() {
		return maxRange;
	}
	
	public Scene getScene() {
		return scene;
	}
	
	public SightChanger getSightChanger() {
		return sightChanger;
	}

	public boolean hasAbility() {
		return currentAbility != null;
	}
	
	@Override
	protected void onAppear() {
		super.onAppear();
        if (initCamera) {
			// камера наводится на корабль только при первом появлении
			initCamera = false;
			// The camera angle is the ship's transformed right angle plus π, then normalised. For
			// example, a transformed angle of 0 gives π.
			float cameraHAngle = Geom.normAngle(transform.angle(getRightAngle()) + Geom.M_PI_F);
			cameraSight.setTarget(this);
			cameraSight.setTargetImmediately(true);
			cameraSight.setHorizontalRotation(cameraHAngle);
		}
	}

	@Override
	public void onTact(float elapsedTime) {
		super.onTact(elapsedTime);
		long time = SystemClock.elapsedRealtime();
		// The sight changer takes whole milliseconds, so 16.7 is truncated to 16.
		sightChanger.onEngineTact(time, (int) elapsedTime);
		// There is no null check on cannons, so setCannons must have run before the first tact.
		for (VisibleCannon cannon : cannons) {
			cannon.engineTact(SystemClock.elapsedRealtime(), 0.001f * elapsedTime);
		}
	}
	
	public void setAutoSightProperties(AutoSightProperties autoSightProperties) {
		this.autoSightProperties = autoSightProperties;
	}

	public void setCameraSight(ICameraSight cameraSight) {
		this.cameraSight = cameraSight;
		sightChanger.setCameraSight(cameraSight);
	}
	
	@Override
	public void setCannons(ArrayList<VisibleCannon> cannons) {
		
		// Each cannon is wired before super.setCannons picks the main cannon. It gets the
		// cannon-ball producer and the engine as consumer, and its container goes under gui3d.
		// Enabled cannons are also registered with the camera sight, which must already be set.
		for (VisibleCannon cannon : cannons) {
			
			cannon.setShellProducer(cannonBallProducer);
			cannon.setShellConsumer(gameEngine);
			gui3d.addChild(cannon.getContainer());
            if (cannon.isEnabled()){
                cameraSight.addCannon(cannon);
            }

		}
		super.setCannons(cannons);
		
		// Built fresh and swapped in at the end, so a second call replaces the old sight list
		// instead of appending to it.
		CannonSightContainer cannonSightsTmp = new CannonSightContainer();
        for (VisibleCannon cannon : cannons) {
            if (cannon.isEnabled()){
                cannonSightsTmp.add(cannon);
            }
        }
		maxRange = mainCannon.getDistance();
        int dmg = mainCannon.getDamage();
        // Total damage is the main cannon's count times its per-shot damage; for example, 3 × 40
        // gives 120.
        maxDamage = mainCannon.getCount() * dmg;
		cannonSights = cannonSightsTmp;
		// The zoom indicator is refreshed only when both the camera controller and its indicator
		// exist.
		if(gameEngine.getActivity3D().getCameraController()!=null)
            if(gameEngine.getActivity3D().getCameraController().getZoomIndicator()!=null)
		gameEngine.getActivity3D().getCameraController().getZoomIndicator().updateCannons();
	}

    public void setGui3dVisible(boolean b) {
        gui3d.setVisible(b);
    }
    
    public void setMainTarget(MovingObject mainTarget) {
		this.mainTarget = mainTarget;
		sightChanger.setEnemy(mainTarget);
	}

    @Override
    public void setModel(Object3d modelObj) {
		// gui3d is taken off the old model before the swap and re-added under the new one
		// afterwards, so the cannon visuals follow the current model.
		if (this.modelObj != null && this.gui3d != null) {
			this.gui3d.remove();
		}
    	super.setModel(modelObj);
		if (this.modelObj != null && this.gui3d != null) {
			this.modelObj.addChild(this.gui3d);
		}
    }

	/**
	 * Runs one update of each cannon at the given time with zero elapsed time.
	 */
	public void shoot(long time) {
		for(VisibleCannon cannon : cannons) {
			cannon.update(time, 0);
		}
	}

	@Override
	public void sightUpdate(float timePeriod, long timeSpend) {
		// While an ability is active, the cannon sights are not refreshed.
		if (!hasAbility()) {
			super.sightUpdate(timePeriod, timeSpend);
		}
	}
	
	@Override
	public void updateGraphics(float timePeriod, long timeSpend) {
		super.updateGraphics(timePeriod, timeSpend);
		sightChanger.onTact();
		sightChanger.onGraphicTact(timeSpend, (int) timePeriod);
	}

	public void updateOpticalSight(boolean showVisibleOpticalSight, long timeSpend, float timePeriod) {
		updateOpticalSightEngineTact(showVisibleOpticalSight, timeSpend, timePeriod);
		// The optical sight shows only when the caller asks for it and no ability is active. Every
		// cannon gets the visibility flag, but only enabled ones update their sight.
		boolean showOptiSight = showVisibleOpticalSight && !hasAbility();
		for (VisibleCannon cannon : cannons) {
			cannon.setOpticalSightVisible(showOptiSight);
			if (showOptiSight && cannon.isEnabled()) {
				cannon.getOpticalSight().update(getScene(), 
						gameEngine.getActivity3D().getRenderer(), GLSettings.getGLWidth() / GLSettings.getGLHeight(), 
						timeSpend, timePeriod);
			}
		}
	}
	
	public void updateOpticalSightEngineTact(boolean showVisibleOpticalSight, long timeSpend, float timePeriod) {
		// Nothing runs when the sight is hidden or an ability is active.
		boolean showOptiSight = showVisibleOpticalSight && !hasAbility();
		if (showOptiSight) {
			for (VisibleCannon cannon : cannons) {
				if (cannon.isEnabled()) {
					cannon.getOpticalSight().engineTact(getScene(), gameEngine.getActivity3D().getRenderer(),
							GLSettings.getGLWidth() / GLSettings.getGLHeight(), timeSpend, timePeriod);
				}
			}
		}
	}

	@Override
	public void destructor() {
	}
	
}
