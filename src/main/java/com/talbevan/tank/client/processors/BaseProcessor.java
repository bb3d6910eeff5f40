/*
 * Applies map base updates to the minimap: each event creates or finds a base marker, colours its
 * beam and turns the beam on only while the base is being captured. Green means the base belongs
 * to, or is being captured by, the local ship's side. Red means another side, and white means no
 * owner. Data comes from the base list of a V24 response.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.ge.GameEngine;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.tank.client.gui.minimap.BaseMarker;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.processors.events.Event;
import com.talbevan.tank.client.processors.events.EventEngine;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.MapBaseDTO;
import com.talbevan.tank.common.net.bean.game.MapBaseSide;
import com.talbevan.tank.common.net.bean.game.TankAsyncResponseDTO_V24;

import java.util.List;

public class BaseProcessor extends AsyncEventProcessor<MapBaseDTO, TankAsyncResponseDTO_V24> {

    private GameEngine gameEngine;

    public BaseProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine, GameEngine gameEngine) {
        super(eventEngine, physicsEngine);
        this.gameEngine = gameEngine;
    }

    /**
     * The event reads the DTO when it runs, not when it is created.
     */
    @Override
    protected Event createEvent(MapBaseDTO data) {
        return new Event() {

            @Override
            public void process() {
                BaseMarker marker;
                // A position means the base is added at that spot; without one, the existing
                // marker with the same id is reused.
                if (data.getPosition() != null) {
                    marker = gameEngine.addBase(data.getId(), data.getPosition());
                } else {
                    marker = gameEngine.getBase(data.getId());
                }

                // The local ship's side decides green or red.
                GameSide mySide = gameEngine.getMyShip().getGameSide();

                if (data.getSide() == MapBaseSide.NONE) {
                    // An unowned base gets a white beam colour.
                    marker.setBeamColor(new Color(1f, 1f, 1f, 1f));
                } else {
                    // The side counts as mine when it owns or is capturing the base; for example,
                    // PLAYER2_CAPTURING with my side PLAYER2 gives green.
                    boolean isMyColor = false;
                    isMyColor |= data.getSide() == MapBaseSide.PLAYER && GameSide.PLAYER == mySide;
                    isMyColor |= data.getSide() == MapBaseSide.PLAYER2 && GameSide.PLAYER2 == mySide;
                    isMyColor |= data.getSide() == MapBaseSide.PLAYER_CAPTURING && GameSide.PLAYER == mySide;
                    isMyColor |= data.getSide() == MapBaseSide.PLAYER2_CAPTURING && GameSide.PLAYER2 == mySide;
                    marker.setBeamColor(isMyColor ? new Color(0f, 1f, 0f, 1f) : new Color(1f, 0f, 0f, 1f));
                }
                // The beam is shown only during capture, whatever its colour.
                marker.enableBeam(data.getSide() == MapBaseSide.PLAYER_CAPTURING || data.getSide() == MapBaseSide.PLAYER2_CAPTURING);
            }
        };
    }

    @Override
    protected List<MapBaseDTO> getDataList(TankAsyncResponseDTO_V24 response) {
        return response.getMapBases();
    }
}
