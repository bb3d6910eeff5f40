/*
 * Lists the fixed quick chat phrases a player can send, tagged for protocol version V_11.
 */
package com.talbevan.tank.common.net.bean.chat;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_11)
public enum FastChatMessage {
    ATTACK,
    DEFENCE_BASE,
    YES,
    NO,
    RECHARGE,
    SOS
}
