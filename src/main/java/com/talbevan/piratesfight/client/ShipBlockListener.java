/*
 * Reacts to the server's answer to a ship check made for one PlayLocation, location id and play
 * type, and decides what the player sees next. Both callbacks post their work to the UI thread,
 * because they build toasts, dialogs and the wait indicator. In the confirm dialog, Yes hands
 * control to location.goToLastLocation, while Close and No only dismiss it. A broken ship goes to
 * location.showRepairDialog together with the id, the type and the price. Tutorial play makes one
 * more request on the location's web client, and that reply moves the player to the location the
 * server returns.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.piratesfight.client.PlayLocation.PlayType;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ShipBlockResponse;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.PlayRequest;
import com.talbevan.tank.common.net.bean.game.PlayResponse;

/**
 * Handles the server reply on whether the ship may leave: a blocked ship gets a confirm dialog, a
 * broken one gets the repair dialog, otherwise entry goes ahead by play type.
 */
final class ShipBlockListener implements WebListener<ShipBlockResponse> {

    /**
     * Passed on unchanged to showRepairDialog, and used as the destination for PLAY_QUEST.
     */
    private final long locationId;
    private final PlayType type;
    /**
     * Read only in the PLAY_TUTOR branch, where it supplies the tutor battle level for both the
     * preference and the request.
     */
    private final ClientData clientData;
    private final Activity activity;
    /**
     * Supplies the string resources, every entry method and the webClient that sends the tutorial
     * request.
     */
    private final PlayLocation location;

    ShipBlockListener(PlayLocation location, Activity activity, long locationId, PlayType type, ClientData clientData) {
        this.location = location;
        this.activity = activity;
        this.locationId = locationId;
        this.type = type;
        this.clientData = clientData;
    }

    @Override
    public void onError(final ErrorResponse response) {
        // Toasts and views must be touched on the UI thread, so everything here is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is the server's or WebClient's text, shown as it is.
                PiratesFightApp.getInstance().showToast(activity, response.getMessage());
                if (activity instanceof TabsMainActivity) {
                    ((TabsMainActivity) activity).showWait(false);
                }

                // The toast and wait reset happen before the shared error action, which may change
                // screens.
                ClientUtils.onErrorAction(response, activity);
            }
        });
    }

    @Override
    public void onResponse(final ShipBlockResponse response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isShipBlock()) {
                    // A new dialog is built for every blocked reply, and nothing here holds on to
                    // it except its own button listeners.
                    final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirm_dialog_container);
                    // The container holds several dialog layouts; all are hidden and only the
                    // confirm layout is shown.
                    LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
                    // The count is read once, before any child is hidden, so the loop visits every
                    // child that the container layout holds.
                    int childCount = ll.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ll.getChildAt(i).setVisibility(View.GONE);
                    }


                    View confirmDialog = dialog.findViewById(R.id.confirm_dialog);
                    confirmDialog.setVisibility(View.VISIBLE);
                    // The Close button is looked up inside the confirm layout, not in the whole
                    // dialog.
                    View btn = confirmDialog.findViewById(R.id.close);
                    // Close and No both just dismiss and clear the wait indicator, leaving the
                    // player where they are.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity instanceof TabsMainActivity) {
                                ((TabsMainActivity) activity).showWait(false);
                            }
                            // Dismiss failures are ignored so the rest of the click still runs.
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }


                        }
                    });

                    TextView tt = (TextView) confirmDialog.findViewById(R.id.title);
                    // The title is the not-complete-location text from the location's resources,
                    // so this dialog always asks the same question.
                    tt.setText(location.resources.getString(R.string.notCompleteLocation));
                    confirmDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Disabled so a second tap cannot start another move to the last
                            // location.
                            view.setEnabled(false);
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception ignored) {

                            }

                            // The wait indicator stays on while goToLastLocation runs; it is only
                            // turned on here, not cleared.
                            if (activity instanceof TabsMainActivity) {
                                ((TabsMainActivity) activity).showWait(true);
                            }

                            location.goToLastLocation(activity, false);
                        }
                    });
                    confirmDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            if (activity instanceof TabsMainActivity) {
                                ((TabsMainActivity) activity).showWait(false);
                            }
                        }
                    });
                    // Showing a dialog on a finishing activity can fail, so it is skipped; the
                    // wait indicator is then left as it was.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                } else {
                    // Repair is checked only when the ship is not blocked, and entry happens only
                    // when it is neither blocked nor broken.
                    if (response.isShipBroken()) {
                        // The id and type go along with the price so that the repair dialog knows
                        // which entry it belongs to.
                        location.showRepairDialog(activity, locationId, type, response.getPriceRepair());
                    } else {
                        // Switching on an enum throws NullPointerException when the value is null,
                        // so type must be set for the entry to happen.
                        switch (type) {
                            case AUTOFIGHT:
                                // Automatic fighting has its own entry method on the location.
                                location.autoEnter(activity);
                                break;
                            case PLAY_QUEST:
                                // Goes straight to the requested location, keeping the quest play
                                // type.
                                location.goToLocation(activity, locationId, PlayType.PLAY_QUEST);
                                break;
                            case PLAY:
                                // Ordinary play also has its own entry method, separate from the
                                // quest and tutorial paths.
                                location.playEnter(activity);
                                break;
                            case PLAY_TUTOR: {
                                // The request carries only the tutor battle level that is read
                                // below.
                                PlayRequest playRequest = new PlayRequest();
                                // The tutor level is saved before the request so later screens can
                                // read which tutorial location is current.
                                SharedPreference.savePreferences("CURRENT_TUTOR_LOCATION", clientData.getTutorBattleLevel());
                                // The same level is both stored and sent, so the stored preference
                                // matches what the server was asked for.
                                playRequest.setTutorBattleLevel(clientData.getTutorBattleLevel());
                                // The reply is read as a PlayResponse, and its location ID is
                                // entered as PLAY, not PLAY_TUTOR.
                                WebRequest<PlayRequest, PlayResponse> request = new WebRequest<PlayRequest,
                                        PlayResponse>("/service/play-service", playRequest, PlayResponse.class, new WebListener<PlayResponse>() {
                                    @Override
                                    public void onError(final ErrorResponse response) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PiratesFightApp.getInstance().showToast(activity, response.getMessage());
                                                if (activity instanceof TabsMainActivity) {
                                                    ((TabsMainActivity) activity).showWait(false);
                                                }

                                                // The error handling is the same as in the outer
                                                // onError: toast, wait reset, then the shared error
                                                // action.
                                                ClientUtils.onErrorAction(response, activity);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(PlayResponse response) {
                                        // Unlike onError, this calls goToLocation directly and
                                        // does not post to the UI thread.
                                        location.goToLocation(activity, response.getLocationID(), PlayType.PLAY);
                                    }
                                });
                                // The request is only queued here and goes out later on that
                                // client's worker thread, after any requests already waiting.
                                location.webClient.request(request);
                            }
                            // This break ends the PLAY_TUTOR case; the block above only limits the
                            // scope of its local variables.
                            break;
                            // Any other play type re-enters the last location.
                            default:
                                // Any play type without a case of its own lands here.
                                location.enterLastLocation(activity);
                        }

                    }
                }
            }
        });
    }
}
