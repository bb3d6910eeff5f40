package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum AbilityType {
    TARGET /*на цель*/,
    TERRITORY /* площадная на поле*/,
    SELF /*на себя*/,
    SELF_GROUP /*на состояние группы*/,
    BOMB /*удар с воздуха*/,
    GRENADE/*гранаты*/,
    ARTILLERY /*артиллерия*/,
    SELF_TARGET /*на себя, паливоподобные*/
    ;

    /**
     * Maps an ordinal back to a constant, so reordering or inserting constants changes wire
     * meaning. Out-of-range values throw ArrayIndexOutOfBoundsException.
     */
    public static AbilityType valueOf(int i) {
        return values()[i];
    }
}
