/*
 * Drives the social tab of the main tabs after a full login, covering friends, messages, profiles,
 * ratings, support, clans, news and the forum. Each test calls open, which starts the server, logs
 * in and shows the tab. It seeds the other players it needs through the server's social side, taps
 * views inside the tab or the latest dialog, and waits for text on the screen or in a list's rows.
 * Logins end in System.nanoTime, so runs sharing one server never reuse a player or clan name.
 * Only gold is put back afterwards, and only when a test changed it.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.server.SocialServer;
import com.talbevan.server.WebServer;
import com.talbevan.tank.common.net.bean.clan.ClanRank;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The social tab of the main tabs, tapped as the player does after the start's login, on the web
 * stand-in: what a job writes there is what the next read shows. Each test makes its own players.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTabTest {

	private final Start device = new Start();
	private WebServer server;
	/**
	 * The server's social side, used to add players, friendships, awards and clans before tapping,
	 * and to check what a tap recorded.
	 */
	private SocialServer social;
	private TabsMainActivity main;
	/**
	 * The social tab's content view, found once in open. tap, waitText and the list helpers look
	 * only inside it.
	 */
	private View tab;

	/**
	 * The player's gold before a test set it, given back after.
	 */
	private Integer gold;

	@After
	public void end() {
		device.finish();
		// gold stays null unless a test overrode it, so only such tests restore the player's gold.
		if (gold != null) {
			server.getPlayer().setPearls(gold);
		}
	}

	@Test
	public void friendRequestIsAcceptedAndTheFriendRemoved() throws Exception {
		String login = open("Wing");
		// A new player sends the test player a friend request before the hangar is reopened.
		social.requestFriend(social.addPlayer(login));
		// the hangar asks for what waits: the social tab pulses for the request
		main.findViewById(R.id.tab_menu).performClick();
		// The request must show within 20 seconds as an animation on the social tab's text.
		assertTrue(device.until(() -> main.findViewById(R.id.tab_social_text).getAnimation() != null, System.currentTimeMillis() + 20000));
		main.findViewById(R.id.tab_social).performClick();
		requests(login);
		// img_friend accepts a request in the request list and removes a friend in the friends
		// list. Both are confirmed with yes.
		tapRow(R.id.friends_layout, login, R.id.img_friend);
		tapDialog(R.id.yes);
		settle();
		tap(R.id.myFriends);
		waitRows(R.id.friends_layout, login);
		tapRow(R.id.friends_layout, login, R.id.img_friend);
		tapDialog(R.id.yes);
		settle();
		tap(R.id.requestFriend);
		settle();
		tap(R.id.myFriends);
		// An empty text asks waitRows for an empty list, meaning no request and no friend remain.
		waitRows(R.id.friends_layout, "");
	}

	@Test
	public void privateMessageIsSentListedAndAnswered() throws Exception {
		String login = open("Pen");
		long pen = social.addPlayer(login);
		social.requestFriend(pen);
		requests(login);
		tapRow(R.id.friends_layout, login, R.id.img_send_message);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// a blank message is not sent
		((EditText) dialog.findViewById(R.id.message_edit)).setText("   ");
		dialog.findViewById(R.id.message_submit).performClick();
		// The error is checked right after the click, with no wait.
		assertEquals(main.getString(R.string.textEmptyError), ((TextView) dialog.findViewById(R.id.message_error)).getText().toString());
		// The player's id in the text makes the message unique to this run, so the dialogs list
		// can be searched for it.
		String hello = "Hi " + pen;
		((EditText) dialog.findViewById(R.id.message_edit)).setText(hello);
		dialog.findViewById(R.id.message_submit).performClick();
		waitFor(main.getString(R.string.messageStatusSuccess));
		tap(R.id.social_main_button_messages);
		waitRows(R.id.dialogsLayout, hello);
		// Id 0 taps the whole dialog row, which opens it.
		tapRow(R.id.dialogsLayout, hello, 0);
		waitRows(R.id.messagesDialogLayout, hello);
		EditText reply = tab.findViewById(R.id.editTextMessage);
		reply.setText("Still there?");
		// The reply is sent with the keyboard's send action. The dialog then holds 2 messages: the
		// first one and the reply.
		reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitRows(R.id.messagesDialogLayout, "Still there?");
		assertEquals(2, list(R.id.messagesDialogLayout).getAdapter().getCount());
	}

	@Test
	public void profileShowsStatisticAndAwardsAndItsIgnoreIsListedAndTakenOff() throws Exception {
		String login = open("Troll");
		// The second argument shows up as the profile experience "1200/0", and the two awards of
		// kind 2 show as X2.
		long troll = social.addPlayer(login, 1200);
		social.addAward(troll, 2);
		social.addAward(troll, 2);
		social.requestFriend(troll);
		requests(login);
		tapRow(R.id.friends_layout, login, R.id.friends_login);
		waitFor(main.getString(R.string.level_profile) + " 1");
		assertEquals(login, ((TextView) tab.findViewById(R.id.userName)).getText().toString());
		tap(R.id.diffStatistic);
		assertEquals("1200/0", ((TextView) tab.findViewById(R.id.profileExperience)).getText().toString());
		tap(R.id.diffAwards);
		waitFor("X2");
		tap(R.id.ignoreView);
		// The ignore is confirmed with the personal-message check on. The wait needs the server to
		// hold the ignore and the client to have an ignore list.
		tapDialog(R.id.personal_message_check);
		tapDialog(R.id.submit);
		assertTrue(device.until(() -> social.ignores(troll)
				&& PiratesFightApp.getInstance().getClientData().getIgnoreItems() != null, System.currentTimeMillis() + 20000));
		tap(R.id.social_main_button_friends);
		settle();
		tap(R.id.ignoreList);
		waitRows(R.id.friends_layout, login);
		// Deleting from the ignore list empties it, after which the server no longer ignores the
		// player.
		tapRow(R.id.friends_layout, login, R.id.img_delete_from_ignore);
		waitRows(R.id.friends_layout, "");
		assertTrue(device.until(() -> !social.ignores(troll), System.currentTimeMillis() + 20000));
	}

	@Test
	public void ratingsRankPlayersAwardsAndClans() throws Exception {
		String login = open("Ace");
		// A million experience and one award put this player first in the player and award
		// ratings. The clan tag is A plus the id's last three digits, for example A456 for id
		// 123456.
		long ace = social.addPlayer(login, 1000000);
		social.addAward(ace, 1);
		social.addClan(ace, "Aces " + login, "A" + ace % 1000);
		// the first row of each rating
		tap(R.id.social_main_button_rating);
		waitRows(R.id.rating_layout, login);
		// The first line of the rows text must hold the login, and the whole rows text is the
		// failure message.
		assertTrue(rows(R.id.rating_layout), rows(R.id.rating_layout).split("\n")[0].contains(login));
		tap(R.id.ratingAwardTab);
		waitRows(R.id.rating_layout, login);
		assertTrue(rows(R.id.rating_layout), rows(R.id.rating_layout).split("\n")[0].contains(login));
		tap(R.id.ratingClan);
		waitRows(R.id.rating_layout, "Aces " + login);
	}

	@Test
	public void supportTakesOneQuestionAtATime() throws Exception {
		open("");
		tap(R.id.social_main_button_support);
		EditText text = tab.findViewById(R.id.send_support_edit_text);
		// " Hi " is answered with the too-short message. The next question is listed, and a third
		// one sent while it waits is refused with the one-question limit and never listed.
		text.setText(" Hi ");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(main.getString(R.string.shortSearchMessage));
		text.setText("Where is my tank?");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitRows(R.id.support_layout, "Where is my tank?");
		text.setText("And my gold?");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(main.getString(R.string.supportMessageOneQuestionLimit));
		assertFalse(rows(R.id.support_layout).contains("And my gold?"));
	}

	@Test
	public void clanIsCreatedAndRanksAndMessagesItsMembers() throws Exception {
		String login = open("Recruit");
		long recruit = social.addPlayer(login);
		social.requestFriend(recruit);
		// A rival clan already holds the name "Taken " plus the login.
		social.addClan(social.addPlayer("Rival" + recruit), "Taken " + login, "T" + recruit % 1000);
		// The gold is saved for end, then set to the clan price plus 5, so a successful creation
		// leaves exactly 5.
		gold = server.getPlayer().getPearls();
		server.getPlayer().setPearls(SocialServer.CLAN_PRICE + 5);
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_create_price, SocialServer.CLAN_PRICE));
		tap(R.id.clan_create_btn);
		tapDialog(R.id.clan_buy);
		// a name that another clan has is refused, and the form comes back with it
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.clan_edit_name)).setText("Taken " + login);
		((EditText) dialog.findViewById(R.id.clan_edit_tag)).setText("I" + recruit % 1000);
		tapDialog(R.id.clan_rgstr_confirm_btn);
		waitFor(main.getString(R.string.clan_registration_edit_hint5));
		// The refusal shows the form again with the name kept, found as the shown dialog that
		// holds the name field, and no gold has been taken.
		dialog = dialog(R.id.clan_edit_name);
		assertEquals("Taken " + login, ((EditText) dialog.findViewById(R.id.clan_edit_name)).getText().toString());
		assertEquals(SocialServer.CLAN_PRICE + 5, server.getPlayer().getPearls());
		((EditText) dialog.findViewById(R.id.clan_edit_name)).setText("Iron " + login);
		dialog.findViewById(R.id.clan_rgstr_confirm_btn).performClick();
		waitFor(main.getString(R.string.clan_title2, "Iron " + login));
		// The second name is free, so the clan is created and the price is taken once, leaving 5
		// gold.
		assertEquals(5, server.getPlayer().getPearls());
		// the recruit, invited from his profile, joins
		requests(login);
		tapRow(R.id.friends_layout, login, R.id.friends_login);
		waitFor(main.getString(R.string.clan_invite_friend));
		tap(R.id.clanView);
		tapDialog(R.id.ok_btn);
		waitFor(main.getString(R.string.clan_invite_sended));
		// The server side accepts the invite for the recruit, so the clan then counts 2 staff.
		social.acceptInvite(recruit);
		// he is made major
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_staff, 2));
		tap(R.id.clan_officers_btn);
		device.step();
		// The vacancy's set-rank text is tapped first, then the recruit's login button in the
		// soldiers list, then ok. After that the recruit shows among the members.
		TextView vacancy = find(tab.findViewById(R.id.clan_members_container), main.getString(R.string.clan_rank_set));
		vacancy.performClick();
		device.step();
		find(tab.findViewById(R.id.clan_members_soldiers_container), login);
		((View) find(tab.findViewById(R.id.clan_members_soldiers_container), login).getParent())
				.findViewById(R.id.clan_member_soldier_login_btn).performClick();
		device.step();
		tapDialog(R.id.ok_btn);
		waitFor(main.getString(R.string.clan_rank_set_success));
		assertTrue(device.until(() -> find(tab.findViewById(R.id.clan_members_container), login) != null, System.currentTimeMillis() + 5000));
		// an order to the clan
		tap(R.id.clan_order_btn);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.message_edit)).setText("Attack at dawn");
		dialog.findViewById(R.id.message_submit).performClick();
		waitFor(main.getString(R.string.clan_message_success));
		// The order is checked in what the recruit received.
		assertEquals("Attack at dawn", social.getClanMessage(recruit));
		// and the clan's own rating lists him
		tap(R.id.social_main_button_rating);
		tap(R.id.ratingClanMember);
		waitRows(R.id.rating_layout, login);
	}

	@Test
	public void aMemberLeavesAfterTakingItBackAndAnOfficerPutsAnotherOut() throws Exception {
		String login = open("Slacker");
		long slacker = social.addPlayer(login);
		// A third player owns the clan, with the test player as its captain and the new player as
		// a soldier.
		long clan = social.addClan(social.addPlayer("Chief" + slacker), "Wolves " + login, "W" + slacker % 1000);
		social.addMember(clan, server.getPlayer().getId(), ClanRank.CAPTAIN);
		social.addMember(clan, slacker, ClanRank.SOLDIER);
		social.requestFriend(slacker);
		// the player would leave, and takes it back
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_title2, "Wolves " + login));
		// Leaving starts a wait of CLAN_REMOVE_HOURS and turns the title to the cancel text.
		// Tapping again and confirming with ok cancels the wait and brings back the remove title.
		tap(R.id.clan_remove_btn);
		tapDialog(R.id.clan_leave_btn);
		waitFor(main.getString(R.string.clan_remove_member_response_ok, SocialServer.CLAN_REMOVE_HOURS));
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove_member_cancel));
		tap(R.id.clan_remove_btn);
		tapDialog(R.id.ok_btn);
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove));
		// the captain puts the soldier out from his profile
		requests(login);
		// From the soldier's profile, the clan button asks to remove him. Afterwards the same
		// profile offers an invite.
		tapRow(R.id.friends_layout, login, R.id.friends_login);
		waitFor(main.getString(R.string.clan_remove_friend));
		tap(R.id.clanView);
		waitFor(main.getString(R.string.clan_remove_member_question, "Wolves " + login, login));
		tapDialog(R.id.ok_btn);
		waitFor(main.getString(R.string.clan_remove_member_response_ok2, "Wolves " + login));
		waitFor(main.getString(R.string.clan_invite_friend));
		// and leaves when the wait is over
		tap(R.id.social_main_button_clan);
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove));
		tap(R.id.clan_remove_btn);
		tapDialog(R.id.clan_leave_btn);
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove_member_cancel));
		// endRemovals ends the pending wait on the server. The clan tab then offers to create a
		// clan, which shows the player is out of it.
		social.endRemovals();
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_create_price, SocialServer.CLAN_PRICE));
	}

	@Test
	public void theColonelRemovesHisClanAfterTakingItBack() throws Exception {
		String login = open("Founder");
		// The test player owns this clan. Its tag is D plus the last three characters of the
		// login, which are digits of System.nanoTime.
		social.addClan(server.getPlayer().getId(), "Doomed " + login, "D" + login.substring(login.length() - 3));
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_title2, "Doomed " + login));
		remove();
		// After the removal is confirmed, the countdown must start one hour below
		// CLAN_REMOVE_HOURS, for example 23:59: for 24 hours.
		waitFor(main.getString(R.string.clan_remove_response_ok, SocialServer.CLAN_REMOVE_HOURS));
		// the time left counts down
		assertTrue(device.until(() -> ((TextView) tab.findViewById(R.id.clan_remove_left_time)).getText().toString()
				.startsWith((SocialServer.CLAN_REMOVE_HOURS - 1) + ":59:"), System.currentTimeMillis() + 20000));
		tap(R.id.clan_remove_btn);
		tapDialog(R.id.ok_btn);
		waitFor(main.getString(R.string.clan_remove_cancel_resp_success));
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove));
		// A second removal is left running, shown by the time-left title, until endRemovals ends
		// it and the clan is gone.
		remove();
		waitText(R.id.clan_remove_left_time_title, main.getString(R.string.clan_remove_left_time_title));
		social.endRemovals();
		tap(R.id.social_main_button_clan);
		waitFor(main.getString(R.string.clan_create_price, SocialServer.CLAN_PRICE));
	}

	@Test
	public void aPlayerIsBannedFromHisProfileOnce() throws Exception {
		String login = open("Cheat");
		social.requestFriend(social.addPlayer(login));
		requests(login);
		tapRow(R.id.friends_layout, login, R.id.friends_login);
		waitFor(main.getString(R.string.level_profile) + " 1");
		// The same ban is sent twice: the first gets the success text and the second the
		// already-banned one.
		for (int result : new int[] {R.string.banResultOk, R.string.banResultUserAlreadyBan}) {
			tap(R.id.banView);
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.reasonEditText)).setText("Aimbot");
			tapDialog(R.id.yes);
			waitFor(main.getString(result));
		}
	}

	@Test
	public void newsAndForumOpenFromTheSocialTab() throws Exception {
		// A forum part and a news item named with System.nanoTime are set before open logs in. The
		// news list is cleared in finally so later tests do not see it.
		String part = "Tactics " + System.nanoTime();
		server = device.startServer();
		server.getSocial().addPart(part);
		List<News> news = new ArrayList<>();
		news.add(new News("01.12.2026", "Winter map " + part));
		server.getPlayer().setNewsList(news);
		try {
			open("");
		} finally {
			server.getPlayer().setNewsList(null);
		}
		tap(R.id.social_main_button_news);
		waitFor("Winter map " + part);
		tap(R.id.social_main_button_forum);
		// The forum opens as its own activity within 20 seconds and shows the part.
		assertTrue(device.until(() -> device.top() instanceof ForumActivity, System.currentTimeMillis() + 20000));
		waitFor(part);
	}

	/**
	 * Logs in through the start and opens the social tab; returns a login made for the run.
	 */
	private String open(String name) throws Exception {
		// Starts the server, logs in with up to 120 seconds, and waits up to 20 more for the main
		// tabs before tapping the social tab. The returned login is name plus System.nanoTime,
		// unique per call.
		server = device.startServer();
		social = server.getSocial();
		device.launch();
		device.run(Start.LOGIN, Start.PASSWORD, 120000);
		assertTrue(device.until(() -> device.top() instanceof TabsMainActivity, System.currentTimeMillis() + 20000));
		main = (TabsMainActivity) device.top();
		tab = main.findViewById(R.id.social_content);
		main.findViewById(R.id.tab_social).performClick();
		device.step();
		return name + System.nanoTime();
	}

	/**
	 * The friend requests, until the one of login shows.
	 */
	private void requests(String login) throws Exception {
		// settle runs between the two taps so the request tab takes its tap.
		tap(R.id.social_main_button_friends);
		settle();
		tap(R.id.requestFriend);
		waitRows(R.id.friends_layout, login);
	}

	/**
	 * Until the friends lists have loaded: their tabs take no tap while one loads.
	 */
	private void settle() throws Exception {
		// A non-null tag on either tab means its list is still loading.
		assertTrue(device.until(() -> tab.findViewById(R.id.myFriends).getTag() == null
				&& tab.findViewById(R.id.requestFriend).getTag() == null, System.currentTimeMillis() + 20000));
	}

	/**
	 * The colonel's removal of his clan, from the clan's remove button.
	 */
	private void remove() {
		// The tab's remove button opens a dialog, whose own remove button then asks for ok.
		tap(R.id.clan_remove_btn);
		tapDialog(R.id.clan_remove_btn);
		tapDialog(R.id.ok_btn);
	}

	private void waitText(int id, String text) throws Exception {
		assertTrue(text, device.until(() -> ((TextView) tab.findViewById(id)).getText().toString().equals(text),
				System.currentTimeMillis() + 20000));
	}

	private void tap(int id) {
		// There is no wait, so the view must already be in the tab.
		tab.findViewById(id).performClick();
		device.step();
	}

	/**
	 * Taps the shown view id of the dialog on top (a dialog layout may hold hidden ones of the
	 * same id).
	 */
	private void tapDialog(int id) {
		// The visible view with that id is searched from the latest dialog's decor view.
		shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id).performClick();
		device.step();
	}

	/**
	 * The dialog on screen that holds the view id, the latest first.
	 */
	private static Dialog dialog(int id) {
		// Searches from the newest dialog back, skipping dismissed ones, and returns null if no
		// shown dialog has the id.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private static View shown(View view, int id) {
		// A view that is not VISIBLE hides its whole subtree, so a hidden view with the same id is
		// never returned.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void waitFor(String text) throws Exception {
		assertTrue(text, device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000));
	}

	private ListView list(int layout) {
		ViewGroup group = tab.findViewById(layout);
		// The list is taken to be the last child of the layout group.
		return (ListView) group.getChildAt(group.getChildCount() - 1);
	}

	/**
	 * The texts of the list's rows, as its adapter makes them.
	 */
	private String rows(int layout) {
		ListView list = list(layout);
		// The header wrapper is unwrapped so only data rows count. Each row is built anew from the
		// adapter with no recycled view, so rows off screen count too.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(text(adapter.getView(i, null, list))).append('\n');
		}
		// trim drops the last newline, and an empty list gives an empty string.
		return sb.toString().trim();
	}

	private void waitRows(int layout, String text) throws Exception {
		// An empty text waits for an empty list, and any other text waits for a row containing it.
		// The failure message lists the rows as read after the wait.
		boolean found = device.until(() -> text.isEmpty() ? rows(layout).isEmpty() : rows(layout).contains(text),
				System.currentTimeMillis() + 20000);
		assertTrue(text + " in " + rows(layout), found);
	}

	/**
	 * Taps the row that holds text, or the view id in it.
	 */
	private void tapRow(int layout, String text, int id) {
		ListView list = list(layout);
		// A ListView only creates row views when laid out. 1000 as a measure spec means
		// unspecified mode with size 1000, and the layout is 1000 by 1000 pixels, so only rows
		// that fit that height are searched.
		list.measure(1000, 1000);
		list.layout(0, 0, 1000, 1000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The first row whose text holds the text is tapped whole when id is 0, or through its
			// view id otherwise.
			if (text(row).contains(text)) {
				(id == 0 ? row : row.findViewById(id)).performClick();
				device.step();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(layout));
	}

	private static String text(View view) {
		// Collects all TextView texts under the view, depth-first, each followed by a space.
		// EditTexts count as TextViews.
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append(' ');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * The text view under view that shows text.
	 */
	private static TextView find(View view, String text) {
		// A partial match that returns the first text view, in depth-first order, whose text
		// contains the given text.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
