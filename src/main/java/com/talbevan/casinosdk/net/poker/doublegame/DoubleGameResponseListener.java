package com.talbevan.casinosdk.net.poker.doublegame;

import com.talbevan.casinosdk.net.ResponseListener;

public interface DoubleGameResponseListener extends ResponseListener {

	/**
	 * Called when double game started
	 * @param cards array with the only open card combination
	 */
	public void onDoubleGameStartResponse(int[] cards);
	/**
	 * selectedCard is the byte the server sends after the five cards, and win is its four-byte
	 * value.
	 */
	public void onDoubleGameFinishResponse(int[] cards, int selectedCard, int win);
	
}
