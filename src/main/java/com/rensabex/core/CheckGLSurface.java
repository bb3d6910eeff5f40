/*
 * GLSurfaceView that is its own renderer and only probes the GPU: when the surface is created it
 * reads the vendor, renderer and extension strings, packs supported texture compression formats
 * into a bitmask, saves them through CheckActivity.saveSettings and calls goStart. Drawing and
 * resizing do nothing.
 */
package com.rensabex.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.rensabex.gles20.activity.GLES20ContextFactory;
import com.talbevan.piratesfight.client.CheckActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class is a GLES can return to check-activity some information to CheckActivity
 * 
 */
public class CheckGLSurface extends GLSurfaceView implements GLSurfaceView.Renderer {

	private CheckActivity check;

	public CheckGLSurface(CheckActivity ca) {
		super(ca);
		check = ca;
		// GLSurfaceView requires the GLES 2.0 request before setRenderer; where
		// setEGLContextClientVersion is missing, GLES20ContextFactory is used instead.
		try {
			setEGLContextClientVersion(2);// GLES 2.0
		} catch (NoSuchMethodError error) {// Pre-Froyo
			Log.i("opengl", "Android version < 2.2, try manualy enabling GLES 2.0");
			setEGLContextFactory(new GLES20ContextFactory());
		}
		setRenderer(this);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		String vendor = gl.glGetString(GL10.GL_VENDOR);
		String renderer = gl.glGetString(GL10.GL_RENDERER);

		// bit mask of supported texture compressions
		int compression = 0;
		String ext = gl.glGetString(GL10.GL_EXTENSIONS);

		if (ext.contains("GL_OES_compressed_ETC1_RGB8_texture")) {
			compression |= 1;
		}
		// ETC1 is tested on its own, while ATC, PVRTC and S3TC are exclusive in that order: ETC1
		// with both PVRTC and S3TC gives 1|4 = 5.
		if (ext.contains("GL_AMD_compressed_ATC_texture")) {
			compression |= 2;
		} else if (ext.contains("GL_IMG_texture_compression_pvrtc")) {
			compression |= 4;
		} else if (ext.contains("GL_EXT_texture_compression_s3tc")) {
			compression |= 8;
		}
		CheckActivity.saveSettings(vendor, renderer, compression);
		check.goStart();
	}
}
