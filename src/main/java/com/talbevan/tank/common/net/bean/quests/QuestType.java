/*
 * Lists the eight quest kinds, including NONE, annotated as present from protocol version START.
 */
package com.talbevan.tank.common.net.bean.quests;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum QuestType {
    FIND_OBJECT,
    MONSTER_KILL,
    MONSTER_EXTERMINATION,
    GO_TO_LOCATION,
    CARRIER,
    CONVOY, 
    CATCH,
    NONE
}
