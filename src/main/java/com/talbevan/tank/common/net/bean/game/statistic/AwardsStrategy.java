/*
 * Names the three award strategies an Award can hold; Award defaults to BATTLE.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum AwardsStrategy {
    BATTLE,
    REGULAR,
    SINGLETON
}
