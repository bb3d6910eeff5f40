/*
 * Lays out and runs the reel grid of the slot screen: a block of wheel columns, ROW_COUNT symbols
 * high, scaled to a fixed cell proportion and centered in the area its parent gives it. A spin
 * from the game starts every wheel, the server result is passed on to each wheel, and each wheel
 * reports its stop through onFinishWheel; once the number of stops reaches the wheel count, the
 * registered SlotWheelsListeners are told the run finished. The grid fades in and out through a
 * RectVisibleController and takes touches only when fully opaque; a touch release or extraStop
 * stops running wheels early.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import android.util.Log;

import com.rensabex.input.ButtonControl;
import com.rensabex.input.TouchEventHandler;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.screen.SlotScreen;
import com.talbevan.casinosdk.activity.slot.rects.wheel.SlotWheelRect;
import com.talbevan.casinosdk.common.move.RectVisibleController;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.games.SlotGameListener;
import com.talbevan.casinosdk.games.slot.Wheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotRect2d extends AbstractSlotControlPanel implements SlotGameListener, DoubleGameListener {
    private static final int ROW_COUNT = 3;

	/**
	 * Notified in the order they were added, at spin start and when every wheel has stopped.
	 */
	private List<SlotWheelsListener> slotWheelsListeners = new ArrayList<SlotWheelsListener>();
    private Wheel[] wheels;
    private SlotWheelRect[] slotWheelRects;
    /**
     * Number of wheels stopped in the current run; equal to the wheel count means no run is
     * active, which is why the constructor starts it there.
     */
    private int currentStopIndex;
    private float cellWidth;
    private float cellHeight;
    private SlotFrame slotFrame;
    private RectVisibleController rectVisibleController;
    private SlotGame slotGame;

    public SlotRect2d(SlotScreen slotScreen, PanelConfig config) {
        super(slotScreen, config);
        // The wheel array comes from the game fetched here, while the slotGame field used for win
        // checks is set from Main.getSlotGame() below.
        SlotGame slotGame = (SlotGame) Main.get().getGame((byte) 2);
        wheels = slotGame.getWheels();
        slotWheelRects = new SlotWheelRect[wheels.length];
        currentStopIndex = slotWheelRects.length;

        this.slotGame = Main.getSlotGame();

        setTextureCoords(0f, 0f, 1, 1);

        setMode(1);
        setBasePoint(0f, 0f);

        // Touches can arrive before initialize fills slotWheelRects; extraStop does nothing then
        // because currentStopIndex still equals the wheel count.
        initializeCallback();

    }

    public void addSlotWheelsListener(SlotWheelsListener... listeners){
        Collections.addAll(slotWheelsListeners, listeners);
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setSlotFrame(SlotFrame slotFrame) {
        this.slotFrame = slotFrame;
    }

    public void initializeCallback(){
        setPickable(true);
        ButtonControl reelButtonControl = new ButtonControl();
        reelButtonControl.setTarget(this);

        reelButtonControl.setCallback(new TouchEventHandler() {
            private float touchY;
			@Override
			public void onEvent(int nativePtr, int id, int event, float x, float y) {
				switch(event){
                    // press
                    case 0:
                        // Remembers where the press started for the slide check.
                        touchY = y;
                        break;
                    // release stops the running reels
                    case 1:
                        extraStop();
                        break;
                    // slide
                    case 2:
                        if(touchY - y > 0.3f){

                        }
                        break;
				}
			}
		});

        slotScreen.getGameSurfaceContent().getAnInterface().addControl(reelButtonControl);
    }

    @Override
    public void initialize() {
        super.initialize();

        rectVisibleController = new RectVisibleController();
        // Visible and gone states keep the current position and differ only in alpha, 1.0 against
        // 0.0, so showing and hiding is a fade in place; the grid starts gone.
        rectVisibleController.setVisibleStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY(), getPositionZ(), 1.0f));
        rectVisibleController.setGoneStateConfig(new RectVisibleController.StateConfig(getPositionX(), getPositionY(), getPositionZ(), 0.0f));
        rectVisibleController.setTarget(this);
        rectVisibleController.setState(RectVisibleController.State.GONE);

        // addWheel reads cellWidth, cellHeight and getHeight(), which measure sets.
        for (int wheelId = 0; wheelId < wheels.length; wheelId++) {
            addWheel(wheelId, wheels[wheelId]);
        }
    }

    public void show(){
        rectVisibleController.show();
    }

    @Override
    protected void measure(float parent_x, float parent_y, float parent_right,
                           float parent_bottom, float parent_z) {
        float parentWidth = parent_right - parent_x;
        // parent_y is the top edge and parent_bottom the bottom edge, so the height is their
        // difference.
        float parentHeight = parent_y - parent_bottom;

        float cellWidthCandidate = parentWidth / slotWheelRects.length;
        float cellHeightCandidate = parentHeight / ROW_COUNT;

        // Keep the symbol cell proportion, fitting the cells into the available area
        if(cellWidthCandidate / cellHeightCandidate > 1.2162162f){
            // Height limits here: 5 wheels in 800 by 300 give candidates 160 and 100, ratio 1.6,
            // so cells become about 121.6 by 100.
            cellWidth = 1.2162162f * cellHeightCandidate;
            cellHeight = cellHeightCandidate;
        }else{
            // Width limits here: 5 wheels in 600 by 300 give 120 and 100, ratio 1.2, so cells are
            // 120 by about 98.67.
            cellWidth = cellWidthCandidate;
            cellHeight = cellWidthCandidate / 1.2162162f;
        }

        float realWidth = cellWidth * slotWheelRects.length;
        float realHeight = cellHeight * ROW_COUNT;

        setWidth(realWidth);
        setHeight(realHeight);
        setBasePoint(0, 0);

        // Half the unused width and height goes on each side, centering the grid; in the 600 by
        // 300 case the grid is 600 by 296 and sits 2 above parent_bottom.
        float percentWidth = (parentWidth - realWidth) * 0.5f;
        float percentHeight = (parentHeight - realHeight) * 0.5f;

        setPosition(parent_x + percentWidth, parent_bottom + percentHeight, parent_z);


    }

    public void startReel() {
        // Resetting to 0 makes isRunningWheels true until every wheel has reported through
        // onFinishWheel.
        currentStopIndex = 0;

        for (SlotWheelRect slotWheelRect : slotWheelRects) {
            slotWheelRect.startSpin();
        }

        onWheelsSpinStart();
    }

    public void onFinishWheel(int wheelId) {
        Log.i("Slot", "onFinishWheel " + wheelId);
        // Counts calls, not distinct wheels; wheelId is used only for the log line.
        currentStopIndex++;
        if (currentStopIndex >= slotWheelRects.length) {
            onWheelsSpinFinish();
        }
    }

    private void onWheelsSpinFinish(){
        for(int i = 0; i < slotWheelsListeners.size(); i++){
            slotWheelsListeners.get(i).onWheelsSpinFinish();
        }
        if (slotGame.getWin() > 0) {
        }
    }

    private void onWheelsSpinStart(){
        // The grid is faded in at every spin start, before the listeners lock their controls.
        rectVisibleController.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                }catch (InterruptedException e){

                }

            }
        }).start();

        for(int i = 0; i < slotWheelsListeners.size(); i++){
            slotWheelsListeners.get(i).onWheelsSpinStart();
        }
    }

    public boolean isRunningWheels() {
        return currentStopIndex < slotWheelRects.length;
    }

    public void onServerResult() {
        for (SlotWheelRect slotWheelRect : slotWheelRects) {
            slotWheelRect.onServerResult();
        }
    }

    public void extraStop(){
        // Goes through the screen's SlotRect2d instead of this object; wheels get extraStop only
        // while a run is active.
        if(slotScreen.getSlotRect2d().isRunningWheels()){
            for (SlotWheelRect slotWheelRect : slotWheelRects) {
                slotWheelRect.extraStop();
            }
        }
    }

    private void addWheel(int i, Wheel wheel) {
        // Each wheel is one cell wide and as tall as the grid, placed at x = cellWidth * i, so
        // with 120-unit cells wheel 2 starts at 240.
        SlotWheelRect slotWheelRect = new SlotWheelRect(this, wheel, cellWidth, cellHeight, i);
        slotWheelRect.setSize(cellWidth, getHeight());
        slotWheelRect.setBasePoint(0, 0);
        slotWheelRect.setMode(1);
        slotWheelRect.setClipMode(1);
        slotWheelRect.setPosition(cellWidth * i, 0, 0);
        slotWheelRect.padding(0.01f);

        slotWheelRects[i] = slotWheelRect;
        addChild(slotWheelRect);
    }

    public void run(int deltaMillis) {
        // Advances the fade first, then each wheel by the same delta.
        rectVisibleController.run(deltaMillis);

        for (SlotWheelRect slotWheelRect : slotWheelRects) {
            slotWheelRect.run(deltaMillis);
        }
    }

	@Override
	public void onSpin() {
		startReel();
	}

	@Override
	public void onSpinResult(int[] positions, int[] lines, int win) {
		// Positions, lines and win are not used here; each wheel is only told that the result
		// arrived.
		onServerResult();
	}

	@Override
	public void onChangeBet(int bet, int coins, int linesCount) {
		
	}

	@Override
	public void onChangeLinesCount(int count) {

	}

	@Override
	public void onStartDoubleGame() {
		
	}

	@Override
	public void onStartPlayDoubleGame() {
		// Playing the double game fades the grid out, cancelling fades it back in, and losing only
		// sets the controller's auto-show time to 3000.
		rectVisibleController.hide();
	}

	@Override
	public void onCancelDoubleGame() {
		rectVisibleController.show();
	}

	@Override
	public void onWinDoubleGame(int win) {
		
	}

	@Override
	public void onLoseDoubleGame() {
		rectVisibleController.setAutoShowTime(3000);
	}

    @Override
    public void setAlpha(float alpha){
        super.setAlpha(alpha);
        // Touches reach the grid only at full opacity, so it ignores input while hidden or
        // mid-fade.
        setPickable(alpha == 1);
        for(int i = 0; i < slotWheelRects.length; i++){
            slotWheelRects[i].setAlpha(alpha);
        }
        // slotFrame must be set before any alpha change, since it is faded together with the
        // wheels.
        slotFrame.setAlpha(alpha);
    }

	public void highlight() {
		
	}

    public SymbolRect2d getSymbolRect2d(int column, int row) {
        // column picks the wheel and row is passed on to that wheel.
        return slotWheelRects[column].getSymbolRect2d(row);
    }

    public boolean isThereWildBird(int reel) {
        return slotWheelRects[reel].isThereWildBird();
    }
}
