/*
 * Outbound channel for one client's responses, carrying that client's protocol version.
 */
package com.talbevan.tank.common.net.async;

import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public interface Writer {
    boolean isOpen();
    void write(Object object);

    void disconnect();

    ProtocolVersion getProtocolVersion();
}
