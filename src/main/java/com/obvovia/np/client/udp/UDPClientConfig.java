/*
 * Mutable settings for the UDP client. Server host and port have no defaults, the package length
 * starts at 32 * 1024 = 32768, and the read timeout starts at 10000.
 */
package com.obvovia.np.client.udp;

/**
 * Settings of UDPClient. The package length defaults to PackageBufferedBuilder's own 32 KB.
 */
public class UDPClientConfig {
    private String serverHost;
    private int serverPort;
    private int udpPackageLength = 32 * 1024;
    /**
     * Kept as a long, unlike the int timeouts of the TCP settings, and not checked for zero or
     * negative values.
     */
    private long udpReadTimeout = 10000;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getUdpPackageLength() {
        return udpPackageLength;
    }

    public void setUdpPackageLength(int udpPackageLength) {
        this.udpPackageLength = udpPackageLength;
    }

    public long getUdpReadTimeout() {
        return udpReadTimeout;
    }

    public void setUdpReadTimeout(long udpReadTimeout) {
        this.udpReadTimeout = udpReadTimeout;
    }
}
