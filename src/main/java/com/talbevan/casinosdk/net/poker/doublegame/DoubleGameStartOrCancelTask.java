/*
 * Sends byte 9 then 1 to start or 0 to decline the double game. On start with reply 10, reads five
 * card bytes, sets all but the first to -1 and calls onDoubleGameStartResponse.
 */
package com.talbevan.casinosdk.net.poker.doublegame;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class DoubleGameStartOrCancelTask extends ServerRequestTask<DoubleGameResponseListener> {

	private boolean playDouble;
	
	public DoubleGameStartOrCancelTask(DoubleGameResponseListener responseListener, boolean playDouble) {
		super(responseListener);
		this.playDouble = playDouble;
	}
	
	public void process(Connection connection) throws IOException {
		connection.write((byte) 9);
		if(playDouble) {
			connection.write((byte) 1);
			connection.flush();
			// Any other reply byte is left unread and no listener method runs; declining reads
			// nothing at all.
			if (connection.read() == 10) {
				int[] cards = new int[5];
				for (int i = 0; i < 5; i++) {
					cards[i] = connection.read();
				}
				for (int i = 1; i < 5; i++) {
					cards[i] = -1; //-1 means empty/closed card
				}
				responseListener.onDoubleGameStartResponse(cards);
			}
		} else {
			connection.write((byte) 0);
			connection.flush();
		}
	}

}
