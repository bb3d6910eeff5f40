/*
 * Callbacks that PokerEnterTask calls, at most one per request, chosen by the server's reply
 * codes.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.net.ResponseListener;

public interface PokerEnterResponseListener extends ResponseListener {
	
	public void onEnterPoker(PokerEnterData pokerEnterData);
	public void onError();

	public void onMachineBusy();
	public void onMachineReadError();
	
}
