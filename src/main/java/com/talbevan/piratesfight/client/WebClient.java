/*
 * Turns WebRequest objects into HTTP exchanges and passes each outcome to the request's listener.
 * request() queues work on one daemon thread, where execute() builds the URL with getUrl and
 * encodes the body. It then calls owen.refresh and sends the request through the shared
 * DefaultHttpClient. After the call, any changed session cookie is stored in owen, and the status
 * and body are mapped to either a result or an ErrorResponse. stop() sets a flag that request,
 * respond and error all check, and aborts the method held in current. If construction fails, the
 * error is kept in throwable1 or throwable2 instead of being thrown.
 */
package com.talbevan.piratesfight.client;

import android.content.SharedPreferences;
import android.util.Log;

import com.talbevan.common.Const;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.ErrorResponse.ErrorType;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.TankConst;
import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.FileEntity;
import cz.msebera.android.httpclient.impl.DefaultConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.NoConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * The client of the game's web server. Each request is sent by HTTP POST (GET for downloads) on
 * the client's one worker thread, in the order given, and its listener runs on that thread.
 * Beans go as XML by simple-xml, or as JSON by Jackson when the request is a JSONWebBean or
 * either bean is a Jackson bean only; the reply is read the same way. The session is the
 * JSESSIONID cookie. A 401 reply is NO_SESSION, a 5xx reply or one that cannot be read is
 * INTERNAL_ERROR, a server that cannot be reached is CONNECTION_REFUSED.
 */
public class WebClient {

	public static final String AUTH_SERVICE = "/service/auth";
	public static final String GEO_IP_SERVICE = "/service/geo-ip";
	public static final String REMIND_PASSWORD = "/service/remind-password";
	public static final String RESOURCE_SERVICE = "/service/resource";
	public static final String RESOURCE_LIST_SERVICE = "/service/resource-lists";
	public static final String LEAVE_GAME_SERVICE = "/service/leave-game";
	public static final String TECHNICAL_WORK_SERVICE = "/service/technical-work";

	private static final String TAG = "WebClient";
	private static final String SESSION_COOKIE = "JSESSIONID";
	/**
	 * The connect timeout is 20000 ms, which is 20 s.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
	/**
	 * A reply may take up to 120000 ms (2 min) between reads. Running out of either wait raises an
	 * InterruptedIOException, which execute reports as TIMEOUT.
	 */
	private static final int SO_TIMEOUT = 120000;
	/**
	 * Supplies the http and https prefixes and the game's domain that getHost and getUrl combine.
	 */
	private static final Const CONST = new TankConst();

	protected DefaultHttpClient httpClient;
	protected Owen owen;
	private Persister persister;
	private ObjectMapper objectMapper;
	private final ExecutorService executor;
	/**
	 * Holds the method in flight, so that stop() on another thread can abort it. It is null
	 * between requests because execute clears it in finally.
	 */
	private volatile HttpRequestBase current;
	/**
	 * Once this is set it is never cleared, so a stopped client stays stopped.
	 */
	private volatile boolean stopped;
	private volatile boolean logging = true;
	private volatile boolean secure = true;
	/**
	 * When this is non-null it takes precedence over getHost() for every relative path.
	 */
	private volatile String nodeHost;
	private Throwable throwable1;
	private Throwable throwable2;

