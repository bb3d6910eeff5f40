/*
 * Sends one request over TCP on a background thread and retries with a fresh client until a
 * response arrives, the attempts run out, or stop() is called. Each attempt creates a client,
 * registers this object as the listener for the response type, sends the request and waits on
 * waitLock for up to the timeout; a client error or stop() wakes that wait early. onResponse
 * clears active, which ends retrying, and subclasses get the first response through
 * responseReceived or, when no attempt got one, a single onFail call.
 */
package com.talbevan.piratesfight.client.binary.test;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.BinaryTCPClient;
import com.talbevan.piratesfight.client.binary.BinaryTCPClientFactory;
import com.talbevan.piratesfight.client.binary.ConnectionParams;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public abstract class PersistentClient<T> implements ResponseListener<T> {

    private String host;
    private int port;
    private Object request;
    /**
     * Milliseconds each attempt waits on waitLock before that attempt is given up.
     */
    private long timeout = 15000;
    /**
     * Retries after the first attempt; the default of 2 gives three attempts in total.
     */
    private int attemps = 2;
    private volatile boolean active = true;
    private final Object waitLock = new Object();
    private Class responseType;
    private String sessionId;
    private volatile boolean responseReceived;
    private ProtocolVersion version;
    private Thread thread;

    public PersistentClient(Object request, Class<T> responseType,
                            ConnectionParams params, ProtocolVersion version) {
        this.responseType = responseType;
        this.host = params.getHost();
        this.port = params.getTcpPort();
        this.sessionId = params.getSessionId();
        this.version = version;
        this.request = request;
    }

    /**
     * Synchronized together with the flag so responseReceived runs at most once, even if several
     * responses arrive, for example from different attempts.
     */
    @Override
    public final synchronized void onResponse(T response) {
        active = false;
        if (!responseReceived) {
            responseReceived = true;
            responseReceived(response);
        }
    }

    /**
     * Read by the worker thread, so set it before start().
     */
    public void setAttemps(int attemps) {
        this.attemps = attemps;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public abstract void responseReceived(T response);

    public abstract void onFail();

    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    BinaryTCPClient client = null;
                    try {
                        client = BinaryTCPClientFactory.create(new NPErrorListener() {
                            @Override
                            public boolean onError(NPError error) {
                                synchronized (waitLock) {
                                    waitLock.notify();
                                }
                                return false;
                            }
                        }, host, port, sessionId, version);
                        client.addListener(responseType, PersistentClient.this);
                        client.startClient();
                        Request request2 = new Request(request.getClass(), request);
                        client.sendRequest(request2);
                        try {
                            synchronized (waitLock) {
                                waitLock.wait(timeout);
                            }
                        } catch (InterruptedException e) {
                        }
                    } catch (Throwable e) {
                        // Any failure to connect or send is logged and counts as a spent attempt;
                        // the finally block still stops the client.
                        Logger.trace("At PersistentClient", e);
                    } finally {
                        if (client != null) {
                            try {
                                client.stopClient();
                            } catch (Throwable e) {
                                Logger.trace("At PersistentClient", e);
                            }
                        }
                    }
                    // retry while no response has arrived and attempts remain
                    if (active && attemps-- > 0) {

                    } else {
                        // Reached when a response arrived, stop() was called, or retries are used
                        // up; with attemps at 2 the post-decrement check passes at 2 and 1 and
                        // fails at 0, so three attempts run before onFail.
                        if (active) {
                            onFail();
                        }
                        break;
                    }
                }
            }
        }, "PersistentClient");
        thread.start();
    }

    /**
     * Ends retrying and wakes a waiting attempt; the worker then exits without calling onFail.
     */
    public void stop() {
        active = false;
        synchronized (waitLock) {
            waitLock.notify();

        }
    }
}
