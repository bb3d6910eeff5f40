/*
 * Exercises UserInterface touch dispatch on an 800 by 400 viewport, which spans GL -2..2 by -1..1,
 * so a pixel (px, py) lands at GL ((px - 400) / 200, (200 - py) / 200). setUp adds one half-unit
 * ExtendedTouchContainer button whose listener records press, up and cancel into events; touch
 * sends single-pointer events, and the multi-pointer tests build their events with
 * MotionEvent.obtain's full form. Further tests cover the native ButtonControls of the Interface,
 * the row placement of a PlayerInfoContainer and tapping a TabComponent.
 */
package com.talbevan.piratesfight.client.gui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Rect2d;
import com.rensabex.core.Scene;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;
import com.rensabex.loader.Loader;
import com.talbevan.piratesfight.client.game.PlayerInfoContainer;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.types.ShipType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceTest {
    /**
     * The shared log of callbacks; each test compares its toString with the expected order.
     */
    private final List<String> events = new ArrayList<>();
    private UserInterface ui;

    /**
     * A zero-size container used only for its callbacks; each returns true, marking the event as
     * handled.
     */
    private final EventListener listener = new TouchableContainer(0, 0, 0, 0, false, 0, BasePoint.CENTER) {
        @Override
        public boolean onPress(PointerInfo pointerInfo) {
            events.add("press");
            return true;
        }

        @Override
        public boolean onUp(PointerInfo pointerInfo) {
            events.add("up");
            return true;
        }

        @Override
        public boolean onCancel(PointerInfo pointerInfo) {
            events.add("cancel");
            return true;
        }
    };

    @Before
    public void setUp() {
        // The platform's native library is loaded before any GL class is built in the steps below.
        System.loadLibrary(Loader.getPlatformLibrary());
        // 800x400 pixels: the GL screen spans -2..2 by -1..1
        GLSettings.setViewportResolution(800, 400);
        ProjectedVolume volume = new ProjectedVolume();
        Camera camera = new Camera();
        // The Interface gets the same volume and camera as the UserInterface, so both map touches
        // alike.
        ui = new UserInterface(new Interface(volume, camera), RuntimeEnvironment.getApplication(), new Scene(), volume, camera, 10);
        // a half-unit button centred at GL (1, 0), that is pixel (600, 200)
        ui.add(new ExtendedTouchContainer(listener, 1, 0, 0.5f, 0.5f, true, 1, BasePoint.CENTER));
    }

    private void touch(int action, float x, float y) {
        ScaledMotionEvent event = new ScaledMotionEvent();
        // The short obtain form takes down time, event time, action, x, y and meta state.
        event.event = MotionEvent.obtain(0, 0, action, x, y, 0);
        ui.dispatchTouch(event);
    }

    @Test
    public void aTapOnTheButtonReachesItsListener() {
        // Pixel (610, 190) is GL (1.05, 0.05) and (620, 200) is GL (1.1, 0), both inside the
        // button's 0.75..1.25 by -0.25..0.25 square.
        touch(MotionEvent.ACTION_DOWN, 610, 190);
        touch(MotionEvent.ACTION_UP, 620, 200);
        assertEquals("[press, up]", events.toString());
    }

    @Test
    public void aTapBesideTheButtonIsNotItsAndAReleaseOutsideCancels() {
        // Pixel (200, 200) is GL (-1, 0), far from the button, so neither event is delivered to
        // it.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertEquals("[]", events.toString());

        touch(MotionEvent.ACTION_DOWN, 600, 200);
        // Pixel (100, 300) is GL (-1.5, -0.5), outside the button, so the release arrives as a
        // cancel instead of an up.
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertEquals("[press, cancel]", events.toString());
    }

    @Test
    public void aCancelledGestureReleasesEveryFingerOnTheNativeControls() {
        // native controls at GL (-1, 0.5) and (-1, -0.5), pixels (200, 100) and (200, 300)
        for (float y : new float[]{0.5f, -0.5f}) {
            Rect2d target = new Rect2d();
            target.setSize(0.5f, 0.5f);
            target.setPosition(-1, y, 0);
            ButtonControl control = new ButtonControl();
            control.setTarget(target);
            // Each callback logs pointer:op; the expected log shows op 0 for each finger going
            // down and op 1 for each finger the cancel releases.
            control.setCallback((controlId, pointer, op, cx, cy) -> events.add(pointer + ":" + op));
            ((Interface) ui.getNativeContainer()).addControl(control);
        }
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = 200;
            at[i].y = 100 + 200 * i;
        }
        // The second action puts pointer index 1 into the action's index bits, marking the second
        // finger going down; the third cancels the whole gesture.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_CANCEL};
        for (int i = 0; i < actions.length; i++) {
            ScaledMotionEvent event = new ScaledMotionEvent();
            // The first event carries one pointer and the others two; the remaining arguments are
            // meta state, button state, x and y precision, device id, edge flags, source and
            // flags.
            event.event = MotionEvent.obtain(0, 0, actions[i], i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            ui.dispatchTouch(event);
        }
        assertEquals("[0:0, 1:0, 0:1, 1:1]", events.toString());
    }

    @Test
    public void aCancelReleasesEveryFingerOnTheButton() {
        touch(MotionEvent.ACTION_DOWN, 600, 200);
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // The fingers land at pixels (600, 200) and (610, 200), GL (1, 0) and (1.05, 0), both
            // on the button, so the cancel must release each of them.
            at[i].x = 600 + i * 10;
            at[i].y = 200;
        }
        ScaledMotionEvent second = new ScaledMotionEvent();
        second.event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        ui.dispatchTouch(second);
        touch(MotionEvent.ACTION_CANCEL, 600, 200);
        assertEquals("[press, press, cancel, cancel]", events.toString());
    }

    @Test
    public void aTeamPanelKeepsItsTwoIconRowsApartWhenTheTeamGrowsBackPastFive() {
        // Row tops are captured inside fillSimple, which holds the layout the panel has just
        // built.
        float[] rowTops = new float[2];
        var panel = new PlayerInfoContainer(ui, "battle/my_team_panel_new.png", 0, 0, 1, 0.2f, BasePoint.CENTER, true) {
            @Override
            protected synchronized void fillSimple() {
                super.fillSimple();
                rowTops[0] = simpleViewRow1.getTop();
                // A panel with no second row records 0.
                rowTops[1] = simpleViewRow2 == null ? 0 : simpleViewRow2.getTop();
            }

            // what the full list's close row does: back to the compact strip, rebuilt
            void closeFullList() {
                // Switches back to the compact view and rebuilds it, so fillSimple runs again for
                // the team last filled.
                viewType = ViewType.SIMPLE;
                fill();
            }
        };
        List<PlayerInfo> team = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            PlayerInfo player = new PlayerInfo();
            player.setName("player" + i);
            player.setShipType(ShipType.LIGHT);
            player.setAlive(true);
            team.add(player);
        }
        // Seven players, then five, then seven again, with the compact view rebuilt after each of
        // the last two fills.
        panel.fill(team, null);
        panel.fill(team.subList(0, 5), null);
        panel.closeFullList();
        panel.fill(team, null);
        panel.closeFullList();
        // The panel is centred at 0 with height 0.2, spanning -0.1..0.1; the rows' tops must come
        // out at 0.1 and -0.1.
        assertEquals(0.1f, rowTops[0], 1e-6f);
        assertEquals(-0.1f, rowTops[1], 1e-6f);
    }

    @Test
    public void aTabBuiltFromPictureFilesCanBeTapped() {
        // a tab centred at GL (-1, 0), that is pixel (200, 200)
        ui.add(new TabComponent("tab.png", "tab_sel.png", "tab_icon.png", "Tab", -1, 0, 0.5f, 0.2f, true, 1, BasePoint.CENTER) {
            @Override
            public void onClick() {
                events.add("click");
            }
        });
        // Pixel (200, 200) is GL (-1, 0), the tab's centre.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertEquals("[click]", events.toString());
    }
}
