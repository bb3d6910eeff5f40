/*
 * Lazily created shared table of two-int grid positions indexed by slot. getPosition returns the
 * pair for an index, and getMaxRow scans the first count entries for the largest second value.
 */
package com.talbevan.casinosdk.activity.poker.components.table;

public class CombinationViewPositions {

    private static CombinationViewPositions instance;

    /**
     * Not synchronized; the first caller creates the instance. The constructor is public, so other
     * instances can still be made directly.
     */
    static CombinationViewPositions get() {
        if (instance == null) {
            instance = new CombinationViewPositions();
        }
        return instance;
    }

    /**
     * Entries 0 to 8 cover every {0..2, 0..2} pair and entry 9 is {1, 3}.
     */
    private int[][] positions = new int[11][];

    public CombinationViewPositions() {
        positions[0] =  new int[] {0, 0};
        positions[1] =  new int[] {0, 1};
        positions[2] =  new int[] {0, 2};
        positions[3] =  new int[] {1, 0};
        positions[4] =  new int[] {1, 1};
        positions[5] =  new int[] {1, 2};
        positions[6] =  new int[] {2, 0};
        positions[7] =  new int[] {2, 1};
        positions[8] =  new int[] {2, 2};
        positions[9] =  new int[] {1, 3};
    }

    public int[] getPosition(int index) {
        return positions[index];
    }

    /**
     * Example: count 9 gives 2 because entries 0 to 8 top out at 2; count 10 gives 3 because entry
     * 9 has second value 3; count 0 gives 0.
     */
    public int getMaxRow(int count) {
        int max = 0;
        for (int i = 0; i < count; ++i) {
            int[] pos = positions[i];
            if (pos[1] > max) {
                max = pos[1];
            }
        }
        return max;
    }
}
