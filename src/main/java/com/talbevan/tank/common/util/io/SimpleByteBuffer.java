/*
 * Declares indexed reads and writes over a sequence of bytes, both as single bytes at a position
 * and as bulk copies through arrays with optional offsets, lengths and positions.
 */
package com.talbevan.tank.common.util.io;

public interface SimpleByteBuffer {
    byte get(int pos);

    int get(byte[] dist);

    int get(byte[] dist, int distPos);

    int get(byte[] dist, int distPos, int len);

    int get(byte[] dist, int distPos, int len, int pos);

    int length();

    int set(byte[] value);

    int set(byte[] value, int valuePos);

    int set(byte[] value, int valuePos, int len);

    int set(byte[] value, int valuePos, int len, int pos);

    void set(int pos, byte value);
}
