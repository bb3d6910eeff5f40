package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL under Robolectric. EGLContext.getEGL() is a javax class, which
 * Robolectric leaves to the JVM's class loader, so no shadow reaches the framework's native
 * EGLImpl; this class, first on the test class path, takes its place. It has one display, which
 * initialises, and one GLES 2.0 config, so that GLSurface.checkGLES20Support() sees a GLES 2.0
 * device. Nothing is drawn: contexts and surfaces are plain objects.
 */
public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplay() { };
    private final EGLConfig config = new EGLConfig() { };

    /**
     * Ignores attrib_list, so every request matches the single config; real EGL returns only
     * configs that meet the attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglGetConfigs(display, configs, config_size, num_config);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && config_size > 0) configs[0] = config;
        if (num_config != null) num_config[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Fixed answers: 4 (EGL_OPENGL_ES2_BIT) for the renderable type, 8 for red, green and
        // blue, and 0 for everything else, alpha and depth included; real EGL reports the config's
        // own values.
        value[0] = attribute == EGL_RENDERABLE_TYPE ? 4 : attribute == EGL_RED_SIZE || attribute == EGL_GREEN_SIZE || attribute == EGL_BLUE_SIZE ? 8 : 0;
        return true;
    }

    public EGLDisplay eglGetDisplay(Object native_display) { return display; }
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null) { major_minor[0] = 1; major_minor[1] = 4; }
        return true;
    }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) { return new EGLContextImpl(1); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) { return new EGLSurface() { }; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) { return new EGLSurface() { }; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) { return new EGLSurface() { }; }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return true; }
    /**
     * Stays EGL_NO_CONTEXT even after eglMakeCurrent, which binds nothing here; real EGL returns
     * the context made current.
     */
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay display, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
