/*
 * Runs a card double-up round against the server and reports its progress to DoubleGameListener
 * instances. start bumps the round count and notifies listeners. playDoubleGame hides the cards
 * and asks the server to deal, then shows the first card. chooseCard sends the picked index; the
 * reply reveals the other cards, records the win and updates the slot game's balance. The card
 * field reports when a reveal begins and ends through CardFieldListener, and onShowCards then
 * scores the round as a win (restarting via start(count)) or a loss. setCardField must be called
 * before playDoubleGame or chooseCard, since both use the field directly.
 */
package com.talbevan.casinosdk.activity.games.component.doublegame;

import android.util.Log;

import com.obvovia.np.client.Request;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.games.component.card.CardField;
import com.talbevan.casinosdk.activity.poker.components.card.CardFieldListener;
import com.talbevan.casinosdk.net.ResponseListener;
import com.talbevan.casinosdk.net.ServerRequestProcessor;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameRequest;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameResponse;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameSelectCardRequest;
import com.talbevan.casinosdk.net.command.slot.doublegame.SlotDoubleGameSelectCardResponse;
import com.talbevan.casinosdk.net.poker.doublegame.DoubleGameResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoubleGame implements CardFieldListener {
    /**
     * Receives both the deal and the pick results; it is not null-checked anywhere.
     */
    private CardField cardField;
    /**
     * Set by onStartRotationCards and cleared by onShowCards; chooseCard ignores picks while it is
     * true. volatile makes a write on one thread visible to reads on another.
     */
    private volatile boolean spin;
    private boolean active;
    private boolean choseCard;
    /**
     * Holds one more than the value passed to start, so start() gives 1 and each win's
     * start(count) gives 2, 3 and so on.
     */
    private int count;
    /**
     * Set from the select-card reply; onShowCards treats any value above zero as a win.
     */
    private int lastDoubleWin;

    /**
     * Read only by DoubleGameResponseListenerImpl, which forwards task and connection events to
     * it.
     */
    private ResponseListener responseListener;

    private List<DoubleGameListener> doubleGameListeners = new ArrayList<DoubleGameListener>();

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void setCardField(CardField cardField) {
        this.cardField = cardField;
    }

    public void addDoubleGameListener(DoubleGameListener... doubleGameListener) {
        // Duplicates are kept, so a listener added twice is notified twice per event.
        Collections.addAll(doubleGameListeners, doubleGameListener);
    }

    public int getCount() {
        return count;
    }

    public int getLastDoubleWin() {
        return lastDoubleWin;
    }

    public void start() {
        start(0);
    }

    /**
     * Example: start(2) stores 3, then calls onStartDoubleGame on each listener in the order they
     * were added.
     */
    public void start(int count) {
        this.count = count + 1;
        for (int i = 0; i < doubleGameListeners.size(); i++) {
            doubleGameListeners.get(i).onStartDoubleGame();
        }
    }

    public void playDoubleGame() {
        // Reopens the single pick for this round; chooseCard sets choseCard again after one pick.
        choseCard = false;
        active = true;
        cardField.hideCards();

        SlotDoubleGameRequest doubleGameRequest = new SlotDoubleGameRequest();
        doubleGameRequest.setPlayDoubleGame(true);
        // Listeners below are notified once the request is handed to the processor, without
        // waiting for this reply.
        ServerRequestProcessor.get()
                .addRequest(new Request(SlotDoubleGameRequest.class, doubleGameRequest), SlotDoubleGameResponse.class,
                        new com.obvovia.np.client.ResponseListener<SlotDoubleGameResponse>() {
                            @Override
                            public void onResponse(SlotDoubleGameResponse response) {
                                // Five slots preset to -1, so a reply with fewer cards leaves the
                                // rest at -1; a reply with more than five throws
                                // ArrayIndexOutOfBoundsException.
                                int[] cards = new int[]{-1, -1, -1, -1, -1};
                                // Only slot 0 is flagged, matching the one card shown face up
                                // below.
                                boolean[] advice = new boolean[]{true, false, false, false, false};

                                for (int i = 0; i < response.getCards().size(); i++) {
                                    cards[i] = response.getCards().get(i);
                                }
                                cardField.setCards(cards, advice);
                                cardField.showCard(0);
                            }
                        });
        for (int i = 0; i < doubleGameListeners.size(); i++) {
            doubleGameListeners.get(i).onStartPlayDoubleGame();
        }
    }

    public void cancelDoubleGame() {
        // Clearing active stops onShowCards from scoring any reveal still in progress. The reply
        // to this request is ignored.
        active = false;

        SlotDoubleGameRequest doubleGameRequest = new SlotDoubleGameRequest();
        doubleGameRequest.setPlayDoubleGame(false);
        ServerRequestProcessor.get()
                .addRequest(new Request(SlotDoubleGameRequest.class, doubleGameRequest), SlotDoubleGameResponse.class,
                        new com.obvovia.np.client.ResponseListener<SlotDoubleGameResponse>() {
                            @Override
                            public void onResponse(SlotDoubleGameResponse response) {
                            }
                        });
        for (int i = 0; i < doubleGameListeners.size(); i++) {
            doubleGameListeners.get(i).onCancelDoubleGame();
        }
    }

    public void chooseCard(int index) {
        // One pick per round, and none while the cards are still rotating.
        if (!choseCard && !spin) {
            cardField.showCardsIfNotHold();
            choseCard = true;
            SlotDoubleGameSelectCardRequest selectCardRequest = new SlotDoubleGameSelectCardRequest();
            // The cast keeps the low 8 bits, so indices from 0 to 127 pass unchanged.
            selectCardRequest.setCard((byte) index);
            ServerRequestProcessor.get().addRequest(new Request(selectCardRequest.getClass(), selectCardRequest), SlotDoubleGameSelectCardResponse.class,
                    new com.obvovia.np.client.ResponseListener<SlotDoubleGameSelectCardResponse>() {
                        @Override
                        public void onResponse(SlotDoubleGameSelectCardResponse response) {
                            Log.i("S2W", "" + response);
                            // Sized to the reply, unlike the fixed five-slot array used for the
                            // deal.
                            int[] cards = new int[response.getCards().size()];
                            for (int i = 0; i < cards.length; i++) {
                                cards[i] = response.getCards().get(i);
                            }
                            boolean[] advice = new boolean[cards.length];
                            // Flags the server's reported card; an index outside the reply's cards
                            // throws.
                            advice[response.getCard()] = true;
                            cardField.setCards(cards, advice);
                            // Reveals cards 1 to 4; card 0 was already shown when the cards were
                            // dealt.
                            for (int i = 1; i < 5; i++) {
                                cardField.showCard(i);
                            }
                            lastDoubleWin = response.getWinCredits();
                            Main.getSlotGame().setMoney(response.getCurrentMoneyBalance());
                            Main.getSlotGame().setRemainingCredits(response.getRemainingCredits());
                        }
                    });
        }
    }

    /**
     * Runs when a reveal ends; choseCard keeps the deal reveal after playDoubleGame from being
     * scored, and active is cleared so later reveals report nothing.
     */
    @Override
    public void onShowCards() {
        spin = false;
        if (active && choseCard) {
            // start(count) runs before onWinDoubleGame, so listeners already see the new count;
            // for example, 1 becomes 2.
            if (lastDoubleWin > 0) {
                start(count);
                for (int i = 0; i < doubleGameListeners.size(); i++) {
                    doubleGameListeners.get(i).onWinDoubleGame(lastDoubleWin);
                }
            } else {
                for (int i = 0; i < doubleGameListeners.size(); i++) {
                    doubleGameListeners.get(i).onLoseDoubleGame();
                }
            }
            // Makes later reveals report nothing until playDoubleGame sets active again.
            active = false;
        }
    }

    @Override
    public void onStartRotationCards() {
        spin = true;
    }

    private DoubleGameResponseListenerImpl doubleGameResponseListener = new DoubleGameResponseListenerImpl();

    /**
     * Puts dealt cards on the field with the first card flagged and face up, and forwards task and
     * connection events to responseListener, which must be set before those callbacks arrive.
     */
    private class DoubleGameResponseListenerImpl implements DoubleGameResponseListener {
        @Override
        public void onDoubleGameStartResponse(int[] cards) {
            // advice has the same length as cards, so an empty deal makes advice[0] throw.
            boolean[] advice = new boolean[cards.length];
            advice[0] = true;
            cardField.setCards(cards, advice);
            cardField.showCard(0);
        }

        @Override
        public void onDoubleGameFinishResponse(int[] cards, int cardIndex, int win) {

        }

        @Override
        public void onStartTask() {
            responseListener.onStartTask();
        }


        @Override
        public void onFinishTask() {
            responseListener.onFinishTask();
        }

        @Override
        public void onConnectException() {
            responseListener.onConnectException();
        }
    }
}
