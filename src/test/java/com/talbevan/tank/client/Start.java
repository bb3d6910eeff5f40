package com.talbevan.tank.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.rensabex.core.Object3d;
import com.rensabex.gldevice.ShadowGLDevice;
import com.rensabex.gles20.activity.GLSurface;
import com.rensabex.input.Interface;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.server.WebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * The start: hosts the app as a device would. It starts the web server stand-in with one player
 * (-Dlogin, -Dpassword), points the app's server host at it, launches the manifest's launcher
 * activity, follows each activity the app starts, draws frames on the GL device stand-in and
 * prints what each screen shows. On the login screen it types the player's login and the typed
 * password (-Dtyped, the player's password by default) and taps ENTER.
 * Run: mvn -B test -Dtest=Start [-Dlogin=tanker -Dpassword=secret1 -Dtyped=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static final String LOGIN = System.getProperty("login", "tanker");
	static final String PASSWORD = System.getProperty("password", "secret1");

	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	private String shown = "";
	/**
	 * Whether the activities the app starts are brought up; a test may hold them back.
	 */
	boolean follow = true;
	private static WebServer server;

	@Test
	public void start() throws Exception {
		startServer();
		launch();
		Activity end = run(LOGIN, System.getProperty("typed", PASSWORD), 120000);
		for (int i = 0; i < 20; i++) {
			step();
		}
		System.out.println("== ended on " + (end == null ? "nothing" : end.getClass().getSimpleName()));
		finish();
	}

	/**
	 * The stand-in on this machine (one for the whole run), trusted as the device would trust its
	 * certificate, and the app's server host pointed at it.
	 */
	WebServer startServer() throws Exception {
		if (server == null) {
			server = new WebServer(LOGIN, PASSWORD, new File("stubs/server/resources"));
			server.start();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("serverHost", server.getHost()).commit();
		return server;
	}

	/**
	 * Launches the manifest's launcher activity on a device whose external storage is mounted.
	 */
	void launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launcher);
	}

	/**
	 * Runs the device until the login screen shows, types and taps ENTER, and runs on until the
	 * app has left the login screen or refused the login; null when timeoutMs passes first.
	 */
	Activity run(String login, String password, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		if (!until(() -> top() instanceof TankStartActivityGL && loginScreen(top()), end)) {
			return null;
		}
		Activity start = top();
		type(start, login, password);
		if (!tap(start, getText(start, R.string.enter).toUpperCase())) {
			return null;
		}
		until(() -> top() != start || screen().contains(getText(start, R.string.errorLoginOrPassword))
				|| !follow && shadowOf(start).peekNextStartedActivity() != null, end);
		return top();
	}

	/**
	 * Runs the device until done holds or the time end has come.
	 */
	boolean until(java.util.function.BooleanSupplier done, long end) throws InterruptedException {
		while (System.currentTimeMillis() < end) {
			step();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Ends every activity, as the process ends.
	 */
	void finish() {
		// the answers to requests still out are handled while the app runs, not in the next test
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; SystemClock.sleep(20)) {
			step();
		}
		for (int i = running.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = running.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		running.clear();
		// the process ends: the web client forgets the node host the resource check gave it
		WebClientSingleton.getInstance().setNodeHost(null);
	}

	private static String getText(Activity activity, int id) {
		return activity.getString(id);
	}

	/**
	 * One turn of the device: the main thread's messages, a frame on each GL surface, the
	 * activities started meanwhile, and the screen printed when it changed.
	 */
	void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ShadowGLDevice.frames(1);
		shadowOf(Looper.getMainLooper()).idle();
		// an activity that finishes as it starts the next one still has it brought up
		Intent next = running.isEmpty() || !follow ? null : shadowOf(running.get(running.size() - 1).get()).getNextStartedActivity();
		if (next != null) {
			start(next);
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
			if (c.get().isFinishing() && c != running.get(running.size() - 1)) {
				// paused and stopped when the next came up
				c.destroy();
				running.remove(c);
			}
		}
		print();
	}

	/**
	 * As the activity manager does: the one on top pauses (finishing or not), the new one comes
	 * up, the old one stops; CLEAR_TOP finishes those above an earlier one of the same class.
	 */
	@SuppressWarnings("unchecked")
	void start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation
					== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// the device turns as the manifest asks before the activity comes up
				RuntimeEnvironment.setQualifiers("+land");
			}
			ActivityController<? extends Activity> previous = running.isEmpty() ? null : running.get(running.size() - 1);
			if (previous != null) {
				previous.pause();
			}
			ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
			running.add(next);
			System.out.println("== " + type.getSimpleName());
			shown = "";
			if (previous != null) {
				previous.stop();
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	Activity top() {
		for (int i = running.size() - 1; i >= 0; i--) {
			if (!running.get(i).get().isFinishing()) {
				return running.get(i).get();
			}
		}
		return null;
	}

	/**
	 * The visible texts of the top activity's GL interface and of every window (activity,
	 * dialogs, popups).
	 */
	String screen() {
		StringBuilder sb = new StringBuilder();
		Activity top = top();
		if (top instanceof TankStartActivityGL) {
			GLSurface surface = GLSurface.getCurrent();
			if (surface != null && surface.getContent() instanceof TankStartSurfaceContent
					&& ((TankStartSurfaceContent) surface.getContent()).ui != null) {
				texts(((TankStartSurfaceContent) surface.getContent()).ui, sb);
			}
		}
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			texts(windows.getRootView(name), sb);
		}
		return sb.toString();
	}

	private void print() {
		String now = screen();
		if (!now.equals(shown)) {
			shown = now;
			System.out.println("-- " + (top() == null ? "" : top().getClass().getSimpleName()) + " shows:\n" + now);
		}
	}

	static void texts(Component component, StringBuilder sb) {
		if (!component.isVisible()) {
			return;
		}
		if (component instanceof Text && ((Text) component).getText() != null && ((Text) component).getText().trim().length() > 0) {
			sb.append("  ").append(((Text) component).getText().trim().replace('\n', ' ')).append('\n');
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getChildren()) {
				texts(child, sb);
			}
		}
	}

	private static void texts(View view, StringBuilder sb) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// a field's text shows too, but never a password's
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !(view instanceof EditText
				&& (((EditText) view).getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			sb.append("  [").append(((TextView) view).getText().toString().replace('\n', ' ')).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	static boolean loginScreen(Activity activity) {
		return editTexts(activity.findViewById(android.R.id.content), new ArrayList<EditText>()).size() >= 2;
	}

	static List<EditText> editTexts(View view, List<EditText> found) {
		if (view instanceof EditText) {
			found.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				editTexts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/**
	 * Types into the login and password fields, as the keyboard would.
	 */
	void type(Activity activity, String login, String password) {
		List<EditText> fields = editTexts(activity.findViewById(android.R.id.content), new ArrayList<EditText>());
		fields.get(0).setText(login);
		fields.get(1).setText(password);
		System.out.println("typed " + login + " / " + password.replaceAll(".", "*"));
		step();
	}

	/**
	 * Taps the GL button that holds the given label: the GL interface's own hit test finds it on
	 * the screen, and the touch goes to the surface.
	 */
	boolean tap(Activity activity, String label) {
		return tap(((TankStartSurfaceContent) GLSurface.getCurrent().getContent()).ui, label);
	}

	/**
	 * Taps the GL button that holds the given label in the interface root.
	 */
	boolean tap(Container root, String label) {
		Container button = holder(root, label);
		return button != null && tap(root, button, label);
	}

	/**
	 * Taps the GL control where the interface's own hit test finds it on the screen.
	 */
	boolean tap(Container root, Component button, String label) {
		Interface ui = (Interface) root.getNativeContainer();
		View surface = GLSurface.getCurrent();
		float[] rel = new float[2];
		for (int y = 5; y < surface.getHeight(); y += 10) {
			for (int x = 5; x < surface.getWidth(); x += 10) {
				Object3d picked = ui.getPicked(x, y, rel);
				if (picked != null && picked.uniqueId == button.getNativeContainer().uniqueId) {
					touch(x, y);
					System.out.println("tapped " + label);
					step();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Taps the middle of a GL component as the screen shows it; the touch goes to the control on
	 * top there, as a finger's would.
	 */
	boolean tap(Container root, Component component) {
		Interface ui = (Interface) root.getNativeContainer();
		View surface = GLSurface.getCurrent();
		int left = surface.getWidth(), top = surface.getHeight(), right = -1, bottom = -1;
		for (int y = 5; y < surface.getHeight(); y += 10) {
			for (int x = 5; x < surface.getWidth(); x += 10) {
				float[] rel = ui.getObjectLocalCoords(component.getNativeContainer(), x, y);
				if (Math.abs(rel[0]) <= 1 && Math.abs(rel[1]) <= 1) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return false;
		}
		touch((left + right) / 2, (top + bottom) / 2);
		step();
		return true;
	}

	private static void touch(int x, int y) {
		View surface = GLSurface.getCurrent();
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The shown text with the given label.
	 */
	static Text text(Container container, String label) {
		Container holder = holder(container, label);
		for (Component child : holder == null ? new ArrayList<Component>() : holder.getChildren()) {
			if (child instanceof Text && label.equals(((Text) child).getText())) {
				return (Text) child;
			}
		}
		return null;
	}

	private static Container holder(Container container, String label) {
		for (Component child : container.getChildren()) {
			if (child instanceof Text && label.equals(((Text) child).getText()) && container.isVisible()) {
				return container;
			}
			// a hidden dialog's button is not on the screen
			if (child instanceof Container && child.isVisible()) {
				Container found = holder((Container) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
