/*
 * Acts as a double-game card whose back face, when tapped, passes its index to the DoubleGame as
 * the player's choice. Taps on the face do nothing, and after auto-hide the card resets and hides
 * itself.
 */
package com.talbevan.casinosdk.activity.slot.rects.doublegame;

import com.talbevan.casinosdk.activity.games.component.card.CardRect;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGame;

public class SlotCardRect extends CardRect {

    private DoubleGame doubleGame;

    /**
     * Needs to be set before any back-card tap reaches onBackCardClick, which uses it directly.
     */
    public void setDoubleGame(DoubleGame doubleGame) {
        this.doubleGame = doubleGame;
    }

    @Override
    protected void onCardClick() {
    }

    @Override
    protected void onBackCardClick() {
        doubleGame.chooseCard(index);
    }

    @Override
    protected void onAutoHide() {
        super.onAutoHide();
        resetCard();
        hideCard();
    }
}
