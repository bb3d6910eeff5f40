/*
 * Spin command with entity id SLOT_SPIN_REQ (3). It carries the bet and the bet count as two int
 * members, ids 1 and 2.
 */
package com.talbevan.casinosdk.net.command.slot;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.casinosdk.net.command.EntityMeta;

@Entity(id = EntityMeta.Entity.SLOT_SPIN_REQ)
public class SlotSpinRequest {

    /**
     * Listed first in EntityMeta, before the bet count.
     */
    @Member(id = 1, type = int.class)
    private int bet;

    @Member(id = 2, type = int.class)
    private int betCount;

    public int getBet() {
        return bet;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }
}
