/*
 * Base tank activity whose content setup builds both the loading screen and the game content,
 * creating the game scene at once but showing the loading screen first; subclasses supply
 * loadingWork and onLoadRendered.
 */
package com.talbevan.tank.client.engine;

import com.rensabex.gles20.activity.SurfaceContent;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.gui.loadscreen.LoadingContent;

public abstract class TankActivity extends Activity3D {

	protected LoadingContent loadingContent;
	protected TankSurfaceContent tankContent;

	@Override
	public SurfaceContent createContent() {
		glsurface.use_glfont = true;
		loadingContent = new LoadingContent(this);
		tankContent = new TankSurfaceContent(this);
		tankContent.onCreate();
		return loadingContent;
	}

	public TankSurfaceContent getTankContent() {
		return tankContent;
	}

	public abstract void loadingWork(int progress);

	public abstract void onLoadRendered();
}
