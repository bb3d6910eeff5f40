package com.talbevan.piratesfight.client.gui.android.image_getter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.talbevan.core.SoftResources;
import com.talbevan.tank.client.R;

/**
 * Ignores source and always returns the voice icon; sizing uses the activity display when
 * activity is set, otherwise the system display metrics.
 */
public class VoiceImageGetter implements Html.ImageGetter{

	private Activity activity;
	@Override
	public Drawable getDrawable(String source) {
		int height = activity != null
				? activity.getWindowManager().getDefaultDisplay().getHeight()
				: Resources.getSystem().getDisplayMetrics().heightPixels;
	      Drawable d = SoftResources.get(R.drawable.voice_icon);
	      if (height<=320)
	      	d.setBounds(0, 0, 18, 18);
	      else if (height<=480)
	      	d.setBounds(0, 0, 20, 20);
	      else if (height<=800)
	    	d.setBounds(0, 0, 22, 22);
	      else
	    	d.setBounds(0, 0, 24, 24);
	      return d;
	}

}
