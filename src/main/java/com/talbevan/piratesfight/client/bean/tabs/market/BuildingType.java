package com.talbevan.piratesfight.client.bean.tabs.market;

/**
 * valueOf(int) indexes by ordinal, so 0 gives NULL and 5 gives SAWMILL.
 */
public enum BuildingType {
    NULL, TAVERN, SHIPYARD, FOUNDRY, GILD, SAWMILL;

    public static BuildingType valueOf(int buildingType) {
        return values()[buildingType];
    }
}
