/*
 * Callbacks that DoubleGame fires when a round starts, is played, is cancelled, is won or is lost.
 */
package com.talbevan.casinosdk.activity.games.component.doublegame;

public interface DoubleGameListener {
    void onStartDoubleGame();

    void onStartPlayDoubleGame();

    void onCancelDoubleGame();

    void onWinDoubleGame(int win);

    void onLoseDoubleGame();
}
