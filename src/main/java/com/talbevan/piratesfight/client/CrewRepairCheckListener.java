/*
 * Handles the server's crew repair verdict for one tank before a location is entered, then hands
 * control to checkShipBlock0 of PlayLocation with the stored location id and play type. onResponse
 * moves to the UI thread, and when the reply carries a message it builds two callbacks: a notifier
 * that reloads the user's money and then refreshes the header, and a runnable that goes on to the
 * ship block check. Both go to the crew tab, either straight into a repair request or into a
 * dialog, as the per-tank auto-repair setting decides.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.PlayLocation.PlayType;
import com.talbevan.piratesfight.client.TabsMainActivity.ResponseClientDataNotifier;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairResponse;

/**
 * Listener for the crew repair check that runs before entering a location; either a crew repair
 * step or the ship block check comes first.
 */
final class CrewRepairCheckListener implements WebListener<WebCrewRepairResponse> {

    /**
     * Identifies the tank whose crew is checked; used for the auto-repair lookup under the
     * CrewTankAutoRepair key and for the repair request or dialog.
     */
    private final long tankID;
    private final TabsMainActivity activity;
    /**
     * Location id and play type are passed unchanged to checkShipBlock0 on every path that reaches
     * it.
     */
    private final long locationId;
    private final PlayType type;
    private final PlayLocation location;

    CrewRepairCheckListener(PlayLocation location, TabsMainActivity activity, long locationId, PlayType type, long tankID) {
        this.location = location;
        this.activity = activity;
        this.locationId = locationId;
        this.type = type;
        this.tankID = tankID;
    }

    @Override
    public void onError(ErrorResponse response) {
        // Errors are left to the activity's shared handler, so the wait indicator is not cleared
        // here.
        activity.onErrorHandler(response);
    }

    @Override
    public void onResponse(final WebCrewRepairResponse response) {
        // Both branches can open dialogs or touch views, so all the work is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message means the crew needs repair; with no message the ship block check runs
                // at once.
                if (response.getMsg() != null) {
                    // After a repair the money changes, so client data is fetched again and the
                    // header refreshed on the UI thread.
                    ResponseNotifier notifier = new ResponseNotifier() {
                        @Override
                        public void notifyResponse(ResponseInterface responseInterface) {
                            // Only the money part of the client data is asked for, and the header
                            // is refreshed once that update has been notified.
                            activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new ResponseClientDataNotifier() {
                                @Override
                                public void notifyResponse() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.updateHeaderClientInfo();
                                        }
                                    });
                                }
                            });
                        }
                    };
                    // Passed as the continuation so the ship block check runs after the repair
                    // step.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            location.checkShipBlock0(activity, locationId, type);
                        }
                    };
                    // With auto-repair turned on for this tank the repair is sent without asking;
                    // otherwise the player gets the dialog with the server message.
                    if (RepairUtils.isAutoRepair("CrewTankAutoRepair", activity, tankID)) {
                        // The same notifier and runnable go to both the automatic request and the
                        // dialog, so money refresh and ship block check follow either way.
                        activity.getTabCrewContent().sendTankRepair(tankID, notifier, runnable);
                    } else {
                        activity.getTabCrewContent().showTankRepairDialog(response.getMsg(), tankID, notifier, runnable);
                    }
                } else {
                    location.checkShipBlock0(activity, locationId, type);
                }
                // Cleared in every branch, even while the repair dialog or request is still open.
                activity.showWait(false);
            }
        });
    }
}
