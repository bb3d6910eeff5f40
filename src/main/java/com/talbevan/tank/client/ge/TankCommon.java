/*
 * Builds and runs the client-side view of one tank. The constructor finds the body, tower and
 * cannon physics objects by id and sorts named children into damaged or main models and smoke,
 * fire and explosion effects. If a part is missing, it sends the user back to the main activity
 * and throws. init must then run once to attach simplified collision objects for body, turrets and
 * armoured modules, and to compute the bounding box. Afterwards, update copies turret transforms
 * into those collision objects, and updateGraphics plays queued death explosions, advances module
 * beams, ticks cannons and counts down the fire that follows death.
 */
package com.talbevan.tank.client.ge;

import android.app.Activity;
import android.content.Intent;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.rensabex.geometry.gcollide;
import com.rensabex.geometry.gobject;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.tank.client.d3.Line3d;
import com.talbevan.tank.client.modules.VisualModule;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysObjectIterator;
import com.talbevan.tank.client.physics.PhysObjectListener;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.bean.game.CannonDataDTO;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.ModuleDTO;
import com.talbevan.tank.common.net.bean.game.ModuleDTO_V23;
import com.talbevan.tank.common.net.bean.game.TankDTO_V51;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.shoot.CannonBallType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TankCommon {
	/**
	 * Returned by getSurfaceTypeId when the downward static intersection finds nothing.
	 */
	public static final int DEFAULT_SURFACE_ID = -71;
	
	private boolean forsage;
	/**
	 * Written by fireStart/fireStop and read by isInFire; volatile makes the latest write visible
	 * to a reader on another thread.
	 */
	private volatile boolean inFire;
	private gobject simpleBody;
	private TankDescription tankDescription = new TankDescription();
	private List<ITankListener> listeners = new ArrayList<>();
	/**
	 * Created on the first updateVisionLinesEnds call and sized by that call's list; later calls
	 * reuse this length.
	 */
	private Line3d[] visionLines;
	
	/**
	 * One entry per cannon in the DTO, in DTO order; index 0 is what getCannon(), getTower() and
	 * getSurfaceTypeId use.
	 */
	Turret[] turrets = null;
	
	/**
	 * Objects named "d_*"; the constructor keeps them visible but not renderable, so they stay
	 * hidden until setDamagedVisible(true).
	 */
	private List<Object3d> damagedModels = new ArrayList<>();
	/**
	 * Objects named "g_*" or "b_*", switched together by setMainVisible.
	 */
	private List<Object3d> mainModels = new ArrayList<>();
	private List<VisualModule> visualModules = new ArrayList<>();
	/**
	 * Modules whose beam is on. The set is also the lock for beam changes, updateGraphics and
	 * getVisualModule.
	 */
	private final Set<VisualModule> activeModules = new HashSet<>();
	private List<Effect> engineSmokeEffects = new ArrayList<>();
	private List<Effect> explosionEffects = new ArrayList<>();
	private List<Effect> fireEffects = new ArrayList<>();
	private Effect explosion;
	private boolean dead;
	/**
	 * Debug overlay meshes; filled only when the debug constant is set.
	 */
	private List<Mesh3d> allModules = new ArrayList<>();
	private TankGameEngine engine;
	
	/**
	 * Set by ammoExplode/onDead and cleared by the next updateGraphics, so each death plays its
	 * explosion once.
	 */
	private DeathType deathType;
	
	/**
	 * Scratch vectors reused by every getSurfaceTypeId call instead of allocating new ones.
	 */
	private Vector3d intersectSurfaceTmp = new Vector3d();
	private Vector3d gPosTmp = new Vector3d();
	
	/**
	 * Combined bounding box of body and towers, filled by calculateOOBB at the end of init.
	 */
	private Vector3d minOOBB = new Vector3d(), maxOOBB = new Vector3d();
	
	private Random random = new Random();
	
	/**
	 * Per-turret state: the tower and cannon physics objects, their simplified collision
	 * counterparts (created in init), and the model names and module lists taken from the DTO.
	 */
	public class Turret {
		public PhysObject getCannon() {
			return cannon;
		}
		public PhysObject getTower() {
			return tower;
		}
		private PhysObject tower, cannon;
		
		private gobject simpleTower, simpleCannon;
		
		private String towerModelName, cannonModelName;
		private List<ModuleDTO> towerModulesDTO;
		private List<ModuleDTO> cannonModulesDTO;
	}
	
	/**
	 * Time left on the fire that starts at death; onDead sets it and updateGraphics counts it down
	 * by dt.
	 */
	private float disableFireTime;
	
	private ArmedMovingObject tank;
	private Scene scene;
	/**
	 * Only the own tank gets visual modules; createVisualModule returns early otherwise.
	 */
	private final boolean ownTank;
	private PhysObject body;
	/**
	 * Tower and cannon modules of each turret in turret order, then the body modules.
	 */
	private List<ModuleDTO> allModulesDTO;
	private Mesh3d graphicBody;
	private List<ModuleDTO> bodyModulesDTO;
	private TankPhysRouteEngine physRouteEngine;
	private TankGraphRouteEngine graphRouteEngine;
	private String bodyModelName;
	
	public TankCommon(Scene scene, PhysicsEngine pengine, TankDTO_V51 tank, boolean ownTank, TankGameEngine gameEngine, ArmedMovingObject tankObj) {
		// Shared hit effect, reused by every explosion() call.
		explosion = new Effect(53);
		dead = false;
		disableFireTime = 0;
		
		engine = gameEngine;
		this.tank = tankObj;
		this.scene = scene;
		this.ownTank = ownTank;
		scene.addChild(explosion);
		
		this.body = pengine.findObjectbyId(tank.getBodyId());
		turrets = new Turret[tank.getCannons().size()];
		allModulesDTO = new ArrayList<>();
		boolean ok = true;
        // Stops at the first turret whose tower or cannon is missing, leaving later slots null;
        // the check after the loop then aborts construction.
        for (int i = 0; i < turrets.length; i++) {
        	CannonDataDTO cannonData = tank.getCannons().get(i);
            turrets[i] = new Turret();
        	turrets[i].tower = pengine.findObjectbyId(cannonData.getTowerId());
        	turrets[i].cannon = pengine.findObjectbyId(cannonData.getCannonId());
        	
        	if (turrets[i].tower == null || turrets[i].cannon == null) {
        		ok = false;
        		break;
        	}
        	
        	turrets[i].tower.transformByParent(true);
        	turrets[i].cannon.transformByParent(true);
        	
        	turrets[i].towerModulesDTO = cannonData.getTowerModules();
    		turrets[i].cannonModulesDTO = cannonData.getCannonModules();
    		
    		allModulesDTO.addAll(turrets[i].towerModulesDTO);
    		allModulesDTO.addAll(turrets[i].cannonModulesDTO);
        	
    		// In debug builds, each module also gets a translucent overlay mesh on its tower or
    		// cannon.
    		if (Spring.getInstance().getConst().isDebug()) {
				for (ModuleDTO module: cannonData.getTowerModules()) {
					turrets[i].tower.addChild(createVisualModuleModelDebug(module.getFilename()));
				}
				
				for (ModuleDTO module: cannonData.getCannonModules()) {
					turrets[i].cannon.addChild(createVisualModuleModelDebug(module.getFilename()));
				}
    		}
        	
        	turrets[i].tower.setEnabledTransformations(32);
        	turrets[i].cannon.setEnabledTransformations(32);
        	
        	turrets[i].cannonModelName = cannonData.getSimpleCannonModelName();
        	turrets[i].towerModelName = cannonData.getSimpleTowerModelName();
        }
        
		// A half-built tank is not used: the main tabs activity is brought to the front, clearing
		// activities above it, and construction fails with an exception.
		if (!ok || this.body == null) {
			Activity activity = PiratesFightApp.getInstance().getCurrentActivity();
			Intent intent = new Intent(activity, TabsMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			throw new IllegalStateException("Can't build tank "+tank.getName()+"; clientId="+tank.getClientId()+": body="+this.body);
		}
		
        this.body.iterate(new PhysObjectIterator() {
			
			@Override
			public void iterate(PhysObject object) {
				Mesh3d mesh = object.castToMesh3d();
				
				if (mesh != null) {
					mesh.enableSpecular(true);
				}
			}
		}, false);
        
		// graphicBody stays null when the body has no child named "g_body".
		PhysObject body = this.body.findObject("g_body");
		if (body != null) {
			this.graphicBody = body.castToMesh3d();
		}
		
		this.bodyModulesDTO = tank.getBodyModules();
		allModulesDTO.addAll(bodyModulesDTO);
		
		if (Spring.getInstance().getConst().isDebug()) {
			for (ModuleDTO module: tank.getBodyModules()) {
				this.body.addChild(createVisualModuleModelDebug(module.getFilename()));
			}
		}
		
        // Sorts the body hierarchy by name prefix. Children named engine_smoke*, fire* or
        // explosion* each become an Effect bound to that object.
        this.body.iterate(new PhysObjectIterator() {
			
			@Override
			public void iterate(PhysObject object) {
				if (object.getName() != null) {
					if (object.getName().startsWith("d_")) {
						object.setVisible(true);
						object.setRenderable(false);
						damagedModels.add(object);
					} else if (object.getName().startsWith("g_") || object.getName().startsWith("b_")) {
						mainModels.add(object);
					}
				}
				
				
				if (object.getName().startsWith("engine_smoke")) {
					engineSmokeEffects.add(new Effect(object));
				} else if (object.getName().startsWith("fire")) {
					fireEffects.add(new Effect(object));
				} else if (object.getName().startsWith("explosion")) {
					explosionEffects.add(new Effect(object));
				}
			}
		}, false);
			
		physRouteEngine = new TankPhysRouteEngine();
		graphRouteEngine = new TankGraphRouteEngine();
		bodyModelName = tank.getSimplifiedModel();
		
		
		// Forwards every visibility change of the body to the registered listeners.
		this.body.addListener(new PhysObjectListener() {
			
			@Override
			public void onVisibleChange(boolean visible) {
				for (ITankListener listener: listeners) {
					listener.onVisible(visible);
				}
			}
			
			@Override
			public void onAdd(PhysObject parent) {
			}
		});
	}
	
	/**
	 * Starts from the box of the body's "g_body" mesh, so that mesh must exist. Each turret whose
	 * tower has a "g_tower" mesh widens the box with the tower box offset by the tower position;
	 * cannons are not included. Example: body max (2,1,3), tower max (1,0.5,1) at position
	 * (0,1,0.5) gives (1,1.5,1.5), so maxOOBB becomes (2,1.5,3).
	 */
	private void calculateOOBB() {
		
		Vector3d minSubOOBB = new Vector3d();
		Vector3d maxSubOOBB = new Vector3d();
		Vector3d pos = new Vector3d();
		
		Object3d bodyModel = body.findStarts("g_body");
		bodyModel.getOOBB(minOOBB, maxOOBB);
		
		for (Turret turret: turrets) {
			Object3d tower = turret.tower.findStarts("g_tower");
			if (tower != null) {
				tower.getOOBB(minSubOOBB, maxSubOOBB);
				pos.set(turret.tower.getPositionX(), turret.tower.getPositionY(), turret.tower.getPositionZ());
				minOOBB.min(minSubOOBB.add(pos));
				maxOOBB.max(maxSubOOBB.add(pos));
			}
		}
		
	}
	
	/**
	 * Builds a collision object whose tree holds one model at the origin with unit scale. init
	 * passes the object id with rounding 3 for towers and cannons, and the module armor as the id
	 * with rounding 4 for modules.
	 */
	private gobject createGobjectFromSingleModel(int id, String filename, GameSide gameSide, int rounding) {
		Logger.logToFile("gobject " + filename);

		gobject simpleBody = new gobject();
		simpleBody.tree.add(id, filename, Vector3d.NULL, Vector3d.NULL, new Vector3d(1f, 1f, 1f));
		simpleBody.tree.buildFromQueue();
		simpleBody.setArgs(id, gameSide.ordinal(), rounding, 0);
		
		return simpleBody;
	}
	
	/**
	 * Skips other tanks and filenames containing "_dh" or "_vis_". The list is padded with nulls
	 * so a module's index is its position. Example: index 5 in a 2-entry list pads the list to 6
	 * entries and fills slot 5.
	 */
	private void createVisualModule(ModuleDTO_V23 module, PhysObject parentObject) {
		if (!ownTank) {
			return;
		}
		
		if (module.getFilename().contains("_dh") || module.getFilename().contains("_vis_")) {
			return;
		}
		
		VisualModule mvModule = new VisualModule(module.getFilename(), new Color(1f, 0f, 0f, 1f), module.getModuleGroup());
		parentObject.addChild(mvModule.getMesh());
		
		while(visualModules.size() <= module.getIndex()) {
			visualModules.add(null);
		}
		visualModules.set(module.getIndex(), mvModule);
	}
	
	/**
	 * "_dh" meshes are translucent white. Others get a random direction normalized and scaled to
	 * length 0.7–1.0 as colour, at alpha 0.3. All are drawn without depth test, depth write or
	 * culling, start hidden and are recorded in allModules.
	 */
	private Mesh3d createVisualModuleModelDebug(String name) {
		Mesh3d mesh = new Mesh3d(name);
		if (name.contains("_dh")) {
			mesh.setDiffuseColor(1f, 1f, 1f, 0.3f);
		} else {
			Vector3d color = new Vector3d(random.nextFloat(), random.nextFloat(), random.nextFloat());
			color.normalize();
			color.scale(random.nextFloat() * 0.3f + 0.7f);
			mesh.setDiffuseColor(color.x, color.y, color.z, 0.3f);
		}
		mesh.noZTest(true);
		mesh.noZWrite(true);
		mesh.noCull(true);
		mesh.setVisible(false);
		
		allModules.add(mesh);
		
		return mesh;
	}
	
	/**
	 * Integer parameter 0 tells each explosion effect whether it is strong (1) or normal (0).
	 */
	private void explode(boolean strong) {
        for (int idx = 0; idx < explosionEffects.size(); idx++) {
        	explosionEffects.get(idx).setParami(0, strong ? 1 : 0);
        	explosionEffects.get(idx).start();
        }
	}
	
	/**
	 * Volume is the tank's volume times the factor: at or below 0.1 nothing plays, above 1 it is
	 * clamped. Example: 0.3 × 5 = 1.5 plays at 1.0, while 0.02 × 3 = 0.06 is skipped.
	 */
	private void playSound(Sound sound, float volumeFactor) {
		float volume = tank.getVolume() * volumeFactor;
		if (volume > .1f) {
    		tank.getGameEngine().getActivity3D().play(sound, Geom.clamp(volume, 0f, 1f));
    	}
	}

	/**
	 * Gives every object in the body hierarchy the same owner.
	 */
	private void setOwner(final MovingObject owner) {
		body.iterate(new PhysObjectIterator() {
			
			@Override
			public void iterate(PhysObject object) {
				object.setOwner(owner);
			}
		}, false);
	}
	
	public void activateSmokes() {
		for (int i = 0; i < engineSmokeEffects.size(); i++) {
			engineSmokeEffects.get(i).start();
		}
	}
	
	/**
	 * Only marks the death type. onDead keeps EXPLOSION instead of NORMAL, and the next
	 * updateGraphics plays the strong explosion.
	 */
	public void ammoExplode() {
		deathType = DeathType.EXPLOSION;
	}
	
	/**
	 * Turns off every active beam and empties the set under its lock.
	 */
	public void disableBeaming() {
		synchronized (activeModules) {
			for (VisualModule module: activeModules) {
				if (module != null) {
					module.enableBeam(false);
				}
			}
			activeModules.clear();
		}
	}
	
	/**
	 * Indices past the list and skipped (null) slots are ignored. While dead the beam stays off,
	 * yet enable=true still adds the module to the active set.
	 */
	public void enableModuleBeam(short index, boolean enable) {
		if (visualModules.size() > index) {
			VisualModule module = visualModules.get(index);
			if (module != null) {
				module.enableBeam(enable && !dead);
				synchronized (activeModules) {
					if (enable) {
						activeModules.add(module);
					} else {
						activeModules.remove(module);
					}
				}
			}
		}
	}
	
	/**
	 * The shared effect gets the hit point and the surface normal. Explosive and cumulative shells
	 * also add a new effect to the scene on each call.
	 */
	public void explosion(HitResult result, Shell shell) {
		float[] params = new float[] {
				result.getIntersectionInfo().x, result.getIntersectionInfo().y, result.getIntersectionInfo().z ,
				result.getNormal().x, result.getNormal().y, result.getNormal().z };
        explosion.setParamfv(0, params);
        explosion.start();
        
        if (shell.getAmmoType() == CannonBallType.EXPLOSIVE || shell.getAmmoType() == CannonBallType.CUMULATIVE) {
	        // The local variable shadows the shared field; from here on, explosion means the new
	        // effect.
	        Effect explosion = new Effect(54);
	        explosion.setPosition(params[0], params[1], params[2]);
	        // The first three floats are overwritten with the normal, so the float parameters
	        // become normal, normal. The position goes through setPosition instead.
	        params[0] = params[3];
	        params[1] = params[4];
	        params[2] = params[5];
	        explosion.setParamfv(0, params);
	        explosion.setParami(0, 1);
	        explosion.setParami(1, 0);
	        // Shell diameter times 1000, truncated; example: radius 0.05 gives 100.
	        explosion.setParami(2, (int)(shell.getRadius()*2*1000));
	        explosion.setParami(3, shell.getExplosionRadius());
	        explosion.start();
	        
	        this.scene.addChild(explosion);
        }
	}
	
	public void fireStart() {
		inFire = true;
		for (int i = 0; i < fireEffects.size(); i++) {
			fireEffects.get(i).start();
		}
	}
	
	public void fireStop() {
		inFire = false;
		for (int i = 0; i < fireEffects.size(); i++) {
			fireEffects.get(i).stop();
		}
	}
	
	public List<Mesh3d> getAllModules() {
		return allModules;
	}
	
	public List<ModuleDTO> getAllModulesDTO() {
		return allModulesDTO;
	}
	
	public PhysObject getBody() {
		return body;
	}
	
	/**
	 * Uses the first turret, so the tank must have at least one.
	 */
	public PhysObject getCannon() {
		return turrets[0].cannon;
	}
	
	public List<Object3d> getDamagedModels() {
		return damagedModels;
	}
	
	public TankGraphRouteEngine getGraphRouteEngine() {
		return graphRouteEngine;
	}
	
	public Mesh3d getGraphicBody() {
		return graphicBody;
	}
	
	public List<Object3d> getMainModels() {
		return mainModels;
	}
	
	public Vector3d getMaxOOBB() {
		return maxOOBB;
	}
	
	public Vector3d getMinOOBB() {
		return minOOBB;
	}
	
	public TankPhysRouteEngine getPhysRouteEngine() {
		return physRouteEngine;
	}
	
	public Scene getScene() {
		return scene;
	}
	
	/**
	 * @return surface type id, see {@link gcollide}
	 */
	public int getSurfaceTypeId() {
		// Casts downward from the first tower's global position against static geometry and
		// returns the id of the surface hit.
		turrets[0].tower.getGPosition(gPosTmp);
		gcollide res = engine.intersectStaticDown(gPosTmp, intersectSurfaceTmp);
		return res != null ? res.id : DEFAULT_SURFACE_ID;
	}
	
	public ArmedMovingObject getTank() {
		return tank;
	}
	
	public TankDescription getTankDescription() {
		return tankDescription;
	}
	
	public PhysObject getTower() {
		return turrets[0].tower;
	}
	
	public Turret[] getTurrets() {
		return turrets;
	}
	
	/**
	 * Returns null for an index out of range or a skipped module slot.
	 */
	public VisualModule getVisualModule(int index) {
		synchronized (activeModules) {
			if (index >= 0 && index < visualModules.size()) {
				return visualModules.get(index);
			}
			
		}
		return null;
	}
	
	/**
	 * Call once, after the constructor. It links each physics object to a simplified collision
	 * object and builds armoured module children. It creates the own tank's visual modules and
	 * ends with the bounding box. Every module DTO must be a ModuleDTO_V23, because of the casts.
	 */
	public void init(MovingObject movingObject) {
		physRouteEngine.setBody(body);
		graphRouteEngine.setBody(body);
		
		this.simpleBody = movingObject.getPhysBody();
		// The body is linked first because each tower's collision object is attached under the
		// object linked to the tower's physics parent.
		body.setLinkGobject(simpleBody);
		
		for (Turret turret: turrets) {
			
			turret.simpleTower = createGobjectFromSingleModel((int)movingObject.getId(), turret.towerModelName, movingObject.getGameSide(), 3);
			turret.simpleCannon = createGobjectFromSingleModel((int)movingObject.getId(), turret.cannonModelName, movingObject.getGameSide(), 3);
		
			turret.tower.setLinkGobject(turret.simpleTower);
			turret.cannon.setLinkGobject(turret.simpleCannon);
			
			turret.simpleTower.addChild(turret.simpleCannon);
			turret.tower.getParent().getLinkGobject().addChild(turret.simpleTower);
		}
		
		for (ModuleDTO curModule: bodyModulesDTO) {
			// Only modules with armor >= 0 get a collision child, using the armor value as the id;
			// visual modules are created either way.
			if (curModule.getArmor() >= 0) {
				simpleBody.addChild(createGobjectFromSingleModel((int)curModule.getArmor(), curModule.getFilename(), movingObject.getGameSide(), 4));
			}
			
			createVisualModule((ModuleDTO_V23)curModule, body);
		}
		
		for (Turret turret: turrets) {
			for (ModuleDTO curModule: turret.towerModulesDTO) {
				if (curModule.getArmor() >= 0) {
					turret.simpleTower.addChild(createGobjectFromSingleModel((int)curModule.getArmor(), curModule.getFilename(), movingObject.getGameSide(), 4));
				}
				
				createVisualModule((ModuleDTO_V23)curModule, turret.tower);
			}
			
			for (ModuleDTO curModule: turret.cannonModulesDTO) {
				if (curModule.getArmor() >= 0) {
					turret.simpleCannon.addChild(createGobjectFromSingleModel((int)curModule.getArmor(), curModule.getFilename(), movingObject.getGameSide(), 4));
				}
				
				createVisualModule((ModuleDTO_V23)curModule, turret.cannon);
			}
		}
		
		setOwner(movingObject);
		
		if (Spring.getInstance().getConst().isDebug()) {
			body.addChild(createVisualModuleModelDebug(bodyModelName));
			
			for (Turret turret: turrets) {
				turret.tower.addChild(createVisualModuleModelDebug(turret.towerModelName));
				turret.cannon.addChild(createVisualModuleModelDebug(turret.cannonModelName));
			}
		}
		
		// Runs last, so the tower positions it reads are set.
		calculateOOBB();
	}
	
	public boolean isForsage() {
		return forsage;
	}
	
	public boolean isInFire() {
		return inFire;
	}

	public boolean isOwnTank() {
		return ownTank;
	}

	/**
	 * Only tanks on a different side from the player's ship get their body and tower meshes made
	 * pickable again.
	 */
	public void onAlive() {
		dead = false;
		activateSmokes();
		if (tank.getGameSide() != engine.getMyShip().getGameSide()) {
			getBody().iterate(new PhysObjectIterator() {
				@Override
				public void iterate(PhysObject object) {
					if (object.getName().startsWith("g_body")
							|| object.getName().startsWith("g_tower")) {
						object.setPickable(true);
					}
				}
			}, false);
		}
		for (ITankListener listener : listeners) {
			listener.onAlive(true);
		}
	}

	/**
	 * Queues a normal explosion unless ammoExplode already chose a strong one. It makes the body
	 * and tower meshes unpickable, cuts the beams and starts the fire that updateGraphics stops
	 * later.
	 */
	public void onDead() {
		removeSmokes();
		if (deathType != DeathType.EXPLOSION) deathType = DeathType.NORMAL;
		getBody().iterate(new PhysObjectIterator() {
			@Override
			public void iterate(PhysObject object) {
				if (object.getName().startsWith("g_body")
						|| object.getName().startsWith("g_tower")) {
					object.setPickable(false);
				}
			}
		}, false);

		dead = true;
		disableBeaming();
		// Example: with dt around 16 per frame, 10000 lasts about 625 frames.
		disableFireTime = 10000f;
		fireStart();
		for (ITankListener listener : listeners) {
			listener.onAlive(false);
		}
	}

	/**
	 * Immediately replays the current alive and visibility state, so a late listener starts in
	 * sync.
	 */
	public void registerListener(ITankListener listener) {
		listeners.add(listener);
		listener.onAlive(!dead);
		listener.onVisible(body.isServerVisible());
	}
	
	public void removeSmokes() {
		for (int i = 0; i < engineSmokeEffects.size(); i++) {
			engineSmokeEffects.get(i).stop();
		}
	}

	public void setDamagedVisible(boolean visible) {
		for (int i = 0, size = damagedModels.size(); i < size; i++) {
			Object3d model = damagedModels.get(i);
			model.setRenderable(visible);
		}
	}
	
	/**
	 * Force is floored at 0.2; example: 0.05 becomes 0.2.
	 */
	public void setEngineSmoke(float force) {
		if (force < 0.2f) {
			force = 0.2f;
		}
		
		for (int i = 0; i < engineSmokeEffects.size(); i++) {
			engineSmokeEffects.get(i).setParamf(0, force);
		}
	}
	
	public void setForsage(boolean forsage) {
		this.forsage = forsage;
	}
	
	public void setMainVisible(boolean visible) {
		for (int i = 0, size = mainModels.size(); i < size; i++) {
			Object3d model = mainModels.get(i);
			model.setRenderable(visible);
		}
	}
	
	public void setTankDescription(TankDescription tankDescription) {
		this.tankDescription = tankDescription;
	}
	
	/**
	 * Turrets are switched one by one along with the body.
	 */
	public void setVisible(boolean visible) {
		body.setVisible(visible);
		
		for (Turret turret: turrets) {
			turret.tower.setVisible(visible);
			turret.cannon.setVisible(visible);
		}
	}
	
	@Override
	public String toString() {
		return "TankCommon{" +
				"tank=" + tank +
				'}';
	}
	
	/**
	 * Copies each tower and cannon position and rotation into its collision object so hit tests
	 * match what is drawn; needs init to have run.
	 */
	public void update() {
		for (Turret turret: turrets) {
			turret.simpleTower.setPosition(turret.tower.getPositionX(), turret.tower.getPositionY(), turret.tower.getPositionZ());
			turret.simpleTower.setRotation(turret.tower.getRotationX(), turret.tower.getRotationY(), turret.tower.getRotationZ());
			
			turret.simpleCannon.setPosition(turret.cannon.getPositionX(), turret.cannon.getPositionY(), turret.cannon.getPositionZ());
			turret.simpleCannon.setRotation(turret.cannon.getRotationX(), turret.cannon.getRotationY(), turret.cannon.getRotationZ());
		}
	}
	
	public void updateGraphics(float dt, long time) {
		if (deathType != null) {
			switch (deathType) {
			case NORMAL:
				explode(false);
				playSound(Sound.ENEMY_EXP, 3);
				break;
			case EXPLOSION:
				explode(true);
				playSound(Sound.WEAP_EXP, 5);
				break;
			}
		}
		// Cleared on every call, so a queued explosion and its sound play only once.
		deathType = null;
		
		synchronized (activeModules) {
			if (!activeModules.isEmpty()) {
				for (VisualModule module: activeModules) {
					if (module != null) {
						module.update(dt);
					}
				}
			}
		}
		
		// Only enabled cannons are ticked each frame.
		for (int i = 0; i < tank.getCannonCount(); i++) {
			if (tank.getCannon(i).isEnabled()) {
				tank.getCannon(i).tact();
			}
		}
		
		// Stops the fire once the countdown reaches zero or below.
		if (disableFireTime > 0){
			disableFireTime -= dt;
			
			if (disableFireTime <= 0) {
				fireStop();
			}
		}
	}
	
	/**
	 * The first call fixes the number of lines. Later lists need at least that many points, and
	 * extra points are ignored.
	 */
	public void updateVisionLinesEnds(List<Vector3d> endPoints) {
		if (visionLines == null) {
			visionLines = new Line3d[endPoints.size()];
		}
		
		for (int i = 0; i < visionLines.length; i++) {
			
			if (visionLines[i] == null) {
				// opaque blue (0xFF0000FF)
				visionLines[i] = new Line3d(-16776961);
				scene.addChild(visionLines[i]);
			}
			
			visionLines[i].setTo(endPoints.get(i));
		}
	}
	
	/**
	 * Does nothing until updateVisionLinesEnds has created the lines.
	 */
	public void updateVisionLinesStart(Vector3d startPoint) {
		if (visionLines != null) {
			for (int i = 0; i < visionLines.length; i++) {
				visionLines[i].setFrom(startPoint);
			}
		}
	}

	public PhysObject getCannon(int index) {
		return turrets[index].cannon;
	}
	
	public PhysObject getTower(int index) {
		return turrets[index].tower;
	}
}
