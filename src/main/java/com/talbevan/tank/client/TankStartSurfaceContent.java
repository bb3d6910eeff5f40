/*
 * Runs the pre-game start surface: a projected 3D scene with a water renderer, and a stack of UI
 * containers for resource loading, storage choice, login, server selection and dialogs. The
 * activity drives these containers through the show, hide and set methods. The constructor builds
 * the containers and shows the resource loader. onCreate later creates the renderer, camera and
 * UserInterface and adds each container to it, so Work and onTouchEvent need onCreate to have run
 * first. Several anonymous subclasses disable the login container while a blocking dialog or the
 * wait overlay is visible, and enable it again when that is hidden.
 */
package com.talbevan.tank.client;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Global;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.RealWaterRenderer;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.SurfaceContent;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PiratesfightActivity;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.gui.start_contents.ChangeStorageContainer;
import com.talbevan.tank.client.gui.start_contents.DailyBonusDialog;
import com.talbevan.tank.client.gui.start_contents.DialogContainerNew;
import com.talbevan.tank.client.gui.start_contents.ForgetPasswordContainer;
import com.talbevan.tank.client.gui.start_contents.HintContainer;
import com.talbevan.tank.client.gui.start_contents.LoadingContainer;
import com.talbevan.tank.client.gui.start_contents.LoadingResourcesContainer;
import com.talbevan.tank.client.gui.start_contents.LoginContainer;
import com.talbevan.tank.client.gui.start_contents.MainBackground;
import com.talbevan.tank.client.gui.start_contents.MessageContainer;
import com.talbevan.tank.client.gui.start_contents.PrivacyPolicyContainer;
import com.talbevan.tank.client.gui.start_contents.Screen;
import com.talbevan.tank.client.gui.start_contents.ScreenManager;
import com.talbevan.tank.client.gui.start_contents.SelectServerContainer;
import com.talbevan.tank.client.gui.start_contents.TechnicalWorkContainer;
import com.talbevan.tank.client.gui.start_contents.VersionInfoContainer;
import com.talbevan.tank.client.gui.start_contents.WrongVersionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TankStartSurfaceContent implements SurfaceContent {
	protected UserInterface ui;
	protected Scene scene = null;
	private ProjectedVolume volume = null;
	protected WaterWorldRenderer renderer = null;
	protected Camera camera = null;
	/**
	 * The order of addition matters: onCreate hands the containers to the UserInterface in this
	 * order, and Work processes them in this order.
	 */
	private List<Container> containers = new ArrayList<Container>();
	
	private LoadingResourcesContainer loadingResourcesContent;
	private ChangeStorageContainer changeStoreContainer;
	private LoginContainer loginContainer;
	private LoadingContainer loadingContainer;
	private MessageContainer messageContainer;
	private DialogContainer exitDialogContainer;
	private ForgetPasswordContainer forgetPasswordContainer;
	private SelectServerContainer selectServerContainer;
	private WrongVersionDialog wrongVersionDialog;
	private TechnicalWorkContainer technicalWorkContainer;
	private DailyBonusDialog dailyBonusDialog;
	
	private ScreenManager screenManager = ScreenManager.getInstance();	
	protected PiratesfightActivity activity;
	
	public float angle = 0;

    /**
     * One ScaledMotionEvent is reused for every touch, and onTouchEvent overwrites its event field
     * before each dispatch.
     */
    private ScaledMotionEvent sEvent = new ScaledMotionEvent ();


	public TankStartSurfaceContent(final PiratesfightActivity activity) {
		this.activity = activity;
		// This gives onResize a volume to update before onCreate runs; onCreate then replaces it
		// with a new volume that uses the same projection.
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1.0f, 1000.0f);
		
		scene = new Scene();
		// The whole scene is scaled to 1/20 on every axis.
		scene.setScale(1.0f/20, 1.0f/20, 1.0f/20);
		initUIContainers();
	}

	
	private void initUIContainers() {
		// A second call returns here once the list is filled, so containers are never duplicated.
		if (!containers.isEmpty()) {
			return;
		}

		containers.add(new MainBackground());

		containers.add((changeStoreContainer = new ChangeStorageContainer(activity) {
			@Override
			protected void onPressItem(File file) {
				hide();
				TankStartSurfaceContent.this.showLoadingResourcesContainer();
				PiratesFightApp.getInstance().setExternalDir(file.toString());
				SharedPreference.savePreferences(
						"EXTERNAL_DIR", file.toString());
				notifyLock();
			}
		}));

		containers.add(loadingResourcesContent = new LoadingResourcesContainer(
				activity));
		containers.add(technicalWorkContainer = new TechnicalWorkContainer(
				activity, this));
		containers.add(new HintContainer(activity));
		containers.add(new VersionInfoContainer(activity));
		containers.add(new PrivacyPolicyContainer(activity));
		containers.add((loginContainer = new LoginContainer(activity) {
			@Override
			protected void onPressForget() {
				// Login and any open server list are hidden before navigating, so the
				// forgot-password screen is the only one of the three left visible.
				super.onPressForget();
				hide();
				if (selectServerContainer.isVisible()) {
					selectServerContainer.hide();
				}
				ScreenManager.getInstance().goToScreen(forgetPasswordContainer);
			}

			@Override
			protected void onPressSelectServer() {
				// This mirrors onPressForget: it closes an open forgot-password screen before
				// moving to server selection.
				super.onPressSelectServer();
				hide();
				if (forgetPasswordContainer.isVisible()) {
					forgetPasswordContainer.hide();
				}
				ScreenManager.getInstance().goToScreen(selectServerContainer);
			}
		}));

		containers.add((loadingContainer = new LoadingContainer(activity) {

			@Override
			public void hide() {
				super.hide();
				loginContainer.setEnabled(true);
			}

			@Override
			public void show() {
				super.show();
				loginContainer.setEnabled(false);
			}
		}));
		containers.add(selectServerContainer = new SelectServerContainer(
				activity));
		containers.add(forgetPasswordContainer = new ForgetPasswordContainer(
				activity));
		// The exit dialog is sized to 1.2 times the GL width and height, and its init raises its
		// layer six steps above DialogContainer.Z_INDEX.
		containers
				.add(exitDialogContainer = new DialogContainerNew(
						Atlas2.pop_up_back, Atlas2.battle_delete_icon,
						activity, GLSettings.getGLWidth() * 1.2f, GLSettings.getGLHeight()
								* 1.2f, activity
								.getString(R.string.closeApplication), activity
								.getString(R.string.Yes), activity
								.getString(R.string.No)) {

					@Override
					protected void init() {
						super.init();
						setLayer(DialogContainer.Z_INDEX + 6);
					}

					@Override
					public void onYesButtonClick() {
						final PiratesFightApp application = PiratesFightApp
								.getInstance();
						application.systemExit();
					}

					@Override
					public void hide() {
						super.hide();
						forgetPasswordContainer.setEnabled(true);
						loginContainer.setEnabled(true);

					}

					@Override
					public void show() {
						super.show();
						forgetPasswordContainer.setEnabled(false);
						loginContainer.setEnabled(false);
					}
				});
		containers.add(messageContainer = new MessageContainer() {

			@Override
			public void hide() {
				loginContainer.setEnabled(true);
				super.hide();
			}

			@Override
			public void show() {
				loginContainer.setEnabled(false);
				super.show();
			}
		});
		containers.add(wrongVersionDialog = new WrongVersionDialog(activity) {
			@Override
			public void hide() {
				loginContainer.setEnabled(true);
				super.hide();
			}

			@Override
			public void show() {
				loginContainer.setEnabled(false);
				super.show();
			}
		});

        containers.add(dailyBonusDialog = new DailyBonusDialog(activity));

        // The resource loader is visible from the moment the containers exist.
        showLoadingResourcesContainer();
	}

	public void Draw() {
		// Drawing is skipped until makeRender and onCreate have set the renderer and camera.
		if (renderer != null && scene != null && camera != null
				&& volume != null) {
			renderer.draw(scene, camera, volume);
		}
	}

	public void GWork(int interval) {
	}

	public void Work(int interval) {
		// There is no null check here, so renderer must already exist; it is set only by
		// makeRender, which onCreate calls.
		renderer.process(interval);
		scene.process(interval);
		for (final Container container : containers) {
			container.process(interval);
		}
	}

	public void hideAllScreens() {
		for (final Container container : containers) {
			// Only containers that implement Screen are hidden; all others keep their current
			// visibility.
			if (container instanceof Screen) {
				container.hide();
			}
		}
	}

	public void hideLoadingResourceScreen() {
		loadingResourcesContent.hide();
	}

	public void hideLoginContainer() {
		loginContainer.hide();
	}

	public void hideTechnicalWork() {
		technicalWorkContainer.hide();
	}

	/**
	 * This sets the global sky first and then builds a RealWaterRenderer with reflections off, no
	 * camera light and a fixed light direction of (1, -1, 1).
	 */
	public void makeRender() {

		Global.setSkyTexture("textures/lowsky@cube.png");
		Global.setSkyAngle(0);
		Global.setSkyLowValue(-0.5f);

		renderer = new RealWaterRenderer();
		renderer.makeReflection(false);
		renderer.setUseCameraLight(false);
		renderer.setLightDir(1, -1, 1);
	}

	public void onBackPressed() {
		// While the wait overlay is visible, back always offers the exit dialog. Otherwise each
		// press closes one open dialog, checked in this order: message, wrong version, new
		// account, agreement. For example, with both the message and the wrong-version dialog
		// open, the first press hides the message and the second hides the other dialog. Only when
		// none is open and ScreenManager returns false does the exit dialog appear.
		if (!loadingContainer.isVisible()) {
			if (messageContainer.isVisible()) {
				messageContainer.hide();
			} else if (wrongVersionDialog.isVisible()) {
				wrongVersionDialog.hide();
			} else if (loginContainer.isVisibleNewAccDialog()) {
				loginContainer.hideNewAccDialog();
			} else if (loginContainer.isVisibleAgreementDlg()) {
				loginContainer.hideAgreementDlg();
			} else if (!ScreenManager.getInstance().onBackPressed()) {
				exitDialogContainer.show();
			}
		} else {
			exitDialogContainer.show();
		}
	}

	public void onCreate() {
		// The volume is rebuilt with the same projection as in the constructor, and the renderer
		// is made before the camera and UserInterface that use it.
		volume = new ProjectedVolume();
		volume.setPrespectiveProjection(0.8f, 1.0f, 1000.0f);

		makeRender();

		camera = new Camera();
		// The camera is attached to the scene as a child, and the UserInterface is given the same
		// scene, volume and camera.
		scene.addChild(camera);
		ui = new UserInterface(new Interface(volume, camera), activity, scene,
				volume, camera, 10);
		ui.setNativeLayerSupportEnabled(true);
		ui.setEnable(true);
		for (final Container container : containers) {
			ui.add(container);
		}
		Log.i("JNI", "Create complete");
	}

	public void onDestroy() {
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onPause() {

	}

	public void onPreload() {
	}

	public void onResize(int w, int h) {
		// The same perspective parameters are applied again; w and h are not passed on.
		if (volume != null) {
			volume.setPrespectiveProjection(0.8f, 1.0f, 1000.0f);
		}
	}

	public void onResume() {
	}

	public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as consumed. ui must already exist, and only onCreate creates
        // it.
        sEvent.event = event;
        ui.dispatchTouch (sEvent);
		return true;
	}


	public void setCurrServer(String sName) {
		loginContainer.setCurrServer(sName);
	}

	public void setProgressInfo(String currAll, String speed, String totalSize) {
		loadingResourcesContent.setProgressInfo(currAll, speed, totalSize);
	}

	public void setProgressState(String state) {
		loadingResourcesContent.setText(state);
	}

	public void setResourceProgress(float progress) {
		loadingResourcesContent.setProgress(progress);
	}

    public void showBonusDialog (AuthType type, AuthResponse authResponse) {
        // The wait overlay and the login form are both hidden before the bonus dialog opens.
        showWait (false);
        hideLoginContainer ();
        dailyBonusDialog.showBonusDialog(type, authResponse);
    }

	public void showChangeStoreContainer(Object ext, long totalSpace) {
		// The loader is swapped for the storage chooser, and ext and totalSpace are passed through
		// unchanged.
		loadingResourcesContent.hide();
		changeStoreContainer.show(ext, totalSpace);
	}

	public void showLoadingResourcesContainer() {
		loadingResourcesContent.setVisible(true);
	}

	public void showLoginScreen() {
		// Hiding the wait overlay first also enables the login form again, through the loading
		// container's hide override.
		showWait(false);
		screenManager.goToScreen(loginContainer);
	}

	public void showMessage(String msg) {
		messageContainer.show(msg);
	}

	public void showTechnicalWork(String msg) {
		technicalWorkContainer.setInfo(msg);
		technicalWorkContainer.show();
	}

	public void showWait(boolean flag) {
		// true shows the overlay and disables login; false hides it and enables login.
		if (flag) {
			loadingContainer.show();
		} else {
			loadingContainer.hide();
		}
	}

	public void showWrongVersionDialog() {
		wrongVersionDialog.show();
	}

	public void updateInfoLoginContainer() {
		loginContainer.update();
	}

	public Scene getScene() {
		return scene;
	}

	public void showMessage(String message, long timeout) {
		// This overload passes the timeout straight to the message container.
		messageContainer.show(message, timeout);
	}
}
