/*
 * Drives the hangar, bank and settings screens of TabsMainActivity under Robolectric against the
 * local WebServer's player, tapping Android views and GL controls as a user would. Each test
 * checks both the client's ClientData and the server-side player. Each test logs in through the
 * shared Start device, then uses tap, tapGl and shows, which poll through device.until so that
 * main-thread messages, GL frames and started activities advance between checks. keep sets known
 * balances before each test and end puts the player and lobby back, because startServer creates
 * the server once and reuses it for the whole run.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.rensabex.core.Object3d;
import com.rensabex.gles20.activity.GLSurface;
import com.rensabex.input.Interface;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.menu.TabMenuSurfaceContent;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.server.WebServer;
import com.talbevan.tank.client.gui.Properties.CheckBoxText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The hangar and bank tabs of TabsMainActivity, from the start, tapped as a user taps them, on the
 * web stand-in's player.
 */
@RunWith(RobolectricTestRunner.class)
public class HangarTabTest {

	/**
	 * One device per test instance; it holds the running activities and the follow flag that some
	 * tests clear.
	 */
	private final Start device = new Start();
	private WebServer server;
	private ClientData player;
	/**
	 * coins and pearls are the balances keep sets; assertions compute expected balances from them.
	 */
	private int coins;
	private int pearls;
	/**
	 * Kept so end can restore them; the module test also sums them to check what the opening
	 * spent.
	 */
	private int experience;
	private int tankExperience;
	/**
	 * Coins at index 0 and pearls at index 1, as found before keep overwrote them.
	 */
	private int[] kept;
	/**
	 * A copy, so removing a ship from the live list in a test leaves this one whole for end to
	 * restore.
	 */
	private List<Ship> tanks;

	@Before
	public void keep() throws Exception {
		// startServer reuses the one server but re-points the SSL factory and the app's serverHost
		// preference on every call.
		server = device.startServer();
		player = server.getPlayer();
		kept = new int[] {player.getCoins(), player.getPearls()};
		// the balances the run starts from, whatever earlier tests spent
		player.setCoins(coins = 5000);
		player.setPearls(pearls = 50);
		experience = player.getFreeExperience();
		// Only the first tank's experience is saved, since that tank is the one the module test
		// spends from.
		tankExperience = player.getShipList().get(0).getShipExperience();
		tanks = new ArrayList<>(player.getShipList());
	}

	private void login() throws Exception {
		device.launch();
		// run returns the top activity once login is left or refused, so a refusal fails this
		// equality and a timeout's null throws here.
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		// One more step lets the tabs' first screen settle before the test starts tapping.
		device.step();
	}

	@After
	public void end() throws Exception {
		// finish steps for a second first, so answers to requests still out are handled in this
		// test.
		device.finish();
		player.setCoins(kept[0]);
		player.setPearls(kept[1]);
		player.setFreeExperience(experience);
		player.getShipList().get(0).setShipExperience(tankExperience);
		// Offers, skip-tank offer and rate prompt are cleared so the next login shows none of
		// them.
		server.getLobby().setOffer(0, 0);
		player.setNewbieOfferLeft(0L);
		player.setAmplifierList(null);
		player.setDefaultAmplifierID(null);
		player.setShipList(tanks);
		server.getLobby().setSkipTankOffer(0, 0);
		server.getLobby().setRateApp(null);
	}

