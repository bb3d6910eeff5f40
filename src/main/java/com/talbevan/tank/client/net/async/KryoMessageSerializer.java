/*
 * Writes outgoing state-sync messages with a Kryo instance fetched from the wrapper on each call,
 * and returns how many bytes each message added to the output buffer.
 */
package com.talbevan.tank.client.net.async;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.talbevan.tank.common.net.async.statesync.MessageSerializer;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class KryoMessageSerializer implements MessageSerializer {
    private AutoRemovable kryoWrapper;

    public KryoMessageSerializer(AutoRemovable kryoWrapper) {
        this.kryoWrapper = kryoWrapper;
    }

    @Override
    public int serialize(Object message, Output out) {
        // The starting position is recorded so the result counts only this message; for example,
        // start 10 and end 25 gives 15.
        int length = out.position();
        Kryo kryo = kryoWrapper.getKryo();
        // With no Kryo available nothing is written and the result is 0.
        if(kryo != null) {
            kryo.writeClassAndObject(out, message);
        }
        return out.position() - length;
    }

    @Override
    public void init(ProtocolVersion version) {
    }

    @Override
    public void destroy() {

    }
}
