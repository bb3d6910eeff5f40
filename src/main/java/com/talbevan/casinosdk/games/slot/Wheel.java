/*
 * The array of symbol ids is sized once and handed out by reference, so callers fill it in place;
 * position starts at 0.
 */
package com.talbevan.casinosdk.games.slot;

/**
 * One reel: its symbol ids in drum order and the index it stopped at.
 */
public class Wheel {

    private final int[] symbolIds;
    private int position;

    public Wheel(int symbolsCount) {
        symbolIds = new int[symbolsCount];
    }

    public int[] getSymbolIds() {
        return symbolIds;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
