/*
 * Lists the user's ships as repeated inline ship elements, together with an optional ship limit
 * held in an shl element.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "client-data-tanks-response")
public class ClientDataTanksResponse {

    /**
     * The limit is boxed so that an absent shl element leaves it null instead of 0.
     */
    @Element(name = "shl", required = false, type = Integer.class)
    private Integer shipLimit;
    /**
     * With inline = true, each Ship appears directly as a ship element with no wrapping list
     * element. The list starts empty rather than null.
     */
    @ElementList(name = "ship", inline = true, required = false, type = Ship.class)
    private List<Ship> shipList = new ArrayList<Ship>();

    public ClientDataTanksResponse() {
    }

    /**
     * Stores the given list as passed rather than copying it, and boxes the int limit.
     */
    public ClientDataTanksResponse(List<Ship> shipList, int shipLimit) {
        this.shipList = shipList;
        this.shipLimit = shipLimit;
    }

    /**
     * Returns 0 when shipLimit is null.
     */
    public int getShipLimit() {
        return shipLimit == null ? 0 : shipLimit;
    }

    public List<Ship> getShipList() {
        return shipList;
    }

    public void setShipLimit(int shipLimit) {
        this.shipLimit = shipLimit;
    }

    public void setShipList(List<Ship> shipList) {
        this.shipList = shipList;
    }
}
