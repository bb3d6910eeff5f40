/*
 * Maps three fixed image names from HTML markup to built-in drawables and sizes each one by the
 * display height.
 */
package com.talbevan.piratesfight.client.gui.android.image_getter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.talbevan.core.SoftResources;
import com.talbevan.tank.client.R;

public class ImageGetter implements Html.ImageGetter{

	Activity activity;
	 
    public ImageGetter(Activity t) {
      this.activity = t;
    }
    
    @Override
    public Drawable getDrawable(String source) {
    	int id;
      // Any other name returns null before the display or resources are touched, so callers get no
      // drawable for unknown images.
      if (source.equals("coin.png")) {
        id = R.drawable.silver_icon;
      } else if (source.equals("real_coin.png")) {
    	  id = R.drawable.gold_icon;   	  
      } else if (source.equals("voice_icon.png")) {
        id = R.drawable.voice_icon;
      } else
        return null;

      Display display = activity.getWindowManager().getDefaultDisplay();
      Drawable d = SoftResources.get(id);
      // The square size follows height tiers, so a 600-pixel-high display gives 50x50. Both
      // branches above 800 give 60x60, so any height over 800 ends up the same.
      if (display.getHeight()<=320)
      	d.setBounds(0, 0, 28, 28);
      else if (display.getHeight()<=480)
      	d.setBounds(0, 0, 32, 32);
      else if (display.getHeight()<=800)
    	d.setBounds(0, 0, 50, 50);
      else if (display.getHeight()<=1200)
        	d.setBounds(0, 0, 60, 60);
      else
    	  d.setBounds(0, 0, 60, 60);
      return d;
    }
}
