/*
 * Base class holding one long id, with a copy constructor and a toString that prints only the id.
 */
package com.talbevan.tank.common.persistance;

import java.io.Serializable;

/**
 * Base of the stored beans: a long id.
 */
public class Entity implements Serializable {

    protected long id;

    public Entity() {
    }

    /**
     * Copies only the id; other must not be null.
     */
    public Entity(Entity other) {
        this.id = other.id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // A fresh entity prints as Entity{id=0}.
        return "Entity{id=" + id + "}";
    }
}
