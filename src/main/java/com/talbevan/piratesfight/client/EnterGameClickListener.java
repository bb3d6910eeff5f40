/*
 * Sends an enter-game request when the view it listens to is clicked, and turns the server's
 * answer into the next screen or a message. onClick disables the view, dismisses the main dialog,
 * builds the request with its listener and posts it through the location's web client. On OK the
 * reply's location type and its TCP and UDP ports are saved to shared preferences and one of three
 * activities is started. Every other listed status shows a dialog or toast and, for
 * TabsMainActivity, clears its wait indicator.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talbevan.piratesfight.client.PlayLocation.PlayType;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankTutorialActivity2;
import com.talbevan.tank.common.net.bean.game.EnterGameRequest;
import com.talbevan.tank.common.net.bean.game.EnterGameResponse;

/**
 * Click handler that asks the server to enter a game and, on success, launches the tutorial or
 * battle activity; any other status leaves the player on the current screen.
 */
final class EnterGameClickListener implements android.view.View.OnClickListener {

    private final long locationID;
    /**
     * Any Activity works here: every step meant for TabsMainActivity is guarded by instanceof, so
     * other activities skip the wait indicator and window handling.
     */
    private final Activity activity;
    /**
     * The dialog this click belongs to; it is dismissed before the request is sent.
     */
    private final Dialog mainDialog;
    /**
     * Supplies the web client, the resources for the toast texts, and the repair and no-money
     * dialogs.
     */
    private final PlayLocation location;

    EnterGameClickListener(PlayLocation location, Dialog mainDialog, Activity activity, long locationID) {
        this.location = location;
        this.mainDialog = mainDialog;
        this.activity = activity;
        this.locationID = locationID;
    }

    /**
     * The steps run in a fixed order: view disabled, dialog dismissed, request built and then
     * sent, with the answer handled later by the listener.
     */
    public void onClick(View v) {
        // Disabled first so repeated taps cannot send several enter-game requests; nothing here
        // enables it again.
        v.setEnabled(false);
        EnterGameRequest req = new EnterGameRequest();
        // The request carries location 0 and the enter-block-ship flag, not the locationID field;
        // locationID is only passed on to the repair dialog.
        req.setEnterBlockShip(Boolean.TRUE);
        req.setLocationID(0L);
        try {
            // Dismissing a dialog that is not showing, or whose window is gone, can throw; the
            // failure is logged and the request still goes out.
            if (mainDialog.isShowing()) {
                mainDialog.dismiss();
            }
        } catch (Exception e) {
            // Only the exception's message is logged, under a fixed tag.
            Logger.error("### dialog.dismiss()", e.getMessage());
        }
        // Posts to the /service/enter-game path, with EnterGameResponse.class given as the reply
        // type to match the listener's type.
        WebRequest<EnterGameRequest, EnterGameResponse> request = new WebRequest<EnterGameRequest, EnterGameResponse>(
                "/service/enter-game", req, EnterGameResponse.class, new WebListener<EnterGameResponse>() {

            @Override
            public void onError(final ErrorResponse response) {
                // Listener callbacks may arrive off the UI thread, so toasts and view changes are
                // posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server message is toasted first; then the whole error response goes
                        // to ClientUtils.onErrorAction together with the activity.
                        PiratesFightApp.getInstance().showToast(activity, response.getMessage());
                        ClientUtils.onErrorAction(response, activity);
                        // Only TabsMainActivity has a wait indicator; for other activities the
                        // error is shown without hiding one.
                        if (activity instanceof TabsMainActivity) {
                            ((TabsMainActivity) activity).showWait(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final EnterGameResponse response) {

                activity.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        // Each listed status ends in break, and a status with no case here does
                        // nothing, leaving the wait indicator shown.
                        switch (response.getStatus()) {
                            case OK:
                                // Stored before the next activity starts so it can read the
                                // location type and ports from preferences.
                                SharedPreference.savePreferences("LocationType", response.getLocationType().ordinal());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_TCP_PORT", response.getTcpPort());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_UDP_PORT", response.getUdpPort());
                                // isTutor has three states: TRUE opens the configured tutor
                                // activity, FALSE opens TankTutorialActivity2, and null opens the
                                // battle activity.
                                final Intent intent = Boolean.TRUE.equals(response.isTutor()) ? new Intent(activity, Spring.getInstance().getTutorActivity())
                                        : (Boolean.FALSE.equals(response.isTutor()) ?
                                        new Intent(activity, TankTutorialActivity2.class)
                                        : new Intent(activity, Spring.getInstance().getBattleActivity()));
                                // The window is disabled and the fleet view hidden while the new
                                // activity starts; the wait indicator is not hidden on this path.
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).disableWindow(true);
                                    ((TabsMainActivity) activity).getFleetMicro().setVisibility(View.GONE);
                                }
                                // The current activity is not finished here, so the new activity
                                // starts on top of it.
                                activity.startActivity(intent);
                                break;
                            // The ship needs repair; the dialog gets the original locationID and
                            // PLAY so the entry can be retried after repair.
                            case SHIP_NOT_RECOVERY:
                                // The repair price from the reply is passed along to the dialog.
                                location.showRepairDialog(activity, locationID, PlayType.PLAY, response.getPriceRepair());
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            case SHIP_NOT_RECOVERY_NO_MONEY:
                                // The no-money dialog gets only the activity; unlike the repair
                                // case, no location or price is passed.
                                location.showNoMoneyDialog(activity);
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            // Toast texts for these statuses come from the location's resources,
                            // one string per status.
                            case LOCATION_NOT_FOUND:
                                PiratesFightApp.getInstance().showToast(activity, location.resources.getString(R.string.locationNotFound));
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            case LOCATION_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity, location.resources.getString(R.string.locationIsFull));
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            case TEAM_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity, location.resources.getString(R.string.teamIsFull));
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            case ERROR_OPENING_LOCATION:
                                PiratesFightApp.getInstance().showToast(activity, location.resources.getString(R.string.ErrorOpeningLocation));
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            case WRONG_HOST:
                                PiratesFightApp.getInstance().showToast(activity, location.resources.getString(R.string.wrongHost));
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                            // No message is shown for this status; only the wait indicator is
                            // cleared.
                            case SHIP_LEVEL:
                                if (activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).showWait(false);
                                }
                                break;
                        }
                    }
                });
            }
        });
        // The request is sent only after the dialog is dismissed and both callbacks are in place.
        location.webClient.request(request);
    }

}
