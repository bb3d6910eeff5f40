/*
 * Receives an integer message and sets the activity's desired ART_STAGE directly, without going
 * through an event engine the way the other receivers here do. reset does nothing.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.delta.IntMessageDTO;

public class CarrierStateReceiver implements Receiver<IntMessageDTO> {
    private TankActivity3D activity3D;

    public CarrierStateReceiver(TankActivity3D activity3D) {
        this.activity3D = activity3D;
    }

    @Override
    public void receive(int start, int end, int count, IntMessageDTO state) {
        // Because the argument is an int, this valueOf is an overload on ART_STAGE rather than the
        // standard String lookup. The start, end and count arguments are ignored.
        activity3D.setDesiredStage(ClientTank.ART_STAGE.valueOf(state.getValue()), false);
    }

    @Override
    public void reset(int startIndex) {
    }
}
