/*
 * Supplies GLSurfaceView with EGL contexts. createContext asks for a client version 2 context that
 * shares nothing with another context, and destroyContext releases the context it is given on the
 * same display.
 */
package com.rensabex.gles20.activity;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Context factory that asks EGL for a GLES 2.0 context, for platforms without
 * setEGLContextClientVersion.
 */
public class GLES20ContextFactory implements GLSurfaceView.EGLContextFactory {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		// An EGL attribute list is made of key and value pairs ended by EGL_NONE; here its one
		// pair sets the client version to 2.
		int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
