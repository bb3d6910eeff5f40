/*
 * Applies visibility switches sent by the server to named parts of tank bodies. The base processor
 * takes the list from each response through getDataList and wraps each item with createEvent. When
 * the event runs, it finds the tank, resolves the part name from the string table and sets that
 * part's visibility. Track parts becoming visible also trigger the engine's track-break handling.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;
import com.talbevan.tank.common.net.bean.game.VisibleSwitchDTO;
import com.talbevan.tank.common.util.StringTable;

import java.util.List;

public class VisibleSwitchProcessor extends AsyncEventProcessor<VisibleSwitchDTO, TankAsyncResponseDTO> {
    private TankGameEngine engine;
    private StringTable stringTable;

    public VisibleSwitchProcessor(EventEngine eventEngine,
                                  PhysicsEngine physicsEngine,
                                  TankGameEngine engine, StringTable stringTable) {
        super(eventEngine, physicsEngine);
        this.engine = engine;
        this.stringTable = stringTable;
    }

    @Override
    protected Event createEvent(VisibleSwitchDTO data) {
        return new Event() {
            @Override
            public void process() {
                TankCommonContainer container = engine.getTankByTankId(data.getTankId());
                // If the tank is no longer found, or the body has no part with that name, the
                // event does nothing.
                if(container != null) {
                    String modelName = stringTable.getString(data.getModelNameStringId());
                    PhysObject phys =  container.getCommon().getBody().findObject(modelName);
                    if(phys != null) {
                        // Only the two track names, and only when switched visible, call
                        // onTrackBreak, which runs before the part's visibility changes.
                        if(("b_track_r".equals(modelName) || "b_track_l".equals(modelName)) && data.isVisible()) {
                            engine.onTrackBreak(phys);
                        }
                        phys.setVisible(data.isVisible());
                    }
                }
            }
        };
    }

    @Override
    protected List<VisibleSwitchDTO> getDataList(TankAsyncResponseDTO dto) {
        return dto.getVisibleSwitches();
    }
}
