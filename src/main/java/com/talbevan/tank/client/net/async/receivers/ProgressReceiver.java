/*
 * Maps progress messages to events that resize two progress bars and show or hide the container
 * that holds them. One bar is for the local player's side and one is for the enemy. The side given
 * at construction decides which message field feeds which bar, so each bar always shows its own
 * side.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.delta.ProgressStateMessageDTO;

public class ProgressReceiver extends MessageToEventMapper<ProgressStateMessageDTO> {
    private GameSide playerSide;
    private Container progressBaseContainer;
    private Image myProgressRect;
    private Image enemyProgressRect;

    public ProgressReceiver(EventEngine eventEngine, GameSide playerSide, Container progressBaseContainer, Image myProgressRect, Image enemyProgressRect) {
        super(eventEngine);
        this.playerSide = playerSide;
        this.progressBaseContainer = progressBaseContainer;
        this.myProgressRect = myProgressRect;
        this.enemyProgressRect = enemyProgressRect;
    }

    @Override
    protected Event createEvent(final ProgressStateMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // When both values are zero or below, the whole container is hidden and the bar
                // widths keep their previous values.
                if (data.getProgressPlayer() <= 0 && data.getProgressPlayer2() <= 0) {
                    progressBaseContainer.setVisible(false);
                } else {
                    if (playerSide == GameSide.PLAYER) {
                        // Each value is read as a percentage, capped at 100 and scaled to a full
                        // width of 0.35. For example, 50 gives 0.5 × 0.35 = 0.175, while 150 is
                        // capped to 1 and gives 0.35.
                        myProgressRect.setWidth(Math.min(data.getProgressPlayer() / 100f, 1f) * 0.35f);
                        enemyProgressRect.setWidth(Math.min(data.getProgressPlayer2() / 100f, 1f) * 0.35f);
                    } else {
                        // On the other side the fields swap, so progressPlayer2 drives the
                        // player's own bar and progressPlayer drives the enemy bar.
                        myProgressRect.setWidth(Math.min(data.getProgressPlayer2() / 100f, 1f) * 0.35f);
                        enemyProgressRect.setWidth(Math.min(data.getProgressPlayer() / 100f, 1f) * 0.35f);
                    }
                    progressBaseContainer.setVisible(true);
                }
            }
        };
    }
}
