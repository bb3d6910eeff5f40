/*
 * Binds a KryoFactory to one protocol version, so a ConcurrentKryoPool can create instances
 * without knowing the version. Each newInstance() call builds a new Kryo.
 */
package com.talbevan.tank.common.net.kryo;

import com.esotericsoftware.kryo.Kryo;

public class DedicatedKryoFactory {
    private ProtocolVersion version;
    private KryoFactory factory;

    public DedicatedKryoFactory(ProtocolVersion version, KryoFactory factory) {
        this.version = version;
        this.factory = factory;
    }

    public Kryo newInstance() {
        return factory.createVersioned(version);
    }
}
