/*
 * Carries a list of rocket entries on top of the compact async response, and is marked for
 * protocol V_30. The setter keeps the caller's list reference as is, so later changes to that list
 * show through here.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_30)
public class TankAsyncResponseDTO_V30 extends CompactAsyncResponse {
    private List<ServerRocketDTO> rockets;

    public List<ServerRocketDTO> getRockets() {
        return rockets;
    }

    public void setRockets(List<ServerRocketDTO> rockets) {
        this.rockets = rockets;
    }
}
