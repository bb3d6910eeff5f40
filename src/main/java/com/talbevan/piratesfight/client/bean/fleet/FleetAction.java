/*
 * Action kinds sent in FleetActionRequest's required fa attribute.
 */
package com.talbevan.piratesfight.client.bean.fleet;

public enum FleetAction {
    MESSAGE,
    READY,
    NO_READY,
    REMOVE_FLEET,
    REMOVE_FLEET_MEMBER,
    FLEET_IN_BATTLE,
    GET_INVITE_FRIENDS,
    SET_INVITE_FRIENDS,
}
