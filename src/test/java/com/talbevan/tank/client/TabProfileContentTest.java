/*
 * Drives the profile tab of the logged-in main tabs under Robolectric against the server from
 * Start, checking password and login changes, the player and statistics views, and one GL settings
 * toggle. Every test starts from login(), which starts the server, launches the app, logs in with
 * Start's credentials and taps the profile tab; end() finishes the device. The helpers share the
 * device and tabs fields: every click is followed by device.step() so queued UI work runs, and
 * results that arrive later are awaited with device.until under a 20-second deadline.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rensabex.core.Object3d;
import com.rensabex.gles20.activity.GLSurface;
import com.rensabex.input.Interface;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.menu.TabMenuSurfaceContent;
import com.talbevan.tank.client.gui.Properties.CheckBoxText;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.UserInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile tab of the main tabs on the web stand-in: the player's own data, a new password and
 * login (an empty one refused by the tab itself) and a settings toggle kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class TabProfileContentTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own Start; the server behind
	 * it is shared by the run, which is why the tests put back what they change.
	 */
	private final Start device = new Start();
	private TabsMainActivity tabs;

	@Before
	public void login() throws Exception {
		device.startServer();
		device.launch();
		// The cast holds only when the login ends on the main tabs; run gets the login, the
		// password and a 120000 ms budget.
		tabs = (TabsMainActivity) device.run(Start.LOGIN, Start.PASSWORD, 120000);
		tap(tabs.findViewById(R.id.tab_profile));
	}

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void thePasswordAndLoginAreChangedOnTheServerAndEmptyOnesAreRefused() throws Exception {
		View profile = tabs.findViewById(R.id.profile_content);
		EditText password = profile.findViewById(R.id.password_edit_text);
		EditText login = profile.findViewById(R.id.login_edit_text);
		// The password field comes prefilled with the stored password, checked here before the
		// empty-value refusals.
		assertEquals(Start.PASSWORD, password.getText().toString());
		password.setText("");
		tap(profile.findViewById(R.id.change_password));
		assertTrue(shows(tabs.getString(R.string.PasswordTooShort)));
		login.setText("");
		tap(profile.findViewById(R.id.change_login));
		assertTrue(shows(tabs.getString(R.string.LoginTooShort)));
		// Both empty values were refused, so the client's login must still be the original one.
		assertEquals(Start.LOGIN, PiratesFightApp.getInstance().getClientData().getLogin());
		// changed, then back, as the stand-in is shared by the run
		changePassword("secret2");
		assertEquals("secret2", PiratesFightApp.getInstance().getSharedPreference().getString("password", null));
		changePassword(Start.PASSWORD);
		changeLogin(Start.LOGIN + "2");
		assertEquals(Start.LOGIN + "2", PiratesFightApp.getInstance().getClientData().getLogin());
		// startServer is called again only to reach the server object, proving the new login
		// reached the server and not just the client data.
		assertEquals(Start.LOGIN + "2", device.startServer().getPlayer().getLogin());
		changeLogin(Start.LOGIN);
	}

	@Test
	public void theProfileShowsThePlayerAndItsStatisticsAndASettingIsKept() throws Exception {
		View profile = tabs.findViewById(R.id.profile_content);
		// The player view's login field must hold the login used to sign in.
		tap(profile.findViewById(R.id.showPlayerView));
		assertEquals(Start.LOGIN, ((EditText) profile.findViewById(R.id.login_edit_text)).getText().toString());
		tap(profile.findViewById(R.id.showStatisticView));
		// 3 battles won of 4
		assertTrue(shows(tabs.getString(R.string.pvp_profile) + " " + tabs.getString(R.string.percentWins, 75)));
		tap(profile.findViewById(R.id.showSettingsView));
		// the settings window on the hangar's GL surface: its glue-enemy row, in view unscrolled, tapped
		java.lang.reflect.Field ui = TabMenuSurfaceContent.class.getDeclaredField("ui");
		ui.setAccessible(true);
		UserInterface root = (UserInterface) ui.get(tabs.getSurfaceContent());
		// A null result here would fail on the next line with a NullPointerException rather than
		// an assertion.
		CheckBoxText glue = row(root, tabs.getString(R.string.properties_glue_enemy));
		assertTrue(glue.isVisible());
		// Read with default true, then read again after the tap with the old value as default, so
		// the assertion passes only if the key was actually written with the inverted value.
		boolean glued = PiratesFightApp.getInstance().getSharedPreference().getBoolean("enemyGlue", true);
		tapGl(root, glue);
		assertEquals(!glued, PiratesFightApp.getInstance().getSharedPreference().getBoolean("enemyGlue", glued));
	}

	/**
	 * Fills the password and its repeat field, taps change and waits up to 20 s until the
	 * 'password' preference equals the new value, which is taken as the sign the change is
	 * complete.
	 */
	private void changePassword(String newPassword) throws Exception {
		View profile = tabs.findViewById(R.id.profile_content);
		((EditText) profile.findViewById(R.id.password_edit_text)).setText(newPassword);
		((EditText) profile.findViewById(R.id.re_password_edit_text)).setText(newPassword);
		tap(profile.findViewById(R.id.change_password));
		assertTrue(device.until(() -> newPassword.equals(PiratesFightApp.getInstance().getSharedPreference().getString("password", null)),
				System.currentTimeMillis() + 20000));
	}

	/**
	 * Only the login field is filled; completion is judged by the client data's login, not by a
	 * preference.
	 */
	private void changeLogin(String newLogin) throws Exception {
		View profile = tabs.findViewById(R.id.profile_content);
		((EditText) profile.findViewById(R.id.login_edit_text)).setText(newLogin);
		tap(profile.findViewById(R.id.change_login));
		assertTrue(device.until(() -> newLogin.equals(PiratesFightApp.getInstance().getClientData().getLogin()),
				System.currentTimeMillis() + 20000));
	}

	/**
	 * Looks for a screen point that hits the control by probing the GL surface on a 10-pixel grid
	 * starting at 5, matching the picked object by uniqueId. For example, a 100×50 surface is
	 * probed at x 5..95 and y 5..45, 50 points in all. At the first hit a down and an up 50 ms
	 * later are dispatched, and step lets the surface handle them; with no hit the test fails.
	 */
	private void tapGl(UserInterface root, Container control) {
		GLSurface surface = tabs.getGlSurface();
		float[] rel = new float[2];
		for (int y = 5; y < surface.getHeight(); y += 10) {
			for (int x = 5; x < surface.getWidth(); x += 10) {
				Object3d picked = ((Interface) root.getNativeContainer()).getPicked(x, y, rel);
				if (picked != null && picked.uniqueId == control.getUniqueId()) {
					long now = SystemClock.uptimeMillis();
					surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					device.step();
					return;
				}
			}
		}
		fail("the row is not on the GL screen");
	}

	/**
	 * Depth-first search: a container is returned when it is itself a CheckBoxText with a direct
	 * Text child whose text equals the label exactly; otherwise Container children are searched in
	 * order and the first match wins, or null when none has the label.
	 */
	private static CheckBoxText row(Container container, String label) {
		for (Component child : container.getChildren()) {
			if (child instanceof Text && container instanceof CheckBoxText && label.equals(((Text) child).getText())) {
				return (CheckBoxText) container;
			}
			CheckBoxText found = child instanceof Container ? row((Container) child, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * performClick returns true only when a click listener ran, so the assertion catches taps on
	 * views with no handler.
	 */
	private void tap(View view) {
		assertTrue(view.performClick());
		device.step();
	}

	/**
	 * Returns false after 20 s instead of failing, so each caller makes its own assertion on the
	 * result.
	 */
	private boolean shows(String text) throws InterruptedException {
		return device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000);
	}
}
