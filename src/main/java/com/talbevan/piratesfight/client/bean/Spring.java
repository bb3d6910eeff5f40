/*
 * Holds the process-wide factory object. initInstance always builds a TankSpring, calls init with
 * the context and stores it for getInstance, which returns null until then. The base class
 * supplies default activity classes, the coordinate transform, constructors for menu, bank and
 * shop content, and a TankConst configured from the package name. Its two newWebClient methods
 * only throw, so callers rely on the subclass override.
 */
package com.talbevan.piratesfight.client.bean;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.d3.ShipTransform;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.PlayLocation;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.activity.tabs.menu.TabMenuSurfaceContent;
import com.talbevan.piratesfight.client.bean.game.AutoFightResponse;
import com.talbevan.piratesfight.client.content.TabBankContent;
import com.talbevan.piratesfight.client.content.TabMenuContent;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.tank.client.TankConst;

public class Spring {
	
	/**
	 * Replaced on each initInstance call.
	 */
	private static Spring instance;
	
	public static void initInstance(Context context) {
		instance = new TankSpring();
		instance.init(context);
	}
	
	public static Spring getInstance() {
		return instance;
	}
	
	/**
	 * Set by init; null before it runs.
	 */
	protected TankConst config;
	
	public Class getAutoFightResponseClass() {
		return AutoFightResponse.class;
	}
	
	/**
	 * The base returns Activity3D for both the battle and the tutorial activity.
	 */
	public Class getBattleActivity() {
		return Activity3D.class;
	}

	public TankConst getConst() {
		return config;
	}
	
	public CoordinateTransform getTransform() {
		return ShipTransform.INSTANCE;
	}

	public Class getTutorActivity() {
		return Activity3D.class;
	}

	public void init(Context context) {
		config = new TankConst();
		config.init(context.getPackageName());
	}
	
	public PlayLocation newPlayLocation(Activity activity) {
		return new PlayLocation(activity);
	}
	
	public TabMenuSurfaceContent newSurfaceContent(Activity activity) {
		return new TabMenuSurfaceContent(activity);
	}
	
	public TabBankContent newTabBankContent(TabsMainActivity activity, View view) {
		return new TabBankContent(activity, view);
	}
	
	public TabMenuContent newTabMenuContent(TabsMainActivity activity, View view) {
		return new TabMenuContent(activity, view);
	}
	
	public TabShopTreeContent newTabShopTreeContent(TabsMainActivity activity, View view) {
		return new TabShopTreeContent(activity, view);
	}
	
	/**
	 * Throws in the base; TankSpring overrides both variants.
	 */
	public WebClient newWebClient() {
		throw new UnsupportedOperationException();
	}
	
	public WebClient newWebClient(String url) {
		throw new UnsupportedOperationException();
	}
	
}
