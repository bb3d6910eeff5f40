/*
 * A plain container that draws one loading-screen texture across twice the GL size at z 0,
 * centered and visible from construction.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;

public class MainBackground extends Container {

	public MainBackground() {
		super(Atlas2.battle_loadingscreen_1, 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 0, BasePoint.CENTER);
		setVisible(true);
	}
}
