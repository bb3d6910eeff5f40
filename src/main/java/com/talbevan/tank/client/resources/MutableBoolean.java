/*
 * Holds a boolean shared between threads; volatile makes each set visible to other threads without
 * locking.
 */
package com.talbevan.tank.client.resources;

/**
 * A boolean that a listener sets and the waiting thread reads; it also serves as the lock.
 */
public class MutableBoolean {
    private volatile boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
