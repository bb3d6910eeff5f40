/*
 * Drives six named sound streams from the game state: the player's engine, the player's surface,
 * the nearest foreign engine and its surface, fire, and music. init must run first, because it
 * takes the streams from the pool and builds the selector and event tracks. update then reads the
 * camera target, chooses tracks through MoveSoundSelector, and scales foreign and fire volume by
 * distance and by left/right position relative to the camera. The game event methods only switch
 * the music stream and set the gameOver flag, which makes later update calls silence every
 * non-music stream.
 */
package com.talbevan.tank.client.sound.tank;

import com.rensabex.utils.NativeShortBuffer;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.d3.CameraTarget;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.sound.track.SoundStreamPool;
import com.talbevan.tank.client.sound.track.SoundTrack;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.List;

public class SoundMixer {
	/**
	 * Sound sources are heard only within MAX_DIST. At that distance the falloff has reached
	 * MAX_DIST_VOL of full volume.
	 */
	private static final float MAX_DIST_VOL = 0.2f;
	private static final float MAX_DIST = 120;
	private static final float MAX_DIST_SQR = MAX_DIST * MAX_DIST;

	// volume drops to MAX_DIST_VOL at MAX_DIST
	private static final float DIST_EXP = (float) Math.pow(MAX_DIST_VOL,
			-1f / MAX_DIST);
	
	/**
	 * Per-channel gain is base plus or minus the stereo term. Since stereoFactor lies in [-1, 1],
	 * each side stays between 0.4 and 1.0.
	 */
	private static final float STEREO_BASE_VOL = 0.7f;
	private static final float STEREO_RADIUS_VOL = 0.3f;

	private static final float FOREIGN_TANK_VOLUME = 0.35f;
	private static final float OWN_TANK_VOLUME = 0.3f;
	private static final float SELF_IN_FIRE_VOLUME = 1f;

	/**
	 * Played to quiet a stream instead of stopping it. Repeated requests are ignored by MixThread.
	 */
	private final SoundTrack SILENCE_TRACK = new SoundTrack(
			TankSounds.SILENCE, true, new NativeShortBuffer(8192, true));

	/**
	 * Null until init runs. A game event call with sound enabled before init throws
	 * NullPointerException on gameMusicThread.
	 */
	private SoundTrack FIRE_TRACK;
	private SoundTrack GAME_START_TRACK;
	private SoundTrack GAME_OVER_TRACK;
	private SoundTrack GAME_WIN_TRACK;

	private SoundStreamPool pool;
	private TankGameEngine gameEngine;

	private MoveSoundSelector selector;

	private MixThread selfEngineThread;
	private MixThread selfSurfaceThread;
	private MixThread foreignEngineThread;
	private MixThread foreignSurfaceThread;
	private MixThread burnThread;
	private MixThread gameMusicThread;

	/**
	 * Volatile so that a write made on another thread is visible to the next update call.
	 */
	private volatile boolean gameOver;
	private volatile boolean soundEnabled;

	/**
	 * Scratch vectors that update and stereoFactor overwrite on each call. Their contents are only
	 * valid within that call.
	 */
	private Vector3d cameraDirection = new Vector3d();
	private Vector2d cameraDirection2d = new Vector2d();
	private Vector2d soundSourceDirection = new Vector2d();

	public SoundMixer(SoundStreamPool pool) {
		this.pool = pool;
	}

	/**
	 * Exponential falloff equal to MAX_DIST_VOL raised to dist/MAX_DIST. A distance of 0 gives 1,
	 * 60 gives about 0.447, and 120 gives 0.2.
	 */
	private float distanceFactor(float dist) {
		return (float) Math.pow(DIST_EXP, -dist);
	}

