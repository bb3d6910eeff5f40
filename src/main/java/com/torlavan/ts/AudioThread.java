/*
 * Acts as a sink for a voice-chat client's audio and event calls: each public method takes one
 * event's fields as plain arguments. Most methods only pass a message to LOGI, whose body is
 * empty, so they have no visible effect. Three callbacks (connection status, talk status and new
 * channel) forward a subset of their arguments to the owner Voicechat, each guarded by a null
 * check. The owner given to the constructor is the only state, and no call order is required.
 */
package com.torlavan.ts;

import java.nio.ByteBuffer;

public class AudioThread {
    /**
     * Set once by the constructor and may be null; every forwarding callback checks it before use,
     * so a null owner turns those callbacks into no-ops as well.
     */
    protected Voicechat owner = null;
    private static final boolean DEBUG_LOG = false;

    public AudioThread(Voicechat owner) {
        this.owner = owner;
    }

    /**
     * The body is empty, so every message is discarded. Java still evaluates the argument before
     * the call, so the concatenation or String.format work in each caller is done and then thrown
     * away.
     */
    private void LOGI(String str) {
    }

    /**
     * Like micError and writeAudio below, this does nothing beyond the empty LOGI call.
     */
    public void startRecording(){
        LOGI("startRecording");
    }

    public void micError(int errno) {
        LOGI("micError(" + errno + "\")");
    }

    /**
     * None of audioData, audioLength or windowGuard is read, so the buffer's position and contents
     * are left as they were.
     */
    public void writeAudio(ByteBuffer audioData, int audioLength, int windowGuard) {
        LOGI("writeAudio");
    }


    /* callbacks */

    public void onServerErrorEvent(long handlerId, int err_id, String errMsg, String extraMsg) {
        LOGI(String.format("onServerErrorEvent(%d, \"%s\", \"%s\")",
                           err_id, errMsg, extraMsg));
    }

    public void onServerStopEvent(long handlerId, String msg) {
        LOGI("onServerStopEvent(" + handlerId + ", \"" + msg + "\")");
    }

    public void onConnectStatusChangeEvent(long handlerId, int newStatus, int errorNum) {
        LOGI(String.format("onConnectStatusChangeEvent(%d, %d, %d)", handlerId, newStatus, errorNum));
        // When owner is null the event is dropped with no error.
        if (owner != null) {
            // handlerId is not passed on, and the third argument is always the constant true, so
            // the owner cannot tell which connection changed.
            owner.onConnectStatusChangeEvent(newStatus, errorNum, true);
        }
    }

    public void onTalkStatusChangeEvent(long handlerId, int status, int isReceivedWhisper) {
        LOGI(String.format("onTalkStatusChangeEvent(%d, %d)", status, isReceivedWhisper));
        if (owner != null) {
            // status and isReceivedWhisper are passed through unchanged as ints; handlerId is
            // dropped.
            owner.onTalkStatusChangeEvent(status, isReceivedWhisper);
        }
    }

    public void onNewChannelEvent(long handlerId, long channelId, long channelParentId, int invokerId,
                                  long channelOrder, int maxClients, int maxFamilyClients, int neededTalkPower,
                                  String channelName, String channelTopic) {
        // The format string has nine specifiers for nine arguments, so channelId is not part of
        // the built message.
        LOGI(String.format("onNewChannelEvent(%d, %d, %d, %d, %d, %d, %d, \"%s\", \"%s\")", handlerId, channelParentId, invokerId, channelOrder, maxClients, maxFamilyClients, neededTalkPower, channelName, channelTopic));
        if (owner != null) {
            // Only the id and name reach the owner; parent, order, client limits, talk power and
            // topic are discarded here.
            owner.onNewChannelEvent(channelId, channelName);
        }
    }

    /**
     * From here to the end of the class, each method only calls LOGI and reads none of its other
     * arguments, so these events stop in this class.
     */
    public void onNewChannelCreatedEvent(long handlerId, long channelId, long channelParentId,
                                         int invokerId, String invokerName, String unknownMaybe) {
        LOGI("onNewChannelCreatedEvent");
    }

    public void onDelChannelEvent(long handlerId, long channelId, int channelParent, String invokerName, String invokerUniqueId) {
        LOGI("onDelChannelEvent");
    }

    public void onChannelMoveEvent(long handlerId, long channelId, long channelParent,
                                   int channelPermissions, String channelDescription, String channelPassword) {
        LOGI("onChannelMoveEvent");
    }

