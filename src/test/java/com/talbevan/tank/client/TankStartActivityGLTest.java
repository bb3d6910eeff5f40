/*
 * Tests the start screen under Robolectric against the server that Start starts: resource
 * download, login and its failures, the saved login, password reminder, agreement, region choice,
 * version check and daily bonus. Each test launches the app through Start and waits with
 * device.until for the login screen or for some text in device.screen(). Tests that change the
 * server's version or bonus set it before launch, and the version test restores it in a finally
 * block. end finishes the device after every test.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.StartActivity;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.server.WebServer;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TankStartActivityGLTest {

	/**
	 * JUnit makes a new instance for each test, so each test has its own Start.
	 */
	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void resourceCheckDownloadsTheServersFiles() throws Exception {
		device.startServer();
		// a fresh install: no resources on the device
		FileUtils.delete(PiratesFightApp.getInstance().getExternalFilesDir("resources"));
		device.launch();
		assertTrue(device.until(() -> Start.loginScreen(device.top()), System.currentTimeMillis() + 60000));
		Activity top = device.top();
		File local = new File(FileUtils.createExternalDir(top, "resources"), "atlas/atlases.xml");
		// The downloaded atlas file must match, byte for byte, the file the server serves from
		// stubs/server/resources.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/resources/atlas/atlases.xml").toPath()),
				Files.readAllBytes(local.toPath()));
	}

	@Test
	public void loginStartsTheMainTabsWithThePlayersData() throws Exception {
		WebServer server = device.startServer();
		device.launch();
		// run logs in and returns the top activity, which must be the main tabs.
		Activity top = device.run(Start.LOGIN, Start.PASSWORD, 60000);
		assertEquals(TabsMainActivity.class, top.getClass());
		ClientData player = PiratesFightApp.getInstance().getClientData();
		assertEquals(Start.LOGIN, player.getLogin());
		// One more step so the tabs have drawn their values before the screen text is read.
		device.step();
		// the profile shows the player's name, the header the silver and gold from the stand-in
		assertTrue(device.screen().contains("[" + player.getLogin() + "]"));
		assertTrue(device.screen().contains("[" + server.getPlayer().getCoins() + "]"));
		assertTrue(device.screen().contains("[" + server.getPlayer().getPearls() + "]"));
	}

	@Test
	public void theSavedLoginIsKeptOffSharedStorageAndFoundAgain() throws Exception {
		device.startServer();
		device.launch();
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		// After login no login file may exist at the root of external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), StartActivity.LOGIN_FILE_NAME).exists());
		// without the preferences the start screen still fills in the saved login
		SharedPreference.remove("login");
		SharedPreference.remove("password");
		device.launch();
		assertTrue(device.until(() -> Start.loginScreen(device.top()), System.currentTimeMillis() + 60000));
		// editTexts fills the list given and returns it; the first field is the login.
		assertEquals(Start.LOGIN, Start.editTexts(device.top().findViewById(android.R.id.content), new ArrayList<EditText>())
				.get(0).getText().toString());
	}

	@Test
	public void exitOnTheLoginScreenLeavesNoScreenBehind() throws Exception {
		Activity top = loginScreen();
		// Back on the login screen asks for confirmation, and the Yes label is matched in upper
		// case.
		top.onBackPressed();
		device.step();
		assertTrue(device.tap(top, top.getString(R.string.Yes).toUpperCase()));
		// No activity must be left on top after the exit is confirmed.
		assertNull(device.top());
	}

	@Test
	public void wrongPasswordIsRefusedOnTheLoginScreen() throws Exception {
		device.startServer();
		device.launch();
		Activity top = device.run(Start.LOGIN, "wrong-" + Start.PASSWORD, 60000);
		// A refused login leaves the start activity on top, showing the error text.
		assertEquals(TankStartActivityGL.class, top.getClass());
		assertTrue(device.screen().contains(top.getString(R.string.errorLoginOrPassword)));
	}

	@Test
	public void forgottenPasswordIsRemindedForTheKnownLoginOnly() throws Exception {
		Activity top = loginScreen();
		assertTrue(device.tap(top, top.getString(R.string.forgetPassword)));
		// The third text field on the screen, after the reminder button was tapped, is the login
		// to remind.
		EditText field = Start.editTexts(top.findViewById(android.R.id.content), new ArrayList<EditText>()).get(2);
		// an unknown login is refused, the known one is told its password
		field.setText("nobody");
		assertTrue(device.tap(top, top.getString(R.string.Send).toUpperCase()));
		assertTrue(device.until(() -> device.screen().contains(top.getString(R.string.incorrectLoginOrMail)), System.currentTimeMillis() + 10000));
		// The back press closes the refusal before the known login is tried.
		top.onBackPressed();
		field.setText(Start.LOGIN);
		assertTrue(device.tap(top, top.getString(R.string.Send).toUpperCase()));
		// The answer shows the password after a colon.
		assertTrue(device.until(() -> device.screen().contains(top.getString(R.string.yourPassword) + ":" + Start.PASSWORD),
				System.currentTimeMillis() + 10000));
	}

	@Test
	public void agreementLinkShowsTheServersAgreement() throws Exception {
		Activity top = loginScreen();
		assertTrue(device.tap(top, top.getString(R.string.user_agreement_link)));
		assertTrue(device.until(() -> device.screen().contains("The player agrees to play fair."), System.currentTimeMillis() + 10000));
	}

	@Test
	public void chosenRegionShowsOnTheReloadedLoginScreen() throws Exception {
		Activity first = loginScreen();
		assertTrue(device.tap(first, first.getString(R.string.currentServer)));
		assertTrue(device.tap(first, first.getString(R.string.regionEurope)));
		// Switching region reloads the screen, so the test waits for a new login activity that
		// shows the chosen region.
		assertTrue(device.until(() -> device.top() != first && Start.loginScreen(device.top())
				&& device.screen().contains(first.getString(R.string.regionEurope)), System.currentTimeMillis() + 60000));
	}

	@Test
	public void newerRequiredVersionRefusesTheLoginWithTheUpdateDialog() throws Exception {
		WebServer server = device.startServer();
		// Requiring one version above the client's makes the login fail with the update dialog.
		server.setVersion(WebServer.VERSION + 1);
		try {
			device.launch();
			Activity top = login(PiratesFightApp.getInstance().getString(R.string.wrongVersion));
			assertEquals(top, device.top());
		} finally {
			// Restored in finally so a failed assertion does not leave the raised version behind.
			server.setVersion(WebServer.VERSION);
		}
	}

	@Test
	public void dailyBonusIsShownAndCreditedBeforeTheTabs() throws Exception {
		WebServer server = device.startServer();
		int coins = server.getPlayer().getCoins();
		// The bonus is set before launch so that this login receives it.
		server.setDailyBonus(100);
		device.launch();
		Activity top = login("Daily bonus: 100 silver");
		assertTrue(device.tap(top, top.getString(R.string.menu_continue)));
		assertTrue(device.until(() -> device.top() instanceof TabsMainActivity, System.currentTimeMillis() + 30000));
		// Continuing from the bonus must credit the same 100 silver on the client and on the
		// server.
		assertEquals(coins + 100, PiratesFightApp.getInstance().getClientData().getCoins());
		assertEquals(coins + 100, server.getPlayer().getCoins());
	}

	/**
	 * Logs in with the player's login and password on the login screen, until the screen shows
	 * the text given.
	 */
	/**
	 * Starts the app on the stand-in and runs it until the login screen shows.
	 */
	private Activity loginScreen() throws Exception {
		// Starts the server and the app and waits up to 60 seconds for the login screen.
		device.startServer();
		device.launch();
		assertTrue(device.until(() -> Start.loginScreen(device.top()), System.currentTimeMillis() + 60000));
		return device.top();
	}

	/**
	 * Waits for the login screen, types the fixed login and password, taps the upper-cased enter
	 * label, then polls up to 30 seconds for the given text and returns the login activity.
	 */
	private Activity login(String shows) throws Exception {
		assertTrue(device.until(() -> Start.loginScreen(device.top()), System.currentTimeMillis() + 60000));
		Activity top = device.top();
		device.type(top, Start.LOGIN, Start.PASSWORD);
		assertTrue(device.tap(top, top.getString(R.string.enter).toUpperCase()));
		assertTrue(device.until(() -> device.screen().contains(shows), System.currentTimeMillis() + 30000));
		return top;
	}
}
