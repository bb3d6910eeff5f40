/*
 * Unpacks fields from one long by taking the lowest bits first and shifting them away, so fields
 * come out in the reverse of the order a left-shifting writer appended them.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

public class BitReader {

    private static final int BITS_IN_LONG = 8 * 8;
    private static final long[] masks = new long[BITS_IN_LONG];

    static {
        for (int i = 1; i<masks.length; i++) {
            masks[i] = (1L << i) -1L;
        }
    }

    private long raw;

    public boolean readBit() {
        return readInt(1) != 0;
    }

    public int readInt(int length) {
        int ret = (int)(raw & masks[length]);
        // The shift brings the next field into the low bits for the following read.
        raw = raw >> length;
        return ret;
    }

    public void setRaw(long raw) {
        this.raw = raw;
    }
}
