/*
 * Shows a rotating ship on water in the shop and slides a new ship in whenever the pending
 * ShipModel's ship path changes. onCreate builds the renderer, sky, camera and scene once; Work
 * then advances the scene, starts a swap when the path differs from the one last loaded, moves the
 * old and new meshes sideways, and turns both by a growing angle. Touch events pause that
 * automatic turn, let a horizontal drag turn the ship by hand, and store the pose so the turn
 * resumes from it two seconds after the last touch. buyGoods writes bought part paths into the
 * pending model, which must be set first.
 */
package com.talbevan.piratesfight.client.activity.tabs.shop;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Mesh3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.SurfaceContent;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.concurrent.TimeUnit;

public class ShopSurfaceContent implements SurfaceContent {

	private Scene scene = null;
	
	private ProjectedVolume volume = null;
	private Camera camera;
	
	private WaterWorldRenderer renderer = null;
	
	private Mesh3d sky = null;
	private Mesh3d ship = null;
	private Mesh3d oldShip = null;
	private Mesh3d cannonBoard = null;
	private Mesh3d cannonBow = null;
	private Mesh3d cannonFodder = null;
	private Mesh3d sail = null;
	private Mesh3d armor = null;
	private Mesh3d flagRW3 = null;
	
	private ShipModel tempShipModel;
	
	private long lastTact;
	
	private boolean replacementProcess;
	
	private boolean isCreated;
	
	private Activity main;
	
	private boolean pause = false;
	
	/**
	 * Direction of the slide, +1 or -1; it also decides on which side a new ship appears.
	 */
	private int sign = 1;
	
	public float angle = 0, lastAngle = 0;
	public float angle_speed = 0.0005f;
	
	private float lastX;
	private String currentModel;
	private ClientData clientData;
	
	public ShopSurfaceContent(Activity main) {
		this.main = main;
		clientData = PiratesFightApp.getInstance().getClientData();
	}
	
	/**
	 * Besides the named down constants, two raw action codes are compared literally, so down
	 * events carrying any other pointer index are not matched.
	 */
	private boolean anyActionDown(MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_DOWN ||
				MotionEvent.ACTION_POINTER_DOWN == event.getAction() ||
				261 == event.getAction() || 517 == event.getAction();
	}
	
	private boolean anyActionUp(MotionEvent event) {
		return MotionEvent.ACTION_UP == event.getAction() ||
				MotionEvent.ACTION_POINTER_UP == event.getAction() ||
				262 == event.getAction() || 518 == event.getAction();
	}
	
	/**
	 * Moves both meshes by delta * speed per call; with delta 16 and speed 0.2 a ship starting at
	 * -400 needs about 122 calls to come within 10 of the centre, where the old ship is dropped.
	 * After that, a ship left 10 or more off centre is nudged back toward it, with sign taken from
	 * its side.
	 */
	private void replacementProcess(int delta, float speed) {
		if(!replacementProcess) {
			return;
		}
		float step = delta * speed;
		if(oldShip != null) {
			ship.setPosition(ship.getPositionX() + sign * step, -0, 0);
			oldShip.setPosition(oldShip.getPositionX() + sign * step, -0, 0);
			if(Math.abs(ship.getPositionX()) <= 10) {
				scene.removeChild(oldShip);
				oldShip = null;
			}
		} else {
			if(ship == null) {
				return;
			}
			if(Math.abs(ship.getPositionX()) >= 10) {
				sign = ship.getPositionX() < 0 ? 1 : -1;
				ship.setPosition(ship.getPositionX() + sign * step, -0, 0);
			}
		}
	}
	
	@Override
	public void Draw() {
		if(renderer != null && scene != null && camera != null && volume != null) {
			renderer.draw(scene, camera, volume);
		}
	}

	@Override
	public void GWork(int delta) {
		
	}

	@Override
	public void Work(int delta) {
		// scene exists only after onCreate, so Work must not run before it.
		scene.process(delta);
		// A ship model not shown yet is loaded and added: the first one at the centre, a later one
		// one side off, so that it slides in while the one shown before slides out.
		if(tempShipModel != null && tempShipModel.getShipModel() != null && !tempShipModel.getShipModel().equals(currentModel)) {
			currentModel = tempShipModel.getShipModel();
			if(oldShip != null) {
				scene.removeChild(oldShip);
			}
			oldShip = ship;
			ship = new Mesh3d(currentModel);
			// With sign 1 and the old ship at 0 the new one starts at -400 and slides right.
			ship.setPosition(oldShip == null ? 0 : oldShip.getPositionX() - sign * 400, -0, 0);
			scene.addChild(ship);
			replacementProcess = true;
		}
		replacementProcess(delta, 0.2f);
		// Auto-rotation resumes once two seconds pass without a touch event.
		if(System.currentTimeMillis() - lastTact > TimeUnit.SECONDS.toMillis(2)) {
			pause = false;
		}
		if(pause) {
			return;
		}	
		// A dragged pose is carried over via lastAngle; an angle of exactly 0 counts as none.
		if(lastAngle != 0) {
			angle = lastAngle;
			lastAngle = 0;
		}
		// Angle grows by 0.0005 per delta unit and is scaled by 180, so a delta of 1000 adds 90 to
		// the rotation.
		angle = angle_speed * delta + angle;
		if(ship != null) {
			ship.setRotationZ(angle * 180);
		}
		if(oldShip != null) {
			oldShip.setRotationZ(angle * 180);
		}
	}
	
