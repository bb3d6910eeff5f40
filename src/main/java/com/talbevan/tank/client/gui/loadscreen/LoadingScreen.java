/*
 * A touchable container that shows one loading image, centred, at twice the GL width and height,
 * with the fixed argument 251.
 */
package com.talbevan.tank.client.gui.loadscreen;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

public class LoadingScreen extends TouchableContainer{
	
	public LoadingScreen(){
		super("battle_loadingscreen_1.jpg", 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, true, 251, BasePoint.CENTER);
	}


}
