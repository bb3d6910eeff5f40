/*
 * Plain holder of the TCP client's settings, filled through setters before the client uses them.
 * Host and port have no defaults, the reconnection period starts at 1000, and both timeouts start
 * at 0.
 */
package com.obvovia.np.client;

/**
 * Settings of TCPClient. Thread priority and buffer sizes default to usable values, since zero
 * would make Thread.setPriority and the buffered streams throw.
 */
public class NPClientConfig {
    private String host;
    private int port;
    private long reconnectionPeriod = 1000;
    /**
     * Both timeouts are plain ints that stay 0 unless set, and nothing here checks them for
     * negative values.
     */
    private int soTimeout;
    private int socketConnectTimeout;
    /**
     * Priority and the two buffer sizes have getters but no setters, so they always keep these
     * values: Thread.NORM_PRIORITY, and 8192 for each stream.
     */
    private int threadPriority = Thread.NORM_PRIORITY;
    private int writeBufferSize = 8192;
    private int readBufferSize = 8192;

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

    public long getReconnectionPeriod() {
        return reconnectionPeriod;
    }

    public void setReconnectionPeriod(long reconnectionPeriod) {
        this.reconnectionPeriod = reconnectionPeriod;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public int getSocketConnectTimeout() {
        return socketConnectTimeout;
    }

    public void setSocketConnectTimeout(int socketConnectTimeout) {
        this.socketConnectTimeout = socketConnectTimeout;
    }

    public int getThreadPriority() {
        return threadPriority;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }
}
