/*
 * Abstract base of a game. Each subclass fixes its byte id through the constructor and supplies
 * the machine drawable, the start action, the statistics screen and the help screen. The balances
 * are plain ints with setters, and incMoney and decMoney change credits by the given sum.
 */
package com.talbevan.casinosdk.games;

import android.content.Context;

import com.talbevan.casinosdk.activity.AbstractGameActivity;

/**
 * One casino game with the player's balances. Stakes and wins move the credits; money and
 * remaining credits are only copied from the server.
 */
public abstract class Game {

    private final byte gameId;
    private int credits;
    private int money;
    private int remainingCredits;
    /**
     * 1 aztec, 2 fruit, 3 bar, 4 egypt.
     */
    private int subGameId;

    protected Game(byte gameId) {
        this.gameId = gameId;
    }

    public byte getGameId() {
        return gameId;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRemainingCredits() {
        return remainingCredits;
    }

    public void setRemainingCredits(int remainingCredits) {
        this.remainingCredits = remainingCredits;
    }

    public int getSubGameId() {
        return subGameId;
    }

    public void setSubGameId(int subGameId) {
        this.subGameId = subGameId;
    }

    /**
     * Adds sum to credits and leaves money as set from the server. For example, credits 100 become
     * 120 after incMoney(20) and then 70 after decMoney(50).
     */
    public void incMoney(int sum) {
        credits += sum;
    }

    public void decMoney(int sum) {
        credits -= sum;
    }

    public abstract int getMachineDrawableId();

    public abstract void startGame(AbstractGameActivity context);

    public abstract void machineStat(Context context);

    public abstract void machineHelp(Context context);
}
