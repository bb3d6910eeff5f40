/*
 * Carries one card and a done flag. The flag is volatile, so a value set on one thread is seen by
 * another without locking, while the card never changes after construction.
 */
package com.talbevan.casinosdk.activity.games.component.card;

import com.talbevan.casinosdk.entity.poker.Card;

/**
 * A face change for a CardRect, applied once on the GL thread; a null card clears the face.
 */
public class CardChangeCommand {

    private final Card card;
    private volatile boolean done;

    public CardChangeCommand(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public String toString() {
        return "CardChangeCommand{card=" + card + ", done=" + done + "}";
    }
}
