/*
 * Groups values into lists under keys, with keys kept in the TreeMap's natural order. A key's list
 * is made on its first add and grows with duplicate values. getMap returns the live map.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists of values by key, keys in ascending order, so RowBind writes step groups by step.
 */
public class ListMap<K, V> {
    /**
     * Keys must be mutually comparable, as the TreeMap requires.
     */
    private Map<K, List<V>> map = new TreeMap<K, List<V>>();

    public void add(K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);
    }

    public Map<K, List<V>> getMap() {
        return map;
    }

    public void clear() {
        map.clear();
    }
}
