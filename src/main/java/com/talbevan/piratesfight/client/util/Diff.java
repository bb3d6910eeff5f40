/*
 * Two lists filled in place by whoever holds the Diff. The getters return the live lists, and
 * clear empties both so the Diff can be reused.
 */
package com.talbevan.piratesfight.client.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What DiffMaker found: the elements added to and removed from a collection.
 */
public class Diff<T> {
    private final List<T> added = new ArrayList<T>();
    private final List<T> removed = new ArrayList<T>();

    public List<T> getAdded() {
        return added;
    }

    public List<T> getRemoved() {
        return removed;
    }

    public void clear() {
        added.clear();
        removed.clear();
    }
}
