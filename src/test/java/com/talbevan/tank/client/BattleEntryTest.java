package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.rensabex.core.Object3d;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.server.WebServer;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.bean.game.MoveControlDTO;
import com.talbevan.tank.common.net.bean.game.ShotControlDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.types.LocationState;
import com.talbevan.tank.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Entering a battle on the stand-ins: from the login screen as a new account, and from the main
 * tabs' battle button.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleEntryTest {

	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void newAccountStartsTheTutorialBattle() throws Exception {
		WebServer server = device.startServer();
		server.getGame().getGameServer().getReceived().clear();
		device.launch();
		long end = System.currentTimeMillis() + 60000;
		assertTrue(device.until(() -> Start.loginScreen(device.top()), end));
		device.follow = false;
		Activity start = device.top();
		assertTrue(device.tap(start, start.getString(R.string.newAccount).toUpperCase()));
		assertTrue(device.tap(start, start.getString(R.string.Yes).toUpperCase()));
		// the device's account chooser answers with the account picked
		ShadowActivity.IntentForResult chooser = shadowOf(start).getNextStartedActivityForResult();
		assertNotNull(chooser);
		shadowOf(start).getNextStartedActivity();
		shadowOf(start).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new.player@example.org"));
		assertTrue(device.until(() -> shadowOf(start).peekNextStartedActivity() != null, end));
		Intent battle = shadowOf(start).getNextStartedActivity();
		assertEquals(TankTutorialActivityNew.class.getName(), battle.getComponent().getClassName());
		// the tutorial connects to the game server that the enter-game answer named
		device.start(battle);
		assertTrue(device.until(() -> loading(server) != null, System.currentTimeMillis() + 30000));
	}

	@Test
	public void battleButtonEntersABattleOnTheGameServer() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		tabs.findViewById(R.id.battle).performClick();
		assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		Intent battle = shadowOf(tabs).getNextStartedActivity();
		assertEquals(TankActivity3D.class.getName(), battle.getComponent().getClassName());
		device.start(battle);
		assertTrue(device.until(() -> loading(server) != null, System.currentTimeMillis() + 30000));
	}

	@Test
	public void refusedEntryShowsItsMessage() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		server.getGame().getGameServer().stop();
		try {
			tabs.findViewById(R.id.battle).performClick();
			assertTrue(device.until(() -> device.screen().contains(tabs.getString(R.string.ErrorOpeningLocation)),
					System.currentTimeMillis() + 30000));
			assertEquals(null, shadowOf(tabs).peekNextStartedActivity());
		} finally {
			server.getGame().getGameServer().start();
		}
	}

	@Test
	public void leavingAFinishedBattleShowsItsResultAndReturnsToTheTabs() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		server.getGame().getGameServer().finish(LocationState.WIN);
		try {
			tabs.findViewById(R.id.battle).performClick();
			assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
			device.start(shadowOf(tabs).getNextStartedActivity());
			TankActivity3D battle = (TankActivity3D) device.top();
			// the game's network thread activates the dialog, then makes it visible
			assertTrue(device.until(() -> battle.fightResultDialogContainer.isActivated()
					&& battle.fightResultDialogContainer.isVisible(), System.currentTimeMillis() + 30000));
			// the player's own frag was found in the result: nothing sent the player back early
			assertEquals(null, shadowOf(battle).peekNextStartedActivity());
			int statistics = server.getGame().getStatistics().size();
			assertTrue(device.tap(battle.getUi(), battle.getString(R.string.inMainMenu)));
			assertTrue(device.until(() -> device.top() == tabs, System.currentTimeMillis() + 10000));
			assertTrue(device.until(() -> server.getGame().getStatistics().size() > statistics, System.currentTimeMillis() + 10000));
		} finally {
			server.getGame().getGameServer().finish(LocationState.RUNNING);
		}
	}

	@Test
	public void loadingShowsBothTanks() throws Exception {
		tabs();
		TankActivity3D battle = battle();
		// the stand-in's state puts the other tank 30 m in front of the player's
		assertTrue(device.until(() -> tank(battle, GameServer.OWN_TANK).getCommon().getBody().isVisible()
				&& tank(battle, GameServer.OTHER_TANK).getCommon().getBody().isVisible()
				&& Math.abs(tank(battle, GameServer.OTHER_TANK).getPos().getXYDist(tank(battle, GameServer.OWN_TANK).getPos()) - 30) < 1,
				System.currentTimeMillis() + 30000));
	}

	@Test
	public void moveInputMovesThePlayersTank() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle();
		Vector3d start = battle.getMyTank().getPos().clone();
		// the keyboard's forward key, held
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
		assertTrue(device.until(() -> battle.getMyTank().getPos().getXYDist(start) > 5, System.currentTimeMillis() + 30000));
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W));
		assertTrue(server.getGame().getGameServer().getReceived().stream()
				.anyMatch(o -> o instanceof MoveControlDTO && ((MoveControlDTO) o).getMoveY() > 0));
	}

	@Test
	public void fireInputFiresTheShotTheServerAnswers() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle();
		// the keyboard's fire key, held until the gun has fired
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		assertTrue(device.until(() -> battle.getMyTank().getFirstCannon().getClientShotCount() > 0, System.currentTimeMillis() + 30000));
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		// the client makes no shell of its own: the shell of the stand-in's answer flies out of the gun across the arena
		assertTrue(device.until(() -> {
			for (int i = 0; i < battle.getScene().childsCount(); i++) {
				Object3d child = battle.getScene().getChild(i);
				if (battle.getMyTank().getPos().getXYDist(new Vector3d(child.getPositionX(), child.getPositionY(), 0)) > 100) {
					return true;
				}
			}
			return false;
		}, System.currentTimeMillis() + 30000));
		assertTrue(server.getGame().getGameServer().getReceived().stream()
				.anyMatch(o -> o instanceof ShotControlDTO && ((ShotControlDTO) o).getShotId() > 0));
	}

	/**
	 * Enters a battle with the main tabs' battle button and runs it until its loading screen has gone.
	 */
	private TankActivity3D battle() throws Exception {
		Activity tabs = device.top();
		tabs.findViewById(R.id.battle).performClick();
		assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		device.start(shadowOf(tabs).getNextStartedActivity());
		TankActivity3D battle = (TankActivity3D) device.top();
		assertTrue(device.until(battle::initFinished, System.currentTimeMillis() + 30000));
		return battle;
	}

	private static TankCommonContainer tank(TankActivity3D battle, byte id) {
		return ((TankGameEngine) battle.getGameEngine()).getTankByTankId(id);
	}

	/**
	 * Logs in to the main tabs, whose started activities the test then takes.
	 */
	private WebServer tabs() throws Exception {
		WebServer server = device.startServer();
		server.getGame().getGameServer().getReceived().clear();
		device.launch();
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		device.step();
		device.follow = false;
		return server;
	}

	static LoadingRequest loading(WebServer server) {
		for (Object object : server.getGame().getGameServer().getReceived()) {
			if (object instanceof LoadingRequest) {
				return (LoadingRequest) object;
			}
		}
		return null;
	}
}
