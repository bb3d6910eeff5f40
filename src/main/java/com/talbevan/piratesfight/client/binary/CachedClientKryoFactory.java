/*
 * Process-wide holder for a ConcurrentKryoPool. The pool's Kryo instances come from a
 * DedicatedKryoFactory backed by ClientKryoFactory. init must run before getInstance, and create
 * borrows one pooled instance for each call.
 */
package com.talbevan.piratesfight.client.binary;

import android.content.Context;

import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ConcurrentKryoPool;
import com.talbevan.tank.common.net.kryo.DedicatedKryoFactory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class CachedClientKryoFactory {
    private static CachedClientKryoFactory instance;

    private ConcurrentKryoPool pool;

    public CachedClientKryoFactory(ProtocolVersion protocolVersion) {
        this.pool = new ConcurrentKryoPool(new DedicatedKryoFactory(protocolVersion, new ClientKryoFactory(protocolVersion)));
    }

    /**
     * Builds the instance only on the first call; later calls keep the first protocol version,
     * whatever context they pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            // Reads the protocol version from the app's R.integer.version resource and converts it
            // with ProtocolVersion.versionFor.
            int version = context.getResources().getInteger(R.integer.version);
            instance = new CachedClientKryoFactory(ProtocolVersion.versionFor(version));
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static CachedClientKryoFactory getInstance() {
        return instance;
    }

    public AutoRemovable create() {
        return pool.borrow();
    }
}
