/*
 * Marker type for a receiver set that InteractionPolicy implementations compare by identity.
 */
package com.talbevan.tank.common.net.async.statesync;

public interface CommunicationGroup {
}
