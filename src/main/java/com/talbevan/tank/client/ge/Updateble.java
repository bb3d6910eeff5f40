/*
 * Callback for per-frame updates, given the current time, the frame delta and a frame count.
 */
package com.talbevan.tank.client.ge;

public interface Updateble {
    void update(long now, float dt, int frameCount);
}
