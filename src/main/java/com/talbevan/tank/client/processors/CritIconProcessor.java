/*
 * Rebuilds a tank's critical-damage icon bar from each crit entry in a response. Each icon id is
 * resolved through the string table into an image name. The bar is shown only when at least one
 * icon is present.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.CritIconDTO;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO;
import com.talbevan.tank.common.util.StringTable;

import java.util.List;

public class CritIconProcessor extends AsyncEventProcessor<CritIconDTO, TankAsyncResponseDTO> {

    private StringTable stringTable;
    private TankGameEngine gameEngine;

    public CritIconProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, StringTable stringTable, TankGameEngine gameEngine) {
        super(eventEngine, physicsEngine);
        this.stringTable = stringTable;
        this.gameEngine = gameEngine;
    }

    @Override
    protected List<CritIconDTO> getDataList(TankAsyncResponseDTO response) {
        return response.getCritIcons();
    }

    @Override
    protected Event createEvent(final CritIconDTO data) {
        // The tank is looked up when the event is created, not when it runs.
        final MovingObject tank = (MovingObject)gameEngine.getTankByTankId(data.getTankId());
        return new Event() {

            @Override
            public void process() {
                // The bar is emptied first, so each entry replaces the whole set of icons.
                tank.getCritBar().removeAll();
                List<Short> icoIds = data.getIcoIds();
                for (int i = 0, size = icoIds.size(); i < size; i++) {
                    // Each icon is a 0.07 by 0.07 image anchored at its lower left corner.
                    Image critImage = new Image(stringTable.getString(icoIds.get(i)), 0f, 0f, 0.07f, 0.07f, true, 1, BasePoint.LEFT_DOWN);
                    critImage.useFiltering(true);
                    tank.getCritBar().add(critImage);
                }
                // An empty id list leaves the bar empty and hidden.
                tank.showCritBar(icoIds.size() > 0);
            }
        };
    }
}
