/*
 * Shows the footer while the double game is offered: it appears when the double game starts and
 * after a win, and hides once play begins or the game is cancelled. A loss leaves it as it is, and
 * both base-class hooks are empty.
 */
package com.talbevan.casinosdk.activity.slot.rects.doublegame;

import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.poker.components.doublegame.DoubleGameFooter;

public class SlotDoubleGameFooter extends DoubleGameFooter implements DoubleGameListener {

    @Override
    protected void onStartPlayDouble() {
    }

    @Override
    protected void onCancelPlayDouble() {
    }

    @Override
    public void onStartDoubleGame() {
        show();
    }

    @Override
    public void onStartPlayDoubleGame() {
        hide();
    }

    @Override
    public void onCancelDoubleGame() {
        hide();
    }

    @Override
    public void onWinDoubleGame(int win) {
        show();
    }

    @Override
    public void onLoseDoubleGame() {
    }

}
