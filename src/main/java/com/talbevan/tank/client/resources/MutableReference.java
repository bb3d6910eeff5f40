/*
 * Holds one shared reference that threads read and set; volatile makes each set visible to other
 * threads.
 */
package com.talbevan.tank.client.resources;

/**
 * A reference that a listener sets and the waiting thread reads; it also serves as the lock.
 */
public class MutableReference<T> {
    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
