/*
 * Fixed array of ConfirmedImpl trackers addressed by sender id, 20 by default. Ids outside
 * 0..count-1 throw ArrayIndexOutOfBoundsException.
 */
package com.talbevan.tank.common.net.async.confirm;

public class ConfirmedContainer {
    public static final int DEFAULT_SENDERS_COUNT = 20;

    private Confirmed[] confirmed;

    public ConfirmedContainer() {
        this(DEFAULT_SENDERS_COUNT);
    }

    public Confirmed getConfirmed(int id) {
        return confirmed[id];
    }

    public ConfirmedContainer(int sendersCount) {
        confirmed = new Confirmed[sendersCount];
        for (int i = 0; i < confirmed.length; i++) {
            confirmed[i] = new ConfirmedImpl();
        }
    }

    /**
     * With reset true, the tracker comes back already set to INITIAL_STEP_VALUE.
     */
    public Confirmed getConfirmed(int id, boolean reset) {
        Confirmed result = getConfirmed(id);
        if (reset) {
            result.reset();
        }
        return result;
    }
}
