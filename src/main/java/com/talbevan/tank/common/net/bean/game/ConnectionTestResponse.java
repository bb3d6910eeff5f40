/*
 * Answer to the connection test, registered as entity 4, with the same two fields as the request's
 * entity 3.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import java.util.List;

/**
 * Answer to a ConnectionTestRequest.
 */
@Entity(id = 4)
@Protocol(version = ProtocolVersion.START)
public class ConnectionTestResponse {

    private long magicNumber;
    /**
     * Boxed Byte list, null until set; the class does not check it against the request.
     */
    private List<Byte> data;

    public long getMagicNumber() {
        return magicNumber;
    }

    public void setMagicNumber(long magicNumber) {
        this.magicNumber = magicNumber;
    }

    public List<Byte> getData() {
        return data;
    }

    public void setData(List<Byte> data) {
        this.data = data;
    }
}
