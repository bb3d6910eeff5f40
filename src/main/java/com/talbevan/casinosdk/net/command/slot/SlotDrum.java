/*
 * One slot drum, holding the ordered byte ids of its symbols as member 1.
 */
package com.talbevan.casinosdk.net.command.slot;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

import java.util.List;

@Entity
public class SlotDrum {

    /**
     * The Member type names the list element type Byte.
     */
    @Member(id = 1, type = Byte.class)
    List<Byte> symbolId;

    public List<Byte> getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(List<Byte> symbolId) {
        this.symbolId = symbolId;
    }
}
