/*
 * States held in Fleet's required state attribute.
 */
package com.talbevan.piratesfight.client.bean.fleet;

public enum FleetState {
    ALIVE,
    DISMISSED,
    IN_BALANCER,
    IN_BATTLE
}
