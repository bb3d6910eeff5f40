/*
 * Chooses the EGL configuration for a GLSurfaceView. The constructor writes minimum channel, depth
 * and stencil sizes into an attribute list that also requires OpenGL ES 2. chooseConfig first asks
 * EGL how many configurations match, then fetches them, logs them, and returns the first whose
 * alpha presence equals selectAlpha. If none matches, it falls back to the first configuration and
 * logs a warning.
 */
package com.rensabex.gles20.activity;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.logger.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * ConfigChooser class used to choose configuration of GLSurfaceView we need
 *
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * Always true, so every configuration list and the chosen one are logged.
	 */
	private final static boolean DEBUG = true;
	/**
	 * Same value as the EGL constant EGL_OPENGL_ES2_BIT, used as the required EGL_RENDERABLE_TYPE.
	 */
	private final static int EGL_OPENGL_ES2_BIT = 4;
	/**
	 * Indices of the value slots in config; each sits right after its attribute key.
	 */
	private final static int V_RED = 1;
	private final static int V_GREEN = 3;
	private final static int V_BLUE = 5;
	private final static int V_ALPHA = 7;
	private final static int V_DEPTH = 9;
	private final static int V_STENCIL = 11;
	/**
	 * Whether the returned configuration must have a non-zero alpha size.
	 */
	private boolean selectAlpha;

	/**
	 * Key/value pairs ended by EGL_NONE; eglChooseConfig treats these sizes as minimums, so 0
	 * accepts any size.
	 */
	private int[] config = new int[] {
            EGL10.EGL_RED_SIZE, 0,         // v[1]  0x1
            EGL10.EGL_GREEN_SIZE, 0,       // v[3]  0x3
            EGL10.EGL_BLUE_SIZE, 0,        // v[5]  0x5
            EGL10.EGL_ALPHA_SIZE, 0,       // v[7]  0x7
            EGL10.EGL_DEPTH_SIZE, 0,       // v[9]  0x9
            EGL10.EGL_STENCIL_SIZE, 0,     // v[11] 0xB
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
    };

	public ConfigChooser(int dred, int dgreen, int dblue, int dalpha, int ddepth, int dstencil, boolean selectAlpha) {
		config[V_RED]     = dred;
		config[V_GREEN]   = dgreen;
		config[V_BLUE]    = dblue;
		config[V_ALPHA]   = dalpha;
		config[V_DEPTH]   = ddepth;
		config[V_STENCIL] = dstencil;
		this.selectAlpha = selectAlpha;
	}

	/**
	 * Builds one log line of attribute values; a negative configNumber omits the " conf N:"
	 * prefix, for example " conf 2: BUFFER_SIZE: 32 | ALPHA_SIZE: 8 |".
	 */
	private String configString(EGL10 egl, EGLDisplay display, EGLConfig config, int configNumber) {
        int[] query = new int[] {
        	EGL10.EGL_BUFFER_SIZE,
        	EGL10.EGL_ALPHA_SIZE,
        	EGL10.EGL_BLUE_SIZE,
        	EGL10.EGL_GREEN_SIZE,
        	EGL10.EGL_RED_SIZE,
        	EGL10.EGL_DEPTH_SIZE,
        	EGL10.EGL_STENCIL_SIZE,
        	EGL10.EGL_SAMPLE_BUFFERS,
        	EGL10.EGL_SAMPLES,
        };

        String[] querys = new String[] {
        	"BUFFER_SIZE",
        	"ALPHA_SIZE",
        	"BLUE_SIZE",
        	"GREEN_SIZE",
        	"RED_SIZE",
        	"DEPTH_SIZE",
        	"STENCIL_SIZE",
        	"SAMPLE_BUFFERS",
        	"SAMPLES",
        };

        // One-element array reused as the output slot for every attribute query.
        int[] value = new int[1];
        StringBuffer buff = new StringBuffer();
        
        if (configNumber >= 0) buff.append(String.format(" conf %d:", configNumber));
        for (int i = 0; i < query.length; i++) {
        	int q = query[i];
        	String n = querys[i];
        	// If a query fails, that attribute is left out and the loop reads eglGetError, which
        	// clears the pending error, until it reports EGL_SUCCESS, so later EGL calls do not
        	// see a stale error.
        	if (egl.eglGetConfigAttrib(display, config, q, value))
        		buff.append(String.format(" %s: %d |", n, value[0]));
        	else
        		while (egl.eglGetError() != EGL10.EGL_SUCCESS) {}
        }
        return buff.toString();
    }

    private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        int nconf = configs.length;
        Log.i("GLES2", String.format("%d configurations:", nconf));
        for (int i = 0; i < nconf; i++)
            Log.i("GLES2", configString(egl, display, configs[i], i));
    }

	/**
	 * First match in EGL's order wins; for example, with selectAlpha false and alpha sizes [8, 0],
	 * the second configuration is returned.
	 */
	private EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        int[] value = new int[1];

        for(int i = 0; i < configs.length; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_ALPHA_SIZE, value);
            boolean hasAlpha = value[0] > 0;
            if (hasAlpha == selectAlpha)
                return configs[i];
        }
        // configs is never empty here, because chooseConfig throws when the count is zero.
        Logger.info(configString(egl, display, configs[0], -1) + ", selectAlpha " + selectAlpha, LevelType.WARNING);
        return configs[0];
    }
	
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] numConfig = new int[1];
		// With a null array and size 0, this call only reports how many configurations match.
		egl.eglChooseConfig(display, config, null, 0, numConfig);
		if (numConfig[0] <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}
		EGLConfig[] configs = new EGLConfig[numConfig[0]];
		// The second call fills the array sized from the first count and writes the actual count
		// back to numConfig.
		egl.eglChooseConfig(display, config, configs, numConfig[0], numConfig);
		if (DEBUG) {
	        printConfigs(egl, display, configs);
		}
		EGLConfig c = selectConfig(egl, display, configs);
		if (DEBUG) {
			Log.i("GLES2", "EGL configuration:");
			Log.i("GLES2", configString(egl, display, c, -1));
		}
		return c;
	}

}
