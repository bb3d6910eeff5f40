/*
 * Carries a long request step and an int loaded operation value, tagged as @Member ids 1 and 2,
 * with plain getters and setters.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
@Entity
public class PhysRequest {

    /**
     * Held as a long, whereas PacketConfirmationDTO keeps its step as an int, so steps above
     * 2147483647 fit here but not there.
     */
    @Member(id = 1, type = long.class)
    private long requestStep;
    @Member(id = 2, type = int.class)
    private int loadedOperation;

    public int getLoadedOperation() {
        return loadedOperation;
    }

    public long getRequestStep() {
        return requestStep;
    }

    public void setLoadedOperation(int loadedOperation) {
        this.loadedOperation = loadedOperation;
    }

    public void setRequestStep(long requestStep) {
        this.requestStep = requestStep;
    }
}
