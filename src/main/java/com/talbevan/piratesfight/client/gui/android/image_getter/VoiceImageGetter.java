package com.talbevan.piratesfight.client.gui.android.image_getter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.talbevan.core.SoftResources;
import com.talbevan.tank.client.R;

/**
 * Ignores source and always returns the voice icon; activity is never assigned here, so
 * getWindowManager needs it set by other means.
 */
public class VoiceImageGetter implements Html.ImageGetter{

	private Activity activity;
	@Override
	public Drawable getDrawable(String source) {
		Display display = activity.getWindowManager().getDefaultDisplay();
	      Drawable d = SoftResources.get(R.drawable.voice_icon);
	      if (display.getHeight()<=320)
	      	d.setBounds(0, 0, 18, 18);
	      else if (display.getHeight()<=480)
	      	d.setBounds(0, 0, 20, 20);
	      else if (display.getHeight()<=800)
	    	d.setBounds(0, 0, 22, 22);
	      else
	    	d.setBounds(0, 0, 24, 24);
	      return d;
	}

}
