/*
 * Compares two collections and fills a Diff with the elements that appear only in the new one and
 * those that appear only in the old one. Both inputs are copied into reusable hash sets for
 * lookup. Because those sets are fields, one DiffMaker must not run two makeDiff calls at the same
 * time.
 */
package com.talbevan.piratesfight.client.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiffMaker<T> {
    private Set<T> newSet = new HashSet<>();
    private Set<T> oldSet = new HashSet<>();

    /**
     * Walks the source collection, not a set, so duplicates repeat; for example new [a,a] against
     * old [] yields added [a,a].
     */
    private void addNotContained(Collection<T> src, Set<T> dst,  List<T> res) {
        for (T t : src) {
            if (!dst.contains(t)) {
                res.add(t);
            }
        }
    }

    public Diff<T> makeDiff(Collection<T> newCollection, Collection<T> oldCollection) {
        return makeDiff(newCollection, oldCollection, new Diff<T>());
    }

    /**
     * The given Diff is cleared and reused; for example new [a,b] and old [b,c] give added [a] and
     * removed [c].
     */
    public Diff<T> makeDiff(Collection<T> newCollection, Collection<T> oldCollection, Diff<T> result) {
        result.clear();
        newSet.clear();
        oldSet.clear();
        newSet.addAll(newCollection);
        oldSet.addAll(oldCollection);
        addNotContained(newCollection, oldSet, result.getAdded());
        addNotContained(oldCollection, newSet, result.getRemoved());
        return result;
    }
}
