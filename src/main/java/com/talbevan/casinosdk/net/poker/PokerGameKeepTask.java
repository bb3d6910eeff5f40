/*
 * Sends BYTE_CLIENT_KEEP_CARDS and one 1-or-0 byte per card, then decodes the reply through
 * processType; hold needs at least five entries.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public class PokerGameKeepTask extends AbstractPokerGameTask {

	private static final byte BYTE_CLIENT_KEEP_CARDS = 7;
	
	private boolean[] hold;
	
	public PokerGameKeepTask(PokerGameResponseListener responseListener, boolean[] hold) {
		super(responseListener);
		this.hold = hold;
	}
	
	public void process(Connection connection) throws IOException {
		connection.write(BYTE_CLIENT_KEEP_CARDS);
		for (int i = 0; i < 5; i++) {
			connection.write(hold[i] ? (byte) 1 : (byte) 0);
		}
		connection.flush();
		processType(connection, connection.read());
	}
}
