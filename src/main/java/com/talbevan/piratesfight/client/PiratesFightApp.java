/*
 * Application subclass that holds process-wide state for the game client: a static instance, the
 * current activity, and the player's client data and purchased goods, which are loaded lazily from
 * the app's files directory and written back through Java serialization. onCreate sets up logging,
 * the native library, a crash handler in the main process only, an image-area budget based on
 * memory, the database helper, and two timers. One timer exits the app five minutes after the last
 * pause; the other, once started, sends the user to the login activity after ten minutes without
 * interaction. The remaining methods fetch and cache avatars, run the rate-app prompt, reset
 * settings, and load icon atlases. Most UI paths dereference currentActivity, so
 * setCurrentActivity must have been called before them.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import com.talbevan.tank.client.logging.UncaughtExceptionLog;
import com.talbevan.tank.client.logging.forced.LogSendReceiver;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.multidex.MultiDexApplication;

import com.rensabex.loader.Loader;
import com.torlavan.ts.Voicechat;
import com.talbevan.core.RuntimeCheck;
import com.talbevan.core.SoftBitmap;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.binary.CachedClientKryoFactory;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.rate_app.RateAppRequest;
import com.talbevan.piratesfight.client.bean.rate_app.RateAppResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGoods;
import com.talbevan.piratesfight.client.dao.DBHelper;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Icons;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.Rectangle;
import com.talbevan.piratesfight.client.gui.android.ProfileDialogContainer;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

public class PiratesFightApp extends MultiDexApplication {
	/**
	 * Published in onCreate only after the native library has loaded, so getInstance returns null
	 * before then.
	 */
	private static PiratesFightApp instance;
	/**
	 * Set through setCurrentActivity. toLogin, the rate-app flow, systemExit and several error
	 * callbacks run on it, so it must be non-null by the time they are called.
	 */
	private Activity currentActivity;
	/**
	 * Loaded lazily from the "user" file by getClientData, and written through by setClientData.
	 */
	private ClientData clientData;
	private PurchasedGoods purchasedGoods;
	private static final String USER = "user";
	private static final String PURCHASED_GOODS = "purchasedGoods";
	protected DBHelper dbHelper;
	public static final DateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Pattern used by parseDate: the milliseconds follow a colon, not a dot, and the zone is a
	 * numeric offset such as +0000.
	 */
	public static final DateFormat DATE_TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ");
	public static String IMG_PREFIX_S = "_s";
	public static String IMG_PREFIX_B = "_b";
	/**
	 * 48 hours in milliseconds (48*3,600,000 = 172,800,000). clearData deletes other users' avatar
	 * jpegs older than this.
	 */
	private static int TIME_RESOURCE = 48*60*60*1000; 
	/**
	 * Armed by systemExit and consumed by notifyFinishActivity, which then ends the process.
	 */
	private boolean exitPressed;
	
	private Handler pausedHandler;
	/**
	 * What code for the delayed exit message, so activityResumed can remove exactly that pending
	 * message.
	 */
	private static int PAUSED_APP = 5;
	/**
	 * 300,000 ms between activityPaused and the exit check in pausedHandler.
	 */
	private static int PAUSED_TIME_FOR_EXIT = 5*60*1000; //5 minutes 5*60*1000 milliseconds
	/**
	 * True between activityResumed and activityPaused. pausedHandler reads it so it never exits
	 * while an activity is showing.
	 */
	private boolean activityVisible;
	
	//user idle check logic
	private volatile long lastUserInteractiveTime;
	private Handler userInteractiveHandler;
	private Runnable userInteractiveRunnable;
	//user idle check logic end
	private boolean casinoStarted;
	/**
	 * Starts from the EXTERNAL_DIR preference; setExternalDir changes only the in-memory value,
	 * not the preference.
	 */
	private String externalDir;
	private String resource;
	
	private boolean isNeedShowBuyPremAccDialog;
	/**
	 * Computed once in onCreate from the heap limits; see the trace there.
	 */
	private long maxImageSquare;
	
	/**
	 * Class of the activity that was current before the last setCurrentActivity call, or null
	 * after the first call.
	 */
	private Class prevActivityType;
	
	private PopupManager popupManager;
	
	protected SharedPreferences sharedPreference;
	
	/**
	 * Prunes the avatar cache. It keeps every file whose name starts with the saved userID (0 if
	 * none is saved) and every non-jpeg file, and deletes other jpegs not modified within
	 * TIME_RESOURCE. The check is a prefix match on the decimal id, so id 12 keeps both 12_b.jpeg
	 * and 123_b.jpeg.
	 */
	private void clearData() {
		long id = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE)).getLong("userID", 0);
		File dirAvatarg = FileUtils.createExternalDir(this, "resources/avatar");
		if(dirAvatarg != null) {
			File[] listArr = dirAvatarg.listFiles();
			if (listArr != null) {
				// The array is copied into a list so the iterator below supports remove alongside
				// the file delete.
				List<File> list = new ArrayList<File>();
				for (File fl : listArr) {
					list.add(fl);
				}
				for (Iterator<File> i = list.iterator(); i.hasNext();) {
					File fl = i.next();
					long curTime = System.currentTimeMillis();
					if (!fl.getName().startsWith(id+"")) {
						if (fl.getName().endsWith("jpeg")) {
							if (curTime - fl.lastModified() > TIME_RESOURCE) {
								i.remove();
								fl.delete();
							}
						}
					}
				}
			}
		}
	}
	
	public static PiratesFightApp getInstance() {
		return instance;
	}
	
	/**
	 * Builds Logger.versionInfo as "versionCode versionName sdkInt", separated by single spaces.
	 * If the package lookup fails, it logs the error and leaves both fields unchanged.
	 */
	private void initLoggerInfo() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			int apiLv = Build.VERSION.SDK_INT;
			Logger.versionInfo = info.versionCode + " " + info.versionName + " " + apiLv;
			Logger.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e);
		}
	}
	
	/**
	 * A missing or empty login sends the user to the login screen through currentActivity, but ""
	 * is still returned, so callers must handle an empty value.
	 */
	public String getLogin() {
		String res = sharedPreference.getString("login", "");
		if (res.length() == 0) {
			toLogin();
		}
		return res;
	}
	
	public String getPassword() {
		String res = sharedPreference.getString("password", "");
		if (res.length() == 0) {
			toLogin();
		}
		return res;
	}
	
	/**
	 * Returns 0 when no userID has been saved.
	 */
	public long getUserId_2() {
		return sharedPreference.getLong("userID", 0);
	}
	
	/**
	 * Wraps the raw millisecond value in a Date; no server offset is applied here.
	 */
	public Date getServerTimeDiff(long time) {
		return new Date(time);
	}

	/**
	 * Walks a view tree and releases drawables so the views stop holding bitmaps. Each view loses
	 * its background callback and animation. An ImageView loses its drawable, and a ViewGroup is
	 * cleared after its children are processed.
	 */
	public void unbindDrawables(View view) {
		if(view == null){
			return;
		}
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.setCallback(null);
		}
		view.clearAnimation();
	
		if (view instanceof ImageView) {
			ImageView imgView = (ImageView) view;
			imgView.setImageDrawable(null);
		} else if ((view instanceof AdapterView<?>)) {
			// adapter views keep their children
		} else {
			if (view instanceof ViewGroup) {
				final ViewGroup viewGroup = (ViewGroup) view;
				// Children are recursed into before removeAllViews, while they are still attached
				// and getChildAt can reach them.
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					unbindDrawables(viewGroup.getChildAt(i));
				}
				viewGroup.removeAllViews();
			}
		}
		
	}

	/**
	 * Returns false when no GPU renderer string has been recorded; otherwise the renderer must
	 * contain one entry of the gpuList array.
	 */
	public boolean isSupportHD() {
		String gpuRenderer = CheckActivity.getGpuRenderer();
		if(gpuRenderer == null || gpuRenderer.length() == 0){
			return false;
		}
		return isContainsGpu(gpuRenderer);
	}

	/**
	 * While check is set, the enhanced graphics setting follows the GPU list; this is done once.
	 */
	public void checkGpu(boolean check) {
		if (check) {
			SharedPreference.savePreferences("EnhancedGraphicS", isSupportHD());
			// Clearing this flag is what makes later calls that pass the stored flag do nothing.
			SharedPreference.savePreferences("enhancedGraphicsCheckGpu", false);
		}
	}

	/**
	 * Substring match: the first gpuList entry found anywhere inside the renderer string returns
	 * true.
	 */
	private boolean isContainsGpu(String rendering){
		String[] gpuList = getResources().getStringArray(R.array.gpuList);
		for(String item : gpuList){
			if(rendering.indexOf(item) != -1){
				return true;
			}
		}
		return false; 
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Spring and the logger version info are set up before anything else in startup that may
		// use them.
		Spring.initInstance(this);
		initLoggerInfo();
		ClientUtils.checkApplicationStatus(this);	
		
		SoftResources.init(getResources());
		
		Log.i("Runtime", 
				String.format(
						"android runtime: %s[%s]", 
						RuntimeCheck.TYPE_STR, 
						RuntimeCheck.VM_LIBRARY));
		// The native library is loaded before instance is published and before the Kryo factory is
		// initialised.
		System.loadLibrary(Loader.getPlatformLibrary());
		
		instance = this;
		CachedClientKryoFactory.init(this);
		// sharedPreference must exist before getLogin, getPassword or the crash log below read it.
		sharedPreference = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE));
		externalDir = sharedPreference.getString("EXTERNAL_DIR", null);
		// the crash watch runs in its own process and reports this one's crash from logcat; the last
		// run's crash file goes to the server, and this run's crashes are written to it
		if (isMainProcess()) {
			// The PID is stored in multi-process preferences so the watcher process can match this
			// process. commit writes synchronously, so the value is on disk before the broadcast
			// below starts the receiver.
			getSharedPreferences(PreferenceAttributes.CRASH_COM, Context.MODE_MULTI_PROCESS).edit()
					.putInt(PreferenceAttributes.APP_PID, android.os.Process.myPid()).commit();
			sendBroadcast(new Intent(this, LogSendReceiver.class));
			// Wraps the handler that was previously the default, so the new handler can pass
			// exceptions on. The login may be null if the user has never logged in.
			UncaughtExceptionLog crashLog = new UncaughtExceptionLog(Thread.getDefaultUncaughtExceptionHandler(), sharedPreference.getString("login", null));
			crashLog.sendToServer();
			crashLog.start();
			Thread.setDefaultUncaughtExceptionHandler(crashLog);
		}
		
		
		popupManager = new PopupManager();
		
		// Image-area budget: memoryClass MB is capped at maxMemory and then scaled as mb/16*1.2
		// million. For example, memoryClass 128 with a 256 MB maxMemory gives 128/16*1.2e6 =
		// 9,600,000; a 64 MB maxMemory gives 4,800,000.
		final Runtime runtime = Runtime.getRuntime();
		final long totalLimitMemory = runtime.maxMemory();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();
		long mem = memoryClass * 1024 * 1024;
		if(mem > totalLimitMemory){
			mem = totalLimitMemory;
		}
		mem = mem/1024/1024;
		maxImageSquare = (long)(mem / 16d * 1.2d * 1000000d);
		
		dbHelper = new DBHelper(PiratesFightApp.this);
		
		// Created in onCreate on the main thread, so messages are handled on the main looper. The
		// delayed exit goes ahead only if no activity is visible and no casino is running.
		pausedHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(isActivityVisible()){
					return;
				}
				if (casinoStarted) {
					return;
				}
				systemExit();
			}
		};
		
		//start user idle check logic
		lastUserInteractiveTime = SystemClock.elapsedRealtime();
		userInteractiveHandler = new Handler();
		// While the login activity is current, idle time is not measured, but the runnable keeps
		// rescheduling itself. Elsewhere, more than 600,000 ms without interaction stops the
		// checks, ends the session, opens login and does not reschedule. onCreate never posts it;
		// startUserInteractionCheck must be called once to begin.
		userInteractiveRunnable = new Runnable() {
		  @Override
		  public void run() {
			  if (currentActivity instanceof TankStartActivityGL) {
			  } else {
				  long curTime = SystemClock.elapsedRealtime();
				  if (curTime - lastUserInteractiveTime > 10*60*1000) {
					  stopUserInteractionCheck();
					  ClientUtils.stopSession();
					  toLogin();
					  return;
				  }
			  }
			  startUserInteractionCheck();
		  }
		};
		
		//end user idle check logic
		
		
		
		clearData();
	}
	
	/**
	 * Finds this PID among the running processes and compares its name with the package name. If
	 * the PID is not listed, the process is treated as the main one.
	 */
	private boolean isMainProcess() {
		for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
			if (info.pid == android.os.Process.myPid()) {
				return getPackageName().equals(info.processName);
			}
		}
		return true;
	}

	/**
	 * Resets the idle clock read by userInteractiveRunnable.
	 */
	public void onUserInteraction(){
		lastUserInteractiveTime = SystemClock.elapsedRealtime();
	}
	
	/**
	 * Each call posts one more copy of the runnable 10,000 ms ahead. stopUserInteractionCheck
	 * removes every pending copy.
	 */
	public void startUserInteractionCheck(){
		userInteractiveHandler.postDelayed(userInteractiveRunnable, 1000 * 10);
	}
	
	public void stopUserInteractionCheck(){
		userInteractiveHandler.removeCallbacks(userInteractiveRunnable);
	}
	
	/**
	 * Cancels any pending delayed exit and clears the casino flag.
	 */
	public void activityResumed(){
		activityVisible = true;
		if(pausedHandler != null){
			pausedHandler.removeMessages(PAUSED_APP);
		}
		casinoStarted = false;
	}
	
	public boolean isActivityVisible(){
		return activityVisible;
	}
	
	/**
	 * Schedules the exit check 5 minutes out; it relies on pausedHandler having been created in
	 * onCreate.
	 */
	public void activityPaused(){
		activityVisible = false;
		pausedHandler.sendEmptyMessageDelayed(PAUSED_APP, PAUSED_TIME_FOR_EXIT);
	}
	
	public DBHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * CLEAR_TOP reuses an existing login activity and finishes the activities above it; the
	 * current activity is then finished as well.
	 */
	public void toLogin(){
		Intent intent = new Intent(currentActivity, TankStartActivityGL.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.startActivity(intent);
		currentActivity.finish();
	}
	
	/**
	 * Loads the data lazily. It stays null when the file is missing or unreadable, and each call
	 * then retries the load.
	 */
	public ClientData getClientData() {
		if (clientData == null) {
			clientData = loadObject(USER);
		}
		return clientData;
	}
	
	/**
	 * Requires client data to be loaded or saved already; getClientData may return null.
	 */
	public int getLevel() {
		return getClientData().getLevel();
	}

	public int getPlayerLevel() {
		return getLevel();
	}

	/**
	 * The resource set (prefix) the server named for this device.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	public long getMaxImageSquare() {
		return maxImageSquare;
	}
	
	/**
	 * Write-through: a null value deletes the "user" file, because save treats null as a delete.
	 */
	public void setClientData(ClientData clientData) {
		this.clientData = clientData;
		saveObject(clientData, USER);
	}
	
	public String getExternalDir() {
		return externalDir;
	}
	
	public void setExternalDir(String externalDir) {
		this.externalDir = externalDir;
	}
	
	
	
	/**
	 * Same lazy load as getClientData, from the "purchasedGoods" file.
	 */
	public List<PurchasedGood> getPurchasedGoodList() {
		if (purchasedGoods == null) {
			purchasedGoods = loadObject(PURCHASED_GOODS);
		}
		return purchasedGoods.getPurchasedGoodList();
	}

	/**
	 * Wraps the list in a new PurchasedGoods container, which is what gets cached and serialized.
	 */
	public void setPurchasedGoods(List<PurchasedGood> goods) {
		PurchasedGoods purchasedGoods2 = new PurchasedGoods();
		purchasedGoods2.setPurchasedGoodList(goods);
		this.purchasedGoods = purchasedGoods2;
		saveObject(purchasedGoods2, PURCHASED_GOODS);
	}
	
	/**
	 * Premium means an infinite flag, any remaining battles, or any remaining days. It reads the
	 * field directly, so client data must already be loaded.
	 */
	public boolean isPremAcc(){
		return Boolean.TRUE.equals(clientData.getPremiumInfinity()) || clientData.getPremiumBattles() > 0 || clientData.getPremiumDays() > 0;
	}
	
	public Activity getCurrentActivity() {
		return currentActivity;
	}
	
	/**
	 * Records the outgoing activity's class. Passing the same activity twice records its own class
	 * as the previous one.
	 */
	public void setCurrentActivity(Activity currentActivity) {
		if(this.currentActivity != null){
			prevActivityType = this.currentActivity.getClass();
		}
		else{
			prevActivityType = null;
		}
		this.currentActivity = currentActivity;
	}
	
	public Class getPrevActivityType() {
		return prevActivityType;
	}
	
	/**
	 * Unchecked cast: a file that holds the wrong type fails with a ClassCastException at the
	 * caller's assignment, not here.
	 */
	private <S extends Serializable> S loadObject(String file) {
		return (S) load(file);
	}

	/**
	 * Reads one serialized object from the app files directory. It is synchronized with save so
	 * reads and writes do not interleave. An incompatible class deletes the file so later loads
	 * return null cleanly; a missing file returns null silently, and other errors are logged.
	 */
	synchronized private Object load(final String file) {
		Object result = null;
		ObjectInputStream out = null;
		FileInputStream fileInputstream = null;
		try {
			File path = getFilesDir();
			File f = new File(path.getPath(), file);
			fileInputstream = new FileInputStream(f);
			out = new ObjectInputStream(new BufferedInputStream(fileInputstream, 4096));
			result = out.readObject();
		} catch (InvalidClassException e) {
			deleteFile(file);
		} catch (FileNotFoundException e) {
			result = null;
		} catch (Exception e) {
			Logger.error("Load form file=" + file, e);
			result = null;
		} finally {
			try {
				if (out != null) {
					out.close();
					fileInputstream.close();
				}
			} catch (IOException ex) {
			}
		}
		return result;
	}

	/**
	 * Writes one object to the files directory, replacing any previous content. A null object
	 * deletes the file instead.
	 */
	synchronized private void save(final Object object, final String file) {
		if (object == null) {
			File path = getFilesDir();
			if (path != null && path.isDirectory()) {
				File f = new File(path, file);
				if (f.exists()) {
					f.delete();
				}
			}
			return;
		}
		ObjectOutputStream out = null;
		FileOutputStream fileOutputStream = null;
		try {
			File path = getFilesDir();
			File f = new File(path.getPath(), file);
			f.createNewFile();
			// FileOutputStream truncates an existing file, so old data never remains after a
			// shorter write.
			fileOutputStream = new FileOutputStream(f);
			out = new ObjectOutputStream(new BufferedOutputStream(
					fileOutputStream, 4096));
			out.writeObject(object);
		} catch (Exception e) {
			Logger.error("Save file=" + file, e);
		} finally {
			try {
				if (out != null) {
					// Closing the object stream flushes the 4096-byte buffer before the file is
					// closed.
					out.close();
					fileOutputStream.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	private <S extends Serializable> void saveObject(final S object,
			final String file) {
		save(object, file);
	}
	
	
	/**
	 * Unchecked cast to the caller's view type; a wrong type fails at the call site.
	 */
	public final <V extends View> V findView(Activity activity, int idOfID) {
		return (V) activity.findViewById(idOfID);
	}
	
	/**
	 * Sets RATE_APP_DIALOG so checkRateApp never prompts again, tells the server, and opens the
	 * store page. NEW_TASK is needed because the intent starts from the application context.
	 */
	private void doRateApp(){
		SharedPreference.savePreferences("RATE_APP_DIALOG", Boolean.TRUE);
		sendRateApp();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+Spring.getInstance().getConst().PACKAGE()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The success response is ignored. Errors are shown on whatever activity is current when the
	 * callback arrives.
	 */
	private void sendRateApp(){
		WebClientSingleton.getInstance().request(new WebRequest<>("/service/rate-app-service", new RateAppRequest(), RateAppResponse.class, new WebListener<RateAppResponse>() {
			@Override
			public void onResponse(final RateAppResponse response) {
				
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				currentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ClientUtils.onErrorAction(errorResponse, currentActivity);
						if(currentActivity instanceof TabsMainActivity){
							((TabsMainActivity)currentActivity).showWait(false);
						}
					}
				});
			}
		}));
	}
	
	/**
	 * Asks the server whether rating earns gold. The dialog is shown only when the flag is TRUE or
	 * FALSE, so a null flag shows nothing.
	 */
	private void rateAppDialog() {
		WebClientSingleton.getInstance().request(new WebRequest<>("/service/rate-app-service/get", new RateAppRequest(), RateAppResponse.class, new WebListener<RateAppResponse>() {
			@Override
			public void onResponse(final RateAppResponse response) {
				Boolean bonus = response.getWithGoldBonus();
				if(Boolean.TRUE.equals(bonus)){
					showRateAppDlg(true);
				}
				else if(Boolean.FALSE.equals(bonus)){
					showRateAppDlg(false);
				}
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				currentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ClientUtils.onErrorAction(errorResponse, currentActivity);
						if(currentActivity instanceof TabsMainActivity){
							((TabsMainActivity)currentActivity).showWait(false);
						}
					}
				});
			}
		}));
	}
	
	/**
	 * Builds the dialog on the UI thread and skips it if the activity is finishing. A
	 * BadTokenException from a window that has already gone is swallowed.
	 */
	private void showRateAppDlg(final boolean withGoldBonus){
		currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					if(currentActivity.isFinishing() == false){
						final Dialog dialog = new Dialog(currentActivity, R.style.MyDialog);
						dialog.setTitle(null);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.simple_update_dialog);
						View close = dialog.findViewById(R.id.close);
						View yes = dialog.findViewById(R.id.yes);
						View no = dialog.findViewById(R.id.no);
						close.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {
								}
							}
						});
						no.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {
								}
							}
						});
						TextView header = (TextView) dialog.findViewById(R.id.simple_update_dialog_header);
						// The gold-bonus text is used only on TabsMainActivity, whose image getter
						// resolves the inline img tag. Newlines become <br> because Html.fromHtml
						// collapses raw whitespace.
						if(withGoldBonus && currentActivity instanceof TabsMainActivity){
							String msg = getResources().getString(R.string.rateApp, " "+getResources().getString(R.string.rateAppPartGoldBonus)+"<img src=\"progress_money2.png\"/>");
							msg = msg.replace("\n" , "<br>");
							Spanned text = Html.fromHtml(msg, ((TabsMainActivity)currentActivity).getImageGetter(), null);
							header.setText(text);
						}
						else{
							String msg = getResources().getString(R.string.rateApp, "");
							header.setText(msg);
						}
						((TextView)dialog.findViewById(R.id.resource1_name)).setText("play.google.com");
						// Both the store row and the yes button rate the app and close the dialog.
						dialog.findViewById(R.id.resource1).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								doRateApp();
								try {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {
								}
							}
						});
						yes.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								doRateApp();
								try {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {
								}
							}
						});
						dialog.show();
						
												
						// Stored only after the dialog has been shown, so the 5-day interval in
						// checkRateApp counts from an actual prompt.
						SharedPreference.savePreferences("LAST_CHECK_RATE_APP", System.currentTimeMillis());
					}
				}
				catch(WindowManager.BadTokenException ex){
					
				}
				
			}
		});
	}
	
	/**
	 * The prompt runs only on TabsMainActivity's menu content. A user with a known registration
	 * and no earlier prompt waits one hour (3,600,000 ms) after registering; after that, prompts
	 * repeat every 5 days (432,000,000 ms). For example, if the user registered 30 minutes ago
	 * with no prompt, the first branch fails and the second returns at the inner check.
	 */
	public void checkRateApp(){
		SharedPreferences pref = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE));
		boolean rateDialogSign = pref.getBoolean("RATE_APP_DIALOG", false);
		if(rateDialogSign){
			return;
		}
		long lastCheck = pref.getLong("LAST_CHECK_RATE_APP" , 0);
		long registrationTime = pref.getLong("REGISTRATION_TIME" , 0);
		long curTime = System.currentTimeMillis();
		//newbie
		if((lastCheck == 0)
				&& (registrationTime != 0)
				&& (curTime - registrationTime > 1000*60*60)){//1 hour
			if(currentActivity instanceof TabsMainActivity){
				if(((TabsMainActivity)currentActivity).isMenuContent()){
					rateAppDialog();
				}
			}
			return;
		}
		if(curTime - lastCheck > 1000*60*60*24*5){//5 days
			if( (lastCheck == 0) && (registrationTime != 0)){
				return;
			}
			if(currentActivity instanceof TabsMainActivity){
				if(((TabsMainActivity)currentActivity).isMenuContent()){
					rateAppDialog();
				}
			}
		}
		
	}
	
	/**
	 * Attaches the player level, which requires client data to be loaded.
	 */
	public void sendFlurryEvent(String eventName){
		TankFlurryAgent.logEvent(eventName, "player_level", getClientData().getLevel());
	}
	
	public void sendFlurryEvent(String eventName, String tankId){
		TankFlurryAgent.logEvent(eventName, "tank_id", tankId, "player_level", getClientData().getLevel());
	}
	
	public void setCasinoStarted(boolean casinoStarted) {
		this.casinoStarted = casinoStarted;
	}
	
	/**
	 * Shards the download path into two-digit folders. For id 12345 the loop gives
	 * /avatar/12/34/5/ plus 12345_b.jpeg; for id 1234 it gives /avatar/12/34/1234_b.jpeg. The big
	 * variant is always requested; prefix only names the local file.
	 */
	public void getAvatar(final long userId, final WebClient client, final Activity activity, final View view, final String prefix){
		final String path1 = "/avatar" + "/";
		StringBuilder path = new StringBuilder(path1);
		String idStr = String.valueOf(userId);
		for (int i = 0; i < idStr.length(); i++) {
			path.append(idStr.charAt(i));
			if ((i + 1) % 2 == 0) {
				path.append('/');
			}
		}
		if (idStr.length() % 2 != 0) {
			path.append('/');
		}
		path.append(String.valueOf(userId)).append("_b.jpeg");
		client.request(new WebRequest<>(path.toString(), new WebListener<byte[]>() {

			@Override
			public void onResponse(byte[] object) {
				saveAvatar(object, userId, view, activity, prefix);
			}

			@Override
			public void onError(ErrorResponse response) {
				// On failure, the add_icon child is shown again on the UI thread.
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						if(view.findViewById(R.id.add_icon) != null){
							view.findViewById(R.id.add_icon).setVisibility(View.VISIBLE);
						}
						
					}
				});
			}
		}));
	}

	/**
	 * Saves the bytes as <userId><actionId>.jpeg in the avatar cache, clears SoftBitmap's entry
	 * for that path, and then shows the file on the UI thread.
	 */
	private void saveAvatar(final byte[] object, final long userId, final View view, final Activity activity, final String actionId){
		try {
			File file = FileUtils.createExternalDir(activity, "resources/avatar");
			final File f = new File(file, String.valueOf(userId)+actionId+".jpeg");
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			out.write(object);
			out.close();
			
			SoftBitmap.removeBitmap(f.getAbsolutePath());
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A plain ImageView gets the picture directly. Otherwise the avatar child is
					// filled and add_icon is hidden.
					if (view instanceof ImageView) {
						((ImageView)view).setImageDrawable(SoftResources.get(f.getAbsolutePath()));
					}
					else{
						ImageView img = (ImageView)view.findViewById(R.id.avatar);
						if(img != null){
							img.setImageDrawable(SoftResources.get(f.getAbsolutePath()));
						}
						if(view.findViewById(R.id.add_icon) != null){
							view.findViewById(R.id.add_icon).setVisibility(View.GONE);
						}
					}
					view.invalidate();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same sharded path as getAvatar, but the result goes to a 3D Image, and errors are ignored.
	 */
	public void getAvatar3D(long userId, WebClient client, Activity activity, final Image image, final String prefix){
		final String path1 = "/avatar" + "/";
		StringBuilder path = new StringBuilder(path1);
		String idStr = String.valueOf(userId);
		for (int i = 0; i < idStr.length(); i++) {
			path.append(idStr.charAt(i));
			if ((i + 1) % 2 == 0) {
				path.append('/');
			}
		}
		if (idStr.length() % 2 != 0) {
			path.append('/');
		}
		path.append(String.valueOf(userId)).append("_b.jpeg");
		client.request(new WebRequest<>(path.toString(), new WebListener<byte[]>() {

			@Override
			public void onResponse(byte[] object) {
				saveAvatar3D(object, userId, image, activity, prefix);
			}

			@Override
			public void onError(ErrorResponse response) {
				
			}
		}));
	}
	
	/**
	 * Writes <userId><actionId>.jpg and passes the path relative to resources to setTexture. The
	 * decoded size fits the image into an AVATAR_WIDTH by AVATAR_HEIGHT box while keeping its
	 * aspect ratio. For example, a 200x100 picture gives kof 0.5; in a 100 by 100 box it becomes
	 * 100 wide and 50 high.
	 */
	private void saveAvatar3D(final byte[] object, final long userId, final Image image, final Activity activity, final String actionId){
		try {
			String path = "avatar/" + String.valueOf(userId)+actionId+".jpg";
			File file = FileUtils.createExternalDir(activity, "resources/avatar");
			final File f = new File(file, String.valueOf(userId)+actionId+".jpg");
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			out.write(object);
			out.close();
			
			Drawable draw = Drawable.createFromPath(FileUtils.createExternalDir(this, "resources").toString() + "/"+path);
			if(draw != null){
				float kof = (float)draw.getMinimumHeight() / (float)draw.getMinimumWidth();
				
				if(kof * ProfileDialogContainer.AVATAR_WIDTH > ProfileDialogContainer.AVATAR_HEIGHT){
					if(kof != 0){
						image.setWidth(ProfileDialogContainer.AVATAR_HEIGHT / kof);
					}
					image.setHeight(ProfileDialogContainer.AVATAR_HEIGHT);
				}
				else{
					image.setWidth(ProfileDialogContainer.AVATAR_WIDTH);
					image.setHeight(kof * ProfileDialogContainer.AVATAR_WIDTH);
				}
			}
			image.setTexture(path);
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks only for <userId>_b.jpeg, so a cached file is found only if it was saved with
	 * IMG_PREFIX_B. Otherwise the avatar is downloaded.
	 */
	public void getLocalAvatar(long userId, WebClient client, Activity activity, View view, String actionId){
		File dir = FileUtils.createExternalDir(activity, "resources/avatar");
		String fileName = userId + "_b.jpeg";
		boolean isExists = false;
		for (File f : dir.listFiles()) {
			if (f.getName().equals(fileName)) {
				((ImageView)view.findViewById(R.id.avatar)).setImageDrawable(SoftResources.get(f.getAbsolutePath()));
				isExists = true;
				view.findViewById(R.id.add_icon).setVisibility(View.GONE);
				break;
			}
		}
		if (!isExists) {
			getAvatar(userId, client, activity, view, actionId);
		}
	}

	public boolean isNeedShowBuyPremAccDialog() {
		return isNeedShowBuyPremAccDialog;
	}

	public void setNeedShowBuyPremAccDialog(boolean isNeedShowBuyPremAccDialog) {
		this.isNeedShowBuyPremAccDialog = isNeedShowBuyPremAccDialog;
	}

	/**
	 * Does nothing unless systemExit has armed exitPressed; then it clears the flag and ends the
	 * process.
	 */
	public void notifyFinishActivity() {
		if(exitPressed){
			exitPressed = false;
			System.exit(0);	
		}
	}

	/* stop the session, then exit from the application */
	public void systemExit() {
		stopUserInteractionCheck();
		ClientUtils.saveApplicationStatus(currentActivity, false);
		Services.getInstance().getMarketUtils().clearGoodsList();
		ClientUtils.stopSession();
		//call finish for TabsMainActivity or TankStartActivity
		//and then check need finish other activity
		exitPressed = true;
		if((currentActivity instanceof TabsMainActivity) || (currentActivity instanceof TankStartActivityGL)){
			currentActivity.finish();
		}
		else{
			notifyFinishActivity();
		}
	}

	public PopupManager getPopupManager() {
		return popupManager;
	}
	
	/**
	 * Shows the popup directly on the main thread, or posts it to the activity's UI thread.
	 */
	public void showToast(final Activity activity, final String text){
		if (Looper.myLooper() == Looper.getMainLooper()) {
	        showTst(activity, text);
	    } else {
	    	activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showTst(activity, text);						
				}
			});
	    }
	}

	public void showToast(final Activity activity, final String text, final int time){
		if (Looper.myLooper() == Looper.getMainLooper()) {
	        showTst(activity, text, time);
	    } else {
	    	activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showTst(activity, text, time);						
				}
			});
	    }
	}

	/**
	 * Anchors the popup to the first child of the content root; if the content is empty, nothing
	 * is shown.
	 */
	private void showTst(final Activity activity, final String text, final int time){
		ViewGroup root = (ViewGroup)findView(activity, android.R.id.content);
	    if (root != null) {
	        if (root.getChildCount() > 0) {
	        	View guessView = root.getChildAt(0);
	        	popupManager.show(activity, guessView, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, time);
	        	return;
	        }
	    }
	}
	
	private void showTst(final Activity activity, final String text){
		ViewGroup root = (ViewGroup)findView(activity, android.R.id.content);
	    if (root != null) {
	        if (root.getChildCount() > 0) {
	        	View guessView = root.getChildAt(0);
	        	popupManager.show(activity, guessView, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	        	return;
	        }
	    }
	}
	
	/**
	 * Returns null after logging when the string does not match DATE_TIME_FORMATTER.
	 */
	public Date parseDate(String dateTimeStr) {
		Date dateTime = null;
		try {
			dateTime = PiratesFightApp.DATE_TIME_FORMATTER.parse(dateTimeStr);
		} catch (ParseException e) {
			Logger.error("### parseDate", e);
		}
		return dateTime;
	}

	/**
	 * Linear search of the ignore list; returns the first matching item, or null when there is no
	 * match or no list.
	 */
	public IgnoreItem isIgnore(long userId) {
		List<IgnoreItem> ignoreItems = getClientData().getIgnoreItems();
		if(ignoreItems == null){
			return null;
		}
		for (IgnoreItem item : ignoreItems) {
			if(item.getIgnoreClientID() == userId){
				return item;
			}
		}
		return null;
	}

	
	/**
	 * With save and option views, a toggle is clicked when its stored value meets the condition
	 * below, so the view's own listener flips it. For example, waterReflection is clicked when it
	 * differs from EnhancedGraphicS. The defaults are then written, and without save the camera
	 * inversion and fleet invite-friends option are also reset.
	 */
	public void defaultSettings(final WebClient client, final Activity activity, boolean save, Map<String, View> options) {
		SharedPreferences pref = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE));
		
		if(save && options != null){
			if (pref.getBoolean("Stereo3DOn", false)) {
				View view = options.get("Stereo3DOn");
				if(view != null){
					view.performClick();
				}
			}
			if (!pref.getBoolean("soundOn", true)) {
				View view = options.get("soundOn");
				if(view != null){
					view.performClick();
				}
			}
			if (pref.getBoolean("fpsVisible", false)) {
				View view = options.get("fpsVisible");
				if(view != null){
					view.performClick();
				}
			}
			if (!pref.getBoolean("PingVisible", true)) {
				View view = options.get("PingVisible");
				if(view != null){
					view.performClick();
				}
			}
			if (!pref.getBoolean("fpsLimit", true)) {
				View view = options.get("fpsLimit");
				if(view != null){
					view.performClick();
				}
			}
			boolean  enhancedGraphicS = pref.getBoolean("EnhancedGraphicS", false);
			if((!enhancedGraphicS && pref.getBoolean("waterReflection", false))
					||
					(enhancedGraphicS && !pref.getBoolean("waterReflection", false))){
				View view = options.get("waterReflection");
				if(view != null){
					view.performClick();
				}
			}
			if (!pref.getBoolean("verticalRotate", false)) {
				View view = options.get("verticalRotate");
				if(view != null){
					view.performClick();
				}
			}
			if (!Voicechat.isSupported()) {
				if (!pref.getBoolean(VoiceState.SPEECH_TEXT.name(), true)) {
					View view = options.get(VoiceState.SPEECH_TEXT.name());
					if(view != null){
						view.performClick();
					}
				}
			} else {
				if (!pref.getBoolean(VoiceState.VOICE.name(), true)) {
					View view = options.get(VoiceState.VOICE.name());
					if(view != null){
						view.performClick();
					}
				}
			}
		}
		
		SharedPreference.savePreferences("Stereo3DOn", Boolean.FALSE);
		SharedPreference.savePreferences("stereo3DLevel", 2.5f);
		
		SharedPreference.savePreferences("voiceLevel", 0);
		SharedPreference.savePreferences("soundVolume", 0.5f);
		SharedPreference.savePreferences("soundOn", Boolean.TRUE);
		// Also turns sound on in the running sound player, not only in the preference.
		if(currentActivity instanceof TabsMainActivity){
			((TabsMainActivity)currentActivity).getSoundPlayer().setSound(true);
		}
		SharedPreference.savePreferences("fpsVisible", Boolean.TRUE);
		SharedPreference.savePreferences("PingVisible", Boolean.TRUE);
		SharedPreference.savePreferences("verticalRotate", Boolean.TRUE);
		SharedPreference.savePreferences(VoiceState.OFF.name(), Boolean.FALSE);
		SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), Boolean.FALSE);
		SharedPreference.savePreferences(VoiceState.VOICE.name(), Boolean.FALSE);
		SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), Boolean.FALSE);
		
		
		
		// All four voice states were cleared above; exactly one of SPEECH_TEXT or VOICE is now
		// set, depending on Voicechat support.
		if (!Voicechat.isSupported()) {
			SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), Boolean.TRUE);
		} else {
			SharedPreference.savePreferences(VoiceState.VOICE.name(), Boolean.TRUE);
		}
		
		if(!save){
			SharedPreference.savePreferences("cameraInvHorizontal", Boolean.FALSE);
			SharedPreference.savePreferences("cameraInvVertical", Boolean.FALSE);
			
			FleetActionRequest request = new FleetActionRequest();
			request.setInviteFriends(false);
			request.setFleetAction(FleetAction.SET_INVITE_FRIENDS);
			// Turns off friend invites on the server. Errors are shown on the activity that was
			// passed in, and its wait indicator is hidden.
			client.request(new WebRequest<>("/service/fleet-action", request, FleetActionResponse.class, new WebListener<FleetActionResponse>() {
				@Override
				public void onResponse(final FleetActionResponse response) {
				}

				@Override
				public void onError(final ErrorResponse error) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ClientUtils.onErrorAction(error, activity);
							if(activity instanceof TabsMainActivity){
								((TabsMainActivity)activity).showWait(false);
							}
						}
					});
				}
			}));
		}
		
	}
	
	public SharedPreferences getSharedPreference() {
		return sharedPreference;
	}
	
	public boolean checkConnection() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);		
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		if (activeNetwork != null) {
			return activeNetwork.getState() == NetworkInfo.State.CONNECTED;			
		} else {
			return false;
		}		
	}
	
	/**
	 * Uses isAssignableFrom, so a previous activity that subclasses the given type also counts.
	 */
	public boolean getIsPrevActivityInstanceOf(Class activityType) {
		if(prevActivityType != null && activityType.isAssignableFrom(prevActivityType)){
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds both atlas maps from atlases.xml. iconsMap is keyed by full icon path; iconsMap2 is
	 * keyed by base name, so "gui/gold.png" maps to "gold". A missing atlas directory leaves both
	 * maps empty. Any failure is logged with its message only.
	 */
	public void init3DResource() {
		Atlas.iconsMap.clear();
		Atlas.iconsMap2.clear();
		if (!Atlas.iconsMap.isEmpty()) {
			return;
		}
		try {
			File atlasDir = new File(FileUtils.createExternalDir(this, "resources").toString() + "/atlas"); 
			if(!atlasDir.exists()){
				return;
			}
			Persister per = new Persister();
			Icons icons2 = per.read(Icons.class, new FileInputStream(new File(FileUtils.createExternalDir(this, "resources").toString() + "/atlas/atlases.xml").toString()));
			Map<String, Rectangle> iconsMap = new HashMap<String, Rectangle>();
			for(Rectangle icon : icons2.getIcons() ){
				iconsMap.put(icon.getIconName(), icon);
				Atlas.Item item = new Atlas.Item(icon.getAtlasName(), icon.getLeft(), icon.getTop(), icon.getRight(), icon.getBottom());
				Atlas.iconsMap.put(icon.getIconPath(), item);
				int lastFileName = icon.getIconPath().lastIndexOf('/');
				int lastExt = icon.getIconPath().lastIndexOf('.');
				// A path with no dot after its last slash gets no base-name entry.
				if(lastFileName < lastExt){
					Atlas.iconsMap2.put(icon.getIconPath().substring(lastFileName+1, lastExt), item);
				}
			}
			
			
			// Each static field of Atlas whose name matches an icon name is set to that icon. The
			// original accessibility is restored in finally, and a failure stops the loop through
			// the outer catch.
			Class pp = Atlas.class;
			Field[] fields = pp.getDeclaredFields();
			for (Field field : fields) {
				if(Modifier.isStatic(field.getModifiers())){
					boolean f = field.isAccessible();
					try {
						field.setAccessible(true);
						Rectangle r = iconsMap.get(field.getName());
						if(r != null){
							field.set(Atlas.class, Atlas.getIcon(r.getIconPath()));
						}
					}
					catch (Exception e) {
						throw new RuntimeException("can't copy object", e);
					}
					finally {
						field.setAccessible(f);
					}
				}
			}
		} catch (final Exception e) {
			Logger.error("### init3DResource", e.getMessage());
		}
	}
	
}
