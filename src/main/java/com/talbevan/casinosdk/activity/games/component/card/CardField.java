/*
 * Lays out a row of five cards inside a field and drives them as a group. initialize builds the
 * cards through the factory, run advances each card's animation, and the show, hide, hold and set
 * calls forward to the cards by index or to all of them. Each card reports its state changes back
 * through onChangeCardState, and the field notifies its listeners once all five cards share a
 * state. Set the parent, interface, factory and size before initialize, and call initialize before
 * any other card call, because the card array is created there.
 */
package com.talbevan.casinosdk.activity.games.component.card;

import android.util.Log;

import com.rensabex.core.Rect2d;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.poker.components.card.CardFieldListener;
import com.talbevan.casinosdk.entity.poker.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CardField extends GameRect2d {

    /**
     * Created in initialize with exactly five entries; each array index equals that card's own
     * index.
     */
    private CardRect[] cardRects;
    private Rect2d parent;
    private Interface anInterface;
    private CardRectFactory cardRectFactory;
    private List<CardFieldListener> cardFieldListeners = new ArrayList<CardFieldListener>();

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    public void setInterface(Interface anInterface) {
        this.anInterface = anInterface;
    }

    public void addCardFieldListener(CardFieldListener... cardFieldListener) {
        Collections.addAll(cardFieldListeners, cardFieldListener);
    }

    public void setCardRectFactory(CardRectFactory cardRectFactory) {
        this.cardRectFactory = cardRectFactory;
    }

    /**
     * Starts a countdown on every card. showCard resets the countdown to zero, so call this after
     * showing the cards.
     */
    public synchronized void setAutoHideTime(int autoHideTime) {
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].setAutoHideTime(autoHideTime);
        }
    }

    /**
     * Example: a 1000x200 field reserves 900 for the cards and leaves a margin of 50 on each side.
     * Each slot is 180 wide, so the card centres fall at x 140, 320, 500, 680 and 860 and at y
     * 100. Each card is fitted into 180x180, which comes out at about 123.6x171.
     */
    public void initialize() {
        parent.addChild(this);

        float fieldWidth = getWidth();
        float fieldHeight = getHeight();

        cardRects = new CardRect[5];
        float cardsSumWidth = fieldWidth * 0.9f;
        float offsetCards = (fieldWidth - cardsSumWidth) * 0.5f;

        float cardMaxWidth = cardsSumWidth / 5;
        float cardMaxHeight = fieldHeight * 0.9f;

        float positionY = fieldHeight * 0.5f;
        for (int i = 0; i < 5; i++) {

            float positionX = offsetCards + (i + 0.5f) * cardMaxWidth;
            CardRect cardRect = cardRectFactory.create();
            cardRect.setIndex(i);
            cardRect.calcAndSetSize(cardMaxWidth, cardMaxHeight);
            cardRect.setPosition(positionX, positionY);
            cardRect.setInterface(anInterface);
            cardRect.setCardField(this);
            cardRect.initialize();
            // Cards start fully transparent and stay invisible until setAlpha is called on the
            // field.
            cardRect.setAlpha(0);
            cardRects[i] = cardRect;
            addChild(cardRect);
        }
    }

    /**
     * time is the elapsed delta passed to each card's run, which drives both rotation and
     * auto-hide.
     */
    public synchronized void run(int time) {
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].run(time);
        }
    }

    public synchronized void showCards() {
        for (int i = 0; i < cardRects.length; i++) {
            showCard(i);
        }
    }

    /**
     * Returns how many cards were turned: with holds true, false, true, false, false it shows
     * three cards.
     */
    public synchronized int showCardsIfNotHold() {
        int showCardCount = 0;
        for (int i = 0; i < cardRects.length; i++) {
            if (!cardRects[i].isHold()) {
                showCardCount++;
                showCard(i);
            }
        }
        return showCardCount;
    }

    public synchronized void showCard(int index) {
        cardRects[index].showCard();
    }

    public synchronized void hideCards() {
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].hideCard();
        }
    }

    public synchronized void holdCard(int index, boolean value) {
        cardRects[index].hold(value);
    }

    /**
     * Copies each card's stored hold flag onto its overlay; calling hold alone only sets the flag.
     */
    public void applyHolds() {
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].applyHold();
        }
    }

    /**
     * cardsIds must have no more than five entries and advice at least as many, or the indexing
     * throws. A non-negative id queues a face change that the card applies later, while it is
     * turned away. A negative id clears the card. The advice value only sets the hold flag; the
     * overlay follows later, when applyHolds runs or when the new face is applied.
     */
    public synchronized void setCards(int[] cardsIds, boolean[] advice) {
        Log.i("S2W", String.format("Poker cards: %s %s", Arrays.toString(cardsIds), Arrays.toString(advice)));
        for (int i = 0; i < cardsIds.length; i++) {
            int card = cardsIds[i];
            boolean cardHold = advice[i];

            CardRect cardRect = cardRects[i];

            if (card >= 0) {
                cardRect.setCardChangeCommand(new CardChangeCommand(new Card(card)));
            } else {
                cardRect.resetCard();
            }
            cardRect.hold(cardHold);
        }
    }

    public synchronized void onChangeCardState(CardRect.State state) {

        // listeners are notified only once every card has reached the same state
        for (int i = 0; i < cardRects.length; i++) {
            if (cardRects[i].getState() != state) {
                // The state parameter doubles as the result here: null means at least one card is
                // in a different state.
                state = null;
                break;
            }
        }

        // Only CARD, reached when every face is fully shown, and SHOW, set when every card has
        // started turning, notify listeners. HIDE and BACK notify no one.
        if (state != null) {
            switch (state) {
                case CARD: {
                    for (int i = 0; i < cardFieldListeners.size(); i++) {
                        cardFieldListeners.get(i).onShowCards();
                    }
                    break;
                }
                case SHOW: {
                    for (int i = 0; i < cardFieldListeners.size(); i++) {
                        cardFieldListeners.get(i).onStartRotationCards();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns a new array holding the current hold flags, one per card.
     */
    public synchronized boolean[] getHolds() {
        boolean[] hold = new boolean[cardRects.length];
        for (int i = 0; i < cardRects.length; i++) {
            hold[i] = cardRects[i].isHold();
        }

        return hold;
    }

    public synchronized void resetCards() {
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].resetCard();
        }
    }

    /**
     * Passes the alpha on to every card, so initialize must have run first.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i].setAlpha(alpha);
        }
    }
}
