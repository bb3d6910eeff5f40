/*
 * Decides whether a communication group may receive a given state or holder.
 */
package com.talbevan.tank.common.net.async.statesync;

public interface InteractionPolicy {
    boolean canInteract(CommunicationGroup group);
}