    public void onUpdateChannelEditedEvent(long handlerId, long channelId, int invokerId) {
        LOGI("onUpdateChannelEditedEvent(" + handlerId + ", " + channelId + ", " + invokerId + ")");
    }


    public void onUpdateClientEvent(long handlerId, int clientId) {
        LOGI("onUpdateClientEvent(" + handlerId + ", " + clientId + ")");
    }

    public void onClientMoveEvent(long handlerId, int clientId, int channelOldId, long channelNewId, long channelNewParent, int channelPermissions, String channelName, String channelPassword, String channelTopic, String channelDescription) {
        LOGI("onClientMoveEvent");

    }

    /**
     * Unlike its neighbours, this callback takes no handlerId as its first parameter.
     */
    public void onClientMoveSubscriptionEvent(long channelId, int visibilty, long channelNewParent, long channelNewMax, int channelNewAmount) {
        LOGI("onClientMoveSubscriptionEvent");
    }

    public void onClientMoveTimeoutEvent(long handlerId, int clientId, long channelOldId, long channelNewId, int channelPermissions, String channelName, String channelPassword, String channelDescription) {
        LOGI("onClientMoveTimeoutEvent");
    }

    public void onClientMoveMovedEvent(long handlerId, int clientId, int oldChannelId, long newChannelId, long newChannelParent, int channelPermissions, int invokerId, String invokerName, String invokerUniqueId, String channelName, String channelPassword, String channelDescription) {
        LOGI("onClientMoveMovedEvent");
    }

    public void onClientKickFromChannelEvent(long handlerId, int clientId, int oldChannelId, long newChannelId, long newChannelParent, int channelPermissions, int invokerId, String invokerName, String invokerUniqueId, String channelName, String channelPassword, String channelDescription) {
        LOGI("onClientKickFromChannelEvent");
    }

    public void onClientKickFromServerEvent(long handlerId, int clientId, int oldChannelId, long newChannelId, long newChannelParent, int channelPermissions, int invokerId, String invokerName, String invokerUniqueId, String channelName, String channelPassword, String channelDescription) {
        LOGI("onClientKickFromServerEvent");
    }

    public void onClientBanFromServerEvent(long handlerId, int clientId, int oldChannelId, long newChannelId, long newChannelParent, int channelPermissions, int invokerId, String invokerName, String invokerNickname, long banTime, String banMessage, String channelName, String invokerUuid, String channelDescription) {
        LOGI("onClientBanFromServerEvent");
    }

    public void onTextMessageEvent(long handlerId, int fromId, int toId, int targetMode, String fromName, String fromUniqueId, String message) {
        LOGI("onTextMessageEvent");
    }

    public void onServerEditedEvent(long handlerId, int editorId) {
        LOGI("onServerEditedEvent");
    }

    public void onServerUpdatedEvent(long handlerId) {
        LOGI("onServerUpdatedEvent");
    }

    /**
     * The log text is built from channelId and log, but, as with every other LOGI call, it goes
     * nowhere.
     */
    public void sendToEventLog(long channelId, String log) {
        LOGI("sendToEventLog(" + channelId + ", \"" + log + "\")");
    }

    public void sendToHandler(int channelId, String response) {
        LOGI("sendToHandler(" + channelId + ", \"" + response + "\")");
    }

    /**
     * The reply methods below receive channel and client listing data, and none of it is stored or
     * forwarded.
     */
    public void replyWithChannelInfo(int connectionID, String channelDescription, int channelID,
                                     int channelParentID, int channelOrder, int channelMaxClients, int channelMaxFamilyCient) {
        LOGI("replyWithChannelInfo");
    }

    public void replyWithSingleChannelListClientEntry(int connectionID, String nickname, int clientID) {
        LOGI("replyWithSingleChannelListClientEntry(" + connectionID + ", \"" + nickname + "\", " + clientID + ")");
    }

    public void replyWithSingleChannelListEntry(int connectionID, long channID, long parentChannID,
                                                long channOrder, String channelNameDescription,
                                                int isChannelDefault, int isChannelPassword, int channelNeededPermission) {
        // Eight specifiers match the eight arguments, with the name and description string
        // inserted through %s.
        LOGI(String.format("replyWithSingleChannelListEntry(%d, %d, %d, %d, %s, %d, %d, %d)", connectionID, channID, parentChannID, channOrder, channelNameDescription, isChannelDefault, isChannelPassword, channelNeededPermission));
    }

    /**
     * port and both strings are ignored.
     */
    public void replyWithTSDNSResult(String calledDomain, int port, String isResolvedDomain) {
        LOGI("replyWithTSDNSResult");
    }
}
