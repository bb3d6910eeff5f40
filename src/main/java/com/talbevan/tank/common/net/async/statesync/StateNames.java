/*
 * Holds string name constants and has a private constructor so it cannot be instantiated.
 * CHAT_MESSAGE, FAST_MESSAGE and SERVER_CARRIER_STATE are aliases that hold the same strings as
 * CHAT_MESSAGE_IN, FAST_MESSAGE_IN and CARRIER_STATE. When these names are passed to the
 * String-to-id registries in SenderRoot or ReceiverRoot, equal strings refer to the same name, so
 * a changed value must stay distinct from the others. Some differ only slightly, such as GL and
 * GL_, or RC_ and RCT_.
 */
package com.talbevan.tank.common.net.async.statesync;

public final class StateNames {
    public static final String RESPAWN_STATE = "RESP";
    public static final String CANNON_PARAMS = "CN";
    public static final String REQUEST_RESPAWN = "RESP_REQ";

    public static final String MODULE = "MD_";
    public static final String HIT_DIRECTION = "HIT_DIR";
    public static final String TANK_HEALTH = "HP_";
    public static final String TANK_DESTINY = "LIFE_";
    public static final String TANK_HIT = "HIT_";
    public static final String RECHARGED_COUNT_TURRET = "RCT_";
    public static final String RECHARGED_COUNT = "RC_";
    public static final String SOLDIER_RECHARGE = "SR_";
    public static final String MEET_STATISTIC = "MEET_";
    public static final String EFFECT_FIRE = "FIRE_";
    public static final String EFFECT_AMMO = "AMMO_";
    public static final String CRIT_ICONS = "CRT_";
    public static final String TRACK_RIGHT = "TK_R_";
    public static final String TRACK_LEFT = "TK_L_";
    public static final String ABILITY = "MAGIC";
    public static final String MESH_PART = "MS";
    public static final String MY_GLARE = "GL";
    public static final String OTHER_GLARE = "GL_";
    public static final String CARRIER_STATE = "CARRIER_STATE";
    public static final String LOCATION_STATE = "LOC_ST";

    //chat messages
    public static final String CHAT_MESSAGE_IN = "CHAT_MSG";
    public static final String FAST_MESSAGE_IN = "FAST_MSG";
    public static final String SYSTEM_MESSAGE = "SYS_MSG";
    public static final String INFORMATION_MESSAGE = "INF_MSG";
    public static final String INFORMATION_MESSAGE_BROADSCAST = "INF_MSG_ALL";

    /**
     * Each of these aliases is equal to the string it is assigned from, not a separate name.
     */
    public static final String CHAT_MESSAGE = CHAT_MESSAGE_IN;
    public static final String FAST_MESSAGE = FAST_MESSAGE_IN;
    public static final String TUTOR_STAGE = "TUTOR_STAGE";

    public static final String SERVER_CARRIER_STATE = CARRIER_STATE;
    public static final String SOLDIER_CONTROL = "SOLDIER_CONTROL";
    public static final String PROGRESS = "PGRS";

    private StateNames() {
    }
}
