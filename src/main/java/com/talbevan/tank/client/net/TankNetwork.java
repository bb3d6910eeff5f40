/*
 * Runs the battle connection. start() builds the serializer, the confirmation manager and the
 * sender, then runs a protocol test. When the test finishes, ready() creates the response
 * listeners and run() ticks update() about every 50 ms until stopped. update() first sends loading
 * requests, each on a fresh client, for up to three attempts. Once the loading response has
 * initialised the sender, update() restarts the client with battle settings and sends on every
 * tick. externalUpdate() watches the same response times for another caller and raises or clears
 * alerts, while the volatile flags and times are shared between response callbacks, the update
 * loop and external callers.
 */
package com.talbevan.tank.client.net;

import android.os.SystemClock;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.BinaryClient;
import com.talbevan.piratesfight.client.binary.BinaryTCPClientFactory;
import com.talbevan.piratesfight.client.binary.BinaryUDPClientFactory;
import com.talbevan.piratesfight.client.binary.CachedClientKryoFactory;
import com.talbevan.piratesfight.client.binary.ConnectionParams;
import com.talbevan.piratesfight.client.binary.ConnectionStateListener;
import com.talbevan.piratesfight.client.binary.RepeatSendParams;
import com.talbevan.piratesfight.client.binary.test.NetworkTest;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.util.PingCounter;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.net.async.ClientReceiverRoot;
import com.talbevan.tank.client.net.async.KryoMessageSerializer;
import com.talbevan.tank.client.net.async.SenderInitListener;
import com.talbevan.tank.client.physics.PhysicsTimer;
import com.talbevan.tank.common.net.async.TimeQuantor;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.statesync.SenderRoot;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.util.concurrent.atomic.AtomicInteger;

public class TankNetwork implements TimeQuantor {
	private static final long AVAILABLE_PROTOCOLS_TEST_TIME = 8000;
	private static final long CONNECTION_PROBLEM_ALERT_TIMEOUT = 5000;
	private static final long CONNECTION_PROBLEM_GAME_RESTART_TIMEOUT = 60000;
	private static final long LOADING_ATTEMPT_COUNT = 3;
	private static final long UPDATE_PERIOD = 50;
	/**
	 * Read once when the class is loaded and shared by all instances. It is handed to the sender
	 * as its client time offset when loading completes.
	 */
	private static final long clientStartTime = SystemClock.elapsedRealtime();
	private RepeatSendParams battleParams;
	private BinaryClient client;
	private ConfirmationManager confirmationManager;
	private ConnectionParams connectionParams;
	private ConnectionStateListener connectionStateListener;
	/**
	 * Set by the current client's error callback and cleared when a new client is started, so an
	 * error from a client that was just replaced does not force another restart.
	 */
	private volatile boolean errorDetected;
	private boolean firstAsyncRequestSent;
	private boolean isConnectionAttemptStarted;
	private AutoRemovable kryoContainer;
	/**
	 * Only received responses update this. lastResponseTime is also reset by update() when it
	 * restarts the client, so externalUpdate() measures silence from this field and a restart
	 * cannot hide a lost connection.
	 */
	private volatile long lastEffectiveResponseTime;
	/**
	 * Tick time of the last loading request. It drives the retry timeout and, when the response
	 * arrives, the ping passed to the loading listener.
	 */
	private long lastRequestTime;
	private volatile long lastResponseTime;
	/**
	 * Set once the loading response has initialised the sender; it switches update() from the
	 * loading branch to the battle branch.
	 */
	private volatile boolean loaded;
	private final Object loadingLock = new Object();
	private LoadingListener loadingListener;
	private RepeatSendParams loadingParams;
	private int loadingRequestSentCount;
	private NetworkTest networkTest;
	private PingCounter pingCounter;
	private ClientReceiverRoot clientReceiverRoot = new ClientReceiverRoot();
	private SenderRoot senderRoot = new SenderRoot(1, this, 0);
	private ClientMessageSender sender;
	/**
	 * Seeded from the loading response's last client step and advanced by one on every send;
	 * exposed as the TimeQuantor step.
	 */
	private AtomicInteger currentStep = new AtomicInteger();
	private SenderInitListener senderInitListener;
	private long serverTimeOffset;
	private volatile boolean stopped;
	private SynchronizedResponseListener<LoadingResponse> syncLoadingListener;
	private SynchronizedResponseListener<DeltaResponse> syncMainListener;
	private TankActivity3D tankActivity3D;
	private TimeSynchronizer timeSynchronizer;
	private PhysicsTimer timer;
	private ProtocolVersion version;

