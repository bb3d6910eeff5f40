/*
 * Serializable reply, entity id 8, to a card selection. It holds the list of cards, the chosen
 * card, the credits won and three balance figures, each in its own numbered member. The getters
 * and setters only store and return the fields.
 */
package com.talbevan.casinosdk.net.command.slot.doublegame;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

import java.util.List;

@Entity(id = 8)
public class SlotDoubleGameSelectCardResponse {
    /**
     * The member type names the list element type Byte rather than List. The list is stored as
     * given and stays null until it is set.
     */
    @Member(id = 1, type = Byte.class)
    private List<Byte> cards;

    @Member(id = 2, type = byte.class)
    private byte card;

    @Member(id = 3, type = int.class)
    private int winCredits;

    @Member(id = 4, type = int.class)
    private int currentCreditBalance;
    @Member(id = 5, type = int.class)
    private int currentMoneyBalance;
    @Member(id = 6, type = int.class)
    private int remainingCredits;

    public List<Byte> getCards() {
        return cards;
    }

    public void setCards(List<Byte> cards) {
        this.cards = cards;
    }

    public byte getCard() {
        return card;
    }

    public void setCard(byte card) {
        this.card = card;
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
     * Only cards, card and winCredits appear in the text. The two balances and remainingCredits
     * are left out.
     */
    @Override
    public String toString() {
        return "SlotDoubleGameSelectCardResponse{" +
                "cards=" + cards +
                ", card=" + card +
                ", winCredits=" + winCredits +
                '}';
    }
}
