/*
 * Links a magic item to a ship, with a folder and a limit read from optional XML attributes that
 * default to null or 0. shipId has no XML mapping, so it must be set in code after reading.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "magicToShip")
public class MagicToShip implements Serializable{
    @Attribute(name = "folder", required = false)
    private String folder;

    @Attribute(name = "limit", required = false)
    private int limit;

    @Attribute(name = "magicId", required = false)
    private long magicId;

    /**
     * This field has no annotation, so Simple XML neither reads nor writes it and it stays 0 until
     * setShipId is called.
     */
    private long shipId;

    public String getFolder() {
        return folder;
    }

    public int getLimit() {
        return limit;
    }

    public long getMagicId() {
        return magicId;
    }

    public long getShipId() {
        return shipId;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMagicId(long magicId) {
        this.magicId = magicId;
    }

    public void setShipId(long shipId) {
        this.shipId = shipId;
    }
}
