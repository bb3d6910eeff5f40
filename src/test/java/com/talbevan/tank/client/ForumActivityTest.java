/*
 * Drives ForumActivity under Robolectric against a WebServer, reading and writing the parts,
 * themes, posts and FAQ that the tests put into server.getSocial(). Each test seeds its data with
 * titles made unique by System.nanoTime, logs in directly through login, marks external storage as
 * mounted and only then builds the activity. The screen on show is taken as the last child of the
 * activity's content view, so view, list, post and tapLast all look there. Each change is checked
 * by waiting up to 20 seconds for text on screen, and where posts are added or removed, also by
 * the server's post count.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.server.WebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The forum as the social tab's forum button opens it, on the web stand-in: parts, the themes of a
 * part, and posts, read from and written to what the stand-in holds for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

	/**
	 * Starts the server, runs pending work, waits on conditions, reads the screen text and is
	 * finished after each test.
	 */
	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void partsAndThemesComeFromTheServerAndANewThemeIsListed() throws Exception {
		WebServer server = device.startServer();
		// The nanoTime suffix keeps a title from matching text that another test left on the
		// server.
		String partTitle = "Tactics " + System.nanoTime();
		String title = "Flanking " + System.nanoTime();
		// addPart returns the part that the theme is added to.
		server.getSocial().addTheme(server.getSocial().addPart(partTitle), title);
		// Sets the client data before the activity is built, so the forum opens as the logged-in
		// player.
		login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup takes the activity through create, start and resume.
		Activity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		assertTrue(device.until(() -> device.screen().contains(partTitle), System.currentTimeMillis() + 20000));
		// the row of the part, as the user taps it
		tapLast(list(forum, R.id.forumPartLayout));
		assertTrue(device.until(() -> device.screen().contains(title), System.currentTimeMillis() + 20000));
		// a new theme from the "create new" dialog is listed after the reload
		ViewGroup content = forum.findViewById(android.R.id.content);
		// Uses the "create new" button of the screen on show, which is the last child of the
		// content view.
		content.getChildAt(content.getChildCount() - 1).findViewById(R.id.createNew).performClick();
		// Lets the click's dialog appear before it is read as the latest dialog.
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String newTitle = "Ambush " + System.nanoTime();
		((EditText) dialog.findViewById(R.id.newTitleInTheme)).setText(newTitle);
		((EditText) dialog.findViewById(R.id.newTextInPost)).setText("From the hill");
		dialog.findViewById(R.id.send).performClick();
		assertTrue(device.until(() -> device.screen().contains(newTitle), System.currentTimeMillis() + 20000));
	}

	@Test
	public void aPostIsAddedToTheThemeAndAnEmptyOneIsNotSentAndAModeratorBansOne() throws Exception {
		WebServer server = device.startServer();
		String partTitle = "News " + System.nanoTime();
		String title = "Patch " + System.nanoTime();
		server.getSocial().addTheme(server.getSocial().addPart(partTitle), title);
		login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		assertTrue(device.until(() -> device.screen().contains(partTitle), System.currentTimeMillis() + 20000));
		tapLast(list(forum, R.id.forumPartLayout));
		assertTrue(device.until(() -> device.screen().contains(title), System.currentTimeMillis() + 20000));
		// Opens the seeded theme's posts.
		tapLast(list(forum, R.id.forumThemeLayout));
		// the theme's first post holds its title
		assertTrue(device.until(() -> list(forum, R.id.forumPostLayout).getChildCount() > 0, System.currentTimeMillis() + 20000));
		int posts = server.getSocial().getPostCount();
		// A text of spaces only is tried first. The count check below allows just one new post, so
		// it must not have been sent.
		post(forum, "   ");
		String text = "Good game " + System.nanoTime();
		post(forum, text);
		assertTrue(device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000));
		// Only the real post reached the server.
		assertEquals(posts + 1, server.getSocial().getPostCount());
		// the moderator's menu of a post bans it, with a reason: its text is hidden
		list(forum, R.id.forumPostLayout).getChildAt(0).performLongClick();
		device.step();
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBan).performClick();
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.reasonEditText)).setText("Spam");
		dialog.findViewById(R.id.ban).performClick();
		// The banned post's text is replaced by the moderator-removal string.
		assertTrue(device.until(() -> device.screen().contains(forum.getString(R.string.textModeratorRemove)),
				System.currentTimeMillis() + 20000));
	}

	@Test
	public void theFaqIsReadAndAClanThemeAndPostAreEditedAndRemoved() throws Exception {
		WebServer server = device.startServer();
		String question = "How to aim " + System.nanoTime();
		server.getSocial().addFaqItem(question, "Tap the enemy");
		String partTitle = "Clan " + System.nanoTime();
		String first = "Plan " + System.nanoTime();
		server.getSocial().addTheme(server.getSocial().addPart(partTitle, true), first);
		login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		assertTrue(device.until(() -> device.screen().contains(partTitle), System.currentTimeMillis() + 20000));
		// Opens the FAQ from the parts screen; up then returns to the parts list.
		view(forum, R.id.faq).performClick();
		assertTrue(device.until(() -> device.screen().contains(question), System.currentTimeMillis() + 20000));
		view(forum, R.id.up).performClick();
		tapLast(list(forum, R.id.forumPartLayout));
		assertTrue(device.until(() -> device.screen().contains(first), System.currentTimeMillis() + 20000));
		// the theme's menu edits its title; the part read again shows the new one
		String title = "Retreat " + System.nanoTime();
		menu(list(forum, R.id.forumThemeLayout), R.id.forum_clan_theme_edit, title);
		// Going up and opening the part again reads its themes anew, which shows the edited title.
		view(forum, R.id.up).performClick();
		tapLast(list(forum, R.id.forumPartLayout));
		assertTrue(device.until(() -> device.screen().contains(title), System.currentTimeMillis() + 20000));
		tapLast(list(forum, R.id.forumThemeLayout));
		// the theme's first post holds the title it was made with
		assertTrue(device.until(() -> device.screen().contains(first), System.currentTimeMillis() + 20000));
		String text = "Hold the bridge " + System.nanoTime();
		menu(list(forum, R.id.forumPostLayout), R.id.forum_clan_post_edit, text);
		assertTrue(device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000));
		int posts = server.getSocial().getPostCount();
		// With a null text, menu confirms the removal instead of sending an edit.
		menu(list(forum, R.id.forumPostLayout), R.id.forum_clan_post_remove, null);
		assertTrue(device.until(() -> !device.screen().contains(text), System.currentTimeMillis() + 20000));
		// The removed post is gone from the server as well as from the screen.
		assertEquals(posts - 1, server.getSocial().getPostCount());
		view(forum, R.id.up).performClick();
		// Removes the theme itself from the part's list.
		menu(list(forum, R.id.forumThemeLayout), R.id.forum_clan_theme_remove, null);
		view(forum, R.id.up).performClick();
		tapLast(list(forum, R.id.forumPartLayout));
		// the part read again is empty
		assertTrue(device.until(() -> device.screen().contains(forum.getString(R.string.empty)) && !device.screen().contains(title),
				System.currentTimeMillis() + 20000));
	}

	/**
	 * Long-presses the first row and taps the menu's item: an edit sends the text, a removal is
	 * confirmed.
	 */
	private void menu(ListView list, int item, String text) {
		// Long-pressing the first row opens its menu as a dialog.
		list.getChildAt(0).performLongClick();
		device.step();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (text != null) {
			((EditText) dialog.findViewById(R.id.newMessageInPost)).setText(text);
		}
		// An edit is sent with its text; a removal only needs the confirmation's OK.
		dialog.findViewById(text != null ? R.id.send : R.id.ok_btn).performClick();
		// Runs the request's work before the caller waits on the result.
		device.step();
	}

	/**
	 * Taps "create new" and sends the text from its dialog.
	 */
	private void post(Activity forum, String text) {
		ViewGroup content = forum.findViewById(android.R.id.content);
		// The "create new" button of the screen on show; the theme's posts screen opens a post
		// dialog here.
		content.getChildAt(content.getChildCount() - 1).findViewById(R.id.createNew).performClick();
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.newMessageInPost)).setText(text);
		dialog.findViewById(R.id.send).performClick();
		device.step();
	}

	private void tapLast(ListView list) {
		// A ListView's children are its rows on screen, so this taps the last row shown.
		list.getChildAt(list.getChildCount() - 1).performClick();
		device.step();
	}

	private static ListView list(Activity activity, int id) {
		// The ListView is the first child of the layout with the given id, looked up on the screen
		// on show.
		return (ListView) ((ViewGroup) view(activity, id)).getChildAt(0);
	}

	private static View view(Activity activity, int id) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Searching only the last child of the content view keeps ids on earlier screens from
		// matching.
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}

	/**
	 * The session and player data the start leaves behind: the login its ENTER sends.
	 */
	private static void login() throws Exception {
		// Sends the same login that Start's ENTER does, straight through WebClientSingleton, and
		// stores the client data in PiratesFightApp.
		AuthRequest request = new AuthRequest();
		request.setAuthType(AuthType.LOGIN);
		request.setLogin(Start.LOGIN);
		request.setPassword(Start.PASSWORD);
		request.setVersion(WebServer.VERSION);
		// Counted down on both success and error, so a true await only means that an answer came.
		// After an error the client data is left unset.
		CountDownLatch done = new CountDownLatch(1);
		WebClientSingleton.getInstance().request(new WebRequest<>(WebClient.AUTH_SERVICE, request, AuthResponse.class,
				new WebListener<AuthResponse>() {
					@Override
					public void onResponse(AuthResponse response) {
						PiratesFightApp.getInstance().setClientData(response.getClientData());
						done.countDown();
					}

					@Override
					public void onError(ErrorResponse error) {
						done.countDown();
					}
				}));
		// Fails the test if no answer comes within 20 seconds.
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}
}
