/*
 * Wraps decoded samples with a read position and a loop flag, which SoundStream advances chunk by
 * chunk as it feeds audio out.
 */
package com.talbevan.tank.client.sound.track;

import com.talbevan.tank.common.util.io.SimpleShortBuffer;

public class SoundBuffer {

    private int position;
    private SimpleShortBuffer buf;
    /**
     * Cached from buf.length() at construction, so it does not follow later changes to the wrapped
     * buffer.
     */
    private int length;
    private boolean looped;

    public SoundBuffer(SimpleShortBuffer buf, boolean looped) {
        this.buf = buf;
        this.length = buf.length();
        this.looped = looped;
    }

    /**
     * Forwards to the wrapped buffer's get and returns dest itself, so the result can go straight
     * into a write call.
     */
    public short[] copy(short[] dest, int offset, int length) {
        buf.get(dest, offset, length);
        return dest;
    }

    public SimpleShortBuffer getBuf() {
        return buf;
    }

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLooped() {
        return looped;
    }

    public void reset() {
        this.position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
