/*
 * Handles the reply to a location-list request made for PlayLocation by entering the first
 * location returned. That happens either at once or after the player confirms a description
 * dialog. An empty or missing list starts another goToLocation request, counted in PlayLocation's
 * shared countRequestLocationInfo. Once that count passes its limit, an error toast is shown
 * instead. Errors and dialogs are posted to the activity's UI thread, and a TabsMainActivity has
 * its wait indicator turned off when the flow stops.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talbevan.piratesfight.client.PlayLocation.PlayType;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.LocationInfo;
import com.talbevan.tank.common.net.bean.game.LocationListResponse;

class LocationListListener implements WebListener<LocationListResponse> {

    final PlayLocation playLocation;
    final Activity activity;
    /**
     * The requested location id, passed unchanged to every enterToLocation and retry call.
     */
    final long locationId;
    final PlayType type;

    LocationListListener(PlayLocation pPlayLocation, Activity pActivity, long pLocationId, PlayType pType) {
        playLocation = pPlayLocation;
        activity = pActivity;
        locationId = pLocationId;
        type = pType;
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
            }
        });
    }

    @Override
    public void onResponse(final LocationListResponse response) {
        // Only the first entry of the list is used; a null list is treated like an empty one and
        // goes to the retry branch.
        if (response.getLocations() != null && !response.getLocations().isEmpty()) {
            final LocationInfo info = response.getLocations().get(0);
            if (info.getDescription() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.location_info);
                        // The dialog cannot be cancelled, so it closes only through the go-to
                        // button, which is also what enters the location.
                        dialog.setCancelable(false);
                        ((TextView) dialog.findViewById(R.id.location_description)).setText(info.getDescription());
                        ((Button) dialog.findViewById(R.id.button_goto_loc)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A failing dismiss is swallowed so that enterToLocation still
                                // runs.
                                try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                } catch (Exception ex) {}
                                playLocation.enterToLocation(activity, locationId, info, type, false);
                            }
                        });
                        // Showing a dialog for a finishing activity can fail with a bad window
                        // token, so it is skipped; in that case the location is not entered.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                });
            } else {
                // A successful lookup without a description clears the retry counter before
                // entering.
                playLocation.countRequestLocationInfo = 0;
                playLocation.enterToLocation(activity, locationId, info, type, false);
            }
        } else {
            // Starting from 0, retries happen at counts 0, 1 and 2, so three extra requests; the
            // fourth empty reply, seen at 3, gives up and resets the counter to 0.
            if (playLocation.countRequestLocationInfo <= 2) {
                playLocation.countRequestLocationInfo++;
                // The retry runs on the calling thread rather than being posted to the UI thread.
                playLocation.goToLocation(activity, locationId, type);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playLocation.countRequestLocationInfo = 0;
                        if (activity instanceof TabsMainActivity) {
                            ((TabsMainActivity) activity).showWait(false);
                        }
                        PiratesFightApp.getInstance().showToast(activity, playLocation.resources.getString(R.string.errorLocations));
                    }
                });
            }
        }
    }
}
