/*
 * Keeps the first Resources given to init in a static field, so get(int) works only after init or
 * the private constructor has run. get(String) decodes a drawable straight from a file path.
 */
package com.talbevan.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public class SoftResources {
	
	private static Resources instance = null;
	
	private SoftResources(Resources res){
		instance = res;
	}
	
	public static Drawable get(int id){
		return instance.getDrawable(id);
	}
	
	public static Drawable get(String id){
		return Drawable.createFromPath(id);
	}
	
	/**
	 * Read by reflection from a hidden DisplayMetrics field when the class loads; any failure
	 * yields DENSITY_DEFAULT.
	 */
	private static final int DENSITY_DEVICE = getDeviceDensity();
	
	private static int getDeviceDensity() {
        try {
            Class<?> clazz = Class.forName("android.util.DisplayMetrics");
            Field field = clazz.getDeclaredField("DENSITY_DEVICE");
         	field.setAccessible(true);
          	int density = field.getInt(null);
          	Log.i("hook", "DENSITY_DEVICE = "+density);
          	return density;
        } catch (Throwable t) {
            return DisplayMetrics.DENSITY_DEFAULT;
    	}
    }
	
	public static synchronized void init(Resources r){
		if(instance == null){
			instance = r;
		}
	}
	
	public static native boolean intercept();
}
