/*
 * Builds one PingOutDTO per generation call, carrying the client's elapsed time minus a fixed
 * offset. The DTO is bound without an index under protocol V_28.
 */
package com.talbevan.tank.client.net.async.generator;

import android.os.SystemClock;

import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.PingOutDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class PingGenerator extends AbstractMessageGenerator {
    private long timeOffset;

    public PingGenerator(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        PingOutDTO dto = new PingOutDTO();
        // elapsedRealtime is milliseconds since boot, and the constructor's offset is subtracted
        // before the int cast; for example, 125000 - 120000 sends 5000. The cast wraps once the
        // difference passes Integer.MAX_VALUE.
        dto.setCutClientTime((int) (SystemClock.elapsedRealtime() - timeOffset));
        bind.bind(null, dto);
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_28;
    }

    @Override
    public String getGroupName() {
        return PingGenerator.class.getName();
    }
}
