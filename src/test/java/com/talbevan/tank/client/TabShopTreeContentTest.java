/*
 * Tests the shop tab end to end under Robolectric: each test logs in through Start against its
 * server, drives the screens with simulated taps and touches, and checks both the text shown and
 * the balances in ClientData. The setup marks the tutorial steps as done before launch, so the
 * shop opens without them. Because the client applies server answers later, each check first
 * records a balance, acts, then polls with device.until for up to 20 seconds until the expected
 * value appears. tap and touch each end with device.step, which lets the app handle the input
 * before the next line reads the views.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rensabex.core.Scene;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.ShipModel;
import com.talbevan.piratesfight.client.activity.tabs.shop.ShopSurfaceContent;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.content.TabMenuContent;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.service.TankGoodsService;
import com.talbevan.tank.common.types.GoodsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The shop tab of the main tabs, as a player who has been through the tutorial taps it, on the
 * web stand-in's shop: the tree of a country, examining and buying a tank and a module, selling a
 * tank.
 */
@RunWith(RobolectricTestRunner.class)
public class TabShopTreeContentTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own Start and starts and
	 * finishes its own server and app.
	 */
	private final Start device = new Start();
	private TabsMainActivity tabs;

	@Before
	public void login() throws Exception {
		// The flags must be committed before device.launch, so the app finds them on its first
		// read; commit writes each one synchronously.
		for (String done : new String[] {"tutorialAngar", "tutorialAngarShop", "tutorialShopTankInnerTree",
				"tutorialShopTankExamine", "tutorialShopTankPurchase"}) {
			RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
					.putBoolean(done, true).commit();
		}
		device.startServer();
		device.launch();
		// The cast expects login to end on the main tabs; any other top activity fails setup with
		// a ClassCastException.
		tabs = (TabsMainActivity) device.run(Start.LOGIN, Start.PASSWORD, 120000);
	}

	@After
	public void end() {
		// Runs after each test, even a failed one, so the next test does not meet a running server
		// or app.
		device.finish();
	}

	@Test
	public void aTankOfTheCountryTreeIsExaminedGivenAPlaceBoughtAndSold() throws Exception {
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_tree));
		tap(tabs.findViewById(R.id.ssspView));
		assertTrue(shows("ships 10"));
		// player is the client's live data object, so the lambdas below see its balances change as
		// answers arrive; coins and tanks are the baselines the later checks subtract from.
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		int tanks = player.getShipList().size();
		// examined for the experience of the tank before it and free experience
		touch(tabs.findViewById(10));
		// The tree item with view id 10 is touched, not clicked, and its dialog offers "open"
		// while it is still unexamined.
		assertEquals(tabs.getString(R.string.open), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		// The openExp button shows only after the action is answered, so it is polled instead of
		// read at once.
		assertTrue(device.until(() -> dialog().findViewById(R.id.openExp) != null, System.currentTimeMillis() + 20000));
		tap(dialog().findViewById(R.id.openExp));
		assertTrue(shows(tabs.getString(R.string.treeItemOpen)));
		// Dismissed so that the next touch's dialog becomes the one dialog() returns.
		dialog().dismiss();
		// no place is free for it: one is bought for gold first
		int pearls = player.getPearls();
		// With no free place, the action now leads to a confirm dialog, and its yes buys the
		// place; the check below expects 10 gold to be taken.
		touch(tabs.findViewById(10));
		tap(dialog().findViewById(R.id.shipAction));
		tap(dialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes));
		assertTrue(shows(tabs.getString(R.string.newPlaceBought)));
		assertTrue(device.until(() -> player.getPearls() == pearls - 10, System.currentTimeMillis() + 20000));
		// bought for its silver price
		touch(tabs.findViewById(10));
		assertEquals(tabs.getString(R.string.buy), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		// The purchase is complete only when the tank list has grown by one and 2000 silver is
		// gone; both must hold in the same poll.
		assertTrue(device.until(() -> player.getShipList().size() == tanks + 1 && player.getCoins() == coins - 2000,
				System.currentTimeMillis() + 20000));
		// sold for a fifth of it
		touch(tabs.findViewById(10));
		assertEquals(tabs.getString(R.string.sale), text(R.id.shipAction));
		tap(dialog().findViewById(R.id.shipAction));
		tap(dialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes));
		assertTrue(shows(tabs.getString(R.string.sold_item_ok)));
		// Worked numbers: 2000 was paid and 400 comes back on the sale, so silver ends at coins -
		// 1600 while the tank count returns to its baseline.
		assertTrue(device.until(() -> player.getShipList().size() == tanks && player.getCoins() == coins - 1600,
				System.currentTimeMillis() + 20000));
	}

	@Test
	public void aModuleOfTheTanksTreeIsExaminedAndBoughtAndACountryWithoutATreeSaysSo() throws Exception {
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_tree));
		// For this country the screen only reports that no tree exists, and the test then opens
		// the USSR inner tree.
		tap(tabs.findViewById(R.id.germanView));
		assertTrue(shows(tabs.getString(R.string.treeNotExist)));
		innerTree();
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		// the tank's own experience is spent first, then free experience
		int experience = player.getFreeExperience() + player.getCurrentTank().getShipExperience();
		// The two pools are summed because either may be drawn from; examining item 7 must lower
		// the total by exactly 120.
		touch(tabs.findViewById(7));
		assertEquals(tabs.getString(R.string.open), text(R.id.ammunitionAction));
		tap(dialog().findViewById(R.id.ammunitionAction));
		assertTrue(device.until(() -> dialog().findViewById(R.id.openExp) != null, System.currentTimeMillis() + 20000));
		tap(dialog().findViewById(R.id.openExp));
		assertTrue(shows(tabs.getString(R.string.treeItemOpen)));
		assertTrue(device.until(() -> player.getFreeExperience() + player.getCurrentTank().getShipExperience() == experience - 120, System.currentTimeMillis() + 20000));
		// the examined gun is offered for sale at once
		assertEquals(tabs.getString(R.string.buy), text(R.id.ammunitionAction));
		tap(dialog().findViewById(R.id.ammunitionAction));
		// A new dialog with the silver price opens after the buy action, so the test waits for
		// virt_price first.
		assertTrue(device.until(() -> dialog().findViewById(R.id.virt_price) != null, System.currentTimeMillis() + 20000));
		// The 300 shown here is the same amount the check below expects to leave the balance.
		assertEquals("300", text(R.id.virt_price_text_view));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		assertTrue(device.until(() -> player.getCoins() == coins - 300, System.currentTimeMillis() + 20000));
	}

	@Test
	public void backLeavesTheShopOnceItIsResetFromAnInnerTree() throws Exception {
		// Leaves the shop inside an inner tree; tapping the shop tab again resets it, so one back
		// press is expected to leave the shop.
		innerTree();
		tap(tabs.findViewById(R.id.tab_shop));
		tabs.onBackPressed();
		// The step lets the back press be handled before the last content is read.
		device.step();
		assertTrue(tabs.getLastContent() instanceof TabMenuContent);
	}

	@Test
	public void theShopPreviewTurnsItsShipAndABoughtShipSlidesIn() {
		// Built directly on the activity, without a server, to check only the 3D preview's scene.
		ShopSurfaceContent preview = new ShopSurfaceContent(tabs);
		ShipModel model = new ShipModel();
		model.setShipModel("ships/first.rw3");
		preview.setTempShipModel(model);
		preview.onCreate();
		Scene scene = preview.getScene();
		// before counts the scene's children before the first frame; the preview's own model is
		// the child added at that index.
		int before = scene.childsCount();
		// A single Work call adds the model and gives it a positive Z rotation.
		preview.Work(16);
		assertEquals(before + 1, scene.childsCount());
		assertTrue(scene.getChild(before).getRotationZ() > 0);
		ShipGoods bought = new ShipGoods();
		bought.setGoodsType(GoodsType.SHIPS);
		bought.setPathModel("ships/second.rw3");
		// The bought ship is handed over here but only shows in the scene after the next Work
		// call.
		preview.buyGoods(bought);
		preview.Work(16);
		// the bought one comes in from the side and the first one leaves once it is in
		assertEquals(before + 2, scene.childsCount());
		assertTrue(Math.abs(scene.getChild(before + 1).getPositionX()) > 10);
		// Capped at 1000 frames so a slide that never ends makes the assertion below fail instead
		// of looping forever.
		for (int i = 0; i < 1000 && scene.childsCount() > before + 1; i++) {
			preview.Work(16);
		}
		assertEquals(before + 1, scene.childsCount());
		// After the first model leaves, the bought one moves down to index before and sits within
		// 10 units of the centre on X.
		assertTrue(Math.abs(scene.getChild(before).getPositionX()) <= 10);
	}

	/**
	 * Opens the USSR's tree and the inner tree of its first tank.
	 */
	private void innerTree() throws Exception {
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_tree));
		tap(tabs.findViewById(R.id.ssspView));
		assertTrue(shows("ships 1"));
		// View id 1 is the tree item whose dialog has the inner tree button; the cannons tree is
		// confirmed by its title text.
		touch(tabs.findViewById(1));
		tap(dialog().findViewById(R.id.shipInnerTree));
		assertTrue(shows("cannons 7"));
	}

	@Test
	public void shellsAreBoughtLoadedAndTheLoadIsReadBackAndAShellAboveTheBalanceIsRefused() throws Exception {
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_cannonball));
		assertTrue(shows("cannon_balls 9"));
		tap(shell(9));
		tap(tabs.findViewById(R.id.buyCannonballTextView));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		// A pack costs 50 silver, and the stock of subtype 9 must exist before its count is read
		// below.
		assertTrue(device.until(() -> player.getCoins() == coins - 50 && player.getCannonBallBySubType(9) != null,
				System.currentTimeMillis() + 20000));
		// shells is the count after the purchase; the refused purchase must leave it unchanged.
		int shells = player.getCannonBallBySubType(9).getCount();
		// the load: 5 premium shells, the tank's own fill the rest
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_pirates));
		assertTrue(device.until(() -> bars(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar) == 2,
				System.currentTimeMillis() + 20000));
		// Row 0 is set to 25 and row 1 to 5; reopening the panel below must show the same values,
		// proving they were saved and loaded again.
		bar(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar, 0).setProgress(25);
		bar(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar, 1).setProgress(5);
		tap(tabs.findViewById(R.id.ammo_save_settings));
		assertTrue(shows(tabs.getString(R.string.ammo_saved_settings)));
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_pirates));
		assertTrue(device.until(() -> bars(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar) == 2
				&& bar(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar, 1).getProgress() == 5
				&& bar(R.id.ammo_items_container, R.id.ammo_simple_shell_seek_bar, 0).getProgress() == 25,
				System.currentTimeMillis() + 20000));
		// with less silver than a pack costs the purchase is refused and nothing is taken
		device.startServer().getPlayer().setCoins(40);
		try {
			tap(tabs.findViewById(R.id.tab_shop));
			tap(tabs.findViewById(R.id.shop_main_button_cannonball));
			tap(shell(9));
			tap(tabs.findViewById(R.id.buyCannonballTextView));
			tap(dialog().findViewById(R.id.virt_price));
			assertTrue(shows(tabs.getString(R.string.notEnoughCoinsCannonball)));
			// Both sides are checked: the server still holds 40, and the client's shell count is
			// the one recorded before.
			assertEquals(40, device.startServer().getPlayer().getCoins());
			assertEquals(shells, player.getCannonBallBySubType(9).getCount());
		} finally {
			// Restores the server balance to what it was after the first purchase, even when an
			// assertion above fails.
			device.startServer().getPlayer().setCoins(coins - 50);
		}
	}

	@Test
	public void aSoldierIsBoughtAndTheSoldierConfigurationIsSavedAndReadBack() throws Exception {
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_soldiers));
		assertTrue(shows("soldier 16"));
		tap(tabs.findViewById(R.id.buySoldierTextView));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		// The soldier costs 100 silver, and the client must also list a soldier of type 16.
		assertTrue(device.until(() -> player.getCoins() == coins - 100 && player.getSoldiers(16) != null,
				System.currentTimeMillis() + 20000));
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_soldier_config));
		assertTrue(device.until(() -> bars(R.id.soldier_config_items_container, R.id.soldier_simple_shell_seek_bar) == 1,
				System.currentTimeMillis() + 20000));
		// The single bar is set to 1, then the panel is saved, reopened and read back.
		bar(R.id.soldier_config_items_container, R.id.soldier_simple_shell_seek_bar, 0).setProgress(1);
		tap(tabs.findViewById(R.id.soldier_config_save_settings));
		assertTrue(shows(tabs.getString(R.string.ammo_saved_settings)));
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_soldier_config));
		assertTrue(device.until(() -> bars(R.id.soldier_config_items_container, R.id.soldier_simple_shell_seek_bar) == 1
				&& bar(R.id.soldier_config_items_container, R.id.soldier_simple_shell_seek_bar, 0).getProgress() == 1,
				System.currentTimeMillis() + 20000));
	}

	@Test
	public void goldIsExchangedForSilverAndTankAndSkillExperienceForFreeExperienceAndPoints() throws Exception {
		// The experience is set on the server before the shop is opened, so the exchange panels
		// read 300 and 200.
		device.startServer().getPlayer().getShipList().get(0).setShipExperience(300);
		device.startServer().getPlayer().getShipList().get(0).setSkillExperience(200);
		ClientData player = PiratesFightApp.getInstance().getClientData();
		int coins = player.getCoins();
		int pearls = player.getPearls();
		int free = player.getFreeExperience();
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_silver));
		// The first row of the silver list is the offer checked here: 1000 silver for 5 gold, as
		// the poll below confirms.
		View row = ((android.view.ViewGroup) tabs.findViewById(R.id.shop_content).findViewById(R.id.shop_silver)).getChildAt(0);
		assertEquals("1000", ((android.widget.TextView) row.findViewById(R.id.coins_text)).getText().toString());
		tap(row.findViewById(R.id.change));
		tap(dialog().findViewById(R.id.real_price));
		assertTrue(shows(tabs.getString(R.string.buy_item_ok)));
		assertTrue(device.until(() -> player.getCoins() == coins + 1000 && player.getPearls() == pearls - 5,
				System.currentTimeMillis() + 20000));
		// the tank's 300 experience, in steps of 100 at 500 silver each
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_exp));
		View tankPanel = ((android.view.ViewGroup) tabs.findViewById(R.id.shop_exp)).getChildAt(0);
		assertTrue(device.until(() -> "300".equals(((android.widget.TextView) tankPanel.findViewById(R.id.currentTransExp)).getText().toString()),
				System.currentTimeMillis() + 20000));
		tap(tankPanel.findViewById(R.id.submitExp));
		// Worked price: 300 experience in steps of 100 at 500 silver each gives 3 × 500 = 1500.
		assertEquals("1500", text(R.id.virt_price_text_view));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(shows(tabs.getString(R.string.trans_exp_ok)));
		// Read without polling, after the success text has been shown.
		assertEquals(free + 300, player.getFreeExperience());
		assertEquals(coins + 1000 - 1500, player.getCoins());
		// the tank's 200 skill experience becomes free skill points
		int points = player.getFreeSkillPoints();
		tap(tabs.findViewById(R.id.experience_skill_exchange_btn));
		View skillPanel = ((android.view.ViewGroup) tabs.findViewById(R.id.shop_exp)).getChildAt(1);
		assertTrue(device.until(() -> "200".equals(((android.widget.TextView) skillPanel.findViewById(R.id.currentTransExp)).getText().toString()),
				System.currentTimeMillis() + 20000));
		tap(skillPanel.findViewById(R.id.submitExp));
		tap(dialog().findViewById(R.id.virt_price));
		assertTrue(device.until(() -> player.getFreeSkillPoints() == points + 200, System.currentTimeMillis() + 20000));
		// The total spent reaches 2500, so the 200 skill experience cost 1000, the same 500 per
		// 100.
		assertEquals(coins + 1000 - 2500, player.getCoins());
	}

	@Test
	public void changeMoneyOpenedTwiceListsEachOfferOnce() throws Exception {
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_silver));
		// offers keeps the container from the first opening; if opening again appended the offers
		// a second time, its child count would grow.
		android.view.ViewGroup offers = tabs.findViewById(R.id.shop_content).findViewById(R.id.shop_silver);
		int count = offers.getChildCount();
		tap(tabs.findViewById(R.id.tab_shop));
		tap(tabs.findViewById(R.id.shop_main_button_silver));
		assertEquals(count, offers.getChildCount());
	}

	@Test
	public void aGunIsReadBackFromTheGoodsStoreWithItsRange() throws Exception {
		TankGoodsService goods = Services.getInstance().getGoodsService();
		CannonGoods gun = goods.getAllTankCannonGoods().get(0);
		gun.setRange(450);
		goods.insertAllCannonGoods(Collections.singletonList(gun));
		// -1 stays only if no stored gun has the changed gun's id, and then the assertion fails.
		int range = -1;
		for (CannonGoods stored : goods.getAllTankCannonGoods()) {
			if (stored.getId() == gun.getId()) {
				range = stored.getRange();
			}
		}
		assertEquals(450, range);
	}

	/**
	 * Returns the row of the cannonBalls list whose title reads "cannon_balls " plus the id, or
	 * null when no row matches.
	 */
	private View shell(int id) {
		android.view.ViewGroup row = tabs.findViewById(R.id.cannonBalls);
		for (int i = 0; i < row.getChildCount(); i++) {
			android.widget.TextView title = row.getChildAt(i).findViewById(R.id.cannonBallTitle);
			if (title != null && ("cannon_balls " + id).equals(title.getText().toString())) {
				return row.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Counts the rows of the container that hold the given bar; rows without one are skipped.
	 */
	private int bars(int container, int bar) {
		android.view.ViewGroup rows = tabs.findViewById(container);
		int count = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			count += rows.getChildAt(i).findViewById(bar) != null ? 1 : 0;
		}
		return count;
	}

	/**
	 * index counts every child of the container, not only the rows that hold a bar.
	 */
	private android.widget.SeekBar bar(int container, int bar, int index) {
		return ((android.view.ViewGroup) tabs.findViewById(container)).getChildAt(index).findViewById(bar);
	}

	/**
	 * Robolectric records each dialog shown; this is the latest one, so callers depend on the
	 * order in which dialogs open.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * performClick returns true only when a click listener handled the click, so tapping a view
	 * with no listener fails the test.
	 */
	private void tap(View view) {
		assertTrue(view.performClick());
		device.step();
	}

	/**
	 * A down and an up 50 ms apart at point (1, 1), for views that react to touch events rather
	 * than to clicks.
	 */
	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		device.step();
	}

	/**
	 * Polls the text of device.screen() for up to 20 seconds.
	 */
	private boolean shows(String text) throws InterruptedException {
		return device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000);
	}

	/**
	 * Reads a text view of the latest dialog, not of the activity.
	 */
	private static String text(int id) {
		return ((android.widget.TextView) dialog().findViewById(id)).getText().toString();
	}
}
