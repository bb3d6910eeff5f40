/*
 * KryoFactory that gives the base class the list of types to register for a protocol version. Only
 * version 52 is supported, and its list comes from ProtocolFileList_V52.
 */
package com.talbevan.piratesfight.client.binary;

import com.talbevan.piratesfight.client.binary.protocol.ProtocolFileList_V52;
import com.talbevan.tank.common.net.kryo.KryoFactory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

public class ClientKryoFactory extends KryoFactory implements ProtocolFileList_V52 {

    public ClientKryoFactory(ProtocolVersion version) {
        super(version);
    }

    protected List<Class> buildClassList(ProtocolVersion version) {
        // Version 52 returns the REGISTRABLE_TYPES list; any other version throws
        // IllegalArgumentException, so a mismatched version resource makes factory setup fail.
        if (version == ProtocolVersion.versionFor(52)) {
            return ProtocolFileList_V52.REGISTRABLE_TYPES;
        } else {
            throw new IllegalArgumentException("Optimization for " + version + " is not supported. " +
                    "Please make ClientKryoFactory implement ProtocolFileList_V" + version.getCode() +
                    ", which can be found in server's client-kryo directory.");
        }
    }

}
