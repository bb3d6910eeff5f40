/*
 * Pairs an int tid with a TransformNetwork, each tagged as a serialized member, behind plain
 * getters and setters.
 */
package com.talbevan.tank.common.net.bean.game.trajectory;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class Trajectory {
    @Member(id = 1, type = int.class)
    int tid;
    @Member(id = 2, type = TransformNetwork.class)
    TransformNetwork transform;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public TransformNetwork getTransform() {
        return transform;
    }

    /**
     * Stores the caller's reference, not a copy, so later changes to that object show through.
     */
    public void setTransform(TransformNetwork transform) {
        this.transform = transform;
    }

    @Override
    public String toString() {
        return "Trajectory{" +
                "tid=" + tid +
                ", transform=" + transform +
                '}';
    }
}
