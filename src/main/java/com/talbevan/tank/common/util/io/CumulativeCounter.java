/*
 * Adds each passed count to a long running total, which reset sets back to zero.
 */
package com.talbevan.tank.common.util.io;

public class CumulativeCounter implements StreamCounter{

    private long count;

    public long getCount() {
        return count;
    }

    @Override
    public void pass(int num) {
        this.count += num;
    }

    @Override
    public void reset() {
        this.count = 0;
    }

}
