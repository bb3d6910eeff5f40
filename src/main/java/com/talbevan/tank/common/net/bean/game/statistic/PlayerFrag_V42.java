/*
 * Adds a list of received awards to the V39 record under protocol version V_42; the list is stored
 * and returned exactly as given, with no copying or null check.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_42)
public class PlayerFrag_V42 extends PlayerFrag_V39 {

    private List<ReceivedAward> receivedAwards;

    public PlayerFrag_V42() {
    }

    public List<ReceivedAward> getReceivedAwards() {
        return receivedAwards;
    }

    public void setReceivedAwards(List<ReceivedAward> receivedAwards) {
        this.receivedAwards = receivedAwards;
    }

    /**
     * The copy shares the source's list instance, so changes to that list show in both objects.
     */
    public PlayerFrag_V42(PlayerFrag_V42 object) {
        super(object);
        this.receivedAwards = object.receivedAwards;
    }
}
