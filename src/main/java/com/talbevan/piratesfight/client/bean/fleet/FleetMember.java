/*
 * Simple XML bean for one fleet member: the member's own ID, the owning fleet's ID, the client's
 * ID and login, the ship name and level, and a ClientStatus. Every field is a required child
 * element, so parsing fails if any is missing. Fleet.getFleetMember matches members on clientID,
 * not on id.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fleet-member")
public class FleetMember {
    @Element(name = "id", required = true)
    private long id;

    @Element(name = "fid", required = true)
    private long fleetID;

    /**
     * The key that Fleet.getFleetMember compares against; id and fleetID play no part in that
     * lookup.
     */
    @Element(name = "cid", required = true)
    private long clientID;

    @Element(name = "cln", required = true)
    private String clientLogin;

    @Element(name = "shn", required = true)
    private String shipName;

    /**
     * Serialized as an element that holds the enum constant's name, for example clsts containing
     * READY.
     */
    @Element(name = "clsts", required = true)
    private ClientStatus clientStatus;

    @Element(name = "shlvl", required = true)
    private int shipLevel;

    public FleetMember() {
    }

    public long getClientID() {
        return clientID;
    }

    public String getClientLogin() {
        return clientLogin;
    }

    public ClientStatus getClientStatus() {
        return clientStatus;
    }

    public long getFleetID() {
        return fleetID;
    }

    public long getId() {
        return id;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public String getShipName() {
        return shipName;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setClientLogin(String clientLogin) {
        this.clientLogin = clientLogin;
    }

    public void setClientStatus(ClientStatus clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setFleetID(long fleetID) {
        this.fleetID = fleetID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }
}
