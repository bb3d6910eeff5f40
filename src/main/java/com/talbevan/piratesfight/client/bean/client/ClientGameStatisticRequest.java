/*
 * Reports one user's connection and rendering measurements as a client-game-statistic-request
 * element. The ping, fps, connectionSuspense and userId attributes are required. Lag and
 * response-processing figures are optional, and so is a list of ResponseProcessingStatistic
 * entries.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "client-game-statistic-request")
public class ClientGameStatisticRequest {

    /**
     * connectionSuspense, fps, ping and userId are marked required, so reading XML that lacks any
     * of them fails instead of defaulting to 0.
     */
    @Attribute(name = "connectionSuspense", required = true)
    private int connectionSuspense;
    @Attribute(name = "fps", required = true)
    private int fps;
    /**
     * The lag count and the two response-processing figures are optional primitives, so when
     * absent they read as 0 and cannot be told apart from a measured zero.
     */
    @Attribute(name = "lc", required = false)
    private int lagCount;
    @Attribute(name = "ping", required = true)
    private int ping;
    @Attribute(name = "rpa", required = false)
    private int responseProcessingAverage;
    @Attribute(name = "rpm", required = false)
    private int responseProcessingMax;
    /**
     * The rpsl list has no initial value and stays null when the element is missing.
     */
    @ElementList(name = "rpsl", required = false, type = ResponseProcessingStatistic.class)
    private List<ResponseProcessingStatistic> responseProcessingStatistics;
    @Attribute(name = "userId", required = true)
    private long userId;

    public int getConnectionSuspense() {
        return connectionSuspense;
    }

    public int getFps() {
        return fps;
    }

    public int getLagCount() {
        return lagCount;
    }

    public int getPing() {
        return ping;
    }

    public int getResponseProcessingAverage() {
        return responseProcessingAverage;
    }

    public int getResponseProcessingMax() {
        return responseProcessingMax;
    }

    public List<ResponseProcessingStatistic> getResponseProcessingStatistics() {
        return responseProcessingStatistics;
    }

    public long getUserId() {
        return userId;
    }

    public void setConnectionSuspense(int connectionSuspense) {
        this.connectionSuspense = connectionSuspense;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public void setResponseProcessingAverage(int responseProcessingAverage) {
        this.responseProcessingAverage = responseProcessingAverage;
    }

    public void setResponseProcessingMax(int responseProcessingMax) {
        this.responseProcessingMax = responseProcessingMax;
    }

    public void setResponseProcessingStatistics(List<ResponseProcessingStatistic> responseProcessingStatistics) {
        this.responseProcessingStatistics = responseProcessingStatistics;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
