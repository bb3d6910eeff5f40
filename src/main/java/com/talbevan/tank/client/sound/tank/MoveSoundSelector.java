/*
 * Maps a moving object's state to looping sound tracks. It sorts the ratio of current speed to max
 * speed into four bands: idle, low, middle and high. Engine type, the forsage flag and whether the
 * player is steering pick the engine track. The surface id picks the track under the object. The
 * selector itself keeps no per-object state, and the same SoundTrack instances are returned on
 * every call. That lets MixThread see an unchanged descriptor and keep the loop playing instead of
 * restarting it.
 */
package com.talbevan.tank.client.sound.tank;

import com.rensabex.utils.NativeShortBuffer;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.sound.track.SoundTrack;

public class MoveSoundSelector {
	public static final int SURFACE_GROUND_ID = 1;
	public static final int SURFACE_STONE_ID = 2;
	public static final int SURFACE_SWAMP_ID = 3;
	
	/**
	 * Shared by all three surface sets as the band below the first surface rate, so a nearly
	 * stopped object makes no surface noise.
	 */
	private final SoundTrack SILENCE_TRACK = new SoundTrack(
			TankSounds.SILENCE, true, new NativeShortBuffer(8192, true));

	public final RatedSound SURFACE_GROUND;
	public final RatedSound SURFACE_STONE;
	public final RatedSound SURFACE_SWAMP;

	/**
	 * Ascending upper bounds of the idle, low and middle bands as a fraction of max speed. For
	 * example, a ratio of 0.5 is at least 0.3 and below 0.8, so it maps to the middle surface
	 * track.
	 */
	private static final float[] SURFACE_RATES = new float[] { 0.03f, 0.3f,
			0.8f, };
	/**
	 * Engine band bounds, read the same way as SURFACE_RATES. For example, 0.03 up to 0.4 of max
	 * speed plays the low track.
	 */
	private static final float[] ENGINE_RATES = new float[] { 0.03f, 0.4f,
			0.7f, };

	private final SoundTrack ENG_IDLE_DIESEL;
	private final SoundTrack ENG_LOW_DIESEL;
	private final SoundTrack ENG_MID_DIESEL;
	private final SoundTrack ENG_HIGH_DIESEL;
	private final SoundTrack ENG_FORCED_DIESEL;

	private final SoundTrack ENG_IDLE_CARB;
	private final SoundTrack ENG_LOW_CARB;
	private final SoundTrack ENG_MID_CARB;
	private final SoundTrack ENG_HIGH_CARB;
	private final SoundTrack ENG_FORCED_CARB;

	private final SoundTrack ENG_IDLE_TURBO1;
	private final SoundTrack ENG_LOW_TURBO1;
	private final SoundTrack ENG_MID_TURBO1;
	private final SoundTrack ENG_HIGH_TURBO1;
	private final SoundTrack ENG_FORCED_TURBO1;

	private final SoundTrack ENG_IDLE_TURBO2;
	private final SoundTrack ENG_LOW_TURBO2;
	private final SoundTrack ENG_MID_TURBO2;
	private final SoundTrack ENG_HIGH_TURBO2;
	private final SoundTrack ENG_FORCED_TURBO2;

	private final SoundTrack ENG_IDLE_DIESEL_T;
	private final SoundTrack ENG_LOW_DIESEL_T;
	private final SoundTrack ENG_MID_DIESEL_T;
	private final SoundTrack ENG_HIGH_DIESEL_T;
	private final SoundTrack ENG_FORCED_DIESEL_T;

