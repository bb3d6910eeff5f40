/*
 * Lists the ban durations and maps an int to a constant by its declaration order.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum FroumBanUserTime {
    HOUR1, HOUR24, HOUR240, HOURINFINITY;
    /**
     * Indexes values() by position: 1 gives HOUR24, and values outside 0 to 3 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static FroumBanUserTime valueOf(int val) {
        FroumBanUserTime[] values = values();
        return values[val];
    }
}
