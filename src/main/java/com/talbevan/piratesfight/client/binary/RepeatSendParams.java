/*
 * Immutable timing settings for one client type, with three shared presets for large TCP, plain
 * TCP and UDP. All presets use NEVER as the resend delay and 0 as the increase step, and differ
 * only in type and client restart time: 30000, 15000 and 5000.
 */
package com.talbevan.piratesfight.client.binary;

import com.talbevan.tank.common.types.ClientType;

public class RepeatSendParams {
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, computed in int arithmetic, which still fits below the int
     * maximum before widening to long.
     */
    public static final long NEVER = 1000 * 60 * 60 * 24;

    public static final RepeatSendParams TCP_LARGE = new RepeatSendParams(ClientType.TCP, 30000, NEVER, 0);

    public static final RepeatSendParams TCP = new RepeatSendParams(ClientType.TCP, 15000, NEVER, 0);

    public static final RepeatSendParams UDP = new RepeatSendParams(ClientType.UDP, 5000, NEVER, 0);

    private ClientType type;

    private long clientRestartTime;
    private long resendDelay;
    private long repeatPeriodIncreaseStep;

    /**
     * Values are stored as given with no checks, and no setters exist, so an instance never
     * changes after construction.
     */
    public RepeatSendParams(ClientType type, long clientRestartTime, long resendDelay, long repeatPeriodIncreaseStep) {
        this.type = type;
        this.clientRestartTime = clientRestartTime;
        this.resendDelay = resendDelay;
        this.repeatPeriodIncreaseStep = repeatPeriodIncreaseStep;
    }

    public long getClientRestartTime() {
        return clientRestartTime;
    }

    public long getRepeatPeriodIncreaseStep() {
        return repeatPeriodIncreaseStep;
    }

    public long getResendDelay() {
        return resendDelay;
    }

    public ClientType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RepeatSendParams{" +
            "type=" + type +
            ", clientRestartTime=" + clientRestartTime +
            ", resendDelay=" + resendDelay +
            ", repeatPeriodIncreaseStep=" + repeatPeriodIncreaseStep +
            '}';
    }
}
