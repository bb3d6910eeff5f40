/*
 * Writes objects to a Kryo Output for a protocol version, between init and destroy.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.esotericsoftware.kryo.io.Output;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public interface MessageSerializer {
    void init(ProtocolVersion version);

    int serialize(Object object, Output output);

    void destroy();
}
