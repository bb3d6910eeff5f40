/*
 * Serializable request, entity id 7, carrying the chosen card as a single byte in member 1.
 */
package com.talbevan.casinosdk.net.command.slot.doublegame;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

@Entity(id = 7)
public class SlotDoubleGameSelectCardRequest {
    @Member(id = 1, type = byte.class)
    private byte card;

    public byte getCard() {
        return card;
    }

    public void setCard(byte card) {
        this.card = card;
    }
}
