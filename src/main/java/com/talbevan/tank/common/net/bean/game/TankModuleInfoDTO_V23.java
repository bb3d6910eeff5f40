/*
 * Protocol V_23 form of the tank module description, adding a damaged message and a killed message
 * string, both null until set. Its accessors are written by hand and only read and write these two
 * fields.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public class TankModuleInfoDTO_V23 extends TankModuleInfoDTO {
    private String damagedMessage;
    private String killedMessage;

    public String getDamagedMessage() {
        return damagedMessage;
    }

    public String getKilledMessage() {
        return killedMessage;
    }

    public void setDamagedMessage(String damagedMessage) {
        this.damagedMessage = damagedMessage;
    }

    public void setKilledMessage(String killedMessage) {
        this.killedMessage = killedMessage;
    }
}
