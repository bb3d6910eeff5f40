/*
 * Drives a real GameServer through a loopback BinaryTCPClient to check the battle protocol end to
 * end. setUp starts the server and builds a client on its TCP port, using the protocol version
 * read from the app's resources. It routes three response types into one blocking queue, which the
 * tests drain by type with next and nextState. tearDown stops the client before the server. The
 * second test runs the client's own NetworkTest against the server's UDP and TCP ports and waits
 * for its completion callback.
 */
package com.talbevan.piratesfight.client.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.binary.test.NetworkTest;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.BattleResultRequest;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.bean.game.delta.LocationStateDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;
import com.talbevan.tank.common.types.LocationState;
import com.talbevan.tank.server.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class BattleConnectionTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server.
     */
    private final GameServer server = new GameServer();
    /**
     * Filled on the client's listener thread and drained on the test thread; poll with a timeout
     * is what lets next wait across those threads.
     */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
    private ProtocolVersion version;
    private BinaryTCPClient client;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CachedClientKryoFactory.init(app);
        version = ProtocolVersion.versionFor(app.getResources().getInteger(R.integer.version));
        server.start();
        client = BinaryTCPClientFactory.create(new NPErrorListener() {
            public boolean onError(NPError error) {
                return false;
            }
        }, "127.0.0.1", server.getTcpPort(), "session", version);
        ResponseListener<Object> listener = new ResponseListener<Object>() {
            public void onResponse(Object response) {
                received.add(response);
            }
        };
        // Only these three types are ever queued, so next can only return one of them.
        client.addListener(LoadingResponse.class, listener);
        client.addListener(DeltaResponse.class, listener);
        client.addListener(BattleResultResponse.class, listener);
        // The listeners are registered before the client starts, so a response that arrives right
        // after connecting is not lost.
        client.startClient();
    }

    @After
    public void tearDown() throws Exception {
        // The client is stopped first, while the server it is connected to is still up.
        client.stopClient();
        server.stop();
    }

    /**
     * Waits up to 5 s for each message and fails with "no <Type>" on a timeout. Messages of other
     * types are dropped, not put back: with a DeltaResponse queued ahead of a LoadingResponse,
     * next(LoadingResponse.class) discards the delta and returns the loading answer.
     */
    private <T> T next(Class<T> type) throws InterruptedException {
        Object object;
        do {
            object = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("no " + type.getSimpleName(), object);
        } while (!type.isInstance(object));
        return type.cast(object);
    }

    /** The next location state, past the tanks' states that come every step. */
    private LocationStateDTO nextState() throws InterruptedException {
        Object message;
        do {
            // Reads only the first message of the first pair, so every delta must carry at least
            // one of each. Deltas whose first message is not a location state, such as the
            // per-step tank states, are skipped.
            message = next(DeltaResponse.class).getPairs().get(0).getMessages().get(0);
        } while (!(message instanceof LocationStateDTO));
        return (LocationStateDTO) message;
    }

    @Test
    public void loadingBringsBothTanksThenStateUntilTheBattleEndsWithAResult() throws Exception {
        client.sendRequest(new Request(LoadingRequest.class, new LoadingRequest()));
        LoadingResponse loading = next(LoadingResponse.class);
        // The loading answer must name the server's own-tank id and describe both tanks.
        assertEquals(GameServer.OWN_TANK, loading.getOwnTankId());
        assertEquals(2, loading.getTanks().size());

        LocationStateDTO state = nextState();
        // The state must be addressed to the receiver id that the loading answer mapped to the
        // name "LOC_ST".
        assertEquals((int) loading.getReceiverIdByName().get("LOC_ST"), state.getReceiverId());
        assertEquals(LocationState.RUNNING, state.getState());

        // RUNNING states already in flight may still arrive after finish, so the loop skips them
        // until the first state that is not RUNNING.
        server.finish(LocationState.WIN);
        do {
            state = nextState();
        } while (state.getState() == LocationState.RUNNING);
        assertEquals(LocationState.WIN, state.getState());
        // The result is requested only after the WIN state has arrived.
        client.sendRequest(new Request(BattleResultRequest.class, new BattleResultRequest()));
        assertNotNull(next(BattleResultResponse.class).getPvpDeathMatchStatistic());
    }

    @Test
    public void udpPassesTheClientsConnectionTest() throws Exception {
        final CountDownLatch finished = new CountDownLatch(1);
        // The anonymous subclass overrides testsFinished to release the latch that the test thread
        // waits on.
        NetworkTest test = new NetworkTest(8000, "127.0.0.1", server.getUdpPort(), server.getTcpPort(), "session", version) {
            @Override
            protected void testsFinished() {
                finished.countDown();
            }
        };
        test.start();
        // await returns false once 10 s pass without the count-down, which fails the test.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertTrue(test.isEnabled(ClientType.UDP));
    }
}
