/*
 * Card field for the main poker hand that reacts to game and double-up events. It hides when a
 * double game starts, clears its cards when one is cancelled, and applies holds once a draw result
 * arrives. On a loss it passes 3000 to setAutoHideTime. The deal, draw, start-play and win events
 * leave it unchanged.
 */
package com.talbevan.casinosdk.activity.poker.components.card;

import com.talbevan.casinosdk.activity.games.component.GameField;
import com.talbevan.casinosdk.activity.games.component.card.CardField;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.games.PokerGameListener;

public class PokerCardField extends CardField implements GameField, PokerGameListener, DoubleGameListener {

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public void show() {
        setVisible(true);
    }

    @Override
    public void onDeal() {

    }

    @Override
    public void onDealResult() {

    }

    @Override
    public void onDraw() {

    }

    @Override
    public void onDrawResult() {
        applyHolds();
    }


    @Override
    public void onStartDoubleGame() {
        setVisible(false);
    }

    @Override
    public void onStartPlayDoubleGame() {

    }

    @Override
    public void onCancelDoubleGame() {
        hideCards();
    }

    @Override
    public void onWinDoubleGame(int winValue) {

    }

    @Override
    public void onLoseDoubleGame() {
        setAutoHideTime(3000);
    }
}
