package com.talbevan.piratesfight.client.util;

/**
 * Stores times as int offsets from a base; for example base 1000 and time 1500 give 500. Offsets
 * above Integer.MAX_VALUE throw instead of wrapping.
 */
public class TimeCompressor {
    private long timeOffset;

    public TimeCompressor(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int compress(long t) {
        long s = t - timeOffset;
        if (s > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("can't compressed " + t + " with offset " + timeOffset + "! Delta is too much.");
        }
        return (int) s;
    }

    public long decompress(int tm) {
        return tm + timeOffset;
    }
}
