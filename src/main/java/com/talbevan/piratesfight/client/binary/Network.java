/*
 * Keeps a binary game connection alive. It first runs a NetworkTest of the available protocols.
 * When that test finishes, a background thread wakes every 50 ms and does several jobs: it resends
 * the last game request with a growing delay, recreates the transport when nothing has confirmed
 * it for too long, reports connection-state changes and flushes async senders. Server replies pass
 * through a listener that drops stale packet indices and stamps the timing state. It then hands
 * each reply to the GameClient, whose next request replaces the pending one. The time compressor,
 * game client and state listener must be set before start, because they are used without null
 * checks. Subclasses supply the connection parameters and create the transport clients.
 */
package com.talbevan.piratesfight.client.binary;

import android.os.SystemClock;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.test.NetworkTest;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.util.TimeCompressor;
import com.talbevan.tank.client.logging.Checkpoint;
import com.talbevan.tank.client.logging.CheckpointLog;
import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.util.ArrayList;
import java.util.List;

/** Сеть
 *  1. отпавляются запросы с постоянной периодичностью
 *  2. диспатчатся ответы от сервера
 *
 * */
public abstract class Network<TRequest extends GameRequest, TResponse extends TankGameResponse> {

    /**
     * Target period of one send-loop cycle, in milliseconds of elapsedRealtime.
     */
    private static final long SEND_CHECK_PERIOD = 50;
    /**
     * Guards the shared timing and request state between the send thread, the response listener
     * and stop.
     */
    private final Object lock = new Object();
    private BinaryClient netClient;
    private GameClient<TRequest, TResponse> gameClient;
    private Class<TRequest> requestType;
    private Class<TResponse> responseType;
    /**
     * Listeners and extra request types are copied into each new client by restartClient, so
     * additions take effect only at the next restart; async senders are polled on every cycle.
     */
    protected List<ResponseListenerDescriptor> customListeners = new ArrayList<ResponseListenerDescriptor>();
    protected List<AsyncSender> asyncSenders = new ArrayList<AsyncSender>();
    protected List<Class> requestTypes = new ArrayList<Class>();
    protected ConnectionParams connectionParams;
    private Thread repeatedSendThread;
    /**
     * The send loop runs while this is true.
     */
    private volatile boolean alive;
    /**
     * Highest client request index confirmed by an accepted response; the next request is stamped
     * with this value plus one.
     */
    private int lastPacketIndex;
    private int lastTact;
    private long lastResponseTime;
    private long lastRequestTime;
    /**
     * Time of the last restart or accepted response; the client is recreated once this is older
     * than the client restart time.
     */
    private long clientConfirmationTime;
    /**
     * Pending request; it is resent until a response causes send to replace it.
     */
    private volatile Request lastRequest;
    /**
     * Current resend interval; grows by a step on each resend and is reset to the resend delay on
     * each accepted response.
     */
    private long sendRepeatPeriod;
    /**
     * Counts accepted responses: 1 marks the first response, and 2 triggers the switch to UDP.
     */
    private int responseCounter;
    private RepeatSendParams params;
    protected TimeCompressor timeCompressor;
    private int connectionFailTime;
    private int connectionAttemptTime;
    private ConnectionStateListener connectionStateListener;
    /**
     * True between an attempt-start callback and its matching finish, so each callback fires once
     * per episode.
     */
    private volatile boolean isConnectionAttemptScreenShown;
    private NetworkTest networkTest;
    /**
     * Set by stop so that a test which finishes later does not start the send thread.
     */
    private volatile boolean networkStopped;
    protected ProtocolVersion version;
    private static final long AVAILABLE_PROTOCOLS_TEST_TIME = 10000;

    public Network(ProtocolVersion version, Class<TResponse> responseType, Class<TRequest> requestType, int connectionAttemptTime, int connectionFailTime) {
        this.version = version;
        this.responseType = responseType;
        this.requestType = requestType;
        this.connectionAttemptTime = connectionAttemptTime;
        this.connectionFailTime = connectionFailTime;
    }

    public void setTimeCompressor(TimeCompressor timeCompressor) {
        this.timeCompressor = timeCompressor;
    }

    public void setGameClient(GameClient<TRequest, TResponse> gameClient) {
        this.gameClient = gameClient;
    }

    public void setConnectionStateListener(ConnectionStateListener connectionStateListener) {
        this.connectionStateListener = connectionStateListener;
    }

    /**
     * The connection params are stored in a field because createClient implementations read them
     * later. innerStart runs only if stop has not been called while the test was running.
     */
    public void start() {
        connectionParams = getConnectionParams();
        networkStopped = false;
        long runTestTime = AVAILABLE_PROTOCOLS_TEST_TIME;

        networkTest = new NetworkTest(runTestTime, connectionParams.getHost(), connectionParams.getUdpPort(), connectionParams.getTcpPort(), (connectionParams.getSessionId()), version) {
            @Override
            protected void testsFinished() {
                super.testsFinished();
                synchronized (Network.this.lock) {
                    if (Network.this.networkStopped) {
                        return;
                    }
                    innerStart();
                }
                CheckpointLog.getInstance().addLabel(Checkpoint.NET_TESTS_FINISHED);
            }
        };

        isConnectionAttemptScreenShown = true;
        connectionStateListener.onFirstConnectionAttemptStart();
        networkTest.start();
    }

