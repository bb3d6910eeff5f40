/*
 * Handles the server's reply to a ship repair request and, when the repair succeeds, resumes the
 * play flow that needed it. On OK the local ship object is marked fully repaired and its
 * auto-repair choice is stored. PlayLocation is then sent back to the ship check or location step
 * that matches the PlayType. All outcomes are handled on the activity's UI thread, where the wait
 * indicator of a TabsMainActivity is hidden first.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;

import com.talbevan.piratesfight.client.PlayLocation.PlayType;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ShipRepairResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.common.net.bean.game.PlayRequest;
import com.talbevan.tank.common.net.bean.game.PlayResponse;

class ShipRepairListener implements WebListener<ShipRepairResponse> {

    /**
     * The shared PlayLocation whose dialogs, timer and navigation methods are called back from
     * here.
     */
    final PlayLocation playLocation;
    final Activity activity;
    final Ship ship;
    /**
     * The auto-repair choice saved for this ship after a successful repair.
     */
    final boolean shipAutoRepair;
    final PlayType type;
    /**
     * Used only for PLAY_QUEST, where it is passed to checkShipBlock0 in place of 0.
     */
    final long locationId;

    ShipRepairListener(PlayLocation playLocation, Activity pActivity, Ship pShip, boolean pShipAutoRepair, PlayType pType, long pLocationId) {
        this.playLocation = playLocation;
        activity = pActivity;
        ship = pShip;
        shipAutoRepair = pShipAutoRepair;
        type = pType;
        locationId = pLocationId;
    }

    @Override
    public void onError(final ErrorResponse response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PiratesFightApp.getInstance().showToast(activity, response.getMessage());
                ClientUtils.onErrorAction(response, activity);
                if (activity instanceof TabsMainActivity) {
                    ((TabsMainActivity) activity).showWait(false);
                }
                playLocation.cancelAutofightTimer();
            }
        });
    }

    @Override
    public void onResponse(final ShipRepairResponse response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof TabsMainActivity) {
                    ((TabsMainActivity) activity).showWait(false);
                }
                // Statuses other than ERROR, NO_MONEY and OK match no case, so nothing happens
                // beyond hiding the wait indicator.
                switch (response.getShipRepairStatus()) {
                    case ERROR:
                        // The toast shows the enum constant's name, not a server message.
                        PiratesFightApp.getInstance().showToast(activity, response.getShipRepairStatus().name());
                        break;
                    case NO_MONEY:
                        playLocation.showNoMoneyDialog(activity);
                        break;
                    case OK:
                        RepairUtils.setAutoRepair("autoRepairForShipsFromPVP", ship.getId(), shipAutoRepair);
                        // The local ship is updated without a new fetch: health goes to its
                        // maximum and repair price to 0, so later ship checks see it as repaired.
                        ship.setCurrentHealth(ship.getMaxHealth());
                        ship.setPriceRepair(0);
                        // A plain PLAY turns into PLAY_TUTOR while the client data still holds a
                        // tutor battle level; both variants pass location 0 to checkShipBlock0.
                        if (type == PlayType.PLAY) {
                            if (PiratesFightApp.getInstance().getClientData().getTutorBattleLevel() != null) {
                                playLocation.checkShipBlock0(activity, 0, PlayType.PLAY_TUTOR);
                            } else {
                                playLocation.checkShipBlock0(activity, 0, PlayType.PLAY);
                            }
                        } else if (type == PlayType.AUTOFIGHT) {
                            playLocation.checkShipBlock0(activity, 0, PlayType.AUTOFIGHT);
                        } else if (type == PlayType.PLAY_QUEST) {
                            // Quest play keeps its own location id but continues as ordinary PLAY.
                            playLocation.checkShipBlock0(activity, locationId, PlayType.PLAY);
                        } else if (type == PlayType.PLAY_TUTOR) {
                            // For the tutorial the next location comes from the server: the tutor
                            // battle level is sent to the play service, and the returned location
                            // id is then entered with PLAY.
                            PlayRequest playRequest = new PlayRequest();
                            playRequest.setTutorBattleLevel(PiratesFightApp.getInstance().getClientData().getTutorBattleLevel());
                            playLocation.webClient.request(new WebRequest<>("/service/play-service", playRequest, PlayResponse.class, new WebListener<PlayResponse>() {
                                @Override
                                public void onError(final ErrorResponse response) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PiratesFightApp.getInstance().showToast(activity, response.getMessage());
                                            if (activity instanceof TabsMainActivity) {
                                                ((TabsMainActivity) activity).showWait(false);
                                            }
                                            ClientUtils.onErrorAction(response, activity);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(PlayResponse response) {
                                    // Unlike the error path, this is not posted to the UI thread,
                                    // so goToLocation runs on the thread that delivers the
                                    // response.
                                    playLocation.goToLocation(activity, response.getLocationID(), PlayType.PLAY);
                                }
                            }));
                        } else {
                            // Any other PlayType returns to the last location instead of going
                            // through a ship check.
                            playLocation.goToLastLocation(activity, false);
                        }
                        break;
                }
            }
        });
    }
}
