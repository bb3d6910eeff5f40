/*
 * Byte codes that tell message kinds apart, in request and response pairs: each request code is
 * odd, and its response is the next even number.
 */
package com.talbevan.tank.common.net.bean;

public class EntityIds {
    public static final byte GAME_REQUEST = 1;
    public static final byte GAME_RESPONSE = 2;
    public static final byte CONNECTION_TEST_REQUEST = 3;
    public static final byte CONNECTION_TEST_RESPONSE = 4;
    public static final byte TANK_GAME_REQUEST = 5;
    public static final byte TANK_GAME_RESPONSE = 6;
    public static final byte TANK_ASYNC_REQUEST = 7;
    public static final byte TANK_ASYNC_RESPONSE = 8;
}
