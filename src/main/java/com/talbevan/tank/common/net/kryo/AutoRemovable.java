/*
 * Lends one Kryo taken from a ConcurrentKryoPool; release() hands it back and clears the held
 * reference.
 */
package com.talbevan.tank.common.net.kryo;

import com.esotericsoftware.kryo.Kryo;

/**.
 * Borrow Kryo object and release to pool
 */
public class AutoRemovable {
    private Kryo kryo;

    private ConcurrentKryoPool pool;

    public AutoRemovable(Kryo kryo, ConcurrentKryoPool pool) {
        this.kryo = kryo;
        this.pool = pool;
    }

    public Kryo getKryo() {
        return kryo;
    }

    /**
     * A second call passes null, which the pool ignores, so repeated release adds nothing. After
     * release, getKryo() returns null.
     */
    public synchronized void release() {
        pool.release(kryo);
        kryo = null;
    }

    public boolean released() {
        return kryo == null;
    }
}
