/*
 * Turns a location-state message into an event that ends the client's battle session once the
 * match is no longer RUNNING. The event stops the network and plays a lose sound for DEFEAT or a
 * win sound for any other non-running state. It then hides the ping and FPS overlays and shows the
 * loading panel. Finally it starts a PersistentClient that asks for the battle result. A response
 * replaces the panel with the results screen, and a failure turns the panel into a connection
 * error with a button.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.piratesfight.client.binary.test.PersistentClient;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.net.TankNetwork;
import com.talbevan.tank.client.sound.tank.SoundMixer;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.BattleResultRequest;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.game.delta.LocationStateDTO;
import com.talbevan.tank.common.types.LocationState;

public class LocationStateReceiver extends MessageToEventMapper<LocationStateDTO> {
    private TankActivity3D activity3D;
    private SoundMixer mixer;
    private TankNetwork network;

    public LocationStateReceiver(EventEngine eventEngine, TankActivity3D activity3D, SoundMixer mixer, TankNetwork network) {
        super(eventEngine);
        this.activity3D = activity3D;
        this.mixer = mixer;
        this.network = network;
    }

    @Override
    protected Event createEvent(final LocationStateDTO data) {
        return new Event() {
            @Override
            public void setStartTime(float startTime) {
                super.setStartTime(startTime);
            }

            @Override
            public void process() {
                // A RUNNING state makes the event do nothing, so the session stays untouched while
                // the match goes on.
                if (data.getState() != LocationState.RUNNING) {
                    network.stop();
                    if (data.getState() == LocationState.DEFEAT) {
                        mixer.gameLose();
                    } else {
                        mixer.gameWin();
                    }
                    activity3D.showPingObject(false);
                    activity3D.showFpsObject(false);
                    activity3D.onConnectionAttemptFinish();
                    // The final state is stored on the panel before it is shown, and the same
                    // state is passed again to showResults when the response arrives.
                    activity3D.getLoadingResult().setLocationState(data.getState());
                    activity3D.getLoadingResult().show("", activity3D.getResources().getString(R.string.loading_results));
                    // The request takes the connection parameters and version from the network
                    // after stop() has been called. The anonymous client keeps data, so both
                    // callbacks can use the final state.
                    new PersistentClient<BattleResultResponse>(new BattleResultRequest(), BattleResultResponse.class, network.getConnectionParams(), network.getVersion()) {
                        @Override
                        public void responseReceived(BattleResultResponse response) {
                            activity3D.getLoadingResult().setVisible(false);
                            activity3D.showResults(response, data.getState());
                        }

                        @Override
                        public void onFail() {
                            // The stored final state is cleared here, so the panel shown on
                            // failure carries no win or loss state, only the error texts and a
                            // button in place of the progress indicator.
                            activity3D.getLoadingResult().setLocationState(null);
                            activity3D.getLoadingResult().show(
                                    activity3D.getResources().getString(R.string.error_connection),
                                    activity3D.getResources().getString(R.string.check_connection)
                            );
                            activity3D.getLoadingResult().setProgressVisible(false);
                            activity3D.getLoadingResult().setButtonVisible(true);
                        }
                    }.start();
                }
            }
        };
    }
}
