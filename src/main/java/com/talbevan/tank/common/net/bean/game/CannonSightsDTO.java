/*
 * Wraps a list of CannonSightDTO under the V_49 tag; the field is package-private and null until
 * set, and it may also hold CannonSightDTO_V48 entries.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;

@Protocol(version = ProtocolVersion.V_49)
public class CannonSightsDTO {

    ArrayList<CannonSightDTO> cannons;

    public CannonSightsDTO() {

    }

    public ArrayList<CannonSightDTO> getCannons() {
        return cannons;
    }

    public void setCannons(ArrayList<CannonSightDTO> cannons) {
        this.cannons = cannons;
    }
}
