/*
 * Runs connection tests concurrently and records results per protocol in a map that starts with
 * TCP enabled. start() adds a UDP test, starts every test, then launches a watcher thread that
 * polls until each test has reported or the total time runs out, and then calls testsFinished(). A
 * semaphore drained to zero counts finished tests, because each test's onFinish releases one
 * permit. Tests given to addTest must be added before start(), which sizes the semaphore from the
 * list.
 */
package com.talbevan.piratesfight.client.binary.test;

import android.os.SystemClock;

import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class NetworkTest {

    /**
     * Concurrent map because test threads write results while callers read them; a protocol with
     * no entry counts as disabled in isEnabled.
     */
    private Map<ClientType, Boolean> protocols = new ConcurrentHashMap<ClientType, Boolean>();
    private List<ConnectionTest> tests = new ArrayList<ConnectionTest>();
    private ProtocolVersion version;
    private long totalTestTime;
    private String host;
    private int udpPort;
    private String sessionId;
    private Semaphore semaphore;
    private Thread thread;
    protected long testStartTime;
    private int tcpPort;

    public NetworkTest(long totalTestTime, String host, int udpPort, int tcpPort,
                       String sessionId, ProtocolVersion version) {
        this.version = version;
        this.totalTestTime = totalTestTime;
        this.host = host;
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
        this.sessionId = sessionId;
        protocols.put(ClientType.TCP, true);
    }

    protected void addTest(ConnectionTest test) {
        tests.add(test);
    }

    /**
     * Only valid after start(), since the semaphore is created there; true once every test has
     * released its permit.
     */
    public boolean allTestsFinished() {
        return semaphore.availablePermits() == getTestsCount();
    }

    public int getTestsCount() {
        return tests.size();
    }

    public boolean isEnabled(ClientType type) {
        Boolean value = protocols.get(type);
        return value != null ? value : false;
    }

    public void start() {
        testStartTime = SystemClock.elapsedRealtime();
        addTest(new UDPConnectionTest(testStartTime, totalTestTime,
                host, udpPort, sessionId, version) {

            @Override
            public void onFinish(boolean succeeded) {
                // Records the UDP result, counts this test as finished, and wakes the watcher from
                // its sleep so it can exit before the next 500 ms poll.
                protocols.put(ClientType.UDP, succeeded);
                semaphore.release();
                thread.interrupt();
            }
        });
        // Sized from the test list and then drained to zero, so the available permits equal the
        // number of tests that have finished.
        semaphore = new Semaphore(getTestsCount());
        semaphore.drainPermits();

        for (ConnectionTest test : tests) {
            test.start();
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!allTestsFinished() &&
                       SystemClock.elapsedRealtime() < (testStartTime + totalTestTime)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                }
                testsFinished();
            }
        }, "NetworkTest");
        thread.start();
    }

    protected void testsFinished() {
        Logger.trace("NETWORK TESTS FINISHED: " + protocols);
    }

    /**
     * Blocks until every test has released a permit; an interrupt returns early without any sign
     * to the caller.
     */
    public void waitAllTests() {
        try {
            semaphore.acquire(getTestsCount());
        } catch (InterruptedException e) {
        }
    }

}
