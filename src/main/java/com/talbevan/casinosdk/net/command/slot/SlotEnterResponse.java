/*
 * Reply to entering a slot, with entity id SLOT_ENTER_RESP (2). It carries the state, the
 * balances, the bet limits, whether the double game is on, and the drum layout. The member ids 1
 * to 8 follow the order listed for SLOT_ENTER_RESP in EntityMeta, not the order in which the
 * fields are declared.
 */
package com.talbevan.casinosdk.net.command.slot;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.casinosdk.net.command.EntityMeta;

import java.util.List;

@Entity(id = EntityMeta.Entity.SLOT_ENTER_RESP)
public class SlotEnterResponse {

    /**
     * Byte state, listed first in the EntityMeta order.
     */
    @Member(id = 1, type = byte.class)
    private byte state;

    @Member(id = 2, type = int.class)
    private int currentCreditBalance;

    @Member(id = 3, type = int.class)
    private int maxBet;

    /**
     * Declared before ids 4 and 5, but id 6 puts max count bet after drums, as in the EntityMeta
     * list.
     */
    @Member(id = 6, type = int.class)
    private int maxCountBet;

    /**
     * Id 4 matches the "is double game enable" flag in the EntityMeta list.
     */
    @Member(id = 4, type = boolean.class)
    private boolean doubleGame;

    /**
     * List of drum entities; the Member type gives the element class SlotDrum.
     */
    @Member(id = 5, type = SlotDrum.class)
    private List<SlotDrum> drums;

    /**
     * Ids 7 and 8 are the last two ints in the EntityMeta list.
     */
    @Member(id = 7, type = int.class)
    private int currentMoneyBalance;

    @Member(id = 8, type = int.class)
    private int remainingCredits;

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public int getCurrentCreditBalance() {
        return currentCreditBalance;
    }

    public void setCurrentCreditBalance(int currentCreditBalance) {
        this.currentCreditBalance = currentCreditBalance;
    }

    public int getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(int maxBet) {
        this.maxBet = maxBet;
    }

    public boolean isDoubleGame() {
        return doubleGame;
    }

    public void setDoubleGame(boolean doubleGame) {
        this.doubleGame = doubleGame;
    }

    public List<SlotDrum> getDrums() {
        return drums;
    }

    public void setDrums(List<SlotDrum> drums) {
        this.drums = drums;
    }

    public int getMaxCountBet() {
        return maxCountBet;
    }

    public void setMaxCountBet(int maxCountBet) {
        this.maxCountBet = maxCountBet;
    }

    public int getCurrentMoneyBalance() {
        return currentMoneyBalance;
    }

    public void setCurrentMoneyBalance(int currentMoneyBalance) {
        this.currentMoneyBalance = currentMoneyBalance;
    }

    public int getRemainingCredits() {
        return remainingCredits;
    }

    public void setRemainingCredits(int remainingCredits) {
        this.remainingCredits = remainingCredits;
    }
}
