/*
 * Fixed holder for the server host, UDP and TCP ports and session ID needed to open a game
 * connection. The fields are set only in the constructor and exposed through getters. toString
 * prints all four values.
 */
package com.talbevan.piratesfight.client.binary;

public class ConnectionParams {

    private String host;

    private int udpPort;

    private int tcpPort;

    private String sessionId;

    public ConnectionParams(String host, int udpPort, int tcpPort, String sessionId) {
        this.host = host;
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
        this.sessionId = sessionId;
    }

    public String getHost() {
        return host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    @Override
    public String toString() {
        return "ConnectionParams{" +
                "host='" + host + '\'' +
                ", udpPort=" + udpPort +
                ", tcpPort=" + tcpPort +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
