/*
 * Lists the client data updates a request can select, mapped by position; valueOf(4) gives
 * CANNON_BALL_LIST.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

@Root(name = "update-type")
public enum ClientDataUpdateType {

    UPDATE_ALL,
    UPDATE_ALL_WITHOUT_GO0DS,
    UPDATE_USER_MONEY,
    TANKS,
    CANNON_BALL_LIST,
    MAGIC_LIST,
    SOCIAL,
    FLEET_INFO,
    PROMO_TEST_TANKS,
    PURCHASED_GOODS,
    CONSUMABLES_GOODS;

    /**
     * Accepts indexes 0 to 10 and throws ArrayIndexOutOfBoundsException for any other index.
     */
    public static ClientDataUpdateType valueOf(int index) {
        return values()[index];
    }
}
