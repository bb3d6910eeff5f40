/*
 * Shows a full-screen progress display for resource loading: a progress bar with a "please wait"
 * line under it, hidden at first. Callers push the fraction through setProgress. The info, speed
 * and time-left strings go through setProgressInfo, which hands each one straight to the bar.
 * setText replaces the line under the bar.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.client.R;

public class LoadingResourcesContainer extends Screen {
    private ProgressBar progressBar;
    private Text info;
    float progress = 0;

    public LoadingResourcesContainer(Context context) {
        super(0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, DialogContainer.Z_INDEX -2, BasePoint.CENTER);

        // The bar is half the screen's width, and its height keeps the backplate's aspect ratio.
        // On a screen 4 wide the bar is 2 wide, and with an aspect of 8 it is 0.25 high.
        progressBar = new ProgressBar(Atlas2.progressbar_backplate, Atlas2.progressbar, Atlas2.progressbar_empty, 0, 0, getWidth() * 0.5f, getWidth() * 0.5f / Atlas2.progressbar_backplate.aspect);

        // The text is anchored by its top center at minus half the bar height, so it hangs from
        // the bar's lower edge, and its lines are centered.
        info = new Text(0, -progressBar.getHeight() / 2, context.getResources().getString(R.string.please_wait), "helvetica_neue_cyr_roman.otf", 0.08f, Color.WHITE, 
        		true, 0, BasePoint.TOP_CENTER);
        info.setLineAlign(0.5f);
        
        add(progressBar);
        add(info);
        
        setVisible(false);
    }
    
    public void setProgress(float f){
    	progressBar.setProgress(f);
    }
    
    public void setProgressInfo(String s, String spd, String time){
    	progressBar.setInfo(s);
    	progressBar.setInfoSpeed(spd);
    	progressBar.setInfoLeftTime(time);
    }

	public void setText(String string) {
		info.setText(string);
	}
}
