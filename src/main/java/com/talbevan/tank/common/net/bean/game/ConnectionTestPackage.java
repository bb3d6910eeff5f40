/*
 * A V_34 test message holding a byte payload and a client type, with value equality over both.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.util.Arrays;

@Protocol(version = ProtocolVersion.V_34)
public class ConnectionTestPackage {

    public static final int TEST_PACKAGE_DATA_SIZE = 500;

    private byte[] data;
    private ClientType type;

    public ConnectionTestPackage() {

    }

    /**
     * Compares the payload by content with Arrays.equals, so packages with equal bytes and the
     * same type match even when they hold different arrays; two null payloads also match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionTestPackage that = (ConnectionTestPackage) o;

        if (!Arrays.equals(data, that.data)) return false;
        return type == that.type;

    }

    public byte[] getData() {
        return data;
    }

    public ClientType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: 31 times the type hash plus the content hash of data, using 0 for each
        // null, so a package with both fields null hashes to 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (data != null ? Arrays.hashCode(data) : 0);
        return result;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setType(ClientType type) {
        this.type = type;
    }
}
