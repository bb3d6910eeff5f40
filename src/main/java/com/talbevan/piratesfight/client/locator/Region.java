/*
 * Server regions, each paired with a domain string, with AUTOMATICALLY carrying null. Parsing
 * falls back to AUTOMATICALLY, and titles come from Android string resources.
 */
package com.talbevan.piratesfight.client.locator;

import android.content.res.Resources;

import com.talbevan.tank.client.R;

public enum Region {

    NORTH_AMERICA("game-server.example"), EUROPE("game-server.example"),
    CIS("game-server.example"), ASIA("game-server.example"), AUTOMATICALLY(null);

    private String serverDomain;

    Region(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    /**
     * A null string, or any string that does not exactly match a constant name, yields
     * AUTOMATICALLY; for example, "europe" does.
     */
    public static Region valOf(String str) {
        if (str == null) return AUTOMATICALLY;
        try {
            return Region.valueOf(str);
        } catch (IllegalArgumentException e) {
            return Region.AUTOMATICALLY;
        }
    }

    public static String getTitle(Region region, Resources res) {
        // A null region makes this switch throw NullPointerException; AUTOMATICALLY takes the
        // default branch.
        switch (region) {
            case NORTH_AMERICA:
                return res.getString(R.string.regionNorthAmerica);
            case EUROPE:
                return res.getString(R.string.regionEurope);
            case CIS:
                return res.getString(R.string.regionCIS);
            case ASIA:
                return res.getString(R.string.regionAsia);
            default:
                return res.getString(R.string.regionAutomatically);
        }
    }

    /**
     * Returns null for AUTOMATICALLY.
     */
    public String getDomain() {
        return serverDomain;
    }

    @Override
    public String toString() {
        // For example, AUTOMATICALLY prints as Region.AUTOMATICALLY(null).
        return "Region." + name() + "(" + serverDomain + ")";
    }
}
