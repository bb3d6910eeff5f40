/*
 * Marker type for events passed to State.tact and link conditions.
 */
package com.talbevan.piratesfight.client.util.statemachine;

public interface Event {
}
