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

	@Before
	public void login() throws Exception {
		server = device.startServer();
		player = server.getPlayer();
		coins = player.getCoins();
		pearls = player.getPearls();
		device.launch();
		assertEquals(TabsMainActivity.class, device.run(Start.LOGIN, Start.PASSWORD, 60000).getClass());
		device.step();
	}

	@After
	public void end() {
		device.finish();
		player.setCoins(coins);
		player.setPearls(pearls);
	}

	@Test
	public void tappedTankBecomesTheDefault() throws Exception {
		tap("tank 7");
		assertTrue(device.until(() -> PiratesFightApp.getInstance().getClientData().getCurrentTank().getIdGoods() == 7,
				System.currentTimeMillis() + 10000));
		assertTrue(player.getShipList().get(1).isDefaultShip());
		tap("tank");
		assertTrue(device.until(() -> player.getShipList().get(0).isDefaultShip(), System.currentTimeMillis() + 10000));
	}

	@Test
	public void bankListsGoldPacksAndRealMoneyIsNotPaid() throws Exception {
		tap(R.id.tab_bank);
		assertTrue(shows("[250]"));
		tap(R.id.purchaseView);
		assertTrue(shows(device.top().getString(R.string.purchase_not_supported)));
		assertEquals(pearls, PiratesFightApp.getInstance().getClientData().getPearls());
		assertEquals(pearls, player.getPearls());
	}

	@Test
	public void notificationShowsWhenTheHangarOpens() throws Exception {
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
