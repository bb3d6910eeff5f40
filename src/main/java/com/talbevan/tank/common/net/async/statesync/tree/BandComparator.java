/*
 * Orders bands that do not overlap by position and treats any overlapping pair as equal, so a
 * TreeMap lookup with a one-point band finds the stored band that contains that point. The main
 * method checks SpaceManager at random against a HashSet. Each value from 1 to 9999 appears 17
 * times in shuffled order, and only the first arrival of each value should report true; any
 * mismatch is printed.
 */
package com.talbevan.tank.common.net.async.statesync.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class BandComparator implements Comparator<Band>
{
    public static void main(String[] args){
        SpaceManager spaceman = new SpaceManager(0);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i=1; i<10000; ++i) {
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
            list.add(i);
        }
        Collections.shuffle(list);
        HashSet<Integer> set = new HashSet<>();
        for (int i=0; i<list.size(); ++i){
            Integer val = list.get(i);
            // True when the value has not been seen yet, which is what SpaceManager.contains
            // should also report.
            boolean contains = !set.contains(val);
            set.add(val);
            boolean ans = spaceman.contains(val);
            if (ans != contains) System.out.println("  ERROR["+i+"]: " + val + " | set="+contains+ " != space="+ans);

        }
    }

    /**
     * Prints one lookup next to the current gap tree. The lookup itself records x as seen, so
     * calling this changes the manager.
     */
    public static void testSpace(SpaceManager spaceman, int x) {
        System.out.println("    spaceman.contains[" + x + "] = " + spaceman.contains(x) + " Tree: " + spaceman.getSpaces());
    }

    @Override
    public int compare(Band o1, Band o2) {
        // Example: [1,3] against [5,9] gives -1, and [4,6] against [5,9] gives 0. The ordering
        // stays consistent only while the stored bands are disjoint.
        if (o1.end < o2.start)  return -1;
        if (o1.start > o2.end)  return 1;
        return 0;
    }
}