    /**
     * Also called from the send thread on connection failure; the lock is reentrant, so this does
     * not deadlock. Any failure is logged and not rethrown.
     */
    public void stop() {

        try {
            synchronized (lock) {
                alive = false;
                networkStopped = true;
                if (repeatedSendThread != null) {
                    repeatedSendThread.interrupt();
                }

                if (netClient != null) {
                    netClient.stopClient();
                }
            }
        } catch (Throwable ex) {
            Logger.trace("Error while stopping network", ex);
        }
    }

    protected abstract ConnectionParams getConnectionParams();

    public void addCustomListener(ResponseListenerDescriptor listener) {
        customListeners.add(listener);
    }

    public void addAsyncSender(AsyncSender sender) {
        asyncSenders.add(sender);
    }

    public void addCustomRequestType(Class requestType) {
        requestTypes.add(requestType);
    }

    /**
     * Dropped silently when there is no client or the request is null; async requests are not
     * stored for resending.
     */
    public void sendAsyncRequest(Object request) {
        if (netClient != null && request != null) {
            netClient.sendRequest(new Request(request.getClass(), request));
        }
    }

    protected RepeatSendParams getDesiredClientType() {
        // Example: with 0 or 1 accepted responses this gives TCP_LARGE; from the second response
        // on it gives UDP.
        return responseCounter < 2 ? RepeatSendParams.TCP_LARGE : RepeatSendParams.UDP;
    }

