/*
 * Keeps the last values in a ring buffer with a running sum, so the average needs no loop. Every
 * method is synchronized, so one thread may set values while another reads.
 */
package com.talbevan.piratesfight.client.util;

/**
 * Average and maximum of the last values set, over a window of the size given.
 */
public class AverageCounter {
    private final int[] values;
    private int count;
    private int next;
    private long sum;
    private int max;

    /**
     * size must be positive: with 0, set indexes an empty array and throws.
     */
    public AverageCounter(int size) {
        values = new int[size];
    }

    public synchronized void set(int value) {
        // Once the window is full, the oldest value, at next, leaves the sum before it is
        // overwritten. Example: size 3 holding 1, 2 and 3, then set 4, gives sum 9 and average 3.
        if (count == values.length) {
            sum -= values[next];
        } else {
            count++;
        }
        values[next] = value;
        sum += value;
        next = (next + 1) % values.length;
        if (value > max) {
            max = value;
        }
    }

    /**
     * The average of the window, 0 before any value.
     */
    public synchronized int get() {
        return count == 0 ? 0 : (int) (sum / count);
    }

    /**
     * The largest value ever set.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * The largest value in the window.
     */
    public synchronized int getCurrentMax() {
        int currentMax = 0;
        for (int i = 0; i < count; i++) {
            currentMax = Math.max(currentMax, values[i]);
        }
        return currentMax;
    }
}
