/*
 * Starts a GameServer on local ports, points the client's saved settings at it and gives the
 * client a hangar with one Tank, then launches battle activities with Robolectric. Each battle
 * test renders frames and idles the main looper until the server has received a LoadingRequest,
 * and checks which receiver names that request carries. A further test builds a tutorial task
 * manager on a running tutorial activity and checks that a task's pointer is visible after
 * updates. Each test has its own server, started in setUp and stopped in tearDown.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.rensabex.gldevice.ShadowGLDevice;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.game.tutor.PointedTask;
import com.talbevan.piratesfight.client.game.tutor.TaskManager;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.server.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TankActivity3DTest {
    private final GameServer server = new GameServer();

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted before any activity starts, for code that checks its
        // state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.start();
        // what the enter-game answer saves, and the player's hangar that the login brings
        RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
                .putString("GAME_HOST", "http://127.0.0.1:1")
                .putInt("BINARY_PROTOCOL_TCP_PORT", server.getTcpPort())
                .putInt("BINARY_PROTOCOL_UDP_PORT", server.getUdpPort()).commit();
        // One Tank in the ship list is the hangar the battle screen starts from.
        ClientData data = new ClientData();
        List<Ship> tanks = new ArrayList<Ship>();
        tanks.add(new Tank());
        data.setShipList(tanks);
        PiratesFightApp.getInstance().setClientData(data);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the first LoadingRequest among everything the server has received, or null if none
     * has come yet.
     */
    private LoadingRequest loadingRequest() {
        for (Object object : server.getReceived()) {
            if (object instanceof LoadingRequest) {
                return (LoadingRequest) object;
            }
        }
        return null;
    }

    private LoadingRequest start(Class<? extends TankActivity3D> battle) throws Exception {
        Robolectric.buildActivity(battle).setup();
        // Up to 200 rounds of one GL frame, an idle main looper and a 50 ms sleep, which gives the
        // client about ten seconds to connect and send its request.
        for (int i = 0; i < 200 && loadingRequest() == null; i++) {
            ShadowGLDevice.frames(1);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(loadingRequest());
        return loadingRequest();
    }

    @Test
    public void battleScreenAsksTheGameServerForTheMapWithItsStates() throws Exception {
        // The request's receiver map must include "RESP_REQ".
        assertTrue(start(TankActivity3D.class).getReceiverIdByName().containsKey("RESP_REQ"));
    }

    @Test
    public void tutorialBattleAlsoReportsItsStage() throws Exception {
        // The tutorial battle's request must carry "TUTOR_STAGE" as well.
        assertTrue(start(TankTutorialActivityNew.class).getReceiverIdByName().containsKey("TUTOR_STAGE"));
    }

    @Test
    public void tutorialTaskShowsTheManagersPointerWhileItRuns() throws Exception {
        TankTutorialActivityNew tutorial = Robolectric.buildActivity(TankTutorialActivityNew.class).setup().get();
        // Frames are run until the tutorial's UI exists, because the task manager below is built
        // on that activity.
        for (int i = 0; i < 200 && tutorial.getUi() == null; i++) {
            ShadowGLDevice.frames(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // setVisible is overridden to do nothing, so pointed reports only the pointer that the
        // manager handles.
        class HelmTouch extends PointedTask {
            HelmTouch() {
                super(TaskManager.HELM_TOUCH, 0);
            }

            @Override
            public void setVisible(boolean visible) {
            }

            boolean pointed() {
                return pointer != null && pointer.isVisible();
            }
        }
        TaskManager tasks = new TaskManager(tutorial);
        HelmTouch task = new HelmTouch();
        tasks.addTask(task);
        // The task is expected to show its pointer after these two updates.
        tasks.update(1000);
        tasks.update(1001);
        assertTrue(task.pointed());
    }
}
