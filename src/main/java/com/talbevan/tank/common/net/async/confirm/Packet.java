/*
 * Numbered packet holding a chain of Confirmed trackers. Confirming the packet forwards the step
 * to each of them, and clear empties the chain for reuse.
 */
package com.talbevan.tank.common.net.async.confirm;

import java.util.ArrayList;
import java.util.List;

public class Packet{
    private byte index;
    private List<Confirmed> chain = new ArrayList<>();

    public Packet(byte index) {
        this.index = index;
    }

    public void add(Confirmed confirmed){
        chain.add(confirmed);
    }

    public void clear() {
        chain.clear();
    }

    public void confirm(int step){
        for (int i = 0, chainSize = chain.size(); i < chainSize; i++) {
            chain.get(i).confirm(step);
        }
    }

    public byte getIndex() {
        return index;
    }
}
