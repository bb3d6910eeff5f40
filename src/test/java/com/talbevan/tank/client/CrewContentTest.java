/*
 * Drives the crew tab of TabsMainActivity under Robolectric against a WebServer and checks both
 * what the screen shows and the player's coins and pearls on that server. Every test first calls
 * open, which starts the server, records the player's money, sets 50 pearls and 5000 coins, logs
 * in and shows the crew tab. end then restores the recorded money. Each action is a click on a
 * view or on the latest dialog, followed by until, which polls for up to 20 seconds for the
 * server's answer to reach the screen. The gold prices are checked against the player's pearls.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.server.WebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The crew tab (the main tabs' crew button) as the player uses it, on the web stand-in's crews:
 * each tank's crew of two with its skill tree.
 */
@RunWith(RobolectricTestRunner.class)
public class CrewContentTest {

	/**
	 * Starts the server, launches and logs in the app, runs pending work, waits on conditions and
	 * reads the screen text for these tests.
	 */
	private final Start device = new Start();
	/**
	 * Assigned in open, which every test calls before anything else.
	 */
	private WebServer server;
	private TabsMainActivity tabs;

	/**
	 * The player's money as it was before open changed it, put back by end.
	 */
	private int coins;
	private int pearls;

	@After
	public void end() {
		device.finish();
		// the stand-in's player is shared by the run's tests
		server.getPlayer().setCoins(coins);
		server.getPlayer().setPearls(pearls);
	}

