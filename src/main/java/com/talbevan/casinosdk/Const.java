package com.talbevan.casinosdk;

/**
 * Here we store system constants
 */
public class Const {
    /** cards count */
	public static final int CARD_COUNT = 5;
}
