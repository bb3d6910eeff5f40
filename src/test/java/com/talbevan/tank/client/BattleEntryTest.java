/*
 * Runs whole battle flows on a Start device against a WebServer whose game holds a GameServer that
 * records every message it receives. tabs(device) launches the app, logs in to TabsMainActivity,
 * clears the received messages and turns device.follow off, so the tests then take and start each
 * recorded intent themselves; battle() clicks the battle button, starts the TankActivity3D and
 * waits until it is initialised and a DeltaResponse has reached the game server. Every wait is a
 * device.until with a deadline in milliseconds. Tests that stop, finish or hide something on the
 * game server undo it in a finally block.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.rensabex.core.Object3d;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MoveManager;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.android.RespawnDialogContainer;
import com.talbevan.piratesfight.client.gui.chat.ChatTextView;
import com.talbevan.server.WebServer;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.MovableUI.FastChat;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Entering a battle on the stand-ins: from the login screen as a new account, and from the main
 * tabs' battle button; the battle's screenshot button, fast chat, respawn, leaving, moving and
 * firing.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleEntryTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own Start and end() finishes
	 * it.
	 */
	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void newAccountStartsTheTutorialBattle() throws Exception {
		WebServer server = device.startServer();
		// Clearing the received list makes loading() find only the LoadingRequest of this test.
		server.getGame().getGameServer().getReceived().clear();
		// the tutorial connects to the game server that the enter-game answer named and loads
		TankTutorialActivityNew tutorial = tutorial(device);
		assertNotNull(loading(server));
		// its first step shows the first of the tutorial's messages
		assertTrue(device.until(() -> shows(tutorial, GameServer.tutorStep(1)), System.currentTimeMillis() + 30000));
	}

	@Test
	public void battleButtonEntersABattleOnTheGameServer() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		tabs.findViewById(R.id.battle).performClick();
		// peek leaves the intent queued; the get that follows takes it off the queue.
		assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		Intent battle = shadowOf(tabs).getNextStartedActivity();
		assertEquals(TankActivity3D.class.getName(), battle.getComponent().getClassName());
		device.start(battle);
		assertTrue(device.until(() -> loading(server) != null, System.currentTimeMillis() + 30000));
	}

	@Test
	public void playWithATutorialLevelEntersTheTutorialBattle() throws Exception {
		tabs();
		TabsMainActivity tabs = (TabsMainActivity) device.top();
		// A tutorial battle level of 1 makes play start the tutorial activity instead of a normal
		// battle.
		PiratesFightApp.getInstance().getClientData().setTutorBattleLevel(1);
		tabs.getPlayLocation().play(tabs);
		assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		assertEquals(TankTutorialActivityNew.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedEntryShowsItsMessage() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		// The game server is stopped before the click, so the entry is refused; finally starts it
		// again even when an assertion fails.
		server.getGame().getGameServer().stop();
		try {
			tabs.findViewById(R.id.battle).performClick();
			assertTrue(device.until(() -> device.screen().contains(tabs.getString(R.string.ErrorOpeningLocation)),
					System.currentTimeMillis() + 30000));
			// A refused entry must start no activity.
			assertEquals(null, shadowOf(tabs).peekNextStartedActivity());
		} finally {
			server.getGame().getGameServer().start();
		}
	}

	@Test
	public void leavingAFinishedBattleShowsItsResultAndReturnsToTheTabs() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		// The game server is set to a won battle, so the battle ends as soon as it is entered;
		// finally sets it running again.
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
			// The statistics count before leaving; tapping the main-menu text must raise it.
			int statistics = server.getGame().getStatistics().size();
			assertTrue(device.tap(battle.getUi(), battle.getString(R.string.inMainMenu)));
			assertTrue(device.until(() -> device.top() == tabs, System.currentTimeMillis() + 10000));
			assertTrue(device.until(() -> server.getGame().getStatistics().size() > statistics, System.currentTimeMillis() + 10000));
		} finally {
			server.getGame().getGameServer().finish(LocationState.RUNNING);
		}
	}

	@Test
	public void theScreenshotButtonShownInTheLayoutEditorSavesAPicture() throws Exception {
		TankActivity3D battle = battle(device, tabs());
		UserInterface ui = battle.getUi();
		// hidden at first: the layout editor (settings, move UI) shows it with its eye switch
		assertFalse(battle.screenShooter.isUiEnabled());
		assertTrue(device.tap(ui, battle.gameSettingsIco));
		assertTrue(device.tap(ui, Start.text(ui, battle.getString(R.string.options_chooser_move_ui))));
		assertTrue(device.tap(ui, battle.screenShooter));
		assertTrue(device.tap(ui, eyeSwitch(ui)));
		// The exit label is matched as shown, leading space included.
		assertTrue(device.tap(ui, " Exit"));
		assertTrue(device.tap(ui, Start.text(ui, battle.getString(R.string.move_manager_exit_with_save))));
		assertTrue(battle.screenShooter.isUiEnabled());
		assertTrue(device.tap(ui, battle.screenShooter));
		// the toast names the picture once it is saved
		assertTrue(device.until(() -> ShadowToast.getTextOfLatestToast() != null, System.currentTimeMillis() + 10000));
		// The toast's text is the path of the saved picture, whose size must equal the GL
		// screen's.
		BufferedImage shot = ImageIO.read(new File(ShadowToast.getTextOfLatestToast()));
		assertEquals((int) GLSettings.getScreenWidth(), shot.getWidth());
		assertEquals((int) GLSettings.getScreenHeight(), shot.getHeight());
	}

	@Test
	public void fastChatMessageIsSentAndTheOtherTankAnswers() throws Exception {
		TankActivity3D battle = battle(device, tabs());
		long end = System.currentTimeMillis() + 30000;
		// the fast chat button opens the messages, and the first is sent
		assertTrue(device.until(() -> device.tap(battle.getUi(), find(battle.fastChat, Switcher.class), "fast chat"), end));
		assertTrue(device.until(() -> device.tap(battle.getUi(), find(battle.fastChat, FastChat.MessageButton.class), "fast chat message"), end));
		assertTrue(device.until(() -> chat(battle).contains("enemy:" + battle.getString(R.string.fast_chat_yes)), end));
	}

	@Test
	public void destroyedTankRespawnsAtThePointPicked() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle(device, server);
		ClientTank tank = (ClientTank) battle.getMyShip();
		RespawnDialogContainer dialog = battle.getRespawnDialogContainer();
		long end = System.currentTimeMillis() + 30000;
		// The game server destroys the player's tank.
		server.getGame().getGameServer().destroy();
		// the respawn dialog offers the point that the game server gave
		assertTrue(device.until(() -> tank.isDead() && dialog.isVisible()
				&& !find(dialog, AligningContainer.class).getChildren().isEmpty(), end));
		assertTrue(device.tap(battle.getUi(), find(dialog, AligningContainer.class).getChildren().get(0), "respawn point"));
		// Respawned means alive, the dialog hidden and the tank's first model drawn again.
		assertTrue(device.until(() -> tank.isAlive() && !dialog.isVisible()
				&& tank.getCommon().getMainModels().get(0).isRenderable(), end));
	}

	@Test
	public void leavingARunningBattleAsksAndReturnsToTheTabs() throws Exception {
		WebServer server = tabs();
		Activity tabs = device.top();
		TankActivity3D battle = battle(device, server);
		long end = System.currentTimeMillis() + 30000;
		// the device's back key asks first
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(device.until(() -> device.tap(battle.getUi(), battle.getString(R.string.Yes)), end));
		assertTrue(device.until(() -> device.top() == tabs, end));
	}

	@Test
	public void loadingShowsBothTanks() throws Exception {
		TankActivity3D battle = battle(device, tabs());
		// the stand-in's state puts the other tank 30 m in front of the player's
		assertTrue(device.until(() -> tank(battle, GameServer.OWN_TANK).getCommon().getBody().isVisible()
				&& tank(battle, GameServer.OTHER_TANK).getCommon().getBody().isVisible()
				&& Math.abs(tank(battle, GameServer.OTHER_TANK).getPos().getXYDist(tank(battle, GameServer.OWN_TANK).getPos()) - 30) < 1,
				System.currentTimeMillis() + 30000));
	}

	@Test
	public void tankOutOfSightAndBackAgainHasOneInfoPanel() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle(device, server);
		TankGameEngine engine = (TankGameEngine) battle.getGameEngine();
		MovingObject other = (MovingObject) tank(battle, GameServer.OTHER_TANK);
		long end = System.currentTimeMillis() + 30000;
		assertTrue(device.until(() -> engine.getMovingObject(other.getId()) != null, end));
		try {
			// The other tank is hidden; finally makes it visible again even when the wait fails.
			server.getGame().getGameServer().setOtherVisible(false);
			assertTrue(device.until(() -> engine.getMovingObject(other.getId()) == null, end));
		} finally {
			server.getGame().getGameServer().setOtherVisible(true);
		}
		assertTrue(device.until(() -> engine.getMovingObject(other.getId()) != null, end));
		// After it leaves and comes back, the tank's info panel must be listed once in the engine
		// and once in the battle's container, never twice.
		assertEquals(1, Collections.frequency(engine.getAllInfos(), other.getInfoContainer()));
		assertEquals(1, Collections.frequency(battle.getTankInfoContainer().getChildren(), other.getInfoContainer()));
	}

	@Test
	public void moveInputMovesThePlayersTank() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle(device, server);
		// A copy of the starting position is kept, so the distance is measured from where the tank
		// stood.
		Vector3d start = battle.getMyTank().getPos().clone();
		// the keyboard's forward key, held
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
		// The held key must carry the tank more than 5 units in the XY plane.
		assertTrue(device.until(() -> battle.getMyTank().getPos().getXYDist(start) > 5, System.currentTimeMillis() + 30000));
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W));
		// At least one move control with a positive Y value must have reached the game server.
		assertTrue(server.getGame().getGameServer().getReceived().stream()
				.anyMatch(o -> o instanceof MoveControlDTO && ((MoveControlDTO) o).getMoveY() > 0));
	}

	@Test
	public void fireInputFiresTheShotTheServerAnswers() throws Exception {
		WebServer server = tabs();
		TankActivity3D battle = battle(device, server);
		// the keyboard's fire key, held until the gun has fired
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		// The key is held until the first cannon counts a shot of its own.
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
		// At least one shot control with a positive shot id must have reached the game server.
		assertTrue(server.getGame().getGameServer().getReceived().stream()
				.anyMatch(o -> o instanceof ShotControlDTO && ((ShotControlDTO) o).getShotId() > 0));
	}

	/**
	 * Depth-first search for the first Switcher declared inside MoveManager; returns null when the
	 * tree has none.
	 */
	private static Switcher eyeSwitch(Container container) {
		for (Component child : container.getChildren()) {
			if (child instanceof Switcher && child.getClass().getEnclosingClass() == MoveManager.class) {
				return (Switcher) child;
			}
			Switcher found = child instanceof Container ? eyeSwitch((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The first component of the type in the tree.
	 */
	private static <T> T find(Component component, Class<T> type) {
		// The component itself is checked before its children, so the first match in pre-order
		// wins, and null is returned when none matches.
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The lines the battle's chat view shows.
	 */
	private static String chat(TankActivity3D battle) {
		try {
			// chatTextObject is a private field of Activity3D; any reflection failure is rethrown
			// as an IllegalStateException.
			Field field = Activity3D.class.getDeclaredField("chatTextObject");
			field.setAccessible(true);
			return String.valueOf(((ChatTextView) field.get(battle)).getText());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Signs up a new account on the login screen, which enters the tutorial battle, and runs the
	 * tutorial until its loading completes.
	 */
	static TankTutorialActivityNew tutorial(Start device) throws Exception {
		device.launch();
		long end = System.currentTimeMillis() + 60000;
		assertTrue(device.until(() -> Start.loginScreen(device.top()), end));
		// With follow off, the battle intent stays recorded for the test to take and start itself.
		device.follow = false;
		Activity start = device.top();
		// The labels are looked for in upper case.
		assertTrue(device.tap(start, start.getString(R.string.newAccount).toUpperCase()));
		assertTrue(device.tap(start, start.getString(R.string.Yes).toUpperCase()));
		// the device's account chooser answers with the account picked
		ShadowActivity.IntentForResult chooser = shadowOf(start).getNextStartedActivityForResult();
		assertNotNull(chooser);
		// The chooser intent is also in the queue of started activities; taking it off lets the
		// next peek see the battle intent.
		shadowOf(start).getNextStartedActivity();
		// Answers the chooser with RESULT_OK and an account name, as the device's account picker
		// would.
		shadowOf(start).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new.player@example.org"));
		assertTrue(device.until(() -> shadowOf(start).peekNextStartedActivity() != null, end));
		Intent battle = shadowOf(start).getNextStartedActivity();
		assertEquals(TankTutorialActivityNew.class.getName(), battle.getComponent().getClassName());
		device.start(battle);
		TankTutorialActivityNew tutorial = (TankTutorialActivityNew) device.top();
		// The tutorial is returned only once its loading has finished.
		assertTrue(device.until(tutorial::initFinished, System.currentTimeMillis() + 30000));
		return tutorial;
	}

	private WebServer tabs() throws Exception {
		return tabs(device);
	}

	private static TankCommonContainer tank(TankActivity3D battle, byte id) {
		// Tanks are looked up by their byte id, such as GameServer.OWN_TANK or OTHER_TANK.
		return ((TankGameEngine) battle.getGameEngine()).getTankByTankId(id);
	}

	/**
	 * Logs in to the main tabs, whose started activities the test then takes.
	 */
	static WebServer tabs(Start device) throws Exception {
		WebServer server = device.startServer();
		server.getGame().getGameServer().getReceived().clear();
		device.launch();
		// Logging in must land on TabsMainActivity within 60 seconds.
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		device.step();
		// From here the test takes each started activity itself instead of the device following
		// it.
		device.follow = false;
		return server;
	}

	/**
	 * Whether the battle's interface shows a line of that text.
	 */
	static boolean shows(Activity3D battle, String text) {
		StringBuilder shown = new StringBuilder();
		Start.texts(battle.getUi(), shown);
		// The text must appear between a two-space indent and a newline, so only a whole line
		// matches, not part of a longer one.
		return shown.toString().contains("  " + text + "\n");
	}

	/**
	 * Enters a battle with the tabs' battle button and runs it until its loading screen goes and
	 * the client's deltas reach the game server (from then on it takes the server's).
	 */
	static TankActivity3D battle(Start device, WebServer server) throws Exception {
		Activity tabs = device.top();
		tabs.findViewById(R.id.battle).performClick();
		assertTrue(device.until(() -> shadowOf(tabs).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		device.start(shadowOf(tabs).getNextStartedActivity());
		TankActivity3D battle = (TankActivity3D) device.top();
		// Once a DeltaResponse has reached the game server, the battle is exchanging state.
		assertTrue(device.until(() -> battle.initFinished() && server.getGame().getGameServer().getReceived().stream()
				.anyMatch(DeltaResponse.class::isInstance), System.currentTimeMillis() + 30000));
		return battle;
	}

	static LoadingRequest loading(WebServer server) {
		// Returns the first LoadingRequest in the order received, or null when none has arrived.
		for (Object object : server.getGame().getGameServer().getReceived()) {
			if (object instanceof LoadingRequest) {
				return (LoadingRequest) object;
			}
		}
		return null;
	}
}
