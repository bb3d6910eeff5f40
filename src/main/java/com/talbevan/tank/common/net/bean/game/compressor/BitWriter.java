/*
 * Packs small unsigned fields into one long by shifting earlier fields left and OR-ing each new
 * field into the low bits. Call reset before each message.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

public class BitWriter {

    private static final int TRUE = 1;
    private static final int FALSE = 0;
    private static final int BITS_IN_LONG = 8 * 8;
    private static final long[] masks = new long[BITS_IN_LONG];
    
    static {
        for (int i = 1; i<masks.length; i++) {
            masks[i] = (1L << i) -1L;
        }
    }

    public void append(int number, int bits) {
        raw = raw << bits;
        // Masking keeps only the low bits, so 70 written in 6 bits stores 6; bits must be 1 to 63.
        raw |= (number & masks[bits]);
    }
    
    public void reset() {
        this.raw = 0L;
    }
    
    private long raw;

    public long toLong() {
        return raw;
    }
    
    public void append(boolean data) {
        append(data ? TRUE : FALSE, 1);
    }
}
