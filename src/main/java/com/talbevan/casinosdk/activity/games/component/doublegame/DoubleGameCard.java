/*
 * A double-game card that ignores clicks on its face-up side and forwards a click on its face-down
 * side, with its index, to PokerDoubleGameRect.onChooseCard; setPokerDoubleGameRect must be called
 * first.
 */
package com.talbevan.casinosdk.activity.games.component.doublegame;

import android.util.Log;

import com.talbevan.casinosdk.activity.games.component.card.CardRect;
import com.talbevan.casinosdk.activity.poker.components.PokerDoubleGameRect;

public class DoubleGameCard extends CardRect {
    private PokerDoubleGameRect pokerDoubleGameRect;

    public void setPokerDoubleGameRect(PokerDoubleGameRect pokerDoubleGameRect) {
        this.pokerDoubleGameRect = pokerDoubleGameRect;
    }

    @Override
    protected void onCardClick() {

    }

    @Override
    protected void onBackCardClick() {
        Log.i("S2W", String.format("onBackCardClick %s", index));
        pokerDoubleGameRect.onChooseCard(index);
    }
}
