/*
 * Identifies who caused a targeting event: the server, the user, or internal logic.
 */
package com.talbevan.ge.targeting;

public enum Actor {
    SERVER,
    USER,
    LOGIC
}
