/*
 * A mutable inclusive integer range from start to end, used as both key and value in
 * SpaceManager's tree.
 */
package com.talbevan.tank.common.net.async.statesync.tree;

public class Band {
    public Band(){}
    /**
     * Makes a one-point band, so that a single value can be looked up as a range.
     */
    public void setBoth(int value){
        start = value;
        end = value;
    }

    @Override
    public String toString() {
        return "Band{" +
                start +
                ", " + end +
                '}';
    }

    public Band(int start, int end){
        this.start = start;
        this.end = end;
    }
    public int start;
    public int end;
}
