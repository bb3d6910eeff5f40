/*
 * Decodes the poker server's replies for the game-play tasks. A subclass writes its own request,
 * reads the reply's first byte and passes it to processType. processType reads the rest of that
 * reply from the connection and calls the matching listener method. The byte constants fix the
 * request and reply codes the tasks share.
 */
package com.talbevan.casinosdk.net.poker;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public abstract class AbstractPokerGameTask extends ServerRequestTask<PokerGameResponseListener> {

    /**
     * Sets how many card bytes, and hold bytes, each reply carries.
     */
    protected static final int CARD_COUNT = 5;

    // server -> client
    protected static final byte BYTE_CLIENT_CARDS = 6;
    protected static final byte BYTE_FINISH = 8;
    protected static final byte BYTE_ONE_CARD = 10;
    protected static final byte BYTE_FINISH_DOUBLE = 12;
    // client -> server
    protected static final byte BYTE_DOUBLE = 9; // x2
    protected static final byte BYTE_SELECTED_CARD = 11;


    protected AbstractPokerGameTask(PokerGameResponseListener responseListener) {
        super(responseListener);
    }


    /**
     * Reads the server response of the given type and passes it to the listener
     */
    protected void processType(Connection connection, int type) throws IOException {
        // Type 31 only logs: nothing more is read and no listener method is called.
        if (type == 31) {
            Log.e("S2W", "error on poker server task");
        } else if (type == BYTE_CLIENT_CARDS) { //package type
            int[] cards = new int[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                cards[i] = connection.read();
            }
            boolean[] hold = new boolean[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                hold[i] = connection.read() == 1;
            }
            // One more byte follows the hold flags; it is read and dropped so the next read starts
            // at the following reply.
            connection.read();
            responseListener.onDealResponse(cards, hold);
        } else if (type == BYTE_FINISH) { //byte type - finish
            int[] cards = new int[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                cards[i] = connection.read();
            }
            boolean[] hold = new boolean[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                hold[i] = connection.read() == 1;
            }
            int winCombination = connection.read();
            int win = connection.readInt4();
            responseListener.onDrawResponse(cards, hold, winCombination, win);
        } else if (type == BYTE_ONE_CARD) {
            int[] cards = new int[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                cards[i] = connection.read();
            }
            // Only the first card stays open: for bytes 23,5,7,9,11 the listener gets
            // 23,-1,-1,-1,-1.
            for (int i = 1; i < CARD_COUNT; i++) {
                cards[i] = -1; //-1 means the closed card
            }
            responseListener.onDoubleGameStartResponse(cards);
        } else if (type == BYTE_FINISH_DOUBLE) {
            int[] cards = new int[CARD_COUNT];
            for (int i = 0; i < CARD_COUNT; i++) {
                cards[i] = connection.read();
            }
            int selectedCard = connection.read();
            int win = connection.readInt4();
            responseListener.onDoubleGameFinishResponse(cards, selectedCard, win);
        } else {
			// Any other type byte raises IllegalArgumentException without reading further.
			throw new IllegalArgumentException(String.format("Unknown type %s", type));
		}
    }

}
