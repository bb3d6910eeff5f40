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

	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void partsAndThemesComeFromTheServerAndANewThemeIsListed() throws Exception {
		WebServer server = device.startServer();
		String partTitle = "Tactics " + System.nanoTime();
		String title = "Flanking " + System.nanoTime();
		server.getSocial().addTheme(server.getSocial().addPart(partTitle), title);
		login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		assertTrue(device.until(() -> device.screen().contains(partTitle), System.currentTimeMillis() + 20000));
		// the row of the part, as the user taps it
		tapLast(list(forum, R.id.forumPartLayout));
		assertTrue(device.until(() -> device.screen().contains(title), System.currentTimeMillis() + 20000));
		// a new theme from the "create new" dialog is listed after the reload
		ViewGroup content = forum.findViewById(android.R.id.content);
		content.getChildAt(content.getChildCount() - 1).findViewById(R.id.createNew).performClick();
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String newTitle = "Ambush " + System.nanoTime();
		((EditText) dialog.findViewById(R.id.newTitleInTheme)).setText(newTitle);
		((EditText) dialog.findViewById(R.id.newTextInPost)).setText("From the hill");
		dialog.findViewById(R.id.send).performClick();
		assertTrue(device.until(() -> device.screen().contains(newTitle), System.currentTimeMillis() + 20000));
	}

	@Test
	public void aPostIsAddedToTheThemeAndAnEmptyOneIsNotSent() throws Exception {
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
		tapLast(list(forum, R.id.forumThemeLayout));
		// the theme's first post holds its title
		assertTrue(device.until(() -> list(forum, R.id.forumPostLayout).getChildCount() > 0, System.currentTimeMillis() + 20000));
		int posts = server.getSocial().getPostCount();
		post(forum, "   ");
		String text = "Good game " + System.nanoTime();
		post(forum, text);
		assertTrue(device.until(() -> device.screen().contains(text), System.currentTimeMillis() + 20000));
		assertEquals(posts + 1, server.getSocial().getPostCount());
	}

	/**
	 * Taps "create new" and sends the text from its dialog.
	 */
	private void post(Activity forum, String text) {
		ViewGroup content = forum.findViewById(android.R.id.content);
		content.getChildAt(content.getChildCount() - 1).findViewById(R.id.createNew).performClick();
		device.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.newMessageInPost)).setText(text);
		dialog.findViewById(R.id.send).performClick();
		device.step();
	}

	private void tapLast(ListView list) {
		list.getChildAt(list.getChildCount() - 1).performClick();
		device.step();
	}

	private static ListView list(Activity activity, int id) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View layout = content.getChildAt(content.getChildCount() - 1).findViewById(id);
		return (ListView) ((ViewGroup) layout).getChildAt(0);
	}

	/**
	 * The session and player data the start leaves behind: the login its ENTER sends.
	 */
	private static void login() throws Exception {
		AuthRequest request = new AuthRequest();
		request.setAuthType(AuthType.LOGIN);
		request.setLogin(Start.LOGIN);
		request.setPassword(Start.PASSWORD);
		request.setVersion(WebServer.VERSION);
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
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}
}
