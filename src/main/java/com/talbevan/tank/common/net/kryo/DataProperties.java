/*
 * Bit flags for data properties; available() tests whether a mask shares any bit with a constant's
 * flags.
 */
package com.talbevan.tank.common.net.kryo;

public enum DataProperties {
    COMPRESSED(1);
    private int flags;

    DataProperties(int flags) {
        this.flags = flags;
    }

    /**
     * For example, COMPRESSED.available(3) is true because 1 & 3 = 1, while available(2) is false.
     */
    public boolean available(int property) {
        return (flags & property) != 0;
    }

    public int getFlags() {
        return flags;
    }
}
