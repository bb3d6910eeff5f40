/*
 * Lists four quest states: STARTED, FAILED, COMPLETED and NONE. KryoFactory accepts the type for
 * every version whose code is at least START's.
 */
package com.talbevan.tank.common.net.bean.quests;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum QuestStatus {
    STARTED,
    FAILED, COMPLETED,
    NONE
}
