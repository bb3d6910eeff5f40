/*
 * Adds particle controls to Effect: direction, density, power and size each go straight to a
 * dedicated native call with nativePtr and are not stored in Java. The static initEnvironment,
 * releaseEnvironment and nTest take no handle, so they do not act on one instance.
 */
package com.rensabex.effects;

public class ParticlesEffect extends Effect {

    private static native int nCreate(String nativeClassName);

    private static native void nSetDirection(int ptr, float x, float y, float z);

    private static native void nSetDensity(int ptr, float density);

    private static native void nSetPower(int ptr, float density);

    private static native void nSetSize(int ptr, float size);

    // the native side expects the y and z components swapped
    public void setDirection(float x, float y, float z) {
        nSetDirection(nativePtr, x, z, y);
    }

    public void setDensity(float density) {
        nSetDensity(nativePtr, density);
    }

    public void setPower(float power) {
        nSetPower(nativePtr, power);
    }

    public void setSize(float size) {
        nSetSize(nativePtr, size);
    }

    public static native void releaseEnvironment();

    public static native void initEnvironment();

    public static native void nTest();

    public ParticlesEffect(String nativeClassName) {
        super(nCreate(nativeClassName));
    }
}
