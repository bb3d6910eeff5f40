/*
 * Runs the app's background jobs against a local WebServer and checks their visible effects:
 * notifications posted, error logs received by the server's BackgroundServer, and alarms
 * scheduled. Before each test the server starts and its host is saved under "serverHost"; after
 * each test the server stops and that preference is removed. The jobs run on other threads, so
 * most checks poll through waitForErrorLog or waitForNotification. The last test reuses
 * BattleEntryTest's static helpers to play a battle on a server of its own.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.statistic.ModelGraphicStatisticRequest;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.notification.NotificationService;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.server.BackgroundServer;
import com.talbevan.server.WebServer;
import com.talbevan.tank.client.logging.forced.LogSendReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The background jobs as the app starts them: the message poll alarm, the error-log upload, the
 * crash file, the crash watch, the push messages and the battle's graphics test.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private WebServer server;
	/**
	 * The server part whose recorded unread counts, error logs and graphics reports the tests set
	 * or read.
	 */
	private BackgroundServer background;

	@Before
	public void startServer() throws Exception {
		server = new WebServer("tanker", "secret1", new File("stubs/server/resources"));
		background = server.getBackground();
		server.start();
		SharedPreference.savePreferences("serverHost", server.getHost());
		// the shared client may still point at a node host that an earlier test's server gave
		WebClientSingleton.getInstance().setNodeHost(null);
	}

	@After
	public void stopServer() {
		server.stop();
		SharedPreference.remove("serverHost");
	}

	@Test
	public void theMessagePollAlarmShowsTheUnreadCount() throws Exception {
		SharedPreference.savePreferences("login", "tanker");
		// The unread count is keyed by the same login name that was just saved as the client's
		// login.
		background.setUnread("tanker", 3);
		// Starting the service schedules alarms. The test fires the one whose intent targets a
		// class ending in RepeatingAlarmService by hand instead of waiting for its time.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("RepeatingAlarmService")) {
				alarm.operation.send();
			}
		}
		// Idling the main looper runs the work that sending the alarm's intent posted there.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = waitForNotification();
		// The unread count of 3 must appear between the two fixed parts of the text.
		assertEquals("Content text 1 3 Content text 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertOpensCheckActivity(notification);
	}

	@Test
	public void errorsAreUploaded() throws Exception {
		// The upload must carry this exact message, and its stack must include the cause's
		// message.
		Logger.error("tank lost", new IllegalStateException("no fuel"));
		ErrorLog log = waitForErrorLog("tank lost");
		assertTrue(log.getStack(), log.getStack().contains("no fuel"));
	}

	@Test
	public void anUncaughtExceptionIsWrittenAndSentOnTheNextStart() throws Exception {
		// Calls the installed default handler directly on the test thread instead of letting an
		// exception escape.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new RuntimeException("turret jammed"));
		// The handler must have written the crash to "crash_log" on external storage.
		File crashFile = new File(Environment.getExternalStorageDirectory(), "crash_log");
		assertTrue(crashFile.exists());
		// Calling onCreate again acts as the next app start. That start must upload the crash as
		// an "UNCAUGHT EXCEPTION" log and then delete the file.
		RuntimeEnvironment.getApplication().onCreate();
		ErrorLog log = waitForErrorLog("UNCAUGHT EXCEPTION");
		assertTrue(log.getStack(), log.getStack().contains("turret jammed"));
		// The file may be deleted only after the upload, so the test polls up to 100 × 50 ms = 5 s
		// before asserting that it is gone.
		for (int i = 0; i < 100 && crashFile.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(crashFile.exists());
	}

	@Test
	public void theCrashWatchRearmsWhileTheGameRuns() {
		// Idling runs the start-up work that was posted to the main looper, which is what
		// schedules the alarm.
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		Intent next = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(LogSendReceiver.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aFirebasePushShowsItsMessage() throws Exception {
		Robolectric.buildService(FCMService.class).create().get().onMessageReceived(
				new RemoteMessage("push", Collections.singletonMap("m", "Double coins today"), null));
		Notification notification = waitForNotification();
		assertEquals("Double coins today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertOpensCheckActivity(notification);
	}

	@Test
	public void aGcmPushShowsTheNewVersion() throws Exception {
		// A GCM receive intent whose "v" extra carries a version.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("v", "99");
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		Notification notification = waitForNotification();
		assertEquals("New version available", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertOpensCheckActivity(notification);
	}

	@Test
	public void theGraphicsTestOfTheFirstBattleSavesTheLevelItFoundAndReportsIt() throws Exception {
		// This test creates its own device and finishes it in finally, since the class keeps none
		// in a field.
		Start device = new Start();
		try {
			WebServer server = BattleEntryTest.tabs(device);
			List<ModelGraphicStatisticRequest> reports = server.getBackground().getGraphicStatistics();
			// Reports from the log-in are cleared so that only the battle's graphics test can fill
			// the list.
			reports.clear();
			BattleEntryTest.battle(device, server);
			// a device drawing about ten frames a second: at low graphics the first 30-second
			// average is already too slow for a better level, so the test keeps low
			for (long end = System.currentTimeMillis() + 60000; reports.isEmpty() && System.currentTimeMillis() < end; SystemClock.sleep(100)) {
				device.step();
			}
			assertEquals(1, reports.size());
			// The reported setting, the saved AUTO_GRAPHICS preference and the frame rate range
			// (above 0 and at most 30) must all agree with the existing comment's low level.
			assertEquals(2, reports.get(0).getSetting());
			assertTrue(reports.get(0).getFps() > 0 && reports.get(0).getFps() <= 30);
			assertEquals(2, PiratesFightApp.getInstance().getSharedPreference().getInt("AUTO_GRAPHICS", -1));
		} finally {
			device.finish();
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Checks the server's logs every 50 ms, up to 200 times (about 10 s), for an exact message
	 * match. On failure it lists every log received.
	 */
	private ErrorLog waitForErrorLog(String message) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (ErrorLog log : background.getErrorLogs()) {
				if (message.equals(log.getMessage())) {
					return log;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no error log " + message + " in " + background.getErrorLogs());
	}

	/**
	 * Waits up to about 10 s for any notification, then requires exactly one. Its channel must
	 * also be registered with the manager.
	 */
	private static Notification waitForNotification() throws InterruptedException {
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		return notification;
	}

	/**
	 * The notification's tap must open CheckActivity.
	 */
	private static void assertOpensCheckActivity(Notification notification) {
		assertNotNull(notification.contentIntent);
		assertEquals(CheckActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
