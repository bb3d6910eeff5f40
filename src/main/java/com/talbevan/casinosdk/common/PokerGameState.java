/*
 * Declares four poker game states, with no data or behaviour attached.
 */
package com.talbevan.casinosdk.common;

public enum  PokerGameState {
    NOTHING,
    DEAL,
    DRAW,
    DOUBLE;

}
