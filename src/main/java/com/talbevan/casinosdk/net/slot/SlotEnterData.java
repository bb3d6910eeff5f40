/*
 * Holds the slot-machine values that SlotReader decodes when a game is entered: the wheels, the
 * money value, the stake limit, the line count and a double-game flag. It is a plain mutable bean
 * whose setters keep the references they are given, so the wheels array is shared with whoever
 * passed it in. toString prints every field and lists the wheels through Arrays.toString.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.games.slot.Wheel;

import java.util.Arrays;

public class SlotEnterData {
    private Wheel[] wheels;
    private int money;
    private int maxStake;
    private int linesCount;
    /**
     * SlotReader sets this to true only when the server byte is exactly 1.
     */
    private boolean doubleGame;

    public Wheel[] getWheels() {
        return wheels;
    }

    public void setWheels(Wheel[] wheels) {
        this.wheels = wheels;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMaxStake() {
        return maxStake;
    }

    public void setMaxStake(int maxStake) {
        this.maxStake = maxStake;
    }

    public int getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(int linesCount) {
        this.linesCount = linesCount;
    }

    public boolean isDoubleGame() {
        return doubleGame;
    }

    public void setDoubleGame(boolean doubleGame) {
        this.doubleGame = doubleGame;
    }

    @Override
    public String toString() {
        return "SlotEnterData{" +
                "wheels=" + Arrays.toString(wheels) +
                ", money=" + money +
                ", maxStake=" + maxStake +
                ", linesCount=" + linesCount +
                ", doubleGame=" + doubleGame +
                '}';
    }
}
