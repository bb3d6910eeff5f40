/*
 * Tests WebClient against a JDK HttpServer on a free local port. Each context returns a canned XML
 * or JSON body, a 401, a body with the wrong root, or a slow long-poll reply. Several handlers log
 * what they received in seen. send and fail turn the callback API into a blocking call with a
 * timeout. The checks cover XML and JSON encoding, reuse of the session cookie, relative URLs
 * against a saved host, tank-specific beans, stopping a pending poll, and error typing.
 */
package com.talbevan.piratesfight.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.ErrorResponse.ErrorType;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceListRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceListResponse;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.TankWebClient;
import com.talbevan.tank.common.net.bean.game.EnterGameRequest;
import com.talbevan.tank.common.net.bean.game.EnterGameResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {

	private HttpServer server;
	private String base;
	/**
	 * Synchronized because handlers add from server threads while the test reads from its own
	 * thread; each entry is "Cookie|body", with "null" when no cookie was sent.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the OS pick a free port; base is built from the port that was actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/service/enter-game", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = read(exchange);
				seen.add(exchange.getRequestHeaders().getFirst("Cookie") + "|" + body);
				// Every reply sets JSESSIONID=s1, so the client should send it back on the next
				// request.
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
				reply(exchange, 200, "<enter-game-response host=\"127.0.0.1\" pTcp=\"7010\"><status>OK</status></enter-game-response>");
			}
		});
		server.createContext("/service/resource-lists-json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Also logs the Content-Type, so the test can check that JSON beans go out as
				// application/json.
				seen.add(exchange.getRequestHeaders().getFirst("Cookie") + "|"
						+ exchange.getRequestHeaders().getFirst("Content-Type") + "|" + read(exchange));
				// The reply uses short JSON keys, such as h for host, which the response bean must
				// map.
				reply(exchange, 200, "{\"h\":\"node\",\"rl\":[{\"n\":\"a.zip\",\"s\":3,\"es\":[{\"n\":\"b.png\"}]}],\"x\":1}");
			}
		});
		// The login reply includes nested client-data attributes that the test reads back as coins
		// 120 and level 3.
		server.createContext(WebClient.AUTH_SERVICE, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				read(exchange);
				reply(exchange, 200, "<auth-response status=\"SUCCESS\" login=\"pilot\" user-id=\"7\">"
						+ "<client-data id=\"7\" login=\"pilot\" coins=\"120\" level=\"3\" isRegistered=\"true\" freeExperience=\"0\" freeSkillPoints=\"0\"/>"
						+ "</auth-response>");
			}
		});
		server.createContext("/servlet/asyncfleet", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				read(exchange);
				// Logged before the delay, so the test knows the request arrived before it stops
				// the client.
				seen.add("poll");
				try {
					// Replies only after 3 seconds, longer than the test waits before calling
					// stop.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					// answers at once
				}
				reply(exchange, 200, "<enter-game-response><status>OK</status></enter-game-response>");
			}
		});
		server.createContext("/service/no-session", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A 401 with no body, which the client must report as NO_SESSION.
				reply(exchange, 401, "");
			}
		});
		server.createContext("/service/broken", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A 200 whose root is not the expected bean, which must become INTERNAL_ERROR.
				reply(exchange, 200, "<not-the-bean/>");
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The saved host is cleared only when the preferences were set up, so the next test does
		// not pick up a stale host.
		if (SharedPreference.getInstance(null) != null) {
			SharedPreference.remove("serverHost");
		}
	}

	@Test
	public void xmlRequestGetsTypedReplyAndTheSessionCookieIsSentBack() throws Exception {
		WebClient client = new WebClient();
		EnterGameRequest request = new EnterGameRequest();
		request.setLocationID(5L);
		// The status enum is compared by name.
		assertEquals("OK", send(client, base + "/service/enter-game", request, EnterGameResponse.class).getStatus().name());
		assertEquals("s1", client.getJSESSIONID());
		EnterGameResponse second = send(client, base + "/service/enter-game", request, EnterGameResponse.class);
		assertEquals("127.0.0.1", second.getHost());
		assertEquals(Integer.valueOf(7010), second.getTcpPort());
		// The first request was sent before any cookie existed, so its log entry starts with
		// "null|".
		assertTrue(seen.get(0), seen.get(0).startsWith("null|<enter-game-request"));
		assertTrue(seen.get(0), seen.get(0).contains("<location-id>5</location-id>"));
		// The second request must carry the cookie set by the first reply.
		assertTrue(seen.get(1), seen.get(1).startsWith("JSESSIONID=s1|"));
	}

	@Test
	public void jsonBeansGoAsJsonToTheSavedHostOnTheGivenSession() throws Exception {
		// Initializes the preference store with the app's preferences before the host is saved in
		// it.
		SharedPreference.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", 0));
		SharedPreference.savePreferences("serverHost", base);
		WebClient client = new WebClient();
		client.setJSESSIONID("s2");
		ResourceListRequest request = new ResourceListRequest();
		request.setResource("hi");
		request.setTextureFormats(2);
		// The URL has no host, so the client must prefix the saved host; the session set by hand
		// must be sent as the cookie.
		ResourceListResponse response = send(client, "/service/resource-lists-json", request, ResourceListResponse.class);
		assertEquals("node", response.getHost());
		assertEquals("b.png", response.getResourceList().get(0).getEntries().get(0).getName());
		assertTrue(seen.get(0), seen.get(0).startsWith("JSESSIONID=s2|application/json"));
		// The texture formats value 2 goes out under the short key ts.
		assertTrue(seen.get(0), seen.get(0).contains("\"ts\":2"));
	}

	@Test
	public void theTankClientReadsTheLoginReplyIntoTheTankBeans() throws Exception {
		AuthRequest request = new AuthRequest();
		request.setLogin("pilot");
		// A TankWebClient from init() is used, and the base AuthResponse type is requested.
		AuthResponse response = send(new TankWebClient().init(), base + WebClient.AUTH_SERVICE, request, AuthResponse.class);
		// The answer must be the tank subclass, showing that the tank client maps the reply to its
		// own beans.
		assertTrue(response instanceof com.talbevan.tank.client.bean.client.AuthResponse);
		assertEquals("pilot", response.getLogin());
		assertEquals(120, response.getClientData().getCoins());
		assertEquals(3, response.getClientData().getLevel());
	}

	@Test
	public void aStoppedLongPollCallsNoListener() throws Exception {
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		WebClient client = new WebClient();
		client.request(new WebRequest<>(base + "/servlet/asyncfleet", new EnterGameRequest(), EnterGameResponse.class,
				new WebListener<EnterGameResponse>() {
					@Override
					public void onResponse(EnterGameResponse response) {
						result.add(response);
					}

					@Override
					public void onError(ErrorResponse errorResponse) {
						result.add(errorResponse);
					}
				}));
		// Waits up to 2 seconds, in 20 ms steps, for the server to log the poll.
		for (int i = 0; i < 100 && seen.isEmpty(); i++) {
			Thread.sleep(20);
		}
		client.stop();
		// Waits 4 seconds, past the server's 3-second delay, and expects that no callback was
		// made.
		assertNull(result.poll(4, TimeUnit.SECONDS));
	}

	@Test
	public void failuresArriveAsTypedErrors() throws Exception {
		WebClient client = new WebClient();
		assertEquals(ErrorType.NO_SESSION, fail(client, base + "/service/no-session").getErrorType());
		assertEquals(ErrorType.INTERNAL_ERROR, fail(client, base + "/service/broken").getErrorType());
		// Binds a free port and closes it at once, so a connection to it is refused.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		assertEquals(ErrorType.CONNECTION_REFUSED,
				fail(client, "http://127.0.0.1:" + closedPort + "/service/enter-game").getErrorType());
	}

	private static <T> T send(WebClient client, String url, Object request, Class<T> type) throws InterruptedException {
		// Capacity 1 holds the single callback result, whether a response or an error.
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		client.request(new WebRequest<>(url, request, type, new WebListener<T>() {
			@Override
			public void onResponse(T response) {
				result.add(response);
			}

			@Override
			public void onError(ErrorResponse errorResponse) {
				result.add(errorResponse);
			}
		}));
		// Gives up after 10 seconds and returns null, which then fails the type check.
		Object answer = result.poll(10, TimeUnit.SECONDS);
		// Failure messages show the actual object, so an unexpected ErrorResponse appears in the
		// test output.
		assertTrue(String.valueOf(answer), type.isInstance(answer));
		return type.cast(answer);
	}

	private static ErrorResponse fail(WebClient client, String url) throws InterruptedException {
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		// Always posts an enter-game request expecting EnterGameResponse; only the URL sets which
		// failure occurs.
		client.request(new WebRequest<>(url, new EnterGameRequest(), EnterGameResponse.class, new WebListener<EnterGameResponse>() {
			@Override
			public void onResponse(EnterGameResponse response) {
				result.add(response);
			}

			@Override
			public void onError(ErrorResponse errorResponse) {
				result.add(errorResponse);
			}
		}));
		Object answer = result.poll(10, TimeUnit.SECONDS);
		assertTrue(String.valueOf(answer), answer instanceof ErrorResponse);
		return (ErrorResponse) answer;
	}

	private static String read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads the body until read returns -1 (or 0).
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// With HttpServer, -1 means no body and 0 would mean chunked, so an empty reply sends -1
		// and never 0.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		// Closing the body stream finishes the exchange.
		out.close();
	}
}