	/**
	 * Builds a client of the given type for the host, the matching port and the session. Any other
	 * type is logged and rejected with an exception.
	 */
	private BinaryClient createClient(ClientType type, NPErrorListener errorListener) {
		switch (type) {
			case TCP:
				return BinaryTCPClientFactory.create(errorListener, connectionParams.getHost(), connectionParams.getTcpPort(),
					connectionParams.getSessionId(), version);
			case UDP:
				return BinaryUDPClientFactory.create(errorListener, connectionParams.getHost(), connectionParams.getUdpPort(),
					connectionParams.getSessionId(), version);
			default:
				Logger.error("Unsupported BinaryClient type ", type.name());
				throw new IllegalArgumentException("Unsupported BinaryClient type " + type.name());
		}
	}

	/**
	 * Must run before the first startClient(), which registers both listeners on every new client.
	 * start() ensures this by calling it before run().
	 */
	private void ready() {
		syncLoadingListener = new SynchronizedResponseListener<LoadingResponse>() {
			@Override
			public synchronized void onResponse(LoadingResponse msg) {
				// Also locks the network, so loading setup cannot interleave with an update() tick
				// or a client restart.
				synchronized (TankNetwork.this) {
					// Late or repeated loading responses, for example from an earlier retry, are
					// ignored once loading is done or the network is stopped.
					if (loaded || stopped) return;
					serverTimeOffset = msg.getInitialTime();
					lastEffectiveResponseTime = lastResponseTime = SystemClock.elapsedRealtime();
					sender.setLastResponseTime(lastResponseTime);
					currentStep.set(msg.getLastClientStep());
					clientReceiverRoot.setNameTable(msg.getReceiverIdByName());
					loadingListener.onLoading(msg, lastResponseTime - lastRequestTime);
					// If the network was stopped while the loading listener ran, the sender is not
					// started and loaded stays false.
					if (!stopped) {
						// These setters must come before init(), which reads their values.
						sender.setConfirmationManager(confirmationManager);
						sender.setClientTimeOffset(clientStartTime);
						sender.setServerTimeOffset(serverTimeOffset);
						sender.setReceiverRoot(clientReceiverRoot);
						sender.init();
						sender.setActive(true);
						// Only from here on do delta responses reach the receiver root; until then
						// the delegating listener drops them.
						syncMainListener.setRealization(clientReceiverRoot);
						loaded = true;
					}
				}
			}
		};
		syncMainListener = new SynchronizedResponseListener<DeltaResponse>() {
			@Override
			public synchronized void onResponse(DeltaResponse msg) {
				// Every delta counts as a sign of life for the restart and alert timeouts, and is
				// then passed to the delegate if one is set.
				lastEffectiveResponseTime = lastResponseTime = SystemClock.elapsedRealtime();
				sender.setLastResponseTime(lastResponseTime);
				super.onResponse(msg);
			}
		};
	}

	/**
	 * Walks down to a protocol that the network test enabled: UDP falls back to TCP, and a
	 * disabled TCP or any other type throws. For example, with UDP off and TCP on the result is
	 * TCP; with both off it moves from UDP to TCP and then throws.
	 */
	private RepeatSendParams reserveParamsFor(RepeatSendParams sendParams) {
		while (!networkTest.isEnabled(sendParams.getType())) {
			switch (sendParams.getType()) {
				case UDP:
					sendParams = RepeatSendParams.TCP;
					break;
				default:
					throw new RuntimeException("Can't create client");
			}
		}
		return sendParams;
	}

