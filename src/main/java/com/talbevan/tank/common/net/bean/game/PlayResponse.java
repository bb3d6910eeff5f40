/*
 * Maps a long location id to a required locID element under a play-response root element through
 * Simple XML.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "play-response")
public class PlayResponse {

    /**
     * With required = true, reading fails when locID is absent.
     */
    @Element(name = "locID", required = true)
    private long locationID;

    public long getLocationID() {
        return locationID;
    }

    public void setLocationID(long locationID) {
        this.locationID = locationID;
    }
}
