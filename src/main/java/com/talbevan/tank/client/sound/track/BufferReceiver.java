/*
 * Sink taking a run of short samples from an offset, with a frame count.
 */
package com.talbevan.tank.client.sound.track;

public interface BufferReceiver {
    int write(short[] sound, int offset, int frames);
}