	/**
	 * Each loading attempt uses a fresh client built from the loading settings and sends the
	 * sender's state ids by name.
	 */
	private void restartAndRequestLoading(long time) {
		restartClient(loadingParams);
		if (client == null) return;
		LoadingRequest request = new LoadingRequest();
		request.setReceiverIdByName(sender.getSenderRoot().getStateIdByName());
		client.sendRequest(new Request(LoadingRequest.class, request));
		// Stamped with the tick time rather than the clock at sending, so retry timing and ping
		// are measured from the tick.
		lastRequestTime = time;
	}

	private void restartClient(RepeatSendParams sendParams) {
		stopClient();
		startClient(sendParams);
	}

	/**
	 * Blocks the calling thread until stop(). Each pass runs update() and then sleeps, so ticks
	 * are at least 50 ms apart.
	 */
	private void run() {
		Logger.logToFile("network run");
		while (!stopped) {
			update(SystemClock.elapsedRealtime());
			SystemClock.sleep(UPDATE_PERIOD);
		}
	}

	/**
	 * Replaces the client. The writer is switched to the new client before it starts, so the
	 * sender's later writes go to it.
	 */
	private synchronized void startClient(RepeatSendParams sendParams) {
		this.client = createClient(reserveParamsFor(sendParams).getType(), new NPErrorListener() {
			@Override
			public boolean onError(NPError error) {
				errorDetected = true;
				return false;
			}
		});
		if (this.client != null) {
			this.client.addListener(LoadingResponse.class, syncLoadingListener);
			this.client.addListener(DeltaResponse.class, syncMainListener);
			errorDetected = false;
			sender.setWriter(new BinaryClientWriter(this.client, version));
			this.client.startClient();
		}
	}

	private synchronized void stopClient() {
		if (client != null) client.stopClient();
	}

	private synchronized void update(long time) {
		if (stopped) return;
		synchronized (loadingLock) {
			if (!loaded) {
				// The first request is sent at once. A retry needs either an error or the loading
				// restart time to pass. After 3 attempts the connection fails once the last one
				// also sees an error or its restart time passes.
				if (loadingRequestSentCount < LOADING_ATTEMPT_COUNT) {
					if (loadingRequestSentCount == 0) {
						loadingRequestSentCount++;
						restartAndRequestLoading(time);
					} else if (errorDetected || time - lastRequestTime >= loadingParams.getClientRestartTime()) {
						loadingRequestSentCount++;
						restartAndRequestLoading(time);
					}
				} else if (errorDetected || time - lastRequestTime >= loadingParams.getClientRestartTime()) {
					stop();
					connectionStateListener.onConnectionFail();
				}
			} else {
				// The first battle tick replaces the loading client with one built from battle
				// settings, and starts the silence timer from now.
				if (!firstAsyncRequestSent) {
					restartClient(battleParams);
					lastResponseTime = time;
					firstAsyncRequestSent = true;
				} else if (errorDetected || time - lastResponseTime >= battleParams.getClientRestartTime()) {
					restartClient(battleParams);
					lastResponseTime = time;
				}
				// Battle ticks send every time, including right after a restart.
				send(time);
			}
		}
	}

	public long getClientStartTime() {
		return clientStartTime;
	}

	public ConnectionParams getConnectionParams() {
		return connectionParams;
	}

	@Override
	public int getCurrentStep() {
		return currentStep.get();
	}

	public PingCounter getPingCounter() {
		return pingCounter;
	}

	public ClientReceiverRoot getReceiverRoot() {
		return clientReceiverRoot;
	}

	public SenderRoot getSenderRoot() {
		return senderRoot;
	}

	public TankActivity3D getTankActivity3D() {
		return tankActivity3D;
	}

	public TimeSynchronizer getTimeSynchronizer() {
		return timeSynchronizer;
	}

	public PhysicsTimer getTimer() {
		return timer;
	}

	public ProtocolVersion getVersion() {
		return version;
	}

