/*
 * Builds events that push the kill counts between the local player and one other player, fixed per
 * receiver, into three places. These are the kill-statistic store, the matching foreign tank's
 * info container and the player info panel. createEvent drops messages whose counts are both zero.
 * process builds one KillStatistic and hands the same instance to the store and to the tank.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.tank.client.KillStatisticContainer;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.TankPlayerInfoContainer;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.KillStatistic;
import com.talbevan.tank.common.net.bean.game.delta.MeetStatisticDTO;

public class MeetStatisticReceiver extends MessageToEventMapper<MeetStatisticDTO> {
    /**
     * Client id of the other player; every message this receiver maps is attributed to this id.
     */
    private long aggressorId;
    private TankGameEngine gameEngine;
    private KillStatisticContainer statisticContainer;
    private TankPlayerInfoContainer infoContainer;

    public MeetStatisticReceiver(EventEngine eventEngine, long aggressorId, TankGameEngine gameEngine,
                                 KillStatisticContainer statisticContainer, TankPlayerInfoContainer infoContainer) {
        super(eventEngine);
        this.aggressorId = aggressorId;
        this.gameEngine = gameEngine;
        this.statisticContainer = statisticContainer;
        this.infoContainer = infoContainer;
    }

    @Override
    protected Event createEvent(final MeetStatisticDTO data) {
        // With counts 0 and 0 no event is built and null is returned. Counts 0 and 2, meaning you
        // killed the aggressor twice, produce an event.
        if (data.getAggressorKillYou() != 0 || data.getYouKillAggressor() != 0) {
            return new Event() {
                @Override
                public void process() {
                    KillStatistic killStatistic = new KillStatistic();
                    killStatistic.setAggressorID(aggressorId);
                    killStatistic.setAggressorKillYou(data.getAggressorKillYou());
                    killStatistic.setYouKillAggressor(data.getYouKillAggressor());

                    statisticContainer.updateKillStatistic(killStatistic);

                    // Null entries and tanks that are not ForeignTank are skipped. A tank is
                    // updated only when its client id equals aggressorId, so other players' tanks
                    // keep their statistics.
                    for (TankCommonContainer container : gameEngine.getAllTanks()) {
                        if (container != null) {
                            if (container instanceof ForeignTank) {
                                ForeignTank foreignTank = (ForeignTank)container;
                                if (foreignTank.getClientId() == aggressorId) {
                                    foreignTank.getInfoContainer().setKillStatistic(killStatistic);
                                }
                            }
                        }
                    }

                    // The info panel is refreshed last, after the store and the tank container
                    // already hold the new counts.
                    infoContainer.update();
                }
            };
        }
        return null;
    }
}