	/**
	 * Each engine has a foreign set, which uses the idle track below the first rate, and an OWN_
	 * set. In the diesel, carburetor and diesel_T OWN_ sets the low track fills that slot too. The
	 * player's tank therefore plays the low track at crawl speed while steering, and
	 * getOwnEngineSound returns idle separately when it is not steering.
	 */
	public final RatedSound ENGINE_DIESEL;
	public final RatedSound OWN_ENGINE_DIESEL;
	public final RatedSound ENGINE_CARBURETOR;
	public final RatedSound OWN_ENGINE_CARBURETOR;
	public final RatedSound ENGINE_TURBO1;
	public final RatedSound OWN_ENGINE_TURBO1;
	public final RatedSound ENGINE_TURBO2;
	public final RatedSound OWN_ENGINE_TURBO2;
	public final RatedSound ENGINE_DIESEL_T;
	public final RatedSound OWN_ENGINE_DIESEL_T;

	/**
	 * The per-engine tracks are created once and shared between the foreign and OWN_ sets. Both
	 * sets therefore hand out the same instances, and MixThread does not restart a sound that is
	 * unchanged.
	 */
	public MoveSoundSelector() {
		SURFACE_GROUND = new RatedSound(SURFACE_RATES, SILENCE_TRACK,
				new SoundTrack(TankSounds.SURFACE_GRAVEL_LOW, true),
				new SoundTrack(TankSounds.SURFACE_GRAVEL_MID, true),
				new SoundTrack(TankSounds.SURFACE_GRAVEL_HIGH, true));
		SURFACE_STONE = new RatedSound(SURFACE_RATES, SILENCE_TRACK,
				new SoundTrack(TankSounds.SURFACE_STONE_LOW, true),
				new SoundTrack(TankSounds.SURFACE_STONE_MID, true),
				new SoundTrack(TankSounds.SURFACE_STONE_HIGH, true));
		SURFACE_SWAMP = new RatedSound(SURFACE_RATES, SILENCE_TRACK,
				new SoundTrack(TankSounds.SURFACE_SWAMP_LOW, true),
				new SoundTrack(TankSounds.SURFACE_SWAMP_MID, true),
				new SoundTrack(TankSounds.SURFACE_SWAMP_HIGH, true));

		ENG_IDLE_DIESEL = new SoundTrack(TankSounds.DIESEL_IDLE, true);
		ENG_LOW_DIESEL = new SoundTrack(TankSounds.DIESEL_LOW_RPM, true);
		ENG_MID_DIESEL = new SoundTrack(TankSounds.DIESEL_MID_RPM, true);
		ENG_HIGH_DIESEL = new SoundTrack(TankSounds.DIESEL_HIGH_RPM, true);
		ENG_FORCED_DIESEL = new SoundTrack(TankSounds.DIESEL_FORSED, true);

		ENG_IDLE_CARB = new SoundTrack(TankSounds.CARB_IDLE, true);
		ENG_LOW_CARB = new SoundTrack(TankSounds.CARB_LOW_RPM, true);
		ENG_MID_CARB = new SoundTrack(TankSounds.CARB_MID_RPM, true);
		ENG_HIGH_CARB = new SoundTrack(TankSounds.CARB_HIGH_RPM, true);
		ENG_FORCED_CARB = new SoundTrack(TankSounds.CARB_FORSED, true);

		ENG_IDLE_TURBO1 = new SoundTrack(TankSounds.TURBO1_IDLE, true);
		ENG_LOW_TURBO1 = new SoundTrack(TankSounds.TURBO1_LOW_RPM, true);
		ENG_MID_TURBO1 = new SoundTrack(TankSounds.TURBO1_MID_RPM, true);
		ENG_HIGH_TURBO1 = new SoundTrack(TankSounds.TURBO1_HIGH_RPM, true);
		ENG_FORCED_TURBO1 = new SoundTrack(TankSounds.TURBO1_FORSED, true);

		ENG_IDLE_TURBO2 = new SoundTrack(TankSounds.TURBO2_IDLE, true);
		ENG_LOW_TURBO2 = new SoundTrack(TankSounds.TURBO2_LOW_RPM, true);
		ENG_MID_TURBO2 = new SoundTrack(TankSounds.TURBO2_MID_RPM, true);
		ENG_HIGH_TURBO2 = new SoundTrack(TankSounds.TURBO2_HIGH_RPM, true);
		ENG_FORCED_TURBO2 = new SoundTrack(TankSounds.TURBO2_FORSED, true);

		ENG_IDLE_DIESEL_T = new SoundTrack(TankSounds.DIESEL_T_IDLE, true);
		ENG_LOW_DIESEL_T = new SoundTrack(TankSounds.DIESEL_T_LOW_RPM, true);
		ENG_MID_DIESEL_T = new SoundTrack(TankSounds.DIESEL_T_MID_RPM, true);
		ENG_HIGH_DIESEL_T = new SoundTrack(TankSounds.DIESEL_T_HIGH_RPM, true);
		ENG_FORCED_DIESEL_T = new SoundTrack(TankSounds.DIESEL_T_FORSED, true);

		ENGINE_DIESEL = new RatedSound(ENGINE_RATES, ENG_IDLE_DIESEL,
				ENG_LOW_DIESEL, ENG_MID_DIESEL, ENG_HIGH_DIESEL);
		OWN_ENGINE_DIESEL = new RatedSound(ENGINE_RATES, ENG_LOW_DIESEL,
				ENG_LOW_DIESEL, ENG_MID_DIESEL, ENG_HIGH_DIESEL);

		ENGINE_CARBURETOR = new RatedSound(ENGINE_RATES, ENG_IDLE_CARB,
				ENG_LOW_CARB, ENG_MID_CARB, ENG_HIGH_CARB);
		OWN_ENGINE_CARBURETOR = new RatedSound(ENGINE_RATES, ENG_LOW_CARB,
				ENG_LOW_CARB, ENG_MID_CARB, ENG_HIGH_CARB);

		ENGINE_TURBO1 = new RatedSound(ENGINE_RATES, ENG_IDLE_TURBO1,
				ENG_LOW_TURBO1, ENG_MID_TURBO1, ENG_HIGH_TURBO1);
		// Both turbo OWN_ sets keep the idle track in the lowest band, as their foreign
		// counterparts do.
		OWN_ENGINE_TURBO1 = new RatedSound(ENGINE_RATES, ENG_IDLE_TURBO1,
				ENG_LOW_TURBO1, ENG_MID_TURBO1, ENG_HIGH_TURBO1);

		ENGINE_TURBO2 = new RatedSound(ENGINE_RATES, ENG_IDLE_TURBO2,
				ENG_LOW_TURBO2, ENG_MID_TURBO2, ENG_HIGH_TURBO2);
		OWN_ENGINE_TURBO2 = new RatedSound(ENGINE_RATES, ENG_IDLE_TURBO2,
				ENG_LOW_TURBO2, ENG_MID_TURBO2, ENG_HIGH_TURBO2);

		ENGINE_DIESEL_T = new RatedSound(ENGINE_RATES, ENG_IDLE_DIESEL_T,
				ENG_LOW_DIESEL_T, ENG_MID_DIESEL_T, ENG_HIGH_DIESEL_T);
		OWN_ENGINE_DIESEL_T = new RatedSound(ENGINE_RATES, ENG_LOW_DIESEL_T,
				ENG_LOW_DIESEL_T, ENG_MID_DIESEL_T, ENG_HIGH_DIESEL_T);
	}

