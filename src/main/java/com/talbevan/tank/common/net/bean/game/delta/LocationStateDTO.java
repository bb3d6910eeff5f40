/*
 * Wraps one LocationState value in a delta message and prints it through toString.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.LocationState;

@Protocol(version = ProtocolVersion.V_34)
public class LocationStateDTO extends DeltaMessage {
    public LocationState getState() {
        return state;
    }

    public void setState(LocationState state) {
        this.state = state;
    }

    private LocationState state;

    /**
     * StringBuilder.append prints a null state as "null", so this never throws; otherwise it uses
     * LocationState's own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder( "LocationStateDTO{" )
            .append( "state=" )
            .append( state )
            .append( '}' )
            .toString();
    }
}
