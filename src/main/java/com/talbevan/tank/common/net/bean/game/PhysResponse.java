/*
 * Groups a physics start time, a step time, a delay and a speed factor with a list of LoadResponse
 * entries, under @Member ids 1 to 5. Every field is a boxed type or a list, so each reads as null
 * until its setter runs. toString reports the list only by its size.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.START)
@Entity
public class PhysResponse {

    /**
     * Boxed Long, so an unset start time is null rather than 0, and unboxing it then throws
     * NullPointerException.
     */
    @Member(id = 1, type = Long.class)
    private Long physStartTime;

    @Member(id = 2, type = Float.class)
    private Float stepTime;

    @Member(id = 3, type = Float.class)
    private Float delay;

    @Member(id = 4, type = Float.class)
    private Float speedFactor;

    @Member(id = 5, type = LoadResponse.class)
    private List<LoadResponse> loadResponse;

    public Float getDelay() {
        return delay;
    }

    public List<LoadResponse> getLoadResponse() {
        return loadResponse;
    }

    public Long getPhysStartTime() {
        return physStartTime;
    }

    public Float getSpeedFactor() {
        return speedFactor;
    }

    public Float getStepTime() {
        return stepTime;
    }

    public void setDelay(Float delay) {
        this.delay = delay;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show here.
     */
    public void setLoadResponse(List<LoadResponse> loadResponse) {
        this.loadResponse = loadResponse;
    }

    public void setPhysStartTime(Long physStartTime) {
        this.physStartTime = physStartTime;
    }

    public void setSpeedFactor(Float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void setStepTime(Float stepTime) {
        this.stepTime = stepTime;
    }

    /**
     * Shows loadResponse.size=3 for a three-element list and loadResponse.size=null when no list
     * is set; unset boxed numbers print as null too.
     */
    @Override
    public String toString() {
        return "PhysResponse{" +
                "physStartTime=" + physStartTime +
                ", stepTime=" + stepTime +
                ", delay=" + delay +
                ", speedFactor=" + speedFactor +
                ", loadResponse.size=" + (loadResponse!=null?loadResponse.size():null) +
                '}';
    }
}
