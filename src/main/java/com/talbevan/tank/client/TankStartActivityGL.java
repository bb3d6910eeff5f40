/*
 * Runs the tank client's start screen on a GL surface: it prepares the native library and file
 * system, checks and downloads resources, asks for the server host, then shows login.
 * onCreateViews builds the surface and TankStartSurfaceContent, then starts checkResources. The
 * download listeners feed progress into surfaceContent, and the state listener's complete leads on
 * the UI thread to getServerHostInfo and then showLoginScreen. All screen work goes through
 * surfaceContent, so it must exist before any other method here runs.
 */
package com.talbevan.tank.client;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Display;

import com.rensabex.gles20.activity.GLSurface;
import com.rensabex.loader.Loader;
import com.rensabex.platform.FS;
import com.rensabex.platform.Log;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PreferenceAttributes;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationRequest;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.locator.Region;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.gui.start_contents.LoginContainer;
import com.talbevan.tank.client.resources.DownloadExceptionHandler;
import com.talbevan.tank.client.resources.DownloadProcessListener;
import com.talbevan.tank.client.resources.DownloadStateListener;
import com.talbevan.tank.client.resources.LocalStorageStateListener;
import com.talbevan.tank.client.resources.ResourceDownloadManager;

/**
 * The start screen drawn on a GL surface: resource check and download, then the login screen.
 * Login, auth and the way to the main tabs are StartActivity's; the screens are those of
 * TankStartSurfaceContent.
 */
public class TankStartActivityGL extends TankStartActivity {

	/**
	 * Number of download threads handed to ResourceDownloadManager.
	 */
	private static final int DOWNLOAD_THREADS = 3;
	/**
	 * Request code that onActivityResult matches to treat a result as a chosen account.
	 */
	private static final int CHOOSE_ACCOUNT = 123;

	private GLSurface glSurface;
	private TankStartSurfaceContent surfaceContent;
	private ResourceDownloadManager downloadManager;

	/**
	 * The native platform library is loaded and FS is configured before the GL surface is made, so
	 * the surface and the resource code can find their files. The region is read and setCurrRegion
	 * runs after surfaceContent exists, because setCurrRegion writes into it.
	 */
	@Override
	protected void onCreateViews() {
		System.loadLibrary(Loader.getPlatformLibrary());
		Log.setLoggerClass(Logger.class);
		FS.setApkPath(this, getPackageName());
		// Downloaded resources live in an external "resources" directory, and the trailing slash
		// lets FS join relative paths onto it.
		FS.setRootPath(FileUtils.createExternalDir(this, "resources").toString() + "/");
		FS.setBehavior(FS.SOURCE_FILE_FIRST);

		glSurface = new GLSurface(this, 1.0f);
		surfaceContent = new TankStartSurfaceContent(this);
		setContentView(glSurface);
		glSurface.SetSurfaceContent(surfaceContent);

		Region region = Region.valOf(PiratesFightApp.getInstance().getSharedPreference()
				.getString(PreferenceAttributes.SERVER_REGION, null));
		// When no region is saved, null is passed to Region.valOf.
		setCurrRegion(Region.getTitle(region, getResources()));
		// Runs last, so every listener it installs can rely on glSurface and surfaceContent.
		checkResources();
	}

