/*
 * Per-member states stored in FleetMember.clientStatus and sent in FleetActionRequest.
 */
package com.talbevan.piratesfight.client.bean.fleet;

public enum ClientStatus {
    READY,
    NOT_READY,
    OFFLINE,
    IN_BATTLE,
    IN_BALANCER
}
