/*
 * Holds one hand's result through getters and setters: card values, a per-card advice flag, a
 * combination code and a win amount; arrays are kept as the references passed in.
 */
package com.talbevan.casinosdk.net.poker;

public class GameData {
	
	private int[] cards;
	private boolean[] advice;
	
	private int combination; 
	
	private int win;

	public int[] getCards() {
		return cards;
	}

	public void setCards(int[] cards) {
		this.cards = cards;
	}

	public boolean[] getAdvice() {
		return advice;
	}

	public void setAdvice(boolean[] advice) {
		this.advice = advice;
	}

	public int getCombination() {
		return combination;
	}

	public void setCombination(int combination) {
		this.combination = combination;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

}