	/**
	 * The resources are checked and downloaded on the manager's threads; when they are complete
	 * the server host is asked for and the login screen shown.
	 */
	private void checkResources() {
		// The screen size and texture formats let the manager pick resources that fit this device.
		Display display = getWindowManager().getDefaultDisplay();
		downloadManager = new ResourceDownloadManager(this, WebClientSingleton.getInstance(), DOWNLOAD_THREADS);
		downloadManager.setScreenSize(display.getWidth(), display.getHeight());
		downloadManager.setSupportedTextureFormats(CheckActivity.getFormats());
		downloadManager.setClientVersion(getResources().getInteger(R.integer.version));
		downloadManager.setStateListener(new DownloadStateListener() {
			@Override
			public void started() {
				surfaceContent.setProgressState(getString(R.string.please_wait));
			}

			@Override
			public void complete() {
				// complete may come from a download thread, so the host request and the screen
				// change are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						surfaceContent.setResourceProgress(1f);
						getServerHostInfo();
					}
				});
			}
		});
		downloadManager.setProcessListener(new DownloadProcessListener() {
			private long startTime;

			@Override
			public void started() {
				// Marks the start for the speed estimate in downloaded.
				startTime = SystemClock.elapsedRealtime();
			}

			@Override
			public void downloaded(int read) {
				// The super call updates the inherited downloadedBytes and totalBytes before they
				// are read. Speed is bytes per second. For example, 2,048,000 bytes after 4000 ms
				// give 512,000 B/s, shown as "500 Kb/s". With 10,240,000 total bytes, 8,192,000
				// bytes remain, so 16 s are left and progress is 0.2. Math.max(1, ...) keeps the
				// division defined when no millisecond has passed. A zero speed shows 0 s left,
				// and a zero total shows full progress.
				super.downloaded(read);
				long done = downloadedBytes.get();
				long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startTime);
				long left = speed > 0 ? (totalBytes - done) / speed : 0;
				surfaceContent.setResourceProgress(totalBytes > 0 ? (float) done / totalBytes : 1f);
				surfaceContent.setProgressInfo(done / 1024 + " Kb/" + totalBytes / 1024 + " Kb",
						speed / 1024 + " Kb/s", left + " s");
			}
		});
		downloadManager.setStorageStateListener(new LocalStorageStateListener() {
			@Override
			public boolean onEmpty(Object lock, long minFreeSpace) {
				// A first install asks where the resources go, when there is more than one place.
				if (PiratesFightApp.getInstance().getExternalDir() != null
						|| FileUtils.createExternalDirList().size() < 2) {
					// Returning false lets the manager go on with the current location.
					return false;
				}
				// Returning true hands the lock and the required free space to the screen that
				// asks the user for a location.
				surfaceContent.showChangeStoreContainer(lock, minFreeSpace);
				return true;
			}
		});
		downloadManager.setExceptionHandler(new DownloadExceptionHandler() {
			@Override
			public void handleException(Exception e) {
				// Runs on the thread that hit the error, so the sleep below pauses that thread and
				// not the UI.
				Logger.error("resource download", e);
				surfaceContent.setProgressState(getString(R.string.error_connection));
				// the manager repeats the check at once; a pause keeps it from racing the server
				SystemClock.sleep(2500);
			}
		});
		downloadManager.checkAndDownload();
	}

	/**
	 * The GeoIP answer names the web server's host and region; the login screen follows either
	 * way.
	 */
	private void getServerHostInfo() {
		WebClientSingleton.getInstance().request(new WebRequest<>(com.talbevan.piratesfight.client.WebClient.GEO_IP_SERVICE,
				new GeoIPLocationRequest(), GeoIPLocationResponse.class, new WebListener<GeoIPLocationResponse>() {
			@Override
			public void onResponse(final GeoIPLocationResponse response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The host is saved only when one came back, and the region only together
						// with a host.
						if (response.getServerHost() != null) {
							SharedPreference.savePreferences("serverHost", response.getServerHost());
							if (response.getRegion() != null) {
								SharedPreference.savePreferences("serverRegion", response.getRegion().name());
							}
						}
						showLoginScreen();
					}
				});
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The login screen comes first, so the message and the error action show
						// over it.
						showLoginScreen();
						showToast(errorResponse.getMessage());
						ClientUtils.onErrorAction(errorResponse, TankStartActivityGL.this);
					}
				});
			}
		}));
	}

	/**
	 * Hides the loading screen, refreshes the login container's info, and then shows the login
	 * screen, in that order.
	 */
	private void showLoginScreen() {
		surfaceContent.hideLoadingResourceScreen();
		surfaceContent.updateInfoLoginContainer();
		surfaceContent.showLoginScreen();
	}

	/**
	 * Gives the inherited login as an empty string when it is null, so callers need no null check.
	 */
	public String getLogin() {
		return login != null ? login : "";
	}

	public String getPassword() {
		return password != null ? password : "";
	}

	/**
	 * CURRENT_REGION is static, so every LoginContainer sees the same title.
	 */
	public void setCurrRegion(String title) {
		LoginContainer.CURRENT_REGION = title;
		surfaceContent.setCurrServer(title);
	}

	/**
	 * Starts the start screen again, as after a change of region.
	 */
	public void reloadActivity() {
		// FLAG_ACTIVITY_CLEAR_TOP and finish() together leave only the newly started instance.
		Intent intent = new Intent(this, TankStartActivityGL.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void showWait(final boolean show) {
		surfaceContent.showWait(show);
	}

	public void showToast(String text) {
		surfaceContent.showMessage(text);
	}

	public void showToast(String text, long timeoutMs) {
		surfaceContent.showMessage(text, timeoutMs);
	}

	public void showTechnicalWork(final String message) {
		// Posted to the UI thread, so callers on any thread may use it; the same holds for
		// hideTechnicalWork.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				surfaceContent.showTechnicalWork(message);
			}
		});
	}

	public void hideTechnicalWork() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				surfaceContent.hideTechnicalWork();
			}
		});
	}

	@Override
	protected void showBonusDialog(AuthType authType, AuthResponse response) {
		surfaceContent.showBonusDialog(authType, response);
	}

	@Override
	protected void wrongVersionDialog() {
		surfaceContent.showWrongVersionDialog();
	}

	/**
	 * The account chosen for a new account logs in as a new player.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for CHOOSE_ACCOUNT that carries data starts a login.
		if (requestCode == CHOOSE_ACCOUNT && resultCode == RESULT_OK && data != null) {
			showWait(true);
			// The tutorial preferences are cleared first, so the login starts as a new player.
			clearTutorPrefferences();
			AuthRequest authRequest = new AuthRequest();
			authRequest.setAuthType(AuthType.AUTO_LOGIN);
			setAuthRequest(authRequest, null, null);
			// The chosen account's name becomes the request's mail; it is set after setAuthRequest
			// has filled the request.
			authRequest.setMail(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			sendRequest(authRequest);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go to the surface screens instead of the default activity handling.
		surfaceContent.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The GL surface follows the activity's resume and pause.
		glSurface.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		glSurface.onPause();
	}

	@Override
	protected void onDestroy() {
		// The manager is stopped before the surface is destroyed, because its listeners write into
		// surfaceContent.
		downloadManager.stop();
		glSurface.onDestroy();
		super.onDestroy();
	}
}