    private void innerStart() {
        alive = true;
        repeatedSendThread = new Thread(new Runnable() {
            private boolean firstCycle = true;

            @Override
            public void run() {

                while (alive) {
                    long runStart = currentTime();

                    try {
                        synchronized (lock) {
                            long now = currentTime();


                            // send runs before any client exists, so it only records the request.
                            // restartClient then creates the client, sends that request and sets
                            // params, which must exist before the resend delay is read. Timeouts
                            // count from this moment.
                            if (firstCycle) {
                                firstCycle = false;
                                send(gameClient.firstRequest());
                                restartClient(getDesiredClientType(), now);
                                lastResponseTime = now;
                                sendRepeatPeriod = params.getResendDelay();
                            } else {
                                // Example: with an attempt time of 3000 and a fail time of 10000,
                                // 5 s without a response fires onConnectionAttemptStart once.
                                // After 12 s the loop stops the network, reports failure and the
                                // thread exits.
                                if (now - lastResponseTime > connectionFailTime) {
                                    stop();                                                      // возможно переоткрыть с другими параметрами?
                                    connectionStateListener.onConnectionFail();
                                    return;
                                } else if (now - lastResponseTime > connectionAttemptTime) {
                                    if (!isConnectionAttemptScreenShown) {
                                        isConnectionAttemptScreenShown = true;
                                        connectionStateListener.onConnectionAttemptStart();
                                    }
                                } else {
                                    // start leaves the flag true, so the first in-time cycle after
                                    // startup lands here and fires onConnectionAttemptFinish.
                                    if (isConnectionAttemptScreenShown) {
                                        isConnectionAttemptScreenShown = false;
                                        connectionStateListener.onConnectionAttemptFinish();
                                    }
                                }
                            }

                            //restart client if there is no confirmation for too long
                            if (netClient == null || clientConfirmationTime + params.getClientRestartTime() < (now)) {
                                // A null client from a failed creation is retried here on every
                                // cycle.
                                restartClient(getDesiredClientType(), now);
                            }

                            if (lastRequest != null) {
                                // Example: with a resend delay of 200 and a step of 100, an
                                // unanswered request is resent after 200 ms, then 300 ms later,
                                // then 400 ms later, and so on until a response resets the
                                // interval.
                                if (lastRequestTime + sendRepeatPeriod <= now) {
                                    sendRepeatPeriod = sendRepeatPeriod + params.getRepeatPeriodIncreaseStep();
                                    lastRequestTime = now;
                                    if (netClient != null) {
                                        netClient.sendRequest(lastRequest);
                                    }
                                }
                            }

                            int size = asyncSenders.size();
                            for (int i = 0; i < size; i++) {
                                // A sender returning null sends nothing this cycle.
                                Object req = asyncSenders.get(i).send();
                                sendAsyncRequest(req);
                            }
                        } // synchronized
                    } catch (Exception ex) {
                        // The error is logged and the loop keeps running; a RuntimeException from
                        // reserveParams therefore repeats on every cycle.
                        Logger.trace("At repeatedSend", ex);
                    }

                    try {
                        // Subtracts the work time so cycles start about 50 ms apart; an overlong
                        // cycle sleeps 0. stop interrupts this sleep so the loop can see alive
                        // turn false.
                        Thread.sleep(Math.max(0, SEND_CHECK_PERIOD - (currentTime() - runStart)));
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }, "RepeatedSendThread");
        repeatedSendThread.start();
    }

    private synchronized void send(GameRequest gameRequest) {
        long now = currentTime();
        // Resends of the same request keep the same index until a response advances
        // lastPacketIndex.
        gameRequest.setClientRequestIndex(lastPacketIndex + 1);
        gameRequest.setServerLastTact(lastTact);
        gameRequest.setRequestSentTime(timeCompressor.compress(now));

        Request request = new Request(requestType, gameRequest);
        lastRequest = request;
        lastRequestTime = now;

        if (netClient != null) {
            netClient.sendRequest(request);
        }
    }

    /**
     * Any request still pending is sent again on the new client, so switching transport does not
     * lose it. If createClient returns null, netClient stays null until the next cycle retries.
     */
    private synchronized void restartClient(RepeatSendParams params, long now) {
        CheckpointLog.getInstance().addLabel(Checkpoint.NET_RESTART);
        clientConfirmationTime = now;

        this.params = reserveParams(params);

        if (netClient != null) {
            netClient.stopClient();
        }

        netClient = createClient(this.params.getType(), getErrorListener());

        if (netClient != null) {

            // Request types are registered with a null listener, which only tells the client about
            // the type.
            netClient.addListener(requestType, null);
            netClient.addListener(responseType, getSyncResponseListener());

            int size = customListeners.size();
            for (int i = 0; i < size; i++) {
                ResponseListenerDescriptor descriptor = customListeners.get(i);
                netClient.addListener(descriptor.getResponseClass(), descriptor.getListener());
            }

            size = requestTypes.size();
            for (int i = 0; i < size; i++) {
                netClient.addListener(requestTypes.get(i), null);
            }

            netClient.startClient();
            if (lastRequest != null) {
                netClient.sendRequest(lastRequest);
            }
        }
    }

    private synchronized void stopClient() {
        if (netClient != null) {
            netClient.stopClient();
        }
    }

    private ResponseListener getSyncResponseListener() {
        return new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                if (responseType.isInstance(object)) {
                    TResponse response = (TResponse) object;

                    // Only indices above the last accepted one pass, so duplicated or reordered
                    // older replies never reach the game client.
                    if (response.getClientRequestIndex() > lastPacketIndex) {    // защита от случайного дублирования пакетов
                        synchronized (lock) {
                            long now = currentTime();
                            lastResponseTime = now;
                            clientConfirmationTime = now;
                            lastPacketIndex = response.getClientRequestIndex();
                            lastTact = response.getServerLastTact();
                            sendRepeatPeriod = params.getResendDelay();

                            responseCounter++;

                            // The second argument is true only for the first accepted response.
                            GameRequest request = gameClient.onResponse(response, responseCounter == 1);

                            if (responseCounter == 2) {
                                // Compares against what UDP resolves to, which is TCP when UDP is
                                // disabled, so no restart happens when the client is already on
                                // that type.
                                if (netClient.getType() != reserveParams(RepeatSendParams.UDP).getType()) {
                                    restartClient(RepeatSendParams.UDP, now);           //уже работает?, не надо переключаться
                                }
                                connectionStateListener.onFirstConnectionAttemptFinish();
                                isConnectionAttemptScreenShown = false;
                            }

                            if (request != null) {
                                send(request);
                            }
                        } // synchronized
                    }
                } else {
                    Logger.error(new Exception("Response " + object.getClass() + " is not supported"));
                }
            }
        };
    }

    private NPErrorListener getErrorListener() {
        return new NPErrorListener() {
            @Override
            public boolean onError(NPError npError) {
                // Only stops the current client and leaves the field set; the send loop recreates
                // it after the confirmation timeout.
                stopClient();
                Logger.trace("NPError" + npError);
                return false;
            }
        };
    }

    protected abstract BinaryClient createClient(ClientType clientType, NPErrorListener npErrorListener);

    /**
     * A disabled UDP falls back to TCP. Any other disabled type throws, which also ends a restart
     * before the old client is stopped.
     */
    private RepeatSendParams reserveParams(RepeatSendParams params) {
        while (!networkTest.isEnabled(params.getType())) {
            switch (params.getType()) {
                case UDP:
                    params = RepeatSendParams.TCP;
                    break;
                default:
                    throw new RuntimeException("Can't create client");
            }
        }
        return params;
    }

    public long currentTime() {
        // Monotonic milliseconds since boot, so the timers ignore wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        return "Network{" +
                "alive=" + alive +
                ", lastPacketIndex=" + lastPacketIndex +
                ", lastTact=" + lastTact +
                ", lastResponseTime=" + lastResponseTime +
                ", lastRequestTime=" + lastRequestTime +
                ", clientConfirmationTime=" + clientConfirmationTime +
                ", lastRequest=" + lastRequest +
                ", sendRepeatPeriod=" + sendRepeatPeriod +
                ", responseCounter=" + responseCounter +
                ", connectionFailTime=" + connectionFailTime +
                ", isConnectionAttemptScreenShown=" + isConnectionAttemptScreenShown +
                '}';
    }
}