	/**
	 * Requires tempShipModel to be set; only the SHIPS case changes what Work shows, the other
	 * cases just record a path, and types without a case change nothing.
	 */
	public void buyGoods(Goods goods) {
		switch (goods.getGoodsType()) {		
		case ARMORS:
			ArmorGoods armorGoods = (ArmorGoods) goods;
			tempShipModel.setArmorModel(armorGoods.getModel());
			break;
		case CANNONS:
			CannonGoods cannonGoods = (CannonGoods) goods;
			switch (cannonGoods.getCannonType()) {
			case FODDER:
				tempShipModel.setCannonFodderModel(cannonGoods.getPathModel());
				break;
			case BOW:
				tempShipModel.setCannonBowModel(cannonGoods.getPathModel());
				break;
			case BOARD:
				tempShipModel.setCannonBoardModel(cannonGoods.getPathModel());
				break;
			}
			break;
		case SAILS:
			SailGoods sailGoods = (SailGoods) goods;
			tempShipModel.setSailModel(sailGoods.getPathModel());
			break;
		case SHIPS:
			ShipGoods shipGoods = (ShipGoods) goods;
			tempShipModel.setShipModel(shipGoods.getPathModel());
			break;
		}
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	public Scene getScene() {
		return scene;
	}
	
	public ShipModel getTempShipModel() {
		return tempShipModel;
	}
	
	@Override
	public void onCreate() {
		// Repeated calls are ignored, so the scene and renderer are built only once.
		if(isCreated) {
			return;
		}
		isCreated = true;
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1.0f, 1000.0f);
		renderer = new WaterWorldRenderer();
		sky = new Mesh3d("sky9.rw3");
		sky.setScale(10, 10, 10);
		renderer.setSky(sky);
		renderer.setWaterTexture("textures/water_small.png");
		renderer.setWaterTextureScale(0.03f);
		renderer.makeReflection(false);
		camera = new Camera();
		scene = new Scene();
		// Scene coordinates are scaled by 0.05, so the slide offsets of 400 and 10 are in unscaled
		// model units.
		scene.setScale(0.05f, 0.05f, 0.05f);
		scene.addChild(camera);
		camera.setTarget(150, -0, 70);
		camera.setPosition(200, -430, 100);
		
		Log.i("JNI", "Create complete");
	}

	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onPreload() {
		
	}

	@Override
	public void onResize(int width, int height) {
		// Width and height are ignored; the same projection is reapplied.
		if(volume != null) {
			volume.setPrespectiveProjection(0.8f, 1.0f, 1000.0f);
		}
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event restarts the two-second pause window checked in Work.
		lastTact = System.currentTimeMillis();
		if(anyActionDown(event)) {
			pause = true;
			if(lastAngle == 0) {
				lastAngle = angle;
			}
			// Zero marks that no previous X is known, so the first move after a press only records
			// its position.
			lastX = 0;
		} else if(anyActionUp(event)) {
			lastX = 0;
		} else {
			float dX = event.getX() - lastX;
			// Each move turns the ship by dX clamped to between -5 and 5, and stores the result
			// divided by 180 so Work continues from this pose.
			if(lastX != 0 && ship != null) {			
				if(dX > 5) {
					ship.setRotationZ(ship.getRotationZ() + 5);
					lastAngle = ship.getRotationZ() / 180.0f;
				} else if(dX < -5) {
					ship.setRotationZ(ship.getRotationZ() - 5);
					lastAngle = ship.getRotationZ() / 180.0f;
				} else {
					ship.setRotationZ(ship.getRotationZ() + dX);
					lastAngle = ship.getRotationZ() / 180.0f;
				}
			}
			lastX = event.getX();
		}
		return true;
	}

	public void setTempShipModel(ShipModel tempShipModel) {
		this.tempShipModel = tempShipModel;
	}

	/**
	 * Uses the renderer created in onCreate, so it must not be called before that.
	 */
	public boolean waterPick(float[] coord, int x, int y) {
		return renderer.waterPick(coord, x, y);
	}
}
