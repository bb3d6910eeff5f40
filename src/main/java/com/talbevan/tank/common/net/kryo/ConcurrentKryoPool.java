/*
 * Reuses Kryo instances across threads. borrow() takes an idle instance from a lock-free queue, or
 * asks the DedicatedKryoFactory for a new one when the queue is empty. release() queues the
 * instance again.
 */
package com.talbevan.tank.common.net.kryo;

import com.esotericsoftware.kryo.Kryo;

import java.util.concurrent.ConcurrentLinkedQueue;

/**.
 * Pool of initialised Kryo objects
 */
public class ConcurrentKryoPool {
    private ConcurrentLinkedQueue<Kryo> kryos = new ConcurrentLinkedQueue<Kryo>();
    private DedicatedKryoFactory factory;

    public ConcurrentKryoPool(DedicatedKryoFactory factory) {
        this.factory = factory;
    }

    /**
     * The pool has no upper limit: each poll on an empty queue creates another instance.
     */
    public AutoRemovable borrow() {
        Kryo result = kryos.poll();
        if (result == null) {
            return new AutoRemovable(factory.newInstance(), this);
        }
        return new AutoRemovable(result, this);
    }

    public void release(Kryo kryo) {
        if (kryo != null) {
            kryos.add(kryo);
        }
    }

    /**
     * Counts only idle instances waiting in the queue, not borrowed ones.
     */
    public int size() {
        return kryos.size();
    }
}
