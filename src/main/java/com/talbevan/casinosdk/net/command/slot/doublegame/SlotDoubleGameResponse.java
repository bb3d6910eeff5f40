/*
 * Serialized reply holding the cards as a list of bytes under member 1. The declared member type
 * is Byte.class, the element type, and cards stays null until setCards fills it.
 */
package com.talbevan.casinosdk.net.command.slot.doublegame;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.casinosdk.net.command.EntityMeta;

import java.util.List;

/**
 * Reply to SlotDoubleGameRequest: the dealt cards, card 0 face up and the others negative (face
 * down).
 */
@Entity(id = EntityMeta.Entity.SLOT_DOUBLE_GAME_RESP)
public class SlotDoubleGameResponse {

    @Member(id = 1, type = Byte.class)
    private List<Byte> cards;

    public List<Byte> getCards() {
        return cards;
    }

    public void setCards(List<Byte> cards) {
        this.cards = cards;
    }
}
