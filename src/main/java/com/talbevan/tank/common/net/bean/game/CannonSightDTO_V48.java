/*
 * Extends CannonSightDTO with a server shot count for the V_48 tag; here it is an int, while
 * CannonInfo keeps a field of the same name as a short.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_48)
public class CannonSightDTO_V48 extends CannonSightDTO {

    private int serverShotCount;

    public CannonSightDTO_V48() {

    }

    public int getServerShotCount() {
        return serverShotCount;
    }

    public void setServerShotCount(int serverShotCount) {
        this.serverShotCount = serverShotCount;
    }

}
