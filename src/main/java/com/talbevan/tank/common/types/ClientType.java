/*
 * Client connection kinds, marked for the START protocol version.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum ClientType {
    TCP, UDP, HTTP;
}
