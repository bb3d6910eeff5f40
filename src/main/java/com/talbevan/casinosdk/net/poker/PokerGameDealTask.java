package com.talbevan.casinosdk.net.poker;

import android.util.Log;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

/**
 * Task for deal 
 * Client ask server to deal the cards
 * And get response from server.
 */
public class PokerGameDealTask extends AbstractPokerGameTask {

	private static final byte BYTE_CLIENT_ASK_START = 5;
	
	private int bet;
	
	public PokerGameDealTask(PokerGameResponseListener responseListener, int bet) {
		super(responseListener);
		this.bet = bet;
	}
	
	/**
	 * The bet goes as a four-byte int; the single reply is handled by processType.
	 */
	public void process(Connection connection) throws IOException {
		Log.i("S2W", String.format("PokerGameDealTask.process bet=%s", bet));
		connection.write(BYTE_CLIENT_ASK_START);
		connection.writeInt4(bet);
		connection.flush();
		processType(connection, connection.read());
	}
	
}
