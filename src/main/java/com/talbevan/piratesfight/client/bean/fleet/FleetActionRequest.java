/*
 * Simple XML request that names one FleetAction in the required fa attribute, with optional
 * extras: a target client ID, an auto-repair flag, a client status, an invite-friends flag,
 * forcedLoad and a chat Message. Which extras a given action uses is not decided here. Each
 * optional extra falls back to 0, false or null when absent.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import com.talbevan.tank.common.net.bean.chat.Message;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fleet-action-request")
public class FleetActionRequest {

    @Attribute(name = "fa", required = true)
    private FleetAction fleetAction;

    /**
     * Optional, and absent means 0, so a receiver cannot tell a missing client ID from ID 0.
     */
    @Attribute(name = "clientID", required = false)
    private long clientID;

    @Attribute(name = "auto-repair", required = false)
    private boolean autoRepair;

    @Attribute(name = "s", required = false)
    private ClientStatus clientStatus;

    @Attribute(name = "invitefriends", required = false)
    private boolean inviteFriends;

    /**
     * Written as a child element, unlike the attribute-based flags beside it, in the same way as
     * in AsyncFleetRequest.
     */
    @Element(name = "forcedLoad", required = false)
    private boolean forcedLoad;

    /**
     * A nested Message element, which is null when not sent.
     */
    @Element(name = "m", required = false, type = Message.class)
    private Message message;


    public long getClientID() {
        return clientID;
    }

    public ClientStatus getClientStatus() {
        return clientStatus;
    }

    public FleetAction getFleetAction() {
        return fleetAction;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isAutoRepair() {
        return autoRepair;
    }

    public boolean isForcedLoad() {
        return forcedLoad;
    }

    public boolean isInviteFriends() {
        return inviteFriends;
    }

    public void setAutoRepair(boolean autoRepair) {
        this.autoRepair = autoRepair;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setClientStatus(ClientStatus clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setFleetAction(FleetAction fleetAction) {
        this.fleetAction = fleetAction;
    }

    public void setForcedLoad(boolean forcedLoad) {
        this.forcedLoad = forcedLoad;
    }

    public void setInviteFriends(boolean inviteFriends) {
        this.inviteFriends = inviteFriends;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
