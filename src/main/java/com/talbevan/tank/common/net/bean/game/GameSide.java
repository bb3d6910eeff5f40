/*
 * Three sides, with an enemy mapping and lookups by ordinal.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum GameSide {
    AI, PLAYER, PLAYER2;

    /**
     * Only PLAYER maps to PLAYER2; AI and PLAYER2 both map to PLAYER.
     */
    public GameSide getEnemy() {
        return equals(PLAYER) ? PLAYER2 : PLAYER;
    }

    /**
     * Ordinals are 0 AI, 1 PLAYER, 2 PLAYER2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static GameSide valueOf(int n){
        return values()[n];
    }

    public static GameSide valueOf(Integer n){
        if(n != null) {
            return values()[n];
        }
        return null;
    }
}
