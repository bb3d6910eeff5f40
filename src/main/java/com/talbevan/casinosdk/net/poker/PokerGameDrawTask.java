/*
 * Sends BYTE_CLIENT_KEEP_CARDS, then one byte per card (1 to hold, 0 to replace), and decodes the
 * reply through processType. holds needs at least CARD_COUNT entries, or indexing throws
 * ArrayIndexOutOfBoundsException.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public class PokerGameDrawTask extends AbstractPokerGameTask {

	protected static final byte BYTE_CLIENT_KEEP_CARDS = 7;
	
	private boolean[] holds;
	
	public PokerGameDrawTask(PokerGameResponseListener responseListener, boolean[] holds) {
		super(responseListener);
		this.holds = holds;
	}
	
	public void process(Connection connection) throws IOException {
		connection.write(BYTE_CLIENT_KEEP_CARDS);
		for (int i = 0; i < CARD_COUNT; i++) {
			connection.write((byte) (holds[i] ? 1 : 0));
		}
		connection.flush();
		processType(connection, connection.read());
	}
}
