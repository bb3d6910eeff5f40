/*
 * Adds five long equipment ids to PlayerInfo, for the tank body, cannon, engine, tower and track,
 * under @Member ids 65 to 69, above every id the parent uses (1 to 20). All five are primitives
 * that read as 0 until set. Its toString replaces the parent's and prints only these five ids,
 * starting on a new line.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
@Entity
public class PlayerInfoTank extends PlayerInfo{


    @Member(id = 65, type = long.class)
    protected long tankGoodID;
    @Member(id = 66, type = long.class)
    protected long cannonGoodID;
    @Member(id = 67, type = long.class)
    protected long engineGoodID;
    @Member(id = 68, type = long.class)
    protected long towerGoodID;
    @Member(id = 69, type = long.class)
    protected long trackGoodID;

    public long getCannonGoodID() {
        return cannonGoodID;
    }

    public long getEngineGoodID() {
        return engineGoodID;
    }

    public long getTankGoodID() {
        return tankGoodID;
    }

    public long getTowerGoodID() {
        return towerGoodID;
    }

    public long getTrackGoodID() {
        return trackGoodID;
    }

    public void setCannonGoodID(long cannonGoodID) {
        this.cannonGoodID = cannonGoodID;
    }

    public void setEngineGoodID(long engineGoodID) {
        this.engineGoodID = engineGoodID;
    }

    public void setTankGoodID(long tankGoodID) {
        this.tankGoodID = tankGoodID;
    }

    public void setTowerGoodID(long towerGoodID) {
        this.towerGoodID = towerGoodID;
    }

    public void setTrackGoodID(long trackGoodID) {
        this.trackGoodID = trackGoodID;
    }

    /**
     * Does not call super.toString(), so name, ping and the other inherited fields are absent; the
     * leading newline puts the text on its own line, e.g. tankGoodID=5 with the rest 0 prints
     * ...{tankGoodID=5, cannonGoodID=0, ...}.
     */
    @Override
    public String toString() {
        return "\n BIZON PlayerInfoTank{" +
                "tankGoodID=" + tankGoodID +
                ", cannonGoodID=" + cannonGoodID +
                ", engineGoodID=" + engineGoodID +
                ", towerGoodID=" + towerGoodID +
                ", trackGoodID=" + trackGoodID +
                '}';
    }
}