	public WebClient() {
		// With a single thread, requests run strictly one after another. The thread is a daemon,
		// so it does not keep the process alive.
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "WebClient");
				thread.setDaemon(true);
				return thread;
			}
		});
		// If anything in this block throws, httpClient and owen can stay null, and the error is
		// kept in throwable1.
		try {
			httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), SO_TIMEOUT);
			owen = new Owen(httpClient);
		} catch (Throwable t) {
			throwable1 = t;
		}
		try {
			persister = new Persister();
			objectMapper = new ObjectMapper();
			// With this turned off, a bean with no properties is written as an empty JSON object
			// instead of making Jackson throw.
			objectMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		} catch (Throwable t) {
			throwable2 = t;
		}
	}

	/**
	 * The web server's base URL: the host the app saved under "serverHost" when there is one, else
	 * the game's domain.
	 */
	public static String getHost() {
		SharedPreferences preferences = SharedPreference.getInstance(null);
		// If there are no preferences, or no saved host, or the saved host is an empty string, the
		// game's domain over plain http is used.
		String host = preferences != null ? preferences.getString("serverHost", null) : null;
		if (host == null || host.length() == 0) {
			return CONST.PROTOCOL_HTTP() + CONST.DOMAIN();
		}
		// A saved host with no "://" gets the http prefix put in front of it; one that already has
		// a protocol is kept as it is.
		return withProtocol(host);
	}

	public static String getTechnicalWorkServiceUrl() {
		return getHost() + TECHNICAL_WORK_SERVICE;
	}

	private static String withProtocol(String host) {
		return host.contains("://") ? host : CONST.PROTOCOL_HTTP() + host;
	}

	/**
	 * Queues the request; after stop() nothing is sent.
	 */
	public void request(final WebRequest request) {
		// A request made after stop() is dropped silently, and its listener is never called.
		if (stopped) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
	}

	/**
	 * Aborts the request under way and ends the worker; no listener is called afterwards.
	 */
	public void stop() {
		// The flag is set before aborting, so when the aborted request fails, respond and error
		// see it and skip the listener.
		stopped = true;
		HttpRequestBase r = current;
		if (r != null) {
			r.abort();
		}
		// shutdownNow also throws away any queued requests and interrupts the worker thread.
		executor.shutdownNow();
	}

	public void setKeepAlive(boolean keepAlive) {
		// Keep-alive reuses connections between requests; turning it off opens a new connection
		// for each one.
		httpClient.setReuseStrategy(keepAlive ? new DefaultConnectionReuseStrategy() : new NoConnectionReuseStrategy());
	}

	/**
	 * Until this is called, calls to the game's own domain go by https.
	 */
	public void unSecure() {
		secure = false;
	}

	/**
	 * The host that relative paths go to from now on, in place of getHost().
	 */
	public void setNodeHost(String nodeHost) {
		// A null or empty value clears the override, and paths then go back to getHost().
		this.nodeHost = nodeHost == null || nodeHost.length() == 0 ? null : withProtocol(nodeHost);
	}

	/**
	 * "http://host:port/path" gives "host".
	 */
	public String cutGameHost(String url) {
		return owen.getHost(url);
	}

	public String getJSESSIONID() {
		// This reads the same value that getSessionId returns.
		return owen.getSessionId();
	}

	public void setJSESSIONID(String sessionId) {
		owen.setSessionId(sessionId);
	}

	public String getSessionId() {
		return owen.getSessionId();
	}

	public void enableLogging(boolean logging) {
		this.logging = logging;
	}

	public Throwable getThrowable1() {
		return throwable1;
	}

	public Throwable getThrowable2() {
		return throwable2;
	}

	public void clearThrowable1() {
		throwable1 = null;
	}

	public void clearThrowable2() {
		throwable2 = null;
	}

	/**
	 * The URL is chosen in this order: a full URL is used as it is, then nodeHost, then getHost().
	 * Only the default domain is raised to https, and only while secure is true. For example, with
	 * no node host and no saved host, "/service/auth" becomes the https prefix, then the domain,
	 * then "/service/auth". A saved host other than the domain keeps its own protocol.
	 */
	protected String getUrl(String path) {
		if (!path.startsWith("/")) {
			return path;
		}
		if (nodeHost != null) {
			return nodeHost + path;
		}
		String host = getHost();
		String domainHost = CONST.PROTOCOL_HTTP() + CONST.DOMAIN();
		if (secure && host.equals(domainHost)) {
			host = CONST.PROTOCOL_HTTPS() + CONST.DOMAIN();
		}
		return host + path;
	}

	private void execute(WebRequest request) {
		WebListener listener = request.getListener();
		String url = getUrl(request.getPath());
		Object bean = request.getRequest();
		// One flag decides both how the body is written and how the reply is read. For example, if
		// the request bean is a simple-xml @Root class and the response class is a JSONWebBean,
		// both directions use JSON.
		boolean json = (bean != null && isJson(bean.getClass())) || isJson(request.getResponseClass());
		HttpEntity entity = null;
		Object result = null;
		ErrorResponse failure = null;
		try {
			HttpRequestBase method;
			if (request.isGet()) {
				method = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				// A file takes precedence over the bean and is sent as raw octet-stream bytes, not
				// serialized.
				if (request.getFilePath() != null) {
					post.setEntity(new FileEntity(new File(request.getFilePath()), "application/octet-stream"));
				} else {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (json) {
						objectMapper.writeValue(body, bean);
					} else {
						persister.write(bean, body, "UTF-8");
					}
					ByteArrayEntity byteEntity = new ByteArrayEntity(body.toByteArray());
					byteEntity.setContentType(json ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8");
					post.setEntity(byteEntity);
				}
				method = post;
			}
			if (logging) {
				Log.i(TAG, method.getMethod() + " " + url);
			}
			owen.refresh(url);
			// current is set only now, once the method is fully built, so stop() can only abort a
			// request that is really being sent.
			current = method;
			HttpResponse response = httpClient.execute(method);
			entity = response.getEntity();
			// The session is updated for every reply that arrives, including 401 and 5xx replies.
			keepSession();
			// The status is checked in this order: 401 first, then 500 and above, then anything
			// outside 200–299. For example, 404 gives HTTP_ERROR and 503 gives INTERNAL_ERROR.
			// Only a 2xx status reaches the branches that read the body.
			int status = response.getStatusLine().getStatusCode();
			if (status == 401) {
				failure = new ErrorResponse(ErrorType.NO_SESSION, "No session (" + url + ")");
			} else if (status >= 500) {
				failure = new ErrorResponse(ErrorType.INTERNAL_ERROR, "Server error " + status + " (" + url + ")");
			} else if (status < 200 || status >= 300) {
				failure = new ErrorResponse(ErrorType.HTTP_ERROR, "HTTP " + status + " (" + url + ")");
			} else if (listener instanceof WebListenerInputStream) {
				// the stream is read by the listener while the connection is open
				InputStream in = entity.getContent();
				try {
					respond(listener, in);
				} finally {
					in.close();
				}
				// The return skips the final respond, because the listener has already had the
				// stream. The finally block below still runs and consumes the entity.
				return;
			} else if (request.getResponseClass() != null) {
				InputStream in = entity.getContent();
				try {
					result = json ? objectMapper.readValue(in, request.getResponseClass())
							: readXml(request.getResponseClass(), in);
				} catch (Exception e) {
					// A reply that cannot be parsed becomes INTERNAL_ERROR and the listener gets
					// no partial object.
					failure = new ErrorResponse(ErrorType.INTERNAL_ERROR, "Unreadable reply (" + url + "): " + e.getMessage());
				} finally {
					in.close();
				}
			} else if (bean == null) {
				// A GET or a file POST with no response class gets the raw bytes, or an empty
				// array when there is no entity. A bean POST with no response class leaves result
				// null.
				result = entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
			}
		} catch (ConnectException e) {
			// ConnectException is an IOException, so it has to be caught before the general
			// IOException case below.
			failure = new ErrorResponse(ErrorType.CONNECTION_REFUSED, "Connection refused (" + url + ")");
		} catch (InterruptedIOException e) {
			// Socket and connect timeouts from the client are InterruptedIOExceptions and end up
			// here.
			failure = new ErrorResponse(ErrorType.TIMEOUT, "Timed out (" + url + ")");
		} catch (IOException e) {
			failure = new ErrorResponse(ErrorType.CONNECTION_REFUSED, "Connection failed (" + url + "): " + e.getMessage());
		} catch (Exception e) {
			// Errors from encoding the request body, and from the null fields left by a failed
			// construction, arrive here as INTERNAL_ERROR.
			failure = new ErrorResponse(ErrorType.INTERNAL_ERROR, "Request failed (" + url + "): " + e.getMessage());
		} finally {
			current = null;
			try {
				// Consuming the entity releases the connection so the next request can reuse it.
				// EntityUtils.consume does nothing when the entity is null.
				EntityUtils.consume(entity);
			} catch (IOException e) {
				// the connection is dropped
			}
		}
		// The listener is called only after cleanup and outside the try block. An exception thrown
		// by the listener therefore reaches the executor and is never turned into an
		// ErrorResponse.
		if (failure != null) {
			error(listener, failure);
		} else {
			respond(listener, result);
		}
	}

	/**
	 * Reads an XML reply. A subclass may read some replies with its own SAX handlers.
	 */
	protected Object readXml(Class<?> type, InputStream in) throws Exception {
		// Passing false turns off strict mode, so elements and attributes that the class does not
		// map are ignored instead of failing the read.
		return persister.read(type, in, false);
	}

	/**
	 * A new JSESSIONID from the server replaces the one held.
	 */
	private void keepSession() {
		// Only the first JSESSIONID that differs from the held one is taken. If the value is the
		// same, owen is left untouched.
		for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
			if (SESSION_COOKIE.equals(cookie.getName()) && !cookie.getValue().equals(owen.getSessionId())) {
				owen.setSessionId(cookie.getValue());
				return;
			}
		}
	}

	/**
	 * JSON for a JSONWebBean, and for a Jackson bean that is no simple-xml bean.
	 */
	private static boolean isJson(Class<?> type) {
		if (type == null) {
			return false;
		}
		if (JSONWebBean.class.isAssignableFrom(type)) {
			return true;
		}
		// A class with Jackson annotations that also carries @Root is still sent as XML.
		return (type.isAnnotationPresent(JsonAutoDetect.class) || type.isAnnotationPresent(JsonIgnoreProperties.class))
				&& !type.isAnnotationPresent(Root.class);
	}

	@SuppressWarnings("unchecked")
	private void respond(WebListener listener, Object response) {
		// stopped is checked again here, so a reply that arrives after stop() is dropped.
		if (listener != null && !stopped) {
			listener.onResponse(response);
		}
	}

	private void error(WebListener listener, ErrorResponse errorResponse) {
		if (logging) {
			// The error is logged before the listener checks, so even an error that is dropped
			// still shows in the log.
			Log.i(TAG, String.valueOf(errorResponse));
		}
		if (listener != null && !stopped) {
			listener.onError(errorResponse);
		}
	}
}
