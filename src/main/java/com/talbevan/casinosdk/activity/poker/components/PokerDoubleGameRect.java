/*
 * Shows the poker double-up panel inside a parent rect: a message strip along the top and a field
 * of cards below it. Parent, height, Y position and interface must be set before initialize, which
 * attaches the panel hidden and builds its children. start and finish set the active flag, notify
 * registered listeners, and add the panel to or remove it from the parent; run advances the card
 * field only while active. The card field reports rotation start and end through
 * CardFieldListener, which toggles the spin flag. The win stored by onDoubleGameFinishResponse is
 * handed on once the cards have been shown.
 */
package com.talbevan.casinosdk.activity.poker.components;

import android.app.Activity;

import com.rensabex.core.Rect2d;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.card.CardRect;
import com.talbevan.casinosdk.activity.games.component.card.CardRectFactory;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameCard;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameCardField;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.poker.components.card.CardFieldListener;
import com.talbevan.casinosdk.net.poker.PokerGameResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PokerDoubleGameRect extends GameRect2d implements CardFieldListener {

    private Rect2d parent;

    private float possibleHeight;

    private float possiblePositionY;

    private Interface anInterface;

    private DoubleGameCardField doubleGameCardField;

    private Activity activity;

    /**
     * Win amount from the last finish response, kept until onShowCards reports that the cards are
     * revealed.
     */
    private int win;

    private PokerGameResponseListener pokerGameResponseListener;

    /**
     * Volatile so that a write made by a card field callback on one thread is seen by readers on
     * another.
     */
    private volatile boolean spin;

    private List<DoubleGameListener> doubleGameListeners = new ArrayList<>();

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    private boolean active;

    public void setPossibleHeight(float possibleHeight) {
        this.possibleHeight = possibleHeight;
    }

    public void setPossiblePositionY(float possiblePositionY) {
        this.possiblePositionY = possiblePositionY;
    }

    public void setAnInterface(Interface anInterface) {
        this.anInterface = anInterface;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPokerGameResponseListener(PokerGameResponseListener pokerGameResponseListener) {
        this.pokerGameResponseListener = pokerGameResponseListener;
    }

    public void addDoubleGameListener(DoubleGameListener... doubleGameListener) {
        Collections.addAll(doubleGameListeners, doubleGameListener);
    }

    public void initialize() {
        // Needs parent to be set already; a null parent throws here.
        parent.addChild(this);

        setVisible(false);

        setBasePoint(0, 0);
        setPosition(0, possiblePositionY, 0.001f);
        setSizeAndPaddingCoef(parent.getWidth(), possibleHeight, 0.05f);

        float width = getWidth();
        float height = getHeight();

        float retryMessageWidth = width * 0.7f;
        // Width-to-height ratio of the message texture. For example, a width of 1.0 gives a strip
        // 0.7 wide and 0.7 / 6.02 ≈ 0.116 high, centred with 0.15 margins and flush with the top
        // edge.
        float messageProportion = 6.0215054f;
        float messageHeight = retryMessageWidth / messageProportion;
        float messagePositionX = 0.5f * (width - retryMessageWidth);
        float messagePositionY = height - messageHeight;

        Rect2d retryMessageRect = new Rect2d();
        retryMessageRect.setTexture("textures/poker/double_message.png");
        retryMessageRect.setSize(retryMessageWidth, messageHeight);
        retryMessageRect.setBasePoint(0, 0);
        retryMessageRect.setPosition(messagePositionX, messagePositionY, 0.001f);
        addChild(retryMessageRect);

        Rect2d chooseCardMessageRect = new Rect2d();
        chooseCardMessageRect.setTexture("textures/ui/double_choose_card.png");
        chooseCardMessageRect.setSize(0.5f, 0.5f);
        chooseCardMessageRect.setBasePoint(0, 0);
        chooseCardMessageRect.setPosition(0, 0, 0.001f);
        addChild(chooseCardMessageRect);

        doubleGameCardField = new DoubleGameCardField();
        doubleGameCardField.setParent(this);
        // The card field takes the full width and the height left under the message strip.
        doubleGameCardField.setSizeAndPaddingCoef(width, height - messageHeight, 0.02f);
        doubleGameCardField.setInterface(anInterface);
        doubleGameCardField.addCardFieldListener(this);
        // Each card the field creates is a DoubleGameCard that holds a reference back to this
        // panel.
        doubleGameCardField.setCardRectFactory(new CardRectFactory() {
            @Override
            public CardRect create() {
                DoubleGameCard doubleGameCard = new DoubleGameCard();
                doubleGameCard.setPokerDoubleGameRect(PokerDoubleGameRect.this);
                return doubleGameCard;
            }
        });
        doubleGameCardField.initialize();
    }

    public void onChooseCard(int index) {
        if (spin) return;
    }


    /**
     * Frame step: diffTime goes to the card field unchanged and is ignored while the panel is
     * inactive.
     */
    public void run(int diffTime) {
        if (active) {
            doubleGameCardField.run(diffTime);
        }
    }

    public void setCards(int[] cards) {
        // Passes a flag array of the same length as cards, all false because a new boolean array
        // starts cleared.
        doubleGameCardField.setCards(cards, new boolean[cards.length]);
    }

    /**
     * Together with position 0, which start shows, this leaves positions 0 to 4 open.
     */
    public void showLeftCards() {
        for (int i = 1; i < 5; i++) {
            doubleGameCardField.showCard(i);
        }
    }

    /**
     * Listeners are told before the cards are reset, and the panel is re-added to the parent
     * because finish removes it.
     */
    public void start() {
        active = true;

        for (DoubleGameListener doubleGameListener : doubleGameListeners) {
            doubleGameListener.onStartDoubleGame();
        }

        doubleGameCardField.hideCards();
        doubleGameCardField.showCard(0);

        parent.addChild(this);
        setVisible(true);

    }

    /**
     * Only detaches the panel from the parent; visibility is left as is, and start re-adds it.
     */
    public void finish() {
        active = false;

        for (DoubleGameListener doubleGameListener : doubleGameListeners) {
            doubleGameListener.onCancelDoubleGame();
        }

        parent.removeChild(this);
    }


    @Override
    public void onShowCards() {
        spin = false;

        showWinOrLoseDoubleMessage(win);
    }

    @Override
    public void onStartRotationCards() {
        spin = true;
    }


    /**
     * cardIndex is not read. The win is stored for onShowCards, which the card field calls after
     * its rotation ends.
     */
    public void onDoubleGameFinishResponse(int[] cards, int cardIndex, int win) {
        setCards(cards);
        showLeftCards();

        this.win = win;
    }

    private void showWinOrLoseDoubleMessage(int win) {
    }

}
