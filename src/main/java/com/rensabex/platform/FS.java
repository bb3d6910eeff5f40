/*
 * Configures a native file layer: a source mode, a root path, and an APK path that can be found
 * from an installed package.
 */
package com.rensabex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FS {

	public static final int SOURCE_ONLY_APK = 1;
	public static final int SOURCE_ONLY_FILE = 2;
	public static final int SOURCE_APK_FIRST = 3;
	public static final int SOURCE_FILE_FIRST = 7;	
	
	public static native void setBehavior(int behavior);
	public static native void setRootPath(String path);
	public static native void setApkPath(String path);
	
	/**
	 * Looks up the package with no flags and passes its sourceDir to the native setter; if the
	 * lookup throws, only the stack trace is printed.
	 */
	public static void setApkPath(Activity activity, String packageName)
	{
		PackageManager packageManager = activity.getPackageManager();
		
		ApplicationInfo packageInfo = null;
		
		try {
            packageInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		setApkPath(packageInfo.sourceDir);
	}
}
