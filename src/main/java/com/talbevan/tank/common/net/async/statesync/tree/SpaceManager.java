/*
 * Records which integers have been seen and reports true only the first time a value arrives. It
 * keeps the highest value seen plus a tree of gaps, which are disjoint bands below that value not
 * yet seen. A value above the maximum opens a gap behind it, and a value inside a gap removes
 * itself from that gap.
 */
package com.talbevan.tank.common.net.async.statesync.tree;

import java.util.TreeMap;

public class SpaceManager {
    private TreeMap<Band, Band> spaces = new TreeMap<>(new BandComparator());
    private int lastValue = 0;
    /**
     * A scratch lookup key reused on every call.
     */
    private Band tmp = new Band();

    public SpaceManager(){
        this(0);
    }
    public SpaceManager(int lastValue){
        this.lastValue = lastValue;
    }

    public boolean contains(Integer val){
        // Example: with lastValue 2, a call with 6 stores the gap [3,5], moves lastValue to 6 and
        // returns true; a call with 3 adds no gap.
        if (val>lastValue){
            if ((val - lastValue) > 1) spaces.put(new Band(lastValue+1, val-1), new Band(lastValue+1, val-1));
            lastValue = val;
            return true;
        }
        // At or below the maximum, only values inside a gap are new. The starting value and
        // anything below it never fall in a gap, so they return false.
        tmp.setBoth(val);

        // Because of the overlap-as-equal comparator, this removes the gap that contains val, if
        // there is one.
        Band space = spaces.remove(tmp);
        if (space == null) return false;
        else {
            // The gap is split around val. Example: taking 4 from [3,5] leaves [3,3] and [5,5],
            // taking 3 leaves [4,5], and taking the only point of a one-point gap leaves nothing.
            if (space.start != val) spaces.put(new Band(space.start, val - 1), new Band(space.start, val - 1));
            if (space.end != val) spaces.put(new Band(val + 1, space.end), new Band(val + 1, space.end));
            return true;
        }
    }

    public int getLastValue() {
        return lastValue;
    }

    public TreeMap<Band, Band> getSpaces() {
        // Returns the live map rather than a copy, so changes made through it alter the manager's
        // state.
        return spaces;
    }
}
