/*
 * Resolves an image name for HTML text in two stages. It first tries to load the name as a file
 * under the app's external "resources" directory, and if that yields nothing it falls back to a
 * fixed table of built-in drawables. Both stages size the result by display-height tiers. Files
 * whose names match four battle banner names get wide, non-square bounds instead. A name found by
 * neither stage returns null.
 */
package com.talbevan.piratesfight.client.gui.android.image_getter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.tank.client.R;

public class InfoMessageImageGetter implements Html.ImageGetter{

	private Activity activity;
	public InfoMessageImageGetter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		Display display = activity.getWindowManager().getDefaultDisplay();
	      // The path is the external directory plus "/" plus the raw source, so the source may
	      // carry subfolders such as "battle/". A null result here means no loadable file, and
	      // control passes to the built-in table.
	      Drawable d = SoftResources.get(FileUtils.createExternalDir(activity, "resources").toString()+"/"+source);      
	      if (d != null) {
	    	  if (display.getHeight()<=320)
	    		  d.setBounds(0, 0, 30, 30);
	    	  else if (display.getHeight()<=480)
	    		  d.setBounds(0, 0, 40, 40);
	    	  else if (display.getHeight()<=800)
	    		  d.setBounds(0, 0, 60, 60);
	    	  else if (display.getHeight()<=1200)
	    		  d.setBounds(0, 0, 75, 75);
	    	  else
	    		  d.setBounds(0, 0, 75, 75);
	    	  
	    	  // These bounds replace the square ones set just above. For example, a 320-pixel-high
	    	  // display gives 189x89 and any taller display gives 280x120.
	    	  if (source.equals("battle/firstwin_icon1.png") || source.equals("battle/firstwin_icon2.png")) {
	    		  if (display.getHeight()<=320)
		    		  d.setBounds(0, 0, 189, 89);    		  
		    	  else
		    		  d.setBounds(0, 0, 280, 120);
	    	  } else if (source.equals("battle/grats_icon1.png") || source.equals("battle/grats_icon2.png")) {
	    		  // The other two banner names get a flatter shape: 220x46 at 320 pixels high or
	    		  // less, 340x70 otherwise.
	    		  if (display.getHeight()<=320)
		    		  d.setBounds(0, 0, 220, 46);    		  
		    	  else
		    		  d.setBounds(0, 0, 340, 70);
	    	  }
	    	  return d;
	      }
	      
	      int id;
		      // Several names share a drawable: "real_coin.png" and "progress_bar_real_coin.png"
		      // both give progress_money2, and "coin.png" and "progress_bar_coin.png" both give
		      // progress_money1.
		      if (source.equals("progress_bar_real_coin.png")) {
		    	  id = R.drawable.progress_money2;  
		      } else if (source.equals("progress_bar_coin.png")) {
			        id = R.drawable.progress_money1;
			  } else if (source.equals("accuracy_icon.png")) {
			        id = R.drawable.accuracy_icon;
			  } else if (source.equals("renew_icon.png")) {
			        id = R.drawable.renew_icon;
			  } else if (source.equals("range_icon.png") || source.equals("range_icon.png")) {
		        id = R.drawable.range_icon;
			  } else if (source.equals("number_icon.png")) {
		        id = R.drawable.number_icon;
			  } else if (source.equals("real_coin.png")) {
		        id = R.drawable.progress_money2;
			  } else if (source.equals("coin.png")) {
		        id = R.drawable.progress_money1;
			  } else if (source.equals("exp_in_battle.png")) {
			        id = R.drawable.client_exp_icon;
			  } else return null;

		      // The built-in icons use the same tiers as the file branch, so a 720-pixel-high
		      // display gives 60x60.
		      d = SoftResources.get(id);
		      if (display.getHeight()<=320)
		      	d.setBounds(0, 0, 30, 30);
		      else if (display.getHeight()<=480)
		      	d.setBounds(0, 0, 40, 40);
		      else if (display.getHeight()<=800)
		    	d.setBounds(0, 0, 60, 60);
		      else if (display.getHeight()<=1200)
		        	d.setBounds(0, 0, 75, 75);
		      else
		    	  d.setBounds(0, 0, 75, 75);
		      return d;
	}

}