	/**
	 * Raises the connection-problem alert after 5 s of silence or on an error, and clears it on
	 * recovery. After 60 s of silence it stops the network. That path calls the listener only when
	 * it is set.
	 */
	public void externalUpdate(long time) {
		// No alerts or timeouts apply while loading; update() handles loading failure itself.
		if (stopped) return;
		if(!loaded) return;
		if (connectionStateListener != null) {
			if (errorDetected || time - lastEffectiveResponseTime >= CONNECTION_PROBLEM_ALERT_TIMEOUT) {
				// The flag makes the start and finish callbacks alternate, each firing once per
				// change. With a last response at 1000, a call at 6000 starts the alert; once a
				// response arrives, the next call finishes it.
				if (!isConnectionAttemptStarted) {
					isConnectionAttemptStarted = true;
					connectionStateListener.onConnectionAttemptStart();
				}
			} else {
				if (isConnectionAttemptStarted) {
					isConnectionAttemptStarted = false;
					connectionStateListener.onConnectionAttemptFinish();
				}
			}
		}
		if (time - lastEffectiveResponseTime >= CONNECTION_PROBLEM_GAME_RESTART_TIMEOUT) {
			stop();
			if (connectionStateListener != null) connectionStateListener.onConnectionFail();
		}
	}

	/**
	 * The step advances before the sender runs, so any read of getCurrentStep() during the first
	 * send after loading sees the response's last client step plus one.
	 */
	public synchronized void send(long time) {
		currentStep.incrementAndGet();
		sender.send(time);
	}

	public void setBattleParams(RepeatSendParams battleParams) {
		this.battleParams = battleParams;
	}

	public void setConnectionParams(ConnectionParams connectionParams) {
		this.connectionParams = connectionParams;
	}

	public void setConnectionStateListener(ConnectionStateListener connectionStateListener) {
		this.connectionStateListener = connectionStateListener;
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setLoadingParams(RepeatSendParams loadingParams) {
		this.loadingParams = loadingParams;
	}

	public void setPingCounter(PingCounter pingCounter) {
		this.pingCounter = pingCounter;
	}

	public void setSenderInitListener(SenderInitListener senderInitListener) {
		this.senderInitListener = senderInitListener;
	}

	public void setTankActivity3D(TankActivity3D tankActivity3D) {
		this.tankActivity3D = tankActivity3D;
	}

	public void setTimeSynchronizer(TimeSynchronizer timeSynchronizer) {
		this.timeSynchronizer = timeSynchronizer;
	}

	public void setTimer(PhysicsTimer timer) {
		this.timer = timer;
	}

	public void setVersion(ProtocolVersion version) {
		this.version = version;
	}

	/**
	 * Needs the version, connection settings and sender init listener set first. The loading,
	 * battle and connection-state settings must be set before the test finishes, because update()
	 * uses them.
	 */
	public void start() {
		kryoContainer = CachedClientKryoFactory.getInstance().create();
		confirmationManager = new ConfirmationManager(200);
		sender = new ClientMessageSender(version, this, new KryoMessageSerializer(kryoContainer), senderRoot, senderInitListener);
		// Lets the listener fill the sender root before any loading request reads its state ids.
		sender.senderInit();
		networkTest = new NetworkTest(AVAILABLE_PROTOCOLS_TEST_TIME, connectionParams.getHost(), connectionParams.getUdpPort(),
			connectionParams.getTcpPort(), connectionParams.getSessionId(), version) {
			@Override
			protected void testsFinished() {
				super.testsFinished();
				// ready() must come before run(), whose first update() starts a client carrying
				// these listeners. run() then holds this thread until stop().
				ready();
				run();
			}
		};
		networkTest.start();
	}

	public void stop() {
		// Setting stopped first ends the run loop and makes update(), externalUpdate() and the
		// loading callback return early.
		stopped = true;
		stopClient();
		// kryoContainer is still null if start() was never called.
		if (kryoContainer != null) kryoContainer.release();
	}
}