	/**
	 * The speed ratio picks the band. If max speed is zero the float division gives infinity or
	 * NaN, and both fall through every comparison in RatedSound to the high track. The object must
	 * also be a TankCommonContainer, or the cast for the forsage check throws ClassCastException.
	 */
	public SoundTrack getForeignEngineSound(MovingObject t) {
		float lod = t.getSpeed() / t.getMaxSpeed();

		switch (t.getEngineType()) {
		case DIESEL:
			// Forsage takes priority over speed and always plays the forced track, whatever the
			// band.
			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_DIESEL;
			}

			return ENGINE_DIESEL.getSound(lod);

		case TURBO1:
			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_TURBO1;
			}

			return ENGINE_TURBO1.getSound(lod);

		case TURBO2:
			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_TURBO2;
			}

			return ENGINE_TURBO2.getSound(lod);

		case DIESEL_T:
			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_DIESEL_T;
			}

			return ENGINE_DIESEL_T.getSound(lod);

		// No engine means no engine track. The null is passed on to MixThread, which hands the
		// stream a null buffer.
		case NONE:
			return null;
		}

		// any other engine type sounds like a carburetor
		if (((TankCommonContainer) t).getCommon().isForsage()) {
			return ENG_FORCED_CARB;
		}

		return ENGINE_CARBURETOR.getSound(lod);
	}

	/**
	 * selfMoving is checked before forsage and speed. When the player is not steering, the idle
	 * track plays even if the tank is still rolling or forsage is on.
	 */
	public SoundTrack getOwnEngineSound(MovingObject t,
			boolean selfMoving) {
		float lod = t.getSpeed() / t.getMaxSpeed();

		switch (t.getEngineType()) {
		case DIESEL:
			if (!selfMoving) {
				return ENG_IDLE_DIESEL;
			}

			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_DIESEL;
			}

			return OWN_ENGINE_DIESEL.getSound(lod);

		case TURBO1:
			if (!selfMoving) {
				return ENG_IDLE_TURBO1;
			}

			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_TURBO1;
			}

			return OWN_ENGINE_TURBO1.getSound(lod);

		case TURBO2:
			if (!selfMoving) {
				return ENG_IDLE_TURBO2;
			}

			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_TURBO2;
			}

			return OWN_ENGINE_TURBO2.getSound(lod);

		case DIESEL_T:
			if (!selfMoving) {
				return ENG_IDLE_DIESEL_T;
			}

			if (((TankCommonContainer) t).getCommon().isForsage()) {
				return ENG_FORCED_DIESEL_T;
			}

			return OWN_ENGINE_DIESEL_T.getSound(lod);

		// Returns null here, as getForeignEngineSound does, so the player's stream gets a null
		// buffer.
		case NONE:
			return null;
		}

		// any other engine type sounds like a carburetor
		if (!selfMoving) {
			return ENG_IDLE_CARB;
		}

		if (((TankCommonContainer) t).getCommon().isForsage()) {
			return ENG_FORCED_CARB;
		}

		return OWN_ENGINE_CARBURETOR.getSound(lod);
	}

	/**
	 * Swamp and stone have their own sets. SURFACE_GROUND_ID and any unknown id use the ground
	 * set. For example, stone at a ratio of 0.02 is below 0.03, so it returns SILENCE_TRACK.
	 */
	public SoundTrack getSurfaceSound(MovingObject t) {
		float lod = t.getSpeed() / t.getMaxSpeed();

		switch (((TankCommonContainer) t).getCommon().getSurfaceTypeId()) {
		case SURFACE_SWAMP_ID:
			return SURFACE_SWAMP.getSound(lod);

		case SURFACE_STONE_ID:
			return SURFACE_STONE.getSound(lod);

		default:
			return SURFACE_GROUND.getSound(lod);
		}
	}

	/**
	 * Four tracks split by three ascending thresholds. The rates array is held by reference and
	 * shared with every other set built from the same constant.
	 */
	protected static class RatedSound {
		private float[] rates;
		private SoundTrack idle;
		private SoundTrack low;
		private SoundTrack middle;
		private SoundTrack high;

		public RatedSound(float[] rates, SoundTrack idle, SoundTrack low,
				SoundTrack middle, SoundTrack high) {
			super();
			this.rates = rates;
			this.idle = idle;
			this.low = low;
			this.middle = middle;
			this.high = high;
		}

		/**
		 * The comparisons are strict, so a value equal to a threshold goes to the higher band.
		 * With ENGINE_RATES, 0.4 gives middle, 0.7 gives high, and a negative ratio gives idle.
		 */
		public SoundTrack getSound(float lod) {
			if (lod < rates[0]) {
				return idle;
			} else if (lod < rates[1]) {
				return low;
			} else if (lod < rates[2]) {
				return middle;
			} else {
				return high;
			}
		}
	}
}
