/*
 * Wraps one native effect handle inside the Object3d tree. The int-code constructor asks nCreate
 * for a new effect of the kind named by a constant. Each setter then forwards to a static native
 * call with nativePtr, addressing a parameter by a numeric offset whose meaning depends on the
 * effect kind. The other two constructors wrap a handle that already exists. The array and object
 * setters return without a native call when given null.
 */
package com.rensabex.effects;

import com.rensabex.core.NativeObject;
import com.rensabex.core.Object3d;

public class Effect extends Object3d {

    private static native long nCreate(int code);

    public static native void nStart(int ptr);

    public static native void nStop(int ptr);

    public static native void nSetParamf(int ptr, int offset, float value);

    public static native void nSetParamfv(int ptr, int offset, float[] value, int offset2, int size);

    public static native void nSetParami(int ptr, int offset, int value);

    public static native void nSetParamiv(int ptr, int offset, int[] value, int offset2, int size);

    public static native void nSetParaml(int ptr, int offset, long value);

    public static native void nSetParams(int ptr, int offset, String value);

    public static native void nSetParamv(int ptr, int offset, Object value);

    public static native boolean nIsWork(int ptr);

    public static native void nAfterLife(int ptr, boolean remove);

    public static native void nRemoveIfNotWork(int ptr, boolean remove);

    /**
     * Effect kind codes passed to nCreate; the values are not contiguous, and 45, 46, 60 and 61
     * have no constant here.
     */
    public static final int SPLASH = 0;
    public static final int FIRE = 1;
    public static final int FIREMESH = 2;
    public static final int SHOT = 3;
    public static final int SMOKE = 4;
    public static final int EXPLOSION = 5;
    public static final int ICE = 6;
    public static final int WATER_EXPLOSION = 7;
    public static final int SEA_GRASS = 8;
    public static final int BOILING = 9;
    public static final int AREA_FLAME = 10;
    public static final int TORNADO = 11;
    public static final int RAGE = 12;
    public static final int PLAGUE = 13;
    public static final int RADIAL_PROGRESS_BAR = 14;
    public static final int WIND_SPEED = 15;
    public static final int SMOKE_TRACE = 16;
    public static final int BOMB = 17;
    public static final int BOMB_RENDER = 18;
    public static final int SHIELD = 19;
    public static final int CIRCLE = 20;
    public static final int FIREBALL = 21;
    public static final int GRASSBALL = 22;
    public static final int ICEBALL = 23;
    public static final int MAGIC_SIGHT = 24;
    public static final int DIFFUSE = 25;
    public static final int HIDE = 26;
    public static final int SAND_SPLASH = 27;
    public static final int FIRE_NEW = 28;
    public static final int SMOKE_NEW = 29;
    public static final int PROGRESSCIRCLE = 30;
    public static final int SIGHT = 31;
    public static final int FOAM = 32;
    public static final int WHIRLPOOL = 33;
    public static final int SHORE = 34;
    public static final int SHIP_WAKE = 35;
    public static final int LIGHTING = 36;
    public static final int WIND_DIR = 37;
    public static final int OPTICAL_SIGHT = 38;
    public static final int HIT = 39;
    public static final int HIT_SCENE = 40;
    public static final int RECHARGE = 41;
    public static final int CONTOUR = 42;
    public static final int SECTOR = 43;
    public static final int DAMAGED_LIFEBAR = 44;
    public static final int UNDER_SHADOW = 47;
    public static final int TRAJECTORY = 48;
    public static final int EGINE_SMOKE = 49;
    public static final int TANK_SHOOT = 50;
    public static final int TANK_SHOT_TRACE = 51;
    public static final int TANK_FIRE = 52;
    public static final int TANK_HIT = 53;
    public static final int SURFACE_HIT = 54;
    public static final int TANK_HIT_POINT = 55;
    public static final int TANK_HIT_POINT_SCENE = 56;
    public static final int TANK_UI_RECHARGE = 57;
    public static final int WHEEL_MUD = 58;
    public static final int TANK_EXPLOSION = 59;

    public static final int INSTANCING = 62;

    /**
     * Creates a fresh native effect of the given kind and passes its handle to the Object3d
     * constructor; every method below addresses the effect through nativePtr.
     */
    public Effect(int code) {
        super(nCreate(code));
    }

    public void removeIfNotWork(boolean flag) {
        nRemoveIfNotWork(nativePtr, flag);
    }

    public void afterLife(boolean flag) {
        nAfterLife(nativePtr, flag);
    }

    public void setParamf(int offset, float value) {
        nSetParamf(nativePtr, offset, value);
    }

    /**
     * Sends size elements of value, starting at index offset2, to the parameter slot offset; a
     * null array makes the call a no-op.
     */
    public void setParamfv(int offset, float[] value, int offset2, int size) {
        if (value != null) {
            nSetParamfv(nativePtr, offset, value, offset2, size);
        }
    }

    /**
     * Sends the whole array with offset2 0 and size value.length, so a three-element array passes
     * elements 0 to 2.
     */
    public void setParamfv(int offset, float[] value) {
        if (value != null) {
            setParamfv(offset, value, 0, value.length);
        }
    }

    public void setParami(int offset, int value) {
        nSetParami(nativePtr, offset, value);
    }

    public void setParamiv(int offset, int[] value, int offset2, int size) {
        if (value != null) {
            nSetParamiv(nativePtr, offset, value, offset2, size);
        }
    }

    public void setParaml(int offset, long value) {
        nSetParaml(nativePtr, offset, value);
    }

    public void setParams(int offset, String value) {
        nSetParams(nativePtr, offset, value);
    }

    /**
     * A null value is dropped before reaching native code, so this method cannot reset a parameter
     * to null.
     */
    public void setParamv(int offset, Object value) {
        if (value != null) {
            nSetParamv(nativePtr, offset, value);
        }
    }

    public boolean isWork() {
        return nIsWork(nativePtr);
    }

    /**
     * SectorEffect calls start in its constructor; SmoothAppearEffect uses start to hide and stop
     * to show.
     */
    public void start() {
        nStart(nativePtr);
    }

    public void stop() {
        nStop(nativePtr);
    }

    /**
     * Wraps an existing native handle without calling nCreate, so no new effect is made.
     */
    public Effect(long ptr) {
        super(ptr);
    }

    /**
     * Shares the handle of another native object; a null obj passes null to the Object3d
     * constructor.
     */
    public Effect(NativeObject obj) {
        super(obj == null ? null : obj.nativePtr);
    }
}
