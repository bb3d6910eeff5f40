/*
 * Follows the player from the tutorial back to the main tabs and answers the referrer question
 * there, then checks what the server's lobby recorded. The tutorial is left with the back key, and
 * the main tabs intent it starts is then started on the device. Views are found across windows
 * with HangarTabTest's finder.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.server.WebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back in the main tabs from the tutorial, the player is asked who referred them and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerStatisticTest {

	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void playerBackFromTheTutorialSavesWhoReferredThem() throws Exception {
		WebServer server = device.startServer();
		// the player leaves the loaded tutorial with the back key and confirms
		TankTutorialActivityNew tutorial = BattleEntryTest.tutorial(device);
		tutorial.onBackPressed();
		assertTrue(device.tap(tutorial.getUi(), tutorial.getString(R.string.Yes)));
		// Confirming starts the main tabs. The intent is taken from the tutorial's shadow and must
		// name TabsMainActivity.
		Intent tabs = shadowOf(tutorial).getNextStartedActivity();
		assertEquals(TabsMainActivity.class.getName(), tabs.getComponent().getClassName());
		device.start(tabs);
		long end = System.currentTimeMillis() + 60000;
		// Allows up to 60 seconds for the question to show. The check box sits in the same parent
		// as the option's text.
		assertTrue(device.until(() -> find("A friend") != null, end));
		((View) find("A friend").getParent()).findViewById(R.id.checkbox).performClick();
		((EditText) find(R.id.editReferrer)).setText("tanker2");
		find(R.id.referrer_send_btn).performClick();
		assertTrue(device.until(() -> device.screen().contains("[Thank you!]"), System.currentTimeMillis() + 10000));
		// The option's text is stored as the referrer and the typed name as the comment.
		assertEquals("A friend", server.getLobby().getReferrer().getReferrer());
		assertEquals("tanker2", server.getLobby().getReferrer().getComment());
	}

	private static View find(String text) {
		return HangarTabTest.find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	private static View find(int id) {
		return HangarTabTest.find(v -> v.getId() == id);
	}
}
