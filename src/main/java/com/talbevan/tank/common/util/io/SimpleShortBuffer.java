/*
 * Declares indexed get and set operations over short values that mirror the byte buffer interface:
 * single values by position, and bulk copies through arrays with optional offsets, lengths and
 * positions.
 */
package com.talbevan.tank.common.util.io;

public interface SimpleShortBuffer {
    int get(short[] dist);

    int get(short[] dist, int distPos);

    int get(short[] dist, int distPos, int len);

    int get(short[] dist, int distPos, int len, int pos);

    short get(int pos);

    int length();

    int set(short[] value);

    int set(short[] value, int valuePos);

    int set(short[] value, int valuePos, int len);

    int set(short[] value, int valuePos, int len, int pos);

    void set(int pos, short value);
}
