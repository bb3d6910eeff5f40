/*
 * Links the double-up footer to double-game events. It shows the footer when a double game starts
 * and after a win, and hides it when play begins or the game is cancelled. The two hook methods
 * and the loss event do nothing.
 */
package com.talbevan.casinosdk.activity.poker.components.doublegame;

import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;

public class PokerDoubleGameFooter extends DoubleGameFooter implements DoubleGameListener {

    @Override
    protected void onCancelPlayDouble() {
    }

    @Override
    protected void onStartPlayDouble() {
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
    public void onWinDoubleGame(int winValue) {
        show();
    }

    @Override
    public void onLoseDoubleGame() {
    }
}
