/*
 * Shows a dimmed, full-screen overlay with a turning ring while something loads. It starts hidden.
 * The constructor builds a half-transparent black backdrop, a touchable layer of the same size and
 * the ring, and each process call turns the ring only while the overlay is visible.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

public class LoadingContainer extends Screen{
	protected Container progress;
	protected Color color = new Color(Color.WHITE);
	protected float angle = 0;
	protected Activity activity;
	
	public LoadingContainer(Activity activity) {
		// Built at twice the GL width and height, one less than DialogContainer.Z_INDEX, while the
		// ring gets Z_INDEX itself.
		super(Atlas2.background, 0, 0, 
				GLSettings.getGLWidth()*2, GLSettings.getGLHeight()*2, 
				true, DialogContainer.Z_INDEX - 1, BasePoint.CENTER);
		
		setColor(new Color(0f, 0f, 0f, 0.5f));
		add(new TouchableContainer(0, 0, 
				GLSettings.getGLWidth()*2, GLSettings.getGLHeight()*2, 
				false, 0, BasePoint.CENTER));
		
		progress = new Container(Atlas2.download_ring, 0, 0, 0.3f, 0.3f, true, DialogContainer.Z_INDEX, BasePoint.CENTER);
		
		this.activity = activity;
		
		add(progress);
		
		progress.useFiltering(true);
		
		setVisible(false);
	}
	
	@Override
	public void process(float delay) {
		if(isVisible()) {
			
			// The angle only ever decreases, by 0.18 per unit of delay. Java's % keeps the sign of
			// its left side, so the next line snaps the angle toward zero to a multiple of 30: an
			// angle of -47 gives -47 % 30 = -17, so the rotation is -30.
			angle -= 0.18f * delay; 
			
			// rotate in 30-degree steps
			progress.setRotation(angle - angle % 30);
		}
	}
}
