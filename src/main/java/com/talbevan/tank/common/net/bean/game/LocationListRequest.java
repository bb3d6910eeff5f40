/*
 * Asks for a list of locations by a required integer type, optionally narrowed by a map id; mapID
 * is a boxed Long, so it stays null when the map-id attribute is absent.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "location-list-request")
public class LocationListRequest {
    @Attribute(name = "map-id", required = false) protected Long mapID;
    @Attribute(name = "type", required = true) protected int type;

    public Long getMapID() {
        return mapID;
    }

    public int getType() {
        return type;
    }

    public void setMapID(Long mapID) {
        this.mapID = mapID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
