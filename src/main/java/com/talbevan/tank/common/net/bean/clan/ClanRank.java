/*
 * Enumerates clan ranks from SOLDIER to COLONEL, each with a numeric id that valueOf(int) maps
 * back to its constant.
 */
package com.talbevan.tank.common.net.bean.clan;

public enum ClanRank {
    SOLDIER(0),
    LIEUTENANT(1),
    CAPTAIN(2),
    MAJOR(3),
    COLONEL(4);

    private int id;

    ClanRank(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values() in order; an id with no match, such as 5 or -1, returns null rather than
     * throwing.
     */
    public static ClanRank valueOf(int clanRankID) {
        for (ClanRank clanRank : ClanRank.values()) {
            if (clanRank.getId() == clanRankID) {
                return clanRank;
            }
        }
        return null;
    }
}
