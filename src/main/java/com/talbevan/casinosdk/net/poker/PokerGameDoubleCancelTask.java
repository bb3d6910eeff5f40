/*
 * Declines the double game by sending BYTE_DOUBLE then 0; no reply is read and no listener method
 * is called.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public class PokerGameDoubleCancelTask extends AbstractPokerGameTask {

	public PokerGameDoubleCancelTask(PokerGameResponseListener responseListener) {
		super(responseListener);
	}
	
	public void process(Connection connection) throws IOException {
		connection.write(BYTE_DOUBLE);
		connection.write((byte) 0);
		connection.flush();
	}

}
