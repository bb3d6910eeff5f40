/*
 * Tank-specific Spring created by Spring.initInstance. It swaps in the tank battle and tutorial
 * activities, TankTransform, the tank package's AutoFightResponse class and a TankWebClient. It
 * keeps the base menu surface content and TankConst setup.
 */
package com.talbevan.piratesfight.client.bean;

import android.app.Activity;
import android.content.Context;

import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.activity.tabs.menu.TabMenuSurfaceContent;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.TankConst;
import com.talbevan.tank.client.TankTutorialActivityNew;
import com.talbevan.tank.client.TankWebClient;
import com.talbevan.tank.client.bean.game.AutoFightResponse;
import com.talbevan.tank.client.d3.TankTransform;

public class TankSpring extends Spring{
	
	@Override
	public Class getAutoFightResponseClass() {
		// Same simple name as the base's return, but imported from
		// com.talbevan.tank.client.bean.game, a different class.
		return AutoFightResponse.class;
	}
	
	@Override
	public Class getBattleActivity() {
		return TankActivity3D.class;
	}

	@Override
	public CoordinateTransform getTransform() {
		return TankTransform.INSTANCE;
	}
	
	@Override
	public Class getTutorActivity() {
		return TankTutorialActivityNew.class;
	}

	@Override
	public void init(Context context) {
		config = new TankConst();
		// Same configuration as Spring.init: a new TankConst initialised with the package name.
		config.init(context.getPackageName());
	}
	
	@Override
	public TabMenuSurfaceContent newSurfaceContent(Activity activity) {
		return new TabMenuSurfaceContent(activity);
	}
	
	@Override
	public TankWebClient newWebClient() {
		// Covariant return; the client is built and init() is called on it before it is returned,
		// with or without a url.
		return new TankWebClient().init();
	}
	
	@Override
	public WebClient newWebClient(String url) {
		return new TankWebClient(url).init();
	}

}
