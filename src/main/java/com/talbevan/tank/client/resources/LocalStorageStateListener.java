/*
 * Called when local storage has run short of space for a file, given the minimum free space
 * required.
 */
package com.talbevan.tank.client.resources;

public interface LocalStorageStateListener {
    boolean onEmpty(Object file, long minFreeSpace);
}