	@Test
	public void tappedTankBecomesTheDefault() throws Exception {
		login();
		tap("tank 12");
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCurrentTank().getIdGoods() == 12,
				System.currentTimeMillis() + 10000));
		// The server marks index 1 as default, so this relies on tank 12 being second in the
		// server's list.
		assertTrue(player.getShipList().get(1).isDefaultShip());
		tap("tank");
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCurrentTank().getIdGoods() == 1,
				System.currentTimeMillis() + 10000));
		assertTrue(player.getShipList().get(0).isDefaultShip());
	}

	@Test
	public void closedModuleOpensForExperienceAndIsThenBoughtForSilver() throws Exception {
		login();
		tap(R.id.go_to_ship_info);
		// 15 is a view id set at runtime, not a resource id.
		tap(15);
		// The old view is kept so the rebuilt tree can be detected by identity.
		View closed = find(v -> v.getId() == 15);
		tap(device.top().getString(R.string.open));
		tap(R.id.openExp);
		// the tree comes back with the tower open: it is now for sale
		assertTrue(device.until(() -> find(v -> v.getId() == 15) != closed, System.currentTimeMillis() + 10000));
		// the tank's own experience first, then free experience
		assertEquals(experience + tankExperience - 300, player.getFreeExperience() + player.getShipList().get(0).getShipExperience());
		tap(15);
		tap(device.top().getString(R.string.buy));
		tap(R.id.virt_price);
		// 700 silver is the tower's price once it is open.
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCoins() == coins - 700,
				System.currentTimeMillis() + 10000));
	}

	@Test
	public void armourIsBoughtForSilverAndRefusedWhenSilverIsShort() throws Exception {
		login();
		tap(R.id.armorBuyContainer);
		tap(R.id.armor_buy_tank);
		tap(R.id.virt_price);
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCoins() == coins - 400,
				System.currentTimeMillis() + 10000));
		// The server's balance must match the client's, not just the client's display.
		assertEquals(coins - 400, player.getCoins());

		// Silver is cut only on the server, so the refusal comes from the server's answer.
		player.setCoins(100);
		tap(R.id.armorBuyContainer);
		tap(R.id.armor_buy_tank);
		tap(R.id.virt_price);
		// screen wraps each Android text as "  [text]", so the brackets make the match exact
		// rather than a substring of a longer text.
		assertTrue(shows("[" + device.top().getString(R.string.notEnoughCoinsAmmunition) + "]"));
		assertEquals(100, player.getCoins());
	}

	@Test
	public void amplifierFromTheGlMarketIsBoughtForSilver() throws Exception {
		login();
		tap(R.id.amplifierContainer);
		tapGl("amplifier_goods 18");
		tap(R.id.armor_buy_tank);
		tap(R.id.virt_price);
		// After the buy the amplifier shows its count, and 300 silver is taken on the server.
		assertTrue(shows("[X5]"));
		assertEquals(coins - 300, player.getCoins());
	}

	@Test
	public void heldAmplifierIsHungAsTheDefault() throws Exception {
		Amplifier held = new Amplifier();
		held.setId(18);
		held.setCount(5);
		// Holding five of amplifier 18 before login makes the hang button the one to tap.
		player.setAmplifierList(new ArrayList<>(List.of(held)));
		login();
		tap(R.id.amplifierContainer);
		tapGl("amplifier_goods 18");
		tap(R.id.armor_hang_tank);
		assertTrue(device.until(() -> Long.valueOf(18).equals(PiratesFightApp.getInstance().getClientData().getDefaultAmplifierID()),
				System.currentTimeMillis() + 10000));
		assertEquals(Long.valueOf(18), player.getDefaultAmplifierID());
	}

	@Test
	public void skipTankOfferShownAtLoginIsRefusedWhenGoldIsShortThenBought() throws Exception {
		// the tank of goods 12, which the player does not hold for this test
		player.getShipList().remove(1);
		// Tank 12 for 20 gold; the player's 10 falls short, and after raising to 50 the buy leaves
		// 30.
		server.getLobby().setSkipTankOffer(12, 20);
		player.setPearls(10);
		login();
		tap(R.id.skip_tank_offer_buy_btn);
		assertTrue(shows("[" + device.top().getString(R.string.noPearls) + "]"));
		assertEquals(10, player.getPearls());
		tap(R.id.close);
		player.setPearls(50);
		// back in the hangar the offer shows again
		tap(R.id.tab_bank);
		tap(R.id.tab_menu);
		tap(R.id.skip_tank_offer_buy_btn);
		// Size 2 because index 1 was removed before login.
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getShipList().size() == 2,
				System.currentTimeMillis() + 10000));
		assertEquals(12, player.getShipList().get(1).getIdGoods());
		assertEquals(30, player.getPearls());
	}

	@Test
	public void skipTankOfferRefusedIsNotShownAgain() throws Exception {
		server.getLobby().setSkipTankOffer(10, 20);
		login();
		tap(R.id.skip_tank_cancel_btn);
		tap(R.id.tab_bank);
		tap(R.id.tab_menu);
		// Passing means the button never appeared, so this waits the full three seconds.
		assertFalse(device.until(() -> find(v -> v.getId() == R.id.skip_tank_offer_buy_btn) != null, System.currentTimeMillis() + 3000));
		assertEquals(pearls, player.getPearls());
	}

	@Test
	public void rateAppAskedAtLoginGivesItsGoldWhenRated() throws Exception {
		server.getLobby().setRateApp(true);
		login();
		assertTrue(shows(device.top().getString(R.string.rateAppPartGoldBonus)));
		// the store's page opens outside the app
		device.follow = false;
		tap(R.id.yes);
		// The bonus is 5 gold, checked on the server alone.
		assertTrue(device.until(() -> player.getPearls() == pearls + 5, System.currentTimeMillis() + 10000));
	}

	@Test
	public void testDriveEntersABattle() throws Exception {
		login();
		tap(R.id.go_to_ship_info);
		// With follow off, the battle activity is not brought up, so its intent stays queued for
		// the checks below.
		device.follow = false;
		tap(R.id.test_drive);
		assertTrue(device.until(() -> shadowOf(device.top()).peekNextStartedActivity() != null, System.currentTimeMillis() + 30000));
		// getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
		assertEquals(TankActivity3D.class.getName(), shadowOf(device.top()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void premiumDayIsBoughtForGoldAndRefusedWhenGoldIsShort() throws Exception {
		// 15 gold buys one day and leaves 5, too few for a second.
		player.setPearls(15);
		login();
		tap(R.id.premium_acc);
		tap(R.id.purhaseDaysPremium);
		tap(R.id.real_price);
		assertTrue(shows("[" + device.top().getString(R.string.premiumBuyResponseOk, 1) + "]"));
		assertEquals(5, player.getPearls());
		tap(R.id.purhaseDaysPremium);
		tap(R.id.real_price);
		assertTrue(shows("[" + device.top().getString(R.string.premiumBuyResponseNotMoney) + "]"));
		assertEquals(5, player.getPearls());
		// Premium days are not restored in end, so they are cleared here.
		player.setPremiumDays(0);
	}

	@Test
	public void offerShownAtLoginIsRefusedWhenGoldIsShortThenBoughtFromItsBadge() throws Exception {
		// 1000 silver for 20 gold: 10 gold fails, 50 gold leaves 30 and adds 1000 silver.
		server.getLobby().setOffer(1000, 20);
		player.setPearls(10);
		login();
		tap(R.id.offer_buy_btn);
		tap(R.id.yes);
		assertTrue(shows("[" + device.top().getString(R.string.noPearls) + "]"));
		assertEquals(10, player.getPearls());
		tap(R.id.close);
		player.setPearls(50);
		// back in the hangar the badge counts down (an offer answered after the hangar showed waits for it)
		tap(R.id.tab_menu);
		tap(R.id.newbie_offer_container);
		tap(R.id.offer_buy_btn);
		tap(R.id.yes);
		assertTrue(shows("[" + device.top().getString(R.string.buy_item_ok) + "]"));
		assertEquals(30, player.getPearls());
		assertEquals(coins + 1000, player.getCoins());
	}

	@Test
	public void simpleEconomicsBattlesAreBoughtForGoldAndRefusedWhenGoldIsShort() throws Exception {
		player.setSimpleEconomicsMode(true);
		login();
		// The count reads 0 before any pack is bought.
		assertTrue(device.until(() -> "0".equals(((TextView) find(v -> v.getId() == R.id.simple_economics_left_battles))
				.getText().toString()), System.currentTimeMillis() + 10000));
		tap(R.id.simple_economics_container);
		// The price 30 and the 10-battle label show as consecutive lines of one window.
		assertTrue(shows("[30]\n  [" + device.top().getString(R.string.simple_economics_battles, 10) + "]"));
		tap(R.id.simple_economics_buy);
		assertTrue(shows("[" + device.top().getString(R.string.buy_item_ok) + "]"));
		assertTrue(device.until(() -> "10".equals(((TextView) find(v -> v.getId() == R.id.simple_economics_left_battles))
				.getText().toString()), System.currentTimeMillis() + 10000));
		// 50 minus 30 leaves 20, below the 30 a second pack needs.
		assertEquals(pearls - 30, player.getPearls());
		tap(R.id.simple_economics_container);
		tap(R.id.simple_economics_buy);
		assertTrue(shows("[" + device.top().getString(R.string.noPearls) + "]"));
		assertEquals(pearls - 30, player.getPearls());
		// Set to null, not false, as the player had it before.
		player.setSimpleEconomicsMode(null);
	}

	@Test
	public void simpleEconomicsTappedBeforeItsCountsCameStillTakesTapsOnceTheyCome() throws Exception {
		player.setSimpleEconomicsMode(true);
		try {
			// the lobby answers the counts only after the first tap
			synchronized (server.getLobby()) {
				login();
				tap(R.id.simple_economics_container);
			}
			assertTrue(device.until(() -> "0".equals(((TextView) find(v -> v.getId() == R.id.simple_economics_left_battles))
					.getText().toString()), System.currentTimeMillis() + 10000));
			// The early tap must not have left the container disabled once the counts came.
			assertTrue(find(v -> v.getId() == R.id.simple_economics_container).isEnabled());
		} finally {
			player.setSimpleEconomicsMode(null);
		}
	}

	@Test
	public void shortToastGoesAwayAfterShowing() throws Exception {
		login();
		// A 100 ms toast: it must show and then leave the screen within ten seconds.
		PiratesFightApp.getInstance().showToast(device.top(), "Saved", 100);
		assertTrue(shows("[Saved]"));
		assertTrue(device.until(() -> !device.screen().contains("[Saved]"), System.currentTimeMillis() + 10000));
	}

	@Test
	public void newbieOfferShownAtLoginIsBoughtForGold() throws Exception {
		// One hour, in milliseconds, of offer time left.
		player.setNewbieOfferLeft(3600 * 1000L);
		login();
		assertTrue(shows("[1000 silver]"));
		tap(R.id.offer_buy_btn);
		assertTrue(shows("[" + device.top().getString(R.string.buy_item_ok) + "]"));
		// 30 is 20 below the 50 gold set in keep.
		assertTrue(device.until(() -> ((TextView) device.top().findViewById(R.id.ship_info_gold)).getText().toString().equals("30"),
				System.currentTimeMillis() + 10000));
		assertEquals(coins + 1000, player.getCoins());
		// The offer's badge is gone once bought.
		assertTrue(find(v -> v.getId() == R.id.newbie_offer_container) == null);
	}

	@Test
	public void bankListsGoldPacksAndRealMoneyIsNotPaid() throws Exception {
		login();
		tap(R.id.tab_bank);
		assertTrue(shows("[250]"));
		// Real-money packs only show a not-supported notice; neither balance changes.
		tap(R.id.purchaseView);
		assertTrue(shows(device.top().getString(R.string.purchase_not_supported)));
		assertEquals(pearls, PiratesFightApp.getInstance().getClientData().getPearls());
		assertEquals(pearls, player.getPearls());
	}

	@Test
	public void tabsOpenedWithoutPlayerDataGoBackToTheStartAndClose() throws Exception {
		// Built with no login, so create alone must already finish the activity.
		ActivityController<TabsMainActivity> tabs = Robolectric.buildActivity(TabsMainActivity.class).create();
		assertTrue(tabs.get().isFinishing());
		// Destroyed so the unfinished controller does not linger into later tests.
		tabs.destroy();
	}

	@Test
	public void switchedTabHidesItsOwnMarkerAndShowsTheLeftOnes() throws Exception {
		login();
		tap(R.id.tab_bank);
		// The chosen tab hides its own up_back marker while the others keep theirs.
		assertEquals(View.INVISIBLE, device.top().findViewById(R.id.tab_bank).findViewById(R.id.up_back).getVisibility());
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.tab_menu).findViewById(R.id.up_back).getVisibility());
	}

	@Test
	public void notificationShowsWhenTheHangarOpens() throws Exception {
		login();
		// Added after login, so it can only show when the hangar opens again.
		server.getLobby().addNotification("Repairs are free today");
		tap(R.id.tab_bank);
		tap(R.id.tab_menu);
		assertTrue(shows("[Repairs are free today]"));
	}

	@Test
	public void settingsWindowKeepsTheSightChosenInIt() throws Exception {
		login();
		tap(R.id.settings_icon);
		tapGl(device.top().getString(R.string.properties_sight_arcade));
		// The arcade sight stores 1; 0 is the default read when the key is missing.
		assertEquals(1, PiratesFightApp.getInstance().getSharedPreference().getInt("sightStyle", 0));
	}

	/**
	 * Taps the GL hangar's control that holds the given label: the GL interface's own hit test
	 * finds it on the screen, and the touch goes to the surface.
	 */
	private void tapGl(String label) throws Exception {
		GLSurface surface = ((TabsMainActivity) device.top()).getGlSurface();
		// The surface content keeps its interface in a private field, read here by reflection.
		Field field = TabMenuSurfaceContent.class.getDeclaredField("ui");
		field.setAccessible(true);
		UserInterface ui = (UserInterface) field.get(surface.getContent());
		Container control = holder(ui, label);
		if (control instanceof CheckBoxText) {
			// a check box takes the tap on its switch
			control = ((CheckBoxText) control).getSwitcher();
		}
		float[] rel = new float[2];
		// A 10-pixel grid from 5: controls narrower than the step can be missed, and a covered
		// control is never picked because getPicked reports the one on top.
		for (int y = 5; y < surface.getHeight(); y += 10) {
			for (int x = 5; x < surface.getWidth(); x += 10) {
				Object3d picked = ((Interface) ui.getNativeContainer()).getPicked(x, y, rel);
				// Hit objects are matched to the control by uniqueId, not by reference.
				if (picked != null && control != null && picked.uniqueId == control.getUniqueId()) {
					long now = SystemClock.uptimeMillis();
					surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					device.step();
					return;
				}
			}
		}
		fail("no " + label + " on the GL screen");
	}

	/**
	 * Depth-first: returns the container directly holding a Text with exactly that label if it is
	 * visible, descending into child containers whether shown or not.
	 */
	private static Container holder(Container container, String label) {
		for (Component child : container.getChildren()) {
			if (child instanceof Text && label.equals(((Text) child).getText()) && container.isVisible()) {
				return container;
			}
			Container found = child instanceof Container ? holder((Container) child, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private boolean shows(String text) throws InterruptedException {
		// screen adds GL texts only for TankStartActivityGL, so in the tabs this searches Android
		// windows alone.
		return device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 10000);
	}

	/**
	 * Taps the shown view with the given id, in the topmost window that has one.
	 */
	private void tap(int id) throws InterruptedException {
		// A one-element array lets the polling lambda hand back the view it found.
		View[] found = new View[1];
		assertTrue(device.until(() -> (found[0] = find(v -> v.getId() == id)) != null, System.currentTimeMillis() + 10000));
		click(found[0]);
	}

	/**
	 * Taps the shown text, or the view around it that takes the tap.
	 */
	private void tap(String text) throws InterruptedException {
		View[] found = new View[1];
		assertTrue(text, device.until(() -> (found[0] = find(v -> v instanceof TextView
				&& text.equals(((TextView) v).getText().toString()))) != null, System.currentTimeMillis() + 10000));
		View view = found[0];
		// Climbs to the nearest ancestor that takes clicks; if none does, the tap lands on the
		// topmost view reached.
		while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		click(view);
	}

	private void click(View view) {
		// A listener is called directly; otherwise a down and an up at local point (1,1), 50 ms
		// apart, go to the view.
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		// One device turn so the click's effects are handled before the next check.
		device.step();
	}

	/**
	 * The first shown view that matches, in the topmost window that has one.
	 */
	static View find(java.util.function.Predicate<View> match) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		List<String> names = java.util.Arrays.asList(windows.getViewRootNames());
		// Root names are tried from the last back to the first, so a dialog or popup is searched
		// before the activity window below it.
		for (int i = names.size() - 1; i >= 0; i--) {
			View found = find(windows.getRootView(names.get(i)), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, java.util.function.Predicate<View> match) {
		// A hidden view's whole subtree is skipped; the search is pre-order, so a parent matches
		// before its children.
		if (view == null || !view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