	/**
	 * Works in the ground plane: only x and y of the positions are used. The result is the 2D
	 * cross product of two unit vectors, the sine of the angle between the camera heading and the
	 * direction to the source. It is 0 for a source straight ahead or behind.
	 */
	private float stereoFactor(Vector3d cameraDirection, Vector3d soundSource,
			Vector3d selfPos) {
		cameraDirection2d.set(cameraDirection);

		soundSourceDirection.set(soundSource).sub(selfPos.x, selfPos.y)
				.normalize();
		cameraDirection2d.normalize();
		soundSourceDirection.normalize();

		return cameraDirection2d.cross(soundSourceDirection);
	}

	/**
	 * gameOver is set even when sound is off, so update still silences the game streams
	 * afterwards.
	 */
	public void gameLose() {
		gameOver = true;

		if (soundEnabled == false) {
			return;
		}

		gameMusicThread.setSound(GAME_OVER_TRACK);
	}

	public void gameStart() {
		if (soundEnabled == false) {
			return;
		}

		gameMusicThread.setSound(GAME_START_TRACK);
	}

	public void gameWin() {
		gameOver = true;

		if (soundEnabled == false) {
			return;
		}

		gameMusicThread.setSound(GAME_WIN_TRACK);
	}

	/**
	 * Takes six streams from the pool. The music stream starts on the silence track so it holds a
	 * track before any event sound.
	 */
	public void init() {
		FIRE_TRACK = new SoundTrack(TankSounds.FIRE, true);
		GAME_START_TRACK = new SoundTrack(TankSounds.GAME_START, false);
		GAME_OVER_TRACK = new SoundTrack(TankSounds.GAME_LOSE, false);
		GAME_WIN_TRACK = new SoundTrack(TankSounds.GAME_WIN, false);

		selector = new MoveSoundSelector();

		selfEngineThread = new MixThread(pool.next(), "selfEngineThread");
		selfSurfaceThread = new MixThread(pool.next(), "selfSurfaceThread");

		foreignEngineThread = new MixThread(pool.next(), "foreignEngineThread");
		foreignSurfaceThread = new MixThread(pool.next(),
				"foreignSurfaceThread");

		burnThread = new MixThread(pool.next(), "burnThread");

		gameMusicThread = new MixThread(pool.next(), "gameMusicThread");
		gameMusicThread.setSound(SILENCE_TRACK);
	}

