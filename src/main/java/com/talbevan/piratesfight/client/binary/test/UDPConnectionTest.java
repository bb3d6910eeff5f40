/*
 * Checks UDP reachability on its own thread with a single client that resends the same test
 * package every 500 ms until an equal package comes back or the shared deadline passes. The
 * package carries the UDP client type and 500 random bytes; the listener compares each received
 * package with the sent one using equals and, on a match, sets succeeded and interrupts the sleep.
 * The client is stopped and onFinish reports the result in the finally block, even when creating
 * or starting the client fails.
 */
package com.talbevan.piratesfight.client.binary.test;

import android.os.SystemClock;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.BinaryUDPClient;
import com.talbevan.piratesfight.client.binary.BinaryUDPClientFactory;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.bean.game.ConnectionTestPackage;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.util.Random;

public abstract class UDPConnectionTest extends Thread implements ConnectionTest {

    private volatile boolean succeeded;
    private long testStartTime;
    private long totalTestTime;
    private String host;
    private int port;
    private String sessionId;
    private ProtocolVersion version;
    /**
     * Filled with random bytes once per class load and shared by all instances, so every test in a
     * process sends the same payload.
     */
    private static final byte[] TEST_PACKAGE_DATA = new byte[500];

    static {
        new Random().nextBytes(TEST_PACKAGE_DATA);
    }

    public UDPConnectionTest(long testStartTime, long totalTestTime, String host, int port,
                             String sessionId, ProtocolVersion version) {
        this.testStartTime = testStartTime;
        this.totalTestTime = totalTestTime;
        this.host = host;
        this.port = port;
        this.sessionId = sessionId;
        this.version = version;
        setName("NetworkTest-UDP");
    }

    @Override
    public void run() {
        BinaryUDPClient client = null;
        try {
            client = BinaryUDPClientFactory.create(new NPErrorListener() {
                @Override
                public boolean onError(NPError error) {
                    return false;
                }
            }, host, port, sessionId, version);
            final ConnectionTestPackage req = new ConnectionTestPackage();
            req.setType(ClientType.UDP);
            req.setData(TEST_PACKAGE_DATA);
            client.addListener(ConnectionTestPackage.class, new ResponseListener() {

                @Override
                public void onResponse(Object response) {
                    if (response instanceof ConnectionTestPackage) {
                        final ConnectionTestPackage res = (ConnectionTestPackage) response;
                        // Only an equal package counts, so a response of another kind or content
                        // leaves the test running.
                        if (req.equals(res)) {
                            succeeded = true;
                            UDPConnectionTest.this.interrupt();
                        }
                    }
                }
            });
            client.startClient();

            // With totalTestTime at 15000 ms this sends about 30 packages, one per 500 ms poll.
            while (!succeeded &&
                   SystemClock.elapsedRealtime() < (testStartTime + totalTestTime)) {

                client.sendRequest(new Request(ConnectionTestPackage.class, req));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        } catch (Throwable e) {
            Logger.trace("At NetworkTest-UDP", e);
        } finally {
            if (client != null) {
                try {
                    client.stopClient();
                } catch (Throwable e) {
                    Logger.trace("At NetworkTest-UDP", e);
                }
            }
            onFinish(succeeded);
        }
    }
}
