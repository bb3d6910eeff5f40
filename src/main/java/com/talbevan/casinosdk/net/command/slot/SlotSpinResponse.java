/*
 * Result of one spin, with entity id SLOT_SPIN_RESP (4). It holds the state byte, the drum
 * positions and played lines as byte lists, the credits won, and the updated credit, money and
 * remaining-credit balances. The member ids 1 to 7 follow the order listed for SLOT_SPIN_RESP in
 * EntityMeta.
 */
package com.talbevan.casinosdk.net.command.slot;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.casinosdk.net.command.EntityMeta;

import java.util.List;

@Entity(id = EntityMeta.Entity.SLOT_SPIN_RESP)
public class SlotSpinResponse {

    @Member(id = 1, type = byte.class)
    private byte state;

    /**
     * Byte list whose Member type is the element type Byte; EntityMeta describes it as the current
     * position.
     */
    @Member(id = 2, type = Byte.class)
    private List<Byte> currentPosition;

    /**
     * Played lines, also a byte list of element type Byte.
     */
    @Member(id = 3, type = Byte.class)
    private List<Byte> playedLines;

    /**
     * Credits won on this spin; the three balance ints with ids 5 to 7 follow it.
     */
    @Member(id = 4, type = int.class)
    private int winCredits;

    @Member(id = 5, type = int.class)
    private int currentCreditBalance;

    @Member(id = 6, type = int.class)
    private int currentMoneyBalance;

    @Member(id = 7, type = int.class)
    private int remainingCredits;

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public List<Byte> getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(List<Byte> currentPosition) {
        this.currentPosition = currentPosition;
    }

    public List<Byte> getPlayedLines() {
        return playedLines;
    }

    public void setPlayedLines(List<Byte> playedLines) {
        this.playedLines = playedLines;
    }

    public int getWinCredits() {
        return winCredits;
    }

    public void setWinCredits(int winCredits) {
        this.winCredits = winCredits;
    }

    public int getCurrentCreditBalance() {
        return currentCreditBalance;
    }

    public void setCurrentCreditBalance(int currentCreditBalance) {
        this.currentCreditBalance = currentCreditBalance;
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

    /**
     * Prints only the state, the two lists and winCredits; the three balance fields are left out.
     */
    @Override
    public String toString() {
        return "SlotSpinResponse{" +
                "state=" + state +
                ", currentPosition=" + currentPosition +
                ", playedLines=" + playedLines +
                ", winCredits=" + winCredits +
                '}';
    }
}
