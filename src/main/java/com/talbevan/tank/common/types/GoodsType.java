/*
 * Shop goods kinds, each carrying a subType code that differs from its ordinal. Lookups work by
 * code, by name or by ordinal, and isUniversalGoodsType marks nine of the kinds.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum GoodsType {
    CANNONS(5), CANNON_BALLS(1), SAILS(2), SHIPS(3), OFFICERS(4), ARMORS(6),
    MAGIC(7), GOLD(8), AMMUNITION(10), TOWER(12), TRACK(13), PREMIUM_ACC(60),
    PREMIUM_BATTLES_ACC(61), ATTACHMENT(14), FUEL(15), TREE_ITEM(11),
    NEWBIE_OFFER(201), PREMIUM_INFINITY_ACC(62), SIMPLE_ECONOMICS(202),
    AMPLIFIER_GOODS(204), DYNAMIC_OFFER(205), SLOT(206), COINS(207),

    CREW_SKILL_OPEN_ITEM(208), CREW_CHANGE_AVATAR(209), CREW_CHANGE_FNAME(210),
    CREW_CHANGE_LNAME(211), CREW_RESET_SKILLS(212), CREW_BET(213), CREW_FREE_SKILL_POINTS(215),
    CREW_TANK_SKILL_POINTS(216), CREW_REPAIR_MEMBER(217), CREW_REPAIR_TANK(218), CREW_REPAIR_ALL(219), DISCOUNT_POINTS(220),

    TURRET(16), SOLDIER(17);

    /**
     * Searches by subType code: getBySubType(5) is CANNONS, and any code that no constant has,
     * such as 0, gives null.
     */
    public static GoodsType getBySubType(int subType) {
        for (GoodsType elem : GoodsType.values()) {
            if (elem.getSubType() == subType) return elem;
        }
        return null;
    }

    private int subType;

    GoodsType(int subType) {
        this.subType = subType;
    }

    public static boolean isUniversalGoodsType(GoodsType type) {
        return (type == SHIPS || type == CANNONS || type == SAILS || type == ARMORS
                || type == TOWER || type == TRACK || type == ATTACHMENT || type == TURRET || type == SOLDIER);
    }

    /**
     * Returns null for an unknown name; a null name still throws NullPointerException.
     */
    public static GoodsType valOf(String name) {
        try {
            return GoodsType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Indexes by ordinal, not subType: valueOf(0) is CANNONS even though its code is 5.
     */
    public static GoodsType valueOf(int i) {
        return GoodsType.values()[i];
    }


}
