/*
 * Declares getters for views, an activity, a WebClient, an external directory path and resources;
 * it holds no state, so implementers decide each returned value.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface StatisticOwnerInterface {

	View getMainView();

	View getHeaderView();

	View getHeader();

	Activity getActivity();

	WebClient getWebClient();

	ImageView getTankInfoTankImg();
	
	TextView getTextTitle();

	String getExternalDir();

	Resources getResources();
	
}
