/*
 * Lookup from short ids to strings, backed by a map the caller supplies.
 */
package com.talbevan.tank.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Strings the server sends once by short id (model and icon names), looked up by that id.
 */
public class StringTable {
    private Map<Short, String> table = new HashMap<Short, String>();

    /**
     * Keeps the given map itself, so later changes to it show up in lookups; a null map makes
     * getString throw.
     */
    public void setTable(Map<Short, String> table) {
        this.table = table;
    }

    public String getString(short id) {
        // The short is boxed to Short to match the keys; an id that is not present returns null.
        return table.get(id);
    }
}
