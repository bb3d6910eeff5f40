/*
 * Each lock call must be paired with one unlock on the same thread. Because the lock is reentrant,
 * the holding thread may lock again but must unlock as many times.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.concurrent.locks.ReentrantLock;

/**
 * SyncManager over one reentrant lock, so the UI and render threads take turns on the tree.
 */
public class ReentrantLockSyncManager implements SyncManager {
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
