/*
 * Events that drive the aiming sight's state machine, covering angle and target choice, firing and
 * mode switches.
 */
package com.talbevan.ge.shoot;

import com.talbevan.piratesfight.client.util.statemachine.Event;

public enum SightEvent implements Event {
    USER_DEFINED_ANGLE,
    SHOT,
    TARGET_SELECTED,
    TARGET_CANCELED,
    USER_SELECT_MAGIC,
    USER_SELECT_ARTILLERY,
    USER_CANCEL_MAGIC,
    SINKING_SHIP;
}
