package com.talbevan.piratesfight.client.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.server.LobbyServer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.types.ShipType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lobby tabs of TabsMainActivity, opened for a logged-in player on the lobby stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTabsTest {

	private HttpServer server;
	private TabsMainActivity activity;

	@Before
	public void open() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		new LobbyServer(new ClientData()).register((path, requestClass, answer) -> server.createContext(path, exchange -> {
			try {
				Persister persister = new Persister();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				persister.write(answer.apply(persister.read(requestClass, exchange.getRequestBody())), body);
				exchange.sendResponseHeaders(200, body.size());
				try (OutputStream out = exchange.getResponseBody()) {
					body.writeTo(out);
				}
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
		}));
		server.start();
		SharedPreference.savePreferences("serverHost", "http://127.0.0.1:" + server.getAddress().getPort());
		SharedPreference.savePreferences("login", "banker");
		SharedPreference.savePreferences("password", "secret");
		ClientData player = new ClientData();
		player.setId(1);
		player.setLogin("banker");
		player.setPearls(50);
		Tank tank = new Tank();
		tank.setTurrets(new ArrayList<TurretSlot>());
		tank.setShipType(ShipType.LIGHT);
		tank.setDefaultShip(true);
		player.setShipList(new ArrayList<Ship>(List.of(tank)));
		PiratesFightApp.getInstance().setClientData(player);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(TabsMainActivity.class).setup().get();
	}

	@After
	public void close() {
		server.stop(0);
		SharedPreference.remove("serverHost");
	}

	@Test
	public void goldPackBoughtWithRealMoneyIsNotPaid() throws Exception {
		activity.findViewById(R.id.tab_bank).performClick();
		LinearLayout rows = activity.getTabBankContent().getBankItemsView();
		for (long end = System.currentTimeMillis() + 20000; rows.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View row = rows.getChildAt(0);
		assertEquals("50", ((TextView) row.findViewById(R.id.quantity)).getText().toString());
		row.findViewById(R.id.purchaseView).performClick();

		assertEquals(activity.getString(R.string.purchase_not_supported), popupText());
		assertEquals(50, PiratesFightApp.getInstance().getClientData().getPearls());
	}

	@Test
	public void emptyLoginIsRefused() throws Exception {
		activity.findViewById(R.id.tab_profile).performClick();
		// the tab's own requests (clan profile) are answered first
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View profile = activity.findViewById(R.id.profile_content);
		((EditText) profile.findViewById(R.id.login_edit_text)).setText("  ");
		profile.findViewById(R.id.change_login).performClick();

		assertEquals(activity.getString(R.string.LoginTooShort), popupText());
		assertEquals("banker", PiratesFightApp.getInstance().getClientData().getLogin());
	}

	/**
	 * The text of the last toast the app showed (its popup shows 100 ms after the call).
	 */
	private String popupText() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return text(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = text(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
