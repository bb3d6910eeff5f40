/*
 * Tank game request that carries a physics request on top of GameRequest, marked as entity id 5
 * for protocol START.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity(id = 5)
@Protocol(version = ProtocolVersion.START)
public class TankGameRequest extends GameRequest {

    /**
     * The member id is written as 64 + 1, which evaluates to 65; the declared type is PhysRequest.
     */
    @Member(id = 64 + 1, type = PhysRequest.class)
    private PhysRequest physRequest;

    public PhysRequest getPhysRequest() {
        return physRequest;
    }

    public void setPhysRequest(PhysRequest physRequest) {
        this.physRequest = physRequest;
    }

    /**
     * Prints the physics request, then a space and the superclass text, all inside one pair of
     * braces.
     */
    @Override
    public String toString() {
        return "TankGameRequest{" +
                "physRequest=" + physRequest + " " +
                super.toString() +
                '}';
    }
}
