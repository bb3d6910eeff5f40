/*
 * Adds an attachment id to the tank entity for protocol V_20.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_20)
public class TankDTO_V20 extends TankDTO_V14{

    /**
     * Boxed Long, so it can be null, which is distinct from an id of 0.
     */
    protected Long attachmentId;

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }
}
