/*
 * Simple XML bean for a fleet: its ID, state, owner, creation and owner-leave dates, members, chat
 * messages, channel info and template fields. getFleetMember finds a member by a linear search
 * over the member list by client ID. The date setters take a Date but store its toString text, so
 * the getters return that text rather than a Date. The constructor starts the message list empty,
 * while the member list stays null until it is set or parsed.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import com.talbevan.tank.common.net.bean.chat.Message;
import com.talbevan.tank.common.net.bean.game.ChannelInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fleet")
public class Fleet {
    @Element(name = "id", required = true)
    private long id;

    @Attribute(name = "state", required = true)
    private FleetState fleetState;

    @Element(name = "ownid", required = true)
    private long ownerID;

    @Element(name = "ownl", required = true, type = String.class)
    private String ownerLogin;

    /**
     * Optional in the XML, and null on a freshly constructed object.
     */
    @Element(name = "od", required = false, type = Date.class)
    private String ownerLeaveDate;

    @Element(name = "cd", required = true, type = Date.class)
    private String createDate;

    @ElementList(name = "fmbl", required = false, type = FleetMember.class)
    private List<FleetMember> fleetMembers;

    /**
     * Public, unlike the other fields, so callers may read or replace it directly as well as
     * through the getter and setter.
     */
    @ElementList(name = "messages", required = false, type = Message.class)
    public List<Message> listMessage;

    @Element(name = "ci", required = false, type = ChannelInfo.class)
    private ChannelInfo channelInfo;

    @Element(name = "td", required = false, type = String.class)
    private String templateDescription;

    @Element(name = "ist", required = false, type = Boolean.class)
    private Boolean isTemplate;

    /**
     * Starts the message list empty so that getListMessage returns a usable list for a new fleet.
     * The member list gets no such default and stays null, and parsing or setListMessage may still
     * replace this list.
     */
    public Fleet() {
        listMessage = new ArrayList<Message>();
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Linear search that returns the first member whose clientID matches, or null when the member
     * list is null or nothing matches. For example, clientID 7 against members with client IDs 3
     * and 5 gives null.
     */
    public FleetMember getFleetMember(long clientID) {
        if (fleetMembers!=null){
            for (FleetMember fleetMember : fleetMembers) {
                if (fleetMember.getClientID() == clientID) {
                    return fleetMember;
                }
            }
        }
        return null;
    }

    public List<FleetMember> getFleetMembers() {
        return fleetMembers;
    }

    public FleetState getFleetState() {
        return fleetState;
    }

    public long getId() {
        return id;
    }

    public Boolean getIsTemplate() {
        return isTemplate;
    }

    public List<Message> getListMessage() {
        return listMessage;
    }

    public long getOwnerID() {
        return ownerID;
    }

    public String getOwnerLeaveDate() {
        return ownerLeaveDate;
    }

    public String getOwnerLogin() {
        return ownerLogin;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Stores the Date.toString() text, so a null argument throws a NullPointerException rather
     * than clearing the field.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate.toString();
    }

    public void setFleetMembers(List<FleetMember> fleetMembers) {
        this.fleetMembers = fleetMembers;
    }

    public void setFleetState(FleetState fleetState) {
        this.fleetState = fleetState;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsTemplate(Boolean istemplate) {
        this.isTemplate = istemplate;
    }

    public void setListMessage(List<Message> listMessage) {
        this.listMessage = listMessage;
    }

    public void setOwnerID(long ownerID) {
        this.ownerID = ownerID;
    }

    /**
     * As in setCreateDate, only the text form is stored, and a null argument throws rather than
     * clearing the field.
     */
    public void setOwnerLeaveDate(Date ownerLeaveDate) {
        this.ownerLeaveDate = ownerLeaveDate.toString();
    }

    public void setOwnerLogin(String ownerLogin) {
        this.ownerLogin = ownerLogin;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }
}
