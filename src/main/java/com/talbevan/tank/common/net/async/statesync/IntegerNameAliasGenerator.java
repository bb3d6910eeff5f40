/*
 * Assigns consecutive integer ids to unique names, starting from the value given to the
 * constructor, or from 0 with the no-argument constructor.
 */
package com.talbevan.tank.common.net.async.statesync;

import java.util.HashMap;
import java.util.Map;

public class IntegerNameAliasGenerator {
    private Map<String, Integer> stateIdByName = new HashMap<>();

    private int nextId;

    public IntegerNameAliasGenerator(int nextId) {
        this.nextId = nextId;
    }

    public Integer addName(String name) {
        if (stateIdByName.containsKey(name)) {
            throw new IllegalArgumentException("Name " + name + " is already in use!");
        }
        stateIdByName.put(name, nextId);
        // Returns the current id and then advances the counter. For example, starting at 5, "a"
        // gets 5 and the next name gets 6.
        return nextId++;
    }

    public Integer getIdByName(String name) {
        return stateIdByName.get(name);
    }

    public int getNextId() {
        return nextId;
    }

    public IntegerNameAliasGenerator() {
    }

    public Map<String, Integer> getStateIdByName() {
        // A copy, so callers cannot change the table.
        return new HashMap<>(stateIdByName);
    }

    public void setNameTable(Map<String, Integer> nameTable) {
        // Replaces the table without changing nextId.
        this.stateIdByName = nameTable;
    }
}