	public void setGameEngine(TankGameEngine gameEngine) {
		this.gameEngine = gameEngine;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * Returns without changing any stream when the camera is not a TankCameraSight or its target
	 * is not a MovingObject. Whatever was playing keeps playing.
	 */
	public void update() {
		ICameraSight cc = gameEngine.getActivity3D().getCameraController();

		if (!(cc instanceof TankCameraSight)) {
			return;
		}

		TankCameraSight aimController = (TankCameraSight) cc;
		CameraTarget ct = aimController.getCameraTarget();

		MovingObject tank = ct instanceof MovingObject ? (MovingObject) ct
				: null;

		if (tank == null) {
			return;
		}

		// The music stream is left alone, so a win or lose track started by a game event plays on.
		if (gameOver || !soundEnabled) {
			selfEngineThread.setSound(SILENCE_TRACK);
			selfSurfaceThread.setSound(SILENCE_TRACK);

			foreignEngineThread.setSound(SILENCE_TRACK);
			foreignSurfaceThread.setSound(SILENCE_TRACK);

			burnThread.setSound(SILENCE_TRACK);

			return;
		}

		if (gameEngine.getActivity3D().getCameraController() instanceof TankCameraSight) {
			aimController.getDirection(cameraDirection);
		}

		if (!tank.isAlive()) {
			selfEngineThread.setSound(SILENCE_TRACK);
			selfSurfaceThread.setSound(SILENCE_TRACK);
		} else {
			// The player counts as steering when the mover's move vector is longer than 0.1.
			selfEngineThread.setSound(
					selector.getOwnEngineSound(tank,
					((TankActivity3D) gameEngine.getActivity3D()).getMover()
							.getMoveVector().length() > 0.1f));
			selfSurfaceThread.setSound(selector.getSurfaceSound(tank));

			selfEngineThread.setVolume(OWN_TANK_VOLUME);
			selfSurfaceThread.setVolume(OWN_TANK_VOLUME);
		}

		// -1 marks "nothing found yet". Real squared distances are never negative.
		float nearestForeignSqrDist = -1, nearestInFireSqrDist = -1;
		MovingObject nearestForeign = null, nearestFireTank = null;

		List<MovingObject> ts = gameEngine.getAllMovingObjects();
		int ts_sz = ts.size();

		for (int i = 0; i < ts_sz; ++i) {
			MovingObject t = ts.get(i);

			// The first pass looks for the nearest living object other than the camera target.
			if (t == tank || t.isAlive() == false) {
				continue;
			}

			float sqrDist = tank.getSqrDistTo(t);

			// Squared distances are compared so the square root is taken only once, for the chosen
			// object.
			if (sqrDist < MAX_DIST_SQR) {
				if (nearestForeignSqrDist < 0
						|| sqrDist < nearestForeignSqrDist) {
					nearestForeign = t;
					nearestForeignSqrDist = sqrDist;
				}
			}
		}

		if (nearestForeign != null) {
			foreignEngineThread.setSound(selector
					.getForeignEngineSound(nearestForeign));
			foreignSurfaceThread.setSound(selector
					.getSurfaceSound(nearestForeign));

			float distanceFactor = distanceFactor((float) Math
					.sqrt(nearestForeignSqrDist));
			float stereoFactor = stereoFactor(cameraDirection,
					nearestForeign.getPos(), tank.getPos())
					* STEREO_RADIUS_VOL;

			// Example: a foreign tank 60 units away and straight ahead has a stereo term of 0.
			// Each side gets 0.7 × 0.35 × 0.447, about 0.11.
			float leftVolume = (STEREO_BASE_VOL + stereoFactor)
					* FOREIGN_TANK_VOLUME * distanceFactor;
			float rightVolume = (STEREO_BASE_VOL - stereoFactor)
					* FOREIGN_TANK_VOLUME * distanceFactor;

			foreignEngineThread.setVolume(leftVolume, rightVolume);
			foreignSurfaceThread.setVolume(leftVolume, rightVolume);
		} else {
			foreignEngineThread.setSound(SILENCE_TRACK);
			foreignSurfaceThread.setSound(SILENCE_TRACK);
		}

		// This pass does not skip the camera target or dead objects, so the player's own burning
		// tank can be chosen. Every object must be a TankCommonContainer.
		ts_sz = ts.size();

		for (int i = 0; i < ts_sz; ++i) {
			MovingObject t = ts.get(i);

			if (((TankCommonContainer) t).getCommon().isInFire()) {
				float sqrDist = tank.getSqrDistTo(t);

				if (sqrDist < MAX_DIST_SQR) {
					if (nearestInFireSqrDist < 0
							|| sqrDist < nearestInFireSqrDist) {
						nearestFireTank = t;
						nearestInFireSqrDist = sqrDist;
					}
				}
			}
		}

		if (nearestFireTank != null) {
			burnThread.setSound(FIRE_TRACK);

			// The player's own fire plays at full volume on both channels, with no distance or
			// stereo scaling.
			if (nearestFireTank == tank) {
				burnThread.setVolume(SELF_IN_FIRE_VOLUME);
			} else {
				float distanceFactor = distanceFactor((float) Math
						.sqrt(nearestInFireSqrDist));
				float stereoFactor = stereoFactor(cameraDirection,
						nearestFireTank.getPos(), tank.getPos())
						* STEREO_RADIUS_VOL;

				// Fire is panned and attenuated like foreign tanks but without
				// FOREIGN_TANK_VOLUME. It is therefore louder than an engine at the same distance.
				burnThread.setVolume(
						(STEREO_BASE_VOL + stereoFactor) * distanceFactor,
						(STEREO_BASE_VOL - stereoFactor) * distanceFactor);
			}
		} else {
			burnThread.setSound(SILENCE_TRACK);
		}
	}
}
