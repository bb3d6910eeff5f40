/*
 * Poker hand card that can hold references to its card field and to a double game, both set
 * through setters. Its front and back click handlers are both empty, so taps on the card do
 * nothing here.
 */
package com.talbevan.casinosdk.activity.poker.components.card;

import com.talbevan.casinosdk.activity.games.component.card.CardRect;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGame;

public class PokerCardRect extends CardRect {
    private PokerCardField pokerCardField;
    private DoubleGame doubleGame;

    public void setPokerCardField(PokerCardField pokerCardField) {
        this.pokerCardField = pokerCardField;
    }

    public void setDoubleGame(DoubleGame doubleGame) {
        this.doubleGame = doubleGame;
    }

    @Override
    protected void onCardClick() {

    }

    @Override
    protected void onBackCardClick() {
    }


}
