/*
 * Checks TCP reachability on its own thread by repeatedly opening a client, sending a fixed
 * 512-byte test request and waiting up to four seconds for any ConnectionTestResponse. A response
 * sets succeeded and interrupts the thread, cutting the wait short; the loop also ends when the
 * shared deadline testStartTime + totalTestTime passes. Whatever happens, onFinish is called once
 * at the end of run() with the result, and subclasses decide what to do with it.
 */
package com.talbevan.piratesfight.client.binary.test;

import android.os.SystemClock;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.BinaryTCPClient;
import com.talbevan.piratesfight.client.binary.BinaryTCPClientFactory;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.bean.game.ConnectionTestRequest;
import com.talbevan.tank.common.net.bean.game.ConnectionTestResponse;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;

public abstract class TCPConnectionTest extends Thread implements ConnectionTest {

    private volatile boolean succeeded;
    private long testStartTime;
    private long totalTestTime;
    private String host;
    private int port;
    private String sessionId;
    private ProtocolVersion version;
    public static final int TEST_PACKAGE_DATA_SIZE = 512;
    /**
     * Built once in the static block as 512 copies of 'A' and shared by every instance; nothing
     * changes it afterwards.
     */
    private static final List<Byte> TEST_PACKAGE_DATA = new ArrayList<Byte>();

    static {
        Byte data = (byte) 'A';
        for (int i = 0; i < TEST_PACKAGE_DATA_SIZE; i++) {
            TEST_PACKAGE_DATA.add(data);
        }
    }

    public TCPConnectionTest(long testStartTime, long totalTestTime, String host, int port,
                             String sessionId, ProtocolVersion version) {
        this.testStartTime = testStartTime;
        this.totalTestTime = totalTestTime;
        this.host = host;
        this.port = port;
        this.sessionId = sessionId;
        this.version = version;
        setName("NetworkTest-TCP");
    }

    @Override
    public void run() {
        try {
            // Deadline in elapsedRealtime milliseconds: with totalTestTime 15000, attempts start
            // at roughly 0, 4, 8 and 12 seconds, so about four tries fit.
            while (!succeeded &&
                   SystemClock.elapsedRealtime() < (testStartTime + totalTestTime)) {

                // A new client per attempt, stopped in the finally block whether the attempt
                // worked or threw.
                BinaryTCPClient client = null;
                try {
                    client = BinaryTCPClientFactory.create(new NPErrorListener() {
                        @Override
                        public boolean onError(NPError error) {
                            return false;
                        }
                    }, host, port, sessionId, version);
                    client.addListener(ConnectionTestRequest.class, null);
                    client.addListener(ConnectionTestResponse.class,
                            new ResponseListener() {
                                @Override
                                public void onResponse(Object response) {
                                    // succeeded is volatile so the loop condition on the test
                                    // thread sees it.
                                    succeeded = true;
                                    TCPConnectionTest.this.interrupt();
                                }
                            });
                    client.startClient();
                    ConnectionTestRequest request = new ConnectionTestRequest();
                    request.setMagicNumber(-8080L);
                    request.setData(TEST_PACKAGE_DATA);
                    client.sendRequest(new Request(ConnectionTestRequest.class, request));
                    try {
                        // An interrupt from the response listener ends this wait early; the loop
                        // then exits on succeeded.
                        Thread.sleep(4000);
                    } catch (InterruptedException ex) {
                    }
                } catch (Throwable e) {
                    Logger.trace("At NetworkTest-TCP", e);
                } finally {
                    if (client != null) {
                        try {
                            client.stopClient();
                        } catch (Throwable e) {
                            Logger.trace("At NetworkTest-TCP", e);
                        }
                    }
                }

            }
        } finally {
            // In finally so that a thrown error or a passed deadline still reports a result, false
            // unless a response arrived.
            onFinish(succeeded);
        }
    }
}
