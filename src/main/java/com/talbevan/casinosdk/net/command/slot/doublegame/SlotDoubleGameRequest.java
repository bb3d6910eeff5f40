/*
 * Serializable request, entity id 5, carrying one flag in member 1 that says whether the double
 * game should be played.
 */
package com.talbevan.casinosdk.net.command.slot.doublegame;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

@Entity(id = 5)
public class SlotDoubleGameRequest {
    @Member(id = 1, type = boolean.class)
    private boolean playDoubleGame;

    public boolean isPlayDoubleGame() {
        return playDoubleGame;
    }

    public void setPlayDoubleGame(boolean playDoubleGame) {
        this.playDoubleGame = playDoubleGame;
    }
}
