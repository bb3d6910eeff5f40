/*
 * Animates the double game's card field on the slot screen between a shown and a hidden state with
 * a RectVisibleController, driven by double-game and wheel events. initialize takes the current
 * position as the visible state, derives the hidden one from it and starts hidden; run ticks the
 * controller alongside the base field each frame. The field appears when play begins, hides and
 * also hides and resets its cards on cancel, hides when the wheels start spinning, and after a
 * loss gets a 3000 auto-hide time on both the controller and the field.
 */
package com.talbevan.casinosdk.activity.slot.rects.doublegame;

import com.talbevan.casinosdk.activity.games.component.card.CardField;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.slot.rects.SlotWheelsListener;
import com.talbevan.casinosdk.common.move.RectVisibleController;
import com.talbevan.casinosdk.common.move.RectVisibleController.State;
import com.talbevan.casinosdk.common.move.RectVisibleController.StateConfig;

public class SlotCardField extends CardField implements DoubleGameListener, SlotWheelsListener {

    private RectVisibleController rectVisibleController;

    @Override
    public void initialize() {
        super.initialize();
        // The position read after super.initialize becomes the visible state, so the field must
        // already sit where it should appear.
        float x = getPositionX();
        float y = getPositionY();
        float z = getPositionZ();
        rectVisibleController = new RectVisibleController();
        StateConfig visibleStateConfig = new StateConfig(x, y, z, 1.0F);
        rectVisibleController.setVisibleStateConfig(visibleStateConfig);
        // Hidden state is one unit up in y, three units further in z and alpha 0; e.g. visible at
        // (0, 0, -5) gives hidden at (0, 1, -2).
        StateConfig goneStateConfig = new StateConfig(x, y+1.0F, z+3.0F, 0.0F);
        rectVisibleController.setGoneStateConfig(goneStateConfig);
        rectVisibleController.setTarget(this);
        // Starting gone keeps the field out of view until onStartPlayDoubleGame shows it.
        rectVisibleController.setState(State.GONE);
    }

    @Override
    public synchronized void run(int timeDelta) {
        super.run(timeDelta);
        // The controller must be ticked every frame or the show and hide animations never advance.
        rectVisibleController.run(timeDelta);
    }

    @Override
    public void onStartDoubleGame() {
    }

    @Override
    public void onStartPlayDoubleGame() {
        rectVisibleController.show();
    }

    @Override
    public void onCancelDoubleGame() {
        hide();
    }

    @Override
    public void onWinDoubleGame(int win) {
    }

    @Override
    public void onLoseDoubleGame() {
        rectVisibleController.setAutoHideTime(3000);
        // The same 3000 value goes both to the controller and to the field's own auto-hide, so
        // both wind down together after a loss.
        setAutoHideTime(3000);
    }

    private void hide() {
        rectVisibleController.hide();
        hideCards();
        resetCards();
    }

    @Override
    public void onWheelsSpinFinish() {
    }

    @Override
    public void onWheelsSpinStart() {
        // Only the controller hides here; unlike the cancel path, the cards are neither hidden nor
        // reset.
        rectVisibleController.hide();
    }

}
