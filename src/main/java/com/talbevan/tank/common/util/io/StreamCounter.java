/*
 * Receives byte counts from the stream wrappers through pass, and supports reset.
 */
package com.talbevan.tank.common.util.io;

public interface StreamCounter {

    void pass(int num);
    void reset();

}
