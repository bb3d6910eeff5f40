/*
 * Receives replies decoded by processType. The deal and draw results arrive here, and the
 * double-game start and finish results come through the inherited methods. The draw reply's hold
 * flags arrive as pays.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.net.ResponseListener;
import com.talbevan.casinosdk.net.poker.doublegame.DoubleGameResponseListener;

public interface PokerGameResponseListener extends ResponseListener, DoubleGameResponseListener {
	
	public void onDealResponse(int[] cards, boolean[] hold);
	public void onDrawResponse(int[] cards, boolean[] pays, int winCombination, int win);
	
}
