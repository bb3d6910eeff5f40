/*
 * Sends byte 11 with the chosen card index. When the reply byte is 12, reads five cards, the
 * selected card and a 4-byte win, then calls onDoubleGameFinishResponse. Any other reply is left
 * unread.
 */
package com.talbevan.casinosdk.net.poker.doublegame;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class DoubleGameSelectCardTask extends ServerRequestTask<DoubleGameResponseListener> {

	private int cardIndex;
	
	public DoubleGameSelectCardTask(DoubleGameResponseListener responseListener, int cardIndex) {
		super(responseListener);
		this.cardIndex = cardIndex;
	}
	
	public void process(Connection connection) throws IOException {
		connection.write((byte) 11);
		// The index is cast to byte, so only its low 8 bits are sent.
		connection.write((byte) cardIndex);
		connection.flush();
		if (connection.read() == 12) {
			int[] cards = new int[5];
			for (int i = 0; i < 5; i++) {
				cards[i] = connection.read();
			}
			int selectedCard = connection.read();
			int win = connection.readInt4();
			responseListener.onDoubleGameFinishResponse(cards, selectedCard, win);
		}
	}
	
}
