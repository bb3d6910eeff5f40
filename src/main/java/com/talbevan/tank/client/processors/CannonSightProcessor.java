/*
 * Copies server-side spread angles onto the player's tank cannons. Entries are applied by
 * position: the first entry goes to cannon 0, the second to cannon 1, and so on.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.CannonSightDTO;
import com.talbevan.tank.common.net.bean.game.CannonSightsDTO;

public class CannonSightProcessor extends MessageToEventMapper<CannonSightsDTO> {

    private TankActivity3D activity3D;

    public CannonSightProcessor(EventEngine eventEngine, TankActivity3D activity3D) {
        super(eventEngine);
        this.activity3D = activity3D;
    }

    @Override
    protected Event createEvent(final CannonSightsDTO data) {
        return new Event() {
            @Override
            public void process() {
                ArmedMovingObject tank = activity3D.getMyTank();
                // Messages arriving while there is no tank are dropped, not kept for later.
                if(tank == null) {
                    return;
                }
                int index = 0;
                for(CannonSightDTO dto : data.getCannons()) {
                    // The number of entries sets how many cannons are updated; cannons past the
                    // last entry keep their value.
                    tank.getCannon(index).setServerRadius(dto.getSpreadAngle());
                    index++;
                }
            }
        };
        
    }
}
