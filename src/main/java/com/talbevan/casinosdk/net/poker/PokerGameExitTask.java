/*
 * Sends the single exit byte and flushes; no reply is read, so the listener passed in is never
 * called here.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ResponseListener;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

/**
 * Tells server to exit poker
 */
public class PokerGameExitTask extends ServerRequestTask<ResponseListener> {
	
	private static final byte BYTE_EXIT = 22;
	
	public PokerGameExitTask(ResponseListener responseListener) {
		super(responseListener);
	}

	public void process(Connection connection) throws IOException {
		connection.write(BYTE_EXIT);
		connection.flush();
	}
	
}
