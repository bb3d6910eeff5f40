package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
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
 * The battle tab (the main tabs' battle button) as the player uses it, on the web stand-in: the
 * training missions, and the squadron with its invites, chat, readiness and repair.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBattleContentTest {

	private final Start device = new Start();
	private WebServer server;
	private TabsMainActivity tabs;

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
	public void trainingListsTheMissionsOpenUpToTheLastFinishedOne() throws Exception {
		open();
		tabs.findViewById(R.id.training).performClick();
		ViewGroup rows = tabs.findViewById(R.id.layoutLocationID);
		assertTrue(until(() -> rows.getChildCount() == 4));
		assertTrue(device.screen().contains(tabs.getString(R.string.task, 4)));
		assertTrue(mission(rows, 0, R.id.leftSide).isEnabled());
		assertTrue(mission(rows, 0, R.id.rightSide).isEnabled());
		assertFalse(mission(rows, 1, R.id.leftSide).isEnabled());
		assertEquals(0, ((ViewGroup) rows.getChildAt(2).findViewById(R.id.leftSide)).getChildCount());
	}

	@Test
	public void aSquadronIsCreatedChatsGetsReadyAfterARepairPaidFromTheBalanceAndIsDissolved() throws Exception {
		open();
		tabs.findViewById(R.id.fleetAction).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes).performClick();
		assertTrue(until(() -> Start.LOGIN.equals(text(R.id.fleetMemberLogin1))
				&& tabs.getString(R.string.noReady).equals(text(R.id.fleetMemberStatus1))));

		EditText chat = tabs.findViewById(R.id.chatMessage);
		chat.setText("Flank left");
		chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView messages = tabs.findViewById(R.id.fleetView).findViewById(R.id.list);
		// the long poll brings the message in place of the list's empty row
		assertTrue(until(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1
				&& text(messages.getAdapter().getView(0, null, messages)).contains("Flank left")));

		// the tank is damaged: the repair costs 150 silver, first more than the player holds
		server.getPlayer().getShipList().get(0).setPriceRepair(150);
		server.getPlayer().setCoins(100);
		Dialog repair = ready();
		assertEquals("150", ((TextView) repair.findViewById(R.id.repairJustForMoneyCostText)).getText().toString());
		repair.findViewById(R.id.repairJustForMoneyButtonRepair).performClick();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.shipNotRecoveruNoMoney))));
		server.getPlayer().setCoins(5000);
		ready().findViewById(R.id.repairJustForMoneyButtonRepair).performClick();
		assertTrue(until(() -> tabs.getString(R.string.ready).equals(text(R.id.fleetMemberStatus1))));
		assertEquals(4850, server.getPlayer().getCoins());

		tabs.findViewById(R.id.dissolveSquadron).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes).performClick();
		assertTrue(until(() -> tabs.findViewById(R.id.battle_content_view).isShown()));
		assertFalse(server.getPlayer().getFleetInfo().isInFleet());
	}

	@Test
	public void anInviteIsDeclinedAnotherAcceptedAndTheSquadronLeft() throws Exception {
		server = device.startServer();
		server.getCrew().invite(server.getSocial().addPlayer("captain"), "captain", "Join my squadron");
		server.getCrew().invite(server.getSocial().addPlayer("major"), "major", "");
		ListView invites = invites();
		assertTrue(until(() -> row(invites, "captain") != null && row(invites, "major") != null));
		row(invites, "major").findViewById(R.id.removeInvite).performClick();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.inviteFleetStatusDelete))
				&& row(invites, "major") == null));
		assertTrue(text(row(invites, "captain")).contains("Join my squadron"));

		row(invites, "captain").findViewById(R.id.inviteSubmit).performClick();
		assertTrue(until(() -> "captain".equals(text(R.id.fleetMemberLogin1)) && Start.LOGIN.equals(text(R.id.fleetMemberLogin2))));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.leaveFleet).getVisibility());
		tabs.findViewById(R.id.leaveFleet).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes).performClick();
		assertTrue(until(() -> tabs.findViewById(R.id.battle_content_view).isShown()));
		assertFalse(server.getPlayer().getFleetInfo().isInFleet());
	}

	@Test
	public void aPlayerIsInvitedFromTheirProfileIntoTheSquadronTheRefusalOffersAndRemoved() throws Exception {
		server = device.startServer();
		server.getCrew().invite(server.getSocial().addPlayer("colonel"), "colonel", "");
		ListView invites = invites();
		assertTrue(until(() -> row(invites, "colonel") != null));
		row(invites, "colonel").findViewById(R.id.loginText).performClick();
		assertTrue(until(() -> tabs.findViewById(R.id.diff_profile_layout).isShown()));
		assertTrue(text(R.id.userName).endsWith("colonel"));

		// the player leads no squadron: the refusal offers to create one
		invite();
		assertTrue(until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.invite_eskadra_dialog) == null));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(until(() -> server.getPlayer().getFleetInfo().isOwner()));
		invite();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.inviteFleetStatusOK))));
		invite();
		assertTrue(until(() -> device.screen().contains(tabs.getString(R.string.fleetStatusInvitePlayerIsInFleet))));

		// the invited player has joined; the leader removes them, then dissolves the squadron
		tabs.findViewById(R.id.fleetAction).performClick();
		assertTrue(until(() -> "colonel".equals(text(R.id.fleetMemberLogin2))));
		tabs.findViewById(R.id.fleetMemberRemove2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes).performClick();
		assertTrue(until(() -> text(R.id.fleetMemberLogin2).isEmpty()));
		tabs.findViewById(R.id.dissolveSquadron).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).findViewById(R.id.yes).performClick();
		assertTrue(until(() -> !server.getPlayer().getFleetInfo().isInFleet()));
	}

	/**
	 * The profile's squadron button, and yes in its invite dialog.
	 */
	private void invite() {
		tabs.findViewById(R.id.fleetView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.invite_eskadra_dialog).findViewById(R.id.yes).performClick();
	}

	/**
	 * Opens the battle tab's invite list.
	 */
	private ListView invites() throws Exception {
		open();
		tabs.findViewById(R.id.fleet_invite).performClick();
		return tabs.findViewById(R.id.fleetInviteList);
	}

	/**
	 * The row of the list that names a player, as the list shows it.
	 */
	private static View row(ListView list, String login) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(login + " ")) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Logs in with money made for the run and opens the battle tab.
	 */
	private void open() throws Exception {
		server = device.startServer();
		coins = server.getPlayer().getCoins();
		pearls = server.getPlayer().getPearls();
		server.getPlayer().setCoins(5000);
		device.launch();
		device.run(Start.LOGIN, Start.PASSWORD, 120000);
		assertTrue(until(() -> device.top() instanceof TabsMainActivity));
		tabs = (TabsMainActivity) device.top();
		tabs.findViewById(R.id.tab_battle).performClick();
		device.step();
	}

	/**
	 * Taps ready on the squadron screen, which the damaged tank answers with the repair dialog.
	 */
	private Dialog ready() throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		tabs.findViewById(R.id.readyView).performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}

	private static View mission(ViewGroup rows, int row, int side) {
		return ((ViewGroup) rows.getChildAt(row).findViewById(side)).getChildAt(0).findViewById(R.id.buttonLocation);
	}

	private boolean until(BooleanSupplier done) throws InterruptedException {
		return device.until(done, System.currentTimeMillis() + 20000);
	}

	private String text(int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	/**
	 * Every text of a view and its children.
	 */
	private static String text(View view) {
		StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " " : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
