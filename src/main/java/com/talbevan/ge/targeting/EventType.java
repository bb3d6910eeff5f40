/*
 * Kinds of targeting event; the target manager's transitions test only SELECT and DESELECT.
 */
package com.talbevan.ge.targeting;

public enum EventType {
    DO_NOTHING,
    SELECT,
    DESELECT
}
