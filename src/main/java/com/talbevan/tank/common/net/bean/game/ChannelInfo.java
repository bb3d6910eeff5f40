/*
 * Maps voice channel settings both to Simple XML, as attributes of a ci element, and to the START
 * protocol.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Voice chat channel: server host and port, channel name and password. Sent in the game
 * responses and in a fleet's XML.
 */
@Root(name = "ci", strict = false)
@Protocol(version = ProtocolVersion.START)
public class ChannelInfo {

    /**
     * Every attribute is optional and unknown ones are skipped, so a partial ci element still
     * parses; a missing string stays null and a missing port stays 0.
     */
    @Attribute(name = "host", required = false)
    private String host;
    /**
     * port is an int with no range check here, so values outside 0 to 65535 pass through.
     */
    @Attribute(name = "port", required = false)
    private int port;
    @Attribute(name = "name", required = false)
    private String name;
    @Attribute(name = "password", required = false)
    private String password;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