	@Test
	public void aSkillIsBoughtWithSkillPointsOrGoldAndRefusedWhenThePointsAreShort() throws Exception {
		open();
		// Selects the first skill of the first member's tree; the title then reads the skill's
		// name with its level out of its maximum.
		touch(cell(member(0), 0));
		assertEquals("Eagle eye(0/3)", text(tabs, R.id.crew_member_title));
		// 2 points of the tank's 3
		buy(R.id.crew_skill_open_by_skill_points_btn, "Eagle eye(1/3)");
		// One level took the tank's points from 3 to 1, so a level costs 2 points.
		assertEquals("1", text(tabs.getCrewSkillPointsView(), R.id.skillpoint_tank));
		// the last tank point and one of the 2 free points
		buy(R.id.crew_skill_open_by_skill_points_btn, "Eagle eye(2/3)");
		assertEquals("0", text(tabs.getCrewSkillPointsView(), R.id.skillpoint_tank));
		assertEquals("1", text(tabs.getCrewSkillPointsView(), R.id.skillpoint_free));
		// A third level needs 2 points and only 1 free point is left, so the points button must be
		// refused and the level must stay at 2.
		tabs.findViewById(R.id.crew_skill_buy_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.crew_skill_open_by_skill_points_btn).performClick();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.buy_item_no_money))));
		buy(R.id.crew_skill_open_by_gold_btn, "Eagle eye(3/3)");
		// Paying in gold took the pearls from 50 to 45, so this level costs 5.
		assertEquals(45, server.getPlayer().getPearls());
		// At 3/3 the skill is at its maximum and the buy button is hidden.
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.crew_skill_buy_btn).getVisibility());
	}

	@Test
	public void aMemberIsRenamedAndGivenAnAvatarForGoldResetAndRepairedForSilverAndRefusedWhenShort() throws Exception {
		open();
		View gunner = member(1);
		// The member's icon opens the profile dialog, where the rename, avatar and reset buttons
		// are.
		gunner.findViewById(R.id.crew_tree_member_icon).performClick();
		rename(ShadowDialog.getLatestDialog(), R.id.crew_change_fname_btn, "Bill");
		assertTrue(until(() -> "Bill".equals(text(member(1), R.id.crew_member_fname))));
		// A new first name cost 10 of the 50 pearls.
		assertEquals(40, server.getPlayer().getPearls());
		// another of the avatars on the device (tapping the member's own does nothing), for gold
		ShadowDialog.getLatestDialog().findViewById(R.id.crew_change_ava).performClick();
		ViewGroup avatars = ShadowDialog.getLatestDialog().findViewById(R.id.crew_member_ava_cnt);
		assertEquals(2, avatars.getChildCount());
		avatars.getChildAt(0).performClick();
		avatars.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.crew_ava_change_confirm_dlg).findViewById(R.id.ok).performClick();
		// The avatar took another 10 pearls (40 to 30). Waiting until the reset button can be
		// found again also makes the profile the latest dialog before it is kept below.
		assertTrue(until(() -> server.getPlayer().getPearls() == 30 && ShadowDialog.getLatestDialog().findViewById(R.id.crew_reset_skills) != null));
		Dialog profile = ShadowDialog.getLatestDialog();
		// 5 pearls is less than the 10 a name costs, so the last name must be refused and stay
		// "Brown".
		server.getPlayer().setPearls(5);
		rename(profile, R.id.crew_change_lname_btn, "Gray");
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.noPearls))));
		assertEquals("Brown", text(member(1), R.id.crew_member_lname));
		ShadowDialog.getLatestDialog().dismiss();

		server.getPlayer().setPearls(50);
		profile.findViewById(R.id.crew_reset_skills).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The reset costs 20 pearls (50 to 30). The member's tree is built anew when the answer
		// comes, so a different view at index 1 shows that the reply has arrived.
		assertTrue(until(() -> server.getPlayer().getPearls() == 30 && member(1) != gunner));

		server.getPlayer().setCoins(100);
		// The repair row is visible only while the member needs repair, which is asserted before
		// tapping.
		View repair = member(1).findViewById(R.id.crew_member_repair);
		assertEquals(View.VISIBLE, ((View) repair.getParent()).getVisibility());
		repair.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.repairJustForMoneyButtonRepair).performClick();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.buy_item_no_money))));
		server.getPlayer().setCoins(5000);
		// Kept so that the rebuild after the paid repair can be seen as a new view.
		View before = member(1);
		repair.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.repairJustForMoneyButtonRepair).performClick();
		assertTrue(until(() -> member(1) != before));
		// 5000 less 4880 means the repair cost 120 coins, more than the 100 refused before.
		assertEquals(4880, server.getPlayer().getCoins());
		assertEquals(View.GONE, member(1).findViewById(R.id.crew_member_repair_cnt).getVisibility());
	}

	@Test
	public void aBetOnTheCrewAuctionTakesItsGoldAndIsRefusedWhenTheGoldIsShort() throws Exception {
		open();
		tabs.findViewById(R.id.crew_market_btn).performClick();
		ViewGroup members = tabs.findViewById(R.id.crew_auction_members);
		// The auction's cards come from the server, so this waits until Mike's card is there.
		assertTrue(until(() -> holder(members, "Mike") != null));
		holder(members, "Mike").performClick();
		Dialog tree = ShadowDialog.getLatestDialog();
		assertEquals("Mike", text(tree.findViewById(R.id.crew_member_profile), R.id.crew_auction_member_fname));
		bet(tree, 1);
		assertTrue(until(() -> device.screen().contains("Your bet of 10 gold is the highest")));
		// The first bet took 10 of the 50 pearls.
		assertEquals(40, server.getPlayer().getPearls());
		// the long poll brings the bet back: the card shows it as the player's own
		assertTrue(until(() -> ((TextView) holder(members, "Mike").findViewById(R.id.crew_member_auction_gold_bet)).getCurrentTextColor() == Color.GREEN));

		// a raise to 12 gold, with the 10 of the first bet given back, is more than 1 gold covers
		server.getPlayer().setPearls(1);
		bet(tree, 2);
		assertTrue(until(() -> device.screen().contains("Not enough gold for the bet")));
		// The refused raise leaves the pearls untouched.
		assertEquals(1, server.getPlayer().getPearls());
		tabs.findViewById(R.id.crew_market_btn).performClick();
	}

	/**
	 * Opens the bet dialog from the member's skill tree dialog, raises the gold bet the given
	 * number of times and sends it.
	 */
	private void bet(Dialog tree, int raises) {
		tree.findViewById(R.id.crew_bet_open_dlg).performClick();
		Dialog bet = ShadowDialog.getLatestDialog();
		// One press gives a 10 gold bet and two give 12, as the tests check.
		for (int i = 0; i < raises; i++) {
			bet.findViewById(R.id.crew_bet_up_gold).performClick();
		}
		bet.findViewById(R.id.crew_auction_bet_btn).performClick();
	}

	/**
	 * The clickable view under root that holds a text.
	 */
	private static View holder(ViewGroup root, String text) {
		View found = find(root, text);
		// Climbs from the TextView to the nearest ancestor with a click listener, so the tap lands
		// where the card handles it.
		while (found != null && found != root && !found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		// Returns null when no view under root holds the text, or when no view below root has a
		// click listener; root itself is never returned.
		return found == root ? null : found;
	}

	private static View find(View view, String text) {
		// Depth-first and in child order; the first exact match of the whole text wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Logs in with money made for the run and opens the crew tab on the player's tank.
	 */
	private void open() throws Exception {
		server = device.startServer();
		coins = server.getPlayer().getCoins();
		pearls = server.getPlayer().getPearls();
		server.getPlayer().setPearls(50);
		server.getPlayer().setCoins(5000);
		device.launch();
		// Logs in with the shared login and password, with a 120 second limit.
		Activity top = device.run(Start.LOGIN, Start.PASSWORD, 120000);
		assertTrue(until(() -> device.top() instanceof TabsMainActivity));
		tabs = (TabsMainActivity) device.top();
		// The crew tab's button carries the id tab_quests.
		tabs.findViewById(R.id.tab_quests).performClick();
		// Past the last child getChildAt returns null, so this waits until both members' trees are
		// built.
		assertTrue(until(() -> member(1) != null));
	}

	/**
	 * The skill tree of the crew member at index (by template id).
	 */
	private View member(int index) {
		return ((ViewGroup) tabs.findViewById(R.id.crew_trees_container)).getChildAt(index);
	}

	private static View cell(View member, int row) {
		// The first cell of the given row in the member's TableLayout tree.
		return ((TableRow) ((TableLayout) member.findViewById(R.id.crew_member_tree)).getChildAt(row)).getChildAt(0);
	}

	private void buy(int button, String title) throws Exception {
		tabs.findViewById(R.id.crew_skill_buy_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// The title carries the level, so a changed title shows that the purchase went through.
		assertTrue(until(() -> title.equals(text(tabs, R.id.crew_member_title))));
	}

	private void rename(Dialog profile, int button, String name) throws Exception {
		// The name button opens an edit dialog, which becomes the latest dialog used on the next
		// two lines.
		profile.findViewById(button).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.crew_edit_name)).setText(name);
		ShadowDialog.getLatestDialog().findViewById(R.id.crew_change_name_confirm_btn).performClick();
	}

	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Raw down and up events at (1,1), 50 ms apart, so that code listening to touches rather
		// than clicks sees a full tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the work the tap posted before the caller checks the screen.
		device.step();
	}

	private boolean until(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time 20 seconds ahead. A false result means a timeout, which
		// every caller asserts against.
		return device.until(done, System.currentTimeMillis() + 20000);
	}

	private static String text(View root, int id) {
		// A null root gives null, so conditions such as "Bill".equals(...) stay false while the
		// member's view is not there yet.
		return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
