package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the framework's EGL context under Robolectric (see EGLImpl): the framework's class
 * binds a native GL on creation, which the JVM does not have. There is no GL behind it.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    /**
     * Returns null, unlike the framework's context, whose getGL returns the GL object made along
     * with it.
     */
    public GL getGL() {
        return null;
    }
}
