package com.talbevan.tank.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.server.WebServer;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TankStartActivityGLTest {

	private final Start device = new Start();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void resourceCheckDownloadsTheServersFiles() throws Exception {
		device.startServer();
		// a fresh install: no resources on the device
		FileUtils.delete(PiratesFightApp.getInstance().getExternalFilesDir("resources"));
		device.launch();
		assertTrue(device.until(() -> Start.loginScreen(device.top()), System.currentTimeMillis() + 60000));
		Activity top = device.top();
		File local = new File(FileUtils.createExternalDir(top, "resources"), "atlas/atlases.xml");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/resources/atlas/atlases.xml").toPath()),
				Files.readAllBytes(local.toPath()));
	}

	@Test
	public void loginStartsTheMainTabsWithThePlayersData() throws Exception {
		WebServer server = device.startServer();
		device.launch();
		Activity top = device.run(Start.LOGIN, Start.PASSWORD, 60000);
		assertEquals(TabsMainActivity.class, top.getClass());
		ClientData player = PiratesFightApp.getInstance().getClientData();
		assertEquals(Start.LOGIN, player.getLogin());
		device.step();
		// the profile shows the player's name, the header the silver and gold from the stand-in
		assertTrue(device.screen().contains("[" + player.getLogin() + "]"));
		assertTrue(device.screen().contains("[" + server.getPlayer().getCoins() + "]"));
		assertTrue(device.screen().contains("[" + server.getPlayer().getPearls() + "]"));
	}

	@Test
	public void wrongPasswordIsRefusedOnTheLoginScreen() throws Exception {
		device.startServer();
		device.launch();
		Activity top = device.run(Start.LOGIN, "wrong-" + Start.PASSWORD, 60000);
		assertEquals(TankStartActivityGL.class, top.getClass());
		assertTrue(device.screen().contains(top.getString(R.string.errorLoginOrPassword)));
	}
}
