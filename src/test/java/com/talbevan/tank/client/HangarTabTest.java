package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.server.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The hangar and bank tabs of TabsMainActivity, from the start, tapped as a user taps them, on the
 * web stand-in's player.
 */
@RunWith(RobolectricTestRunner.class)
public class HangarTabTest {

	private final Start device = new Start();
	private WebServer server;
	private ClientData player;
	private int coins;
	private int pearls;
	private int experience;

	@Before
	public void keep() throws Exception {
		server = device.startServer();
		player = server.getPlayer();
		coins = player.getCoins();
		pearls = player.getPearls();
		experience = player.getFreeExperience();
	}

	private void login() throws Exception {
		device.launch();
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		device.step();
	}

	@After
	public void end() {
		device.finish();
		player.setCoins(coins);
		player.setPearls(pearls);
		player.setFreeExperience(experience);
		server.getLobby().setOffer(0, 0);
	}

	@Test
	public void tappedTankBecomesTheDefault() throws Exception {
		login();
		tap("tank 7");
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCurrentTank().getIdGoods() == 7,
				System.currentTimeMillis() + 10000));
		assertTrue(player.getShipList().get(1).isDefaultShip());
		tap("tank");
		assertTrue(device.until(() -> player.getShipList().get(0).isDefaultShip(), System.currentTimeMillis() + 10000));
	}

	@Test
	public void closedModuleOpensForExperienceAndIsThenBoughtForSilver() throws Exception {
		login();
		int tankExperience = player.getShipList().get(0).getShipExperience();
		tap(R.id.go_to_ship_info);
		tap(15);
		View closed = find(v -> v.getId() == 15);
		tap(device.top().getString(R.string.open));
		tap(R.id.openExp);
		// the tree comes back with the tower open: it is now for sale
		assertTrue(device.until(() -> find(v -> v.getId() == 15) != closed, System.currentTimeMillis() + 10000));
		// the tank's own experience goes first, then free experience
		assertEquals(experience + tankExperience - 300, player.getFreeExperience() + player.getShipList().get(0).getShipExperience());
		tap(15);
		tap(device.top().getString(R.string.buy));
		tap(R.id.virt_price);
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
		assertEquals(coins - 400, player.getCoins());

		player.setCoins(100);
		tap(R.id.armorBuyContainer);
		tap(R.id.armor_buy_tank);
		tap(R.id.virt_price);
		assertTrue(shows("[" + device.top().getString(R.string.notEnoughCoinsAmmunition) + "]"));
		assertEquals(100, player.getCoins());
	}

	@Test
	public void offerShownAtLoginIsBoughtForGold() throws Exception {
		// gold enough for the offer, whatever earlier tests spent
		player.setPearls(pearls = 50);
		server.getLobby().setOffer(1000, 20);
		login();
		tap(R.id.offer_buy_btn);
		tap(R.id.yes);
		assertTrue(shows("[" + device.top().getString(R.string.buy_item_ok) + "]"));
		assertEquals(pearls - 20, player.getPearls());
		assertEquals(coins + 1000, player.getCoins());
	}

	@Test
	public void bankListsGoldPacksAndRealMoneyIsNotPaid() throws Exception {
		login();
		tap(R.id.tab_bank);
		assertTrue(shows("[250]"));
		tap(R.id.purchaseView);
		assertTrue(shows(device.top().getString(R.string.purchase_not_supported)));
		assertEquals(pearls, PiratesFightApp.getInstance().getClientData().getPearls());
		assertEquals(pearls, player.getPearls());
	}

	@Test
	public void notificationShowsWhenTheHangarOpens() throws Exception {
		login();
		server.getLobby().addNotification("Repairs are free today");
		tap(R.id.tab_bank);
		tap(R.id.tab_menu);
		assertTrue(shows("[Repairs are free today]"));
	}

	private boolean shows(String text) throws InterruptedException {
		return device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 10000);
	}

	/**
	 * Taps the shown view with the given id, in the topmost window that has one.
	 */
	private void tap(int id) throws InterruptedException {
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
		while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		click(view);
	}

	private void click(View view) {
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		device.step();
	}

	private static View find(java.util.function.Predicate<View> match) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		List<String> names = java.util.Arrays.asList(windows.getViewRootNames());
		for (int i = names.size() - 1; i >= 0; i--) {
			View found = find(windows.getRootView(names.get(i)), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, java.util.function.Predicate<View> match) {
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
