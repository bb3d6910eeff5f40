/*
 * Two kinds of tank death: a normal one and an explosion.
 */
package com.talbevan.tank.client.ge;

public enum DeathType {
    NORMAL, EXPLOSION;
}
