package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop tab of the main tabs, as a player who has been through the tutorial taps it, on the
 * web stand-in's shop: the tree of a country, examining and buying a tank and a module, selling a
 * tank.
 */
@RunWith(RobolectricTestRunner.class)
public class TabShopTreeContentTest {

	private final Start device = new Start();
	private TabsMainActivity tabs;

	@Before
	public void login() throws Exception {
		for (String done : new String[] {"tutorialAngar", "tutorialAngarShop", "tutorialShopTankInnerTree",
				"tutorialShopTankExamine", "tutorialShopTankPurchase"}) {
			RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
					.putBoolean(done, true).commit();
		}
		device.startServer();
		device.launch();
		tabs = (TabsMainActivity) device.run(Start.LOGIN, Start.PASSWORD, 120000);
	}

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void aTankOfTheCountryTreeIsExaminedBoughtAndSold() throws Exception {
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_tree));
		tap(tabs.findViewById(R.id.ssspView));
		assertTrue(shows("ships 10"));
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		int tanks = player.getShipList().size();
		// examined for the experience of the tank before it and free experience
		touch(tabs.findViewById(10));
		assertEquals(tabs.getString(R.string.open), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		assertTrue(device.until(() -> dialog().findViewById(R.id.openExp) != null, System.currentTimeMillis() + 20000));
		tap(dialog().findViewById(R.id.openExp));
		assertTrue(shows(tabs.getString(R.string.treeItemOpen)));
		dialog().dismiss();
		// bought for its silver price
		touch(tabs.findViewById(10));
		assertEquals(tabs.getString(R.string.buy), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		assertTrue(device.until(() -> player.getShipList().size() == tanks + 1 && player.getCoins() == coins - 2000,
				System.currentTimeMillis() + 20000));
		// sold for a fifth of it
		touch(tabs.findViewById(10));
		assertEquals(tabs.getString(R.string.sale), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		tap(dialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes));
		assertTrue(shows(tabs.getString(R.string.sold_item_ok)));
		assertTrue(device.until(() -> player.getShipList().size() == tanks && player.getCoins() == coins - 1600,
				System.currentTimeMillis() + 20000));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private void tap(View view) {
		assertTrue(view.performClick());
		device.step();
	}

	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		device.step();
	}

	private boolean shows(String text) throws InterruptedException {
		return device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000);
	}

	private static String text(int id) {
		return ((android.widget.TextView) dialog().findViewById(id)).getText().toString();
	}
}
