/*
 * A slot control panel that adds six edge markers after the base layout, three at the left edge
 * and three at the right. Each marker is driven by a RectVisibleController. run must be called
 * every tick to advance them. Double-game events hide the markers when play starts and show them
 * on cancel, and a loss gives each controller an auto-show time of 3000. A wheel spin start shows
 * them again.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.screen.SlotScreen;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public class SlotContainerPanel extends AbstractSlotControlPanel implements DoubleGameListener, SlotWheelsListener {

    private RectVisibleController[] rectVisibleControllers;

    public SlotContainerPanel(SlotScreen slotScreen, PanelConfig panelConfig) {
        super(slotScreen, panelConfig);
        // The six slots are filled only by initialize, so run and the show and hide calls need
        // initialize to have run first.
        rectVisibleControllers = new RectVisibleController[6];
    }

    @Override
    public void initialize() {
        super.initialize();
        initializeMarkers();
    }

    private void initializeMarkers() {
        final float height = getHeight();

        final float leftX = 0;
        final float rightX = getWidth();
        int i = 0;
        String markerLeft = "textures/slot/slot_marker_left.png";
        String markerRight = "textures/slot/slot_marker_right.png";
        // The markers are centred on the middle of each third of the height: a height of 300 gives
        // y values 50, 150 and 250.
        initializeMarker(i++, -1, 0f, markerLeft, leftX, 0.5f * height / 3f);
        initializeMarker(i++, -1, 0f, markerLeft, leftX, 0.5f * height);
        initializeMarker(i++, -1, 0f, markerLeft, leftX, 2.5f * height / 3f);
        // The right markers sit at the panel's width and use base point x 1, while the left ones
        // sit at 0 with base point x 0.
        initializeMarker(i++, 1, 1f, markerRight, rightX, 0.5f * height / 3f);
        initializeMarker(i++, 1, 1f, markerRight, rightX, 0.5f * height);
        // No increment here, so the last marker takes index 5 and fills the array exactly.
        initializeMarker(i, 1, 1f, markerRight, rightX, 2.5f * height / 3f);
    }

    /**
     * @param i    index
     * @param side сторона
     * @param x    позиция X
     * @param y    позиция Y
     */
    private void initializeMarker(int i, int side, float basePointX, String texture, float x, float y) {
        final float height = getHeight();
        final float markerHeight = height / 3f;
        // A marker is a third of the panel height, and its width is that times the fixed factor: a
        // height of 300 gives about 100 by 14.8.
        final float markerWidth = markerHeight * 0.14814815f;

        GameRect2d marker = new GameRect2d();
        marker.setMode(1);
        marker.setTexture(texture);
        marker.setSize(markerWidth, markerHeight);
        // Markers are placed at depth -1.
        marker.setPosition(x, y, -1f);
        marker.setBasePoint(basePointX, 0.5f);
        addChild(marker);

        rectVisibleControllers[i] = new RectVisibleController();

        rectVisibleControllers[i].setVisibleStateConfig(new RectVisibleController.StateConfig(x, y, -1f, 1f));
        // The gone position is shifted by side times the marker width, so left markers move toward
        // negative x and right markers move past the right edge.
        rectVisibleControllers[i].setGoneStateConfig(new RectVisibleController.StateConfig(x + side * markerWidth, y, -1f, 0f));

        rectVisibleControllers[i].setTarget(marker);
        rectVisibleControllers[i].initialize();
        // Each marker starts in the visible state.
        rectVisibleControllers[i].setState(RectVisibleController.State.VISIBLE);
    }

    public void run(int time) {
        for (int i = 0; i < rectVisibleControllers.length; i++) {
            RectVisibleController rectVisibleController = rectVisibleControllers[i];
            rectVisibleController.run(time);
        }
    }

    private void showMarkers() {
        for (int i = 0; i < rectVisibleControllers.length; i++) {
            RectVisibleController rectVisibleController = rectVisibleControllers[i];
            rectVisibleController.show();
        }
    }

    private void hideMarkers() {
        for (int i = 0; i < rectVisibleControllers.length; i++) {
            RectVisibleController rectVisibleController = rectVisibleControllers[i];
            rectVisibleController.hide();
        }
    }

    @Override
    public void onStartDoubleGame() {
    }

    @Override
    public void onStartPlayDoubleGame() {
        hideMarkers();
    }

    @Override
    public void onCancelDoubleGame() {
        showMarkers();
    }

    @Override
    public void onWinDoubleGame(int win) {
    }

    @Override
    public void onLoseDoubleGame() {
        for (int i = 0; i < rectVisibleControllers.length; i++) {
            // Markers are not shown here; the controllers get an auto-show time to act on during
            // later run calls.
            rectVisibleControllers[i].setAutoShowTime(3000);
        }
    }

    @Override
    public void onWheelsSpinFinish() {
    }

    @Override
    public void onWheelsSpinStart() {
        showMarkers();
    }
}
