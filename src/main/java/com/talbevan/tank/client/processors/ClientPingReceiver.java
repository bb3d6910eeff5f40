/*
 * Handles ping replies. It rebuilds full client and server times from the shortened values in the
 * message and measures the round trip against the device clock. It then records the ping and
 * passes the server time estimate to the synchronizer.
 */
package com.talbevan.tank.client.processors;

import android.os.SystemClock;

import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.util.PingCounter;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.PingInDTO;

public class ClientPingReceiver implements Receiver<PingInDTO>{

    private TimeSynchronizer synchronizer;
    /**
     * These offsets are added to the shortened times to recover full values, and clientOffset must
     * be on the SystemClock.elapsedRealtime clock used below.
     */
    private long clientOffset; // в милисекундах
    private long serverOffset; // в милисекундах
    private PingCounter pingCounter;

    public ClientPingReceiver(long clientOffset, long serverOffset, TimeSynchronizer synchronizer, PingCounter pingCounter) {
        this.clientOffset = clientOffset;
        this.serverOffset = serverOffset;
        this.synchronizer = synchronizer;
        this.pingCounter = pingCounter;
    }

    @Override
    public void receive(int msgLen, int sendOrder, int packetId, PingInDTO data) {
        long now = SystemClock.elapsedRealtime();
        long estimatedServerTime = data.getCutServerTime()+serverOffset;
        long clientTimeRef = data.getCutClientTime()+clientOffset;
        // Example: offset 1000000 plus 500 gives 1000500; with now at 1000620 the ping is 120 ms.
        long ping = now-clientTimeRef;
        if (ping<0) {
            Logger.error("Ping less 0", "clientTime:"+clientTimeRef+" now:"+now+" serverOffset:"+serverOffset+" CutServerTime:"+data.getCutServerTime()+" clientOffset:"+clientOffset+" CutClientTime:"+data.getCutClientTime());
            // Negative results are logged and dropped, so neither the counter nor the synchronizer
            // sees them.
            return;
        }
        pingCounter.add((int) ping);
        synchronizer.setServerTime(estimatedServerTime, ping, now);
    }



    @Override
    public void reset(int packetId) {
    }
}
