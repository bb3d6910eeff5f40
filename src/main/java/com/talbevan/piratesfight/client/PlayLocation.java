/*
 * Moves the player from a hub screen into a battle. It runs a crew repair check, finds a location
 * or asks the server for one, and sends an enter-game request; on success it stores the location
 * type and protocol ports (and, on most paths, the game host) in preferences and starts the battle
 * or tutorial activity. The entry points play, playQuest, playTutor and autoFight all pass through
 * checkShipBlock and checkCrewRepair, which branch by PlayType into goToLocation, the play service
 * or the auto-fight queue in autoEnter. When the enter or repair services return a failure status,
 * the code opens a repair, no-money or blocked-ship dialog or shows a toast, and a successful
 * repair resumes the original PlayType. The auto-fight queue shares state between autoEnter, the
 * polling loop in sendAutoFightRequest and cancelAutofightTimer: the timer dialog, a one-second
 * Handler tick, the interrupt flag and the stop flag.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.ts.Voicechat;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ShipBlockRequest;
import com.talbevan.piratesfight.client.bean.client.ShipBlockResponse;
import com.talbevan.piratesfight.client.bean.client.ShipRepairRequest;
import com.talbevan.piratesfight.client.bean.client.ShipRepairResponse;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultRequest;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultResponse;
import com.talbevan.piratesfight.client.bean.client.TypeResponseToDefault;
import com.talbevan.piratesfight.client.bean.game.AutoFightRequest;
import com.talbevan.piratesfight.client.bean.game.AutoFightResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.VoiceChatSingelton;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.client.TankTutorialActivity2;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairRequest;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairResponse;
import com.talbevan.tank.common.net.bean.game.AutoFightPlayerInfo;
import com.talbevan.tank.common.net.bean.game.EnterGameRequest;
import com.talbevan.tank.common.net.bean.game.EnterGameResponse;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.LocationInfo;
import com.talbevan.tank.common.net.bean.game.LocationListRequest;
import com.talbevan.tank.common.net.bean.game.LocationListResponse;
import com.talbevan.tank.common.net.bean.game.PlayRequest;
import com.talbevan.tank.common.net.bean.game.PlayResponse;
import com.talbevan.tank.common.types.AutoFightResponseStatus;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.LocationType;

/**
 * One instance is bound to the Activity passed to its constructor. The methods also take an
 * activity parameter for callbacks and navigation, but updateTimer and fillTankIconInBalancer use
 * the stored field instead. The auto-fight fields keep their values across polls until autoEnter
 * or cancelAutofightTimer resets them.
 */
public class PlayLocation {

    /**
     * Stored activity, used only by updateTimer and fillTankIconInBalancer. fillTankIconInBalancer
     * casts it to TabsMainActivity, so the auto-fight dialog needs this instance to have been
     * built with one.
     */
    private Activity activity;
    WebClient webClient;
    Resources resources;
    private SharedPreferences sharedPreferences;
    /**
     * Starts as an empty placeholder so that autoEnter's isShowing check works on the first call.
     * autoEnter swaps in the dialog built from the auto-fight layout. updateTimer, clearTimer and
     * updateAutoFightPlayers look up their views in that layout, so they need autoEnter to have
     * run first.
     */
    protected Dialog dialogAutoFightTimer;
    int countRequestLocationInfo;
    protected SoundPlayer soundPlayer;
    /**
     * Set by the cancel button, the back key and setStopAutoFightSendRequest on the UI thread. It
     * is read when each poll request is built, which can happen on a network callback thread,
     * hence volatile. While it is true, every poll asks the server to stop the wait. It is cleared
     * when the server answers INTERRUPTION_DENIED and when autoEnter starts a new wait.
     */
    private volatile boolean interruptAutofightWaiting;
    /**
     * Seconds shown in the wait dialog. updateTimer adds one per tick and cancelAutofightTimer
     * resets it to zero.
     */
    private int autoFightSeconds;
    /**
     * Ensures that only the first poll response of a waiting session starts the self-rescheduling
     * tick. Without it, every response would start another chain and the counter would speed up.
     * autoEnter resets it to false for each new session.
     */
    private boolean startCountDown;
    /**
     * Ten views each, indexed by ship level minus one. autoEnter fills them and
     * updateAutoFightPlayers fills them again from the dialog on each response.
     */
    private TextView[] dialogAutoFightTimerLvl;
    private ImageView[] dialogAutoFightTimerAdmin;
    /**
     * Level counter view ids. Position i belongs to ship level i+1, so level 3 goes to index 2 and
     * R.id.lvl_3. The length must stay at 10 to match the arrays autoEnter allocates.
     */
    private int[] viewIdsLvl = new int[]{ R.id.lvl_1, R.id.lvl_2, R.id.lvl_3, R.id.lvl_4,
            R.id.lvl_5, R.id.lvl_6, R.id.lvl_7, R.id.lvl_8,
            R.id.lvl_9, R.id.lvl_10 };
    /**
     * Marker view ids, indexed the same way as viewIdsLvl. Each marker is shown when the server
     * reports an admin at that level.
     */
    private int[] viewAdminsLvl = new int[]{ R.id.pig_1, R.id.pig_2, R.id.pig_3, R.id.pig_4,
            R.id.pig_5, R.id.pig_6, R.id.pig_7, R.id.pig_8,
            R.id.pig_9, R.id.pig_10 };
    /**
     * When true, sendAutoFightRequest sends nothing, which ends the polling loop. It is set on a
     * poll error, when the server says to stop waiting, and once a location is assigned. autoEnter
     * clears it before the first poll.
     */
    private boolean stopAutoFightSendRequest;

    public PlayLocation(Activity activity) {

        this.activity = activity;
        // The shared web client is used for every request in this class. Callers pass a relative
        // service path or a full host-plus-path URL.
        webClient = WebClientSingleton.getInstance();
        resources = activity.getResources();

        // Reads of GAME_HOST and tutorialAngar go through this instance. Writes go through the
        // static SharedPreference.savePreferences.
        sharedPreferences = SharedPreference.getInstance(activity.getSharedPreferences(
                "user_preference", Context.MODE_PRIVATE));

        // A sound player is taken only from these two activity types. For any other activity the
        // field stays null.
        if(activity instanceof TabsMainActivity) {
            soundPlayer = ((TabsMainActivity) activity).getSoundPlayer();
        } else if(activity instanceof Activity3D) {
            soundPlayer = ((Activity3D) activity).getSoundPlayer();
        }

        // Placeholder so that dialogAutoFightTimer is never null before autoEnter. It has no
        // content view, so it has none of the timer views.
        dialogAutoFightTimer = new Dialog(activity, R.style.MyDialog);
    }

    /**
     * Quest entry. It runs the crew repair check and then enters via goToLocation with PLAY_QUEST
     * and the given id.
     */
    public void playQuest(final Activity activity, final long locationID) {

        checkShipBlock(activity, locationID, PlayType.PLAY_QUEST);
    }

    /**
     * If the client data holds a tutorial battle level, the tutorial path is taken and no location
     * is given. Otherwise a plain play starts with location id 0.
     */
    public void play(final Activity activity) {

        if (PiratesFightApp.getInstance().getClientData().getTutorBattleLevel() != null) {
            playTutor(activity);
        } else {
            checkShipBlock(activity, 0L, PlayType.PLAY);
        }
    }

    /**
     * Plain play into a chosen location. It follows the same check chain as play() but skips the
     * tutorial test.
     */
    public void play(final Activity activity, final long locationID) {

        checkShipBlock(activity, locationID, PlayType.PLAY);
    }

    /**
     * The location id is 0 because checkCrewRepair asks the play service for the tutorial's
     * location and then enters it as PLAY.
     */
    public void playTutor(final Activity activity) {

        checkShipBlock(activity, 0, PlayType.PLAY_TUTOR);
    }

    /**
     * maId is sent as the map id, both in the location-list request and in the later enter
     * request. For PLAY and PLAY_QUEST no list is fetched: the default web host is used directly.
     * Any other type queries PvE locations and takes the one with the fewest players. The
     * comparison is strict, so ties keep the earlier entry: with player counts 7, 3, 3 the second
     * location is chosen.
     */
    public void goToLocation(final Activity activity, final long maId, final PlayType playType) {

        LocationListRequest requestList = new LocationListRequest();

        requestList.setMapID(maId);
        requestList.setType(LocationType.PvE.ordinal());

        if (PlayType.PLAY_QUEST == playType || PlayType.PLAY == playType) {
            // Only the host is filled in. The base location id sent by enterToLocation is whatever
            // a fresh LocationInfo returns.
            final LocationInfo info = new LocationInfo();
            info.setHost(WebClient.getHost());
            enterToLocation(activity, maId, info, playType, false);
        } else {
            webClient.request(new WebRequest<LocationListRequest, LocationListResponse>(
                    "/service/location-list", requestList, LocationListResponse.class,
                    new WebListener<LocationListResponse>() {

                        // An error here shows no toast and does not clear the wait indicator.
                        @Override
                        public void onError(final ErrorResponse error) {
                        }

                        @Override
                        public void onResponse(final LocationListResponse response) {

                            // A non-OK status or an empty list also ends the flow silently, with
                            // no enter request.
                            if (response.getStatus() == LocationListResponse.Status.OK) {
                                if (response.getLocationList().size() > 0) {
                                    // pick the least populated location
                                    long minLocationSize = response.getLocationList().get(0).getPlayers();
                                    LocationInfo finalLocationInfo = response.getLocationList().get(0);
                                    for (LocationInfo locationinfo : response.getLocationList()) {
                                        if (locationinfo.getPlayers() < minLocationSize) {
                                            minLocationSize = locationinfo.getPlayers();
                                            finalLocationInfo = locationinfo;
                                        }
                                    }
                                    final LocationInfo finalLocationInfo2 = finalLocationInfo;
                                    enterToLocation(activity, maId, finalLocationInfo2, playType, false);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Sends enter-game to the host carried by finalLocationInfo and routes every status on the UI
     * thread. reEnterPvE only adds a flag to the request; the callers shown here pass false. The
     * maId and playType given here are handed to the repair dialog, so that a paid repair repeats
     * this same entry.
     */
    public void enterToLocation(
            final Activity activity,
            final long maId,
            final LocationInfo finalLocationInfo,
            final PlayType playType,
            final boolean reEnterPvE) {

        final EnterGameRequest request = new EnterGameRequest();

        // The flag is set only when requested, so the request otherwise keeps its default.
        if (reEnterPvE) {
            request.setReEnterPvE(true);
        }
        request.setMapID(maId);
        request.setLocationID(finalLocationInfo.getBaseLocationID());
        // The enter path is appended to the location's host, so each location can be served by a
        // different game server.
        String enterHost = finalLocationInfo.getHost() + "/service/enter-game";
        Logger.trace("enterHost = " + enterHost);

        final WebListener<EnterGameResponse> listener = new WebListener<EnterGameResponse>() {

            @Override
            public void onError(final ErrorResponse error) {

                // Errors are shown on the UI thread: a toast, the shared error handling, then
                // clearing the wait indicator if the activity has one.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        PiratesFightApp.getInstance().showToast(activity, error.getMessage());

                        ClientUtils.onErrorAction(error, activity);

                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);
                    }
                });
            }

            @Override
            public void onResponse(final EnterGameResponse response) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        switch (response.getStatus()) {
                            case OK:
                                // Saved before the battle activity starts. GAME_HOST in particular
                                // is what goToLastLocation and enterLastLocation read later to
                                // rejoin this location.
                                SharedPreference.savePreferences("LocationType", response
                                        .getLocationType().ordinal());
                                SharedPreference.savePreferences("GAME_HOST",
                                        finalLocationInfo.getHost());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_TCP_PORT",
                                        response.getTcpPort());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_UDP_PORT",
                                        response.getUdpPort());

                                // An active voice chat session (status not zero) is disconnected
                                // before the player leaves for the battle screen.
                                Voicechat voiceChat = VoiceChatSingelton.getInstance();
                                if (voiceChat.getStatus() != 0) {
                                    voiceChat.disconnect();
                                }

                                Intent intent;
                                // isTutor is three-valued: TRUE opens the tutor activity from
                                // Spring, FALSE opens TankTutorialActivity2, and null opens the
                                // normal battle activity.
                                if (Boolean.TRUE.equals(response.isTutor())) {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getTutorActivity());
                                } else if (Boolean.FALSE.equals(response.isTutor())) {
                                    intent = new Intent(activity, TankTutorialActivity2.class);
                                } else {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getBattleActivity());
                                }

                                // The hub window is disabled and the fleet micro control hidden
                                // while the battle activity takes over.
                                if(activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).disableWindow(true);
                                    ((TabsMainActivity) activity).getFleetMicro().setVisibility(View.GONE);
                                }

                                // These two kinds of activity are finished before the battle
                                // starts, so they are not left on the back stack. TabsMainActivity
                                // stays.
                                if (activity instanceof TankStartActivityGL || activity instanceof Activity3D) {
                                    activity.finish();
                                }

                                activity.startActivity(intent);
                                break;

                            // The repair dialog receives maId and playType so that a successful
                            // repair calls goToLocation with them again.
                            case SHIP_NOT_RECOVERY:
                                showRepairDialog(activity, maId, playType, response.getPriceRepair());
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case SHIP_NOT_RECOVERY_NO_MONEY:
                                showNoMoneyDialog(activity);
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_NOT_FOUND:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationNotFound));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationIsFull));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case TEAM_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.teamIsFull));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case ERROR_OPENING_LOCATION:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.ErrorOpeningLocation));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case WRONG_HOST:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.wrongHost));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            // The blocked-ship dialog offers the shipyard when the activity is a
                            // TabsMainActivity, and a last-location entry otherwise.
                            case SHIP_BLOCK:
                                showBlockedShipDialog(activity, maId);
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case SHIP_LEVEL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.illegalShipLevel));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case IN_FLEET:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.inFleetStatus));
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            // The server names a different host. It is saved and entry is retried
                            // through goToLastLocation with withHostFromResponse true, which stops
                            // that retry from redirecting again on LOCATION_NOT_FOUND. The wait
                            // indicator is left on for the retry.
                            case MAY_REDIRECT:
                                SharedPreference.savePreferences("GAME_HOST", response.getHost());
                                goToLastLocation(activity, true);
                                break;
                        }

                        // A start screen cannot show these failure dialogs by itself, so on any
                        // failure status it returns to the hub instead. OK and MAY_REDIRECT are
                        // not listed and keep their own handling.
                        if (activity instanceof TankStartActivityGL) {
                            switch (response.getStatus()) {
                                case SHIP_BLOCK:
                                case SHIP_LEVEL:
                                case IN_FLEET:
                                case WRONG_HOST:
                                case ERROR_OPENING_LOCATION:
                                case TEAM_IS_FULL:
                                case LOCATION_IS_FULL:
                                case LOCATION_NOT_FOUND:
                                case SHIP_NOT_RECOVERY_NO_MONEY:
                                case SHIP_NOT_RECOVERY:
                                    // CLEAR_TOP brings an existing hub instance to the front and
                                    // removes the activities above it; then the start screen
                                    // finishes.
                                    Intent intent = new Intent(activity, TabsMainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    activity.finish();
                                    break;
                            }
                        }
                    }
                });
            }
        };
        webClient.request(new WebRequest<EnterGameRequest, EnterGameResponse>(
                enterHost, request, EnterGameResponse.class, listener));
    }

    /**
     * Rejoins the last location: location id 0, sent to the host saved under GAME_HOST. Compared
     * with goToLastLocation it does not set enterBlockShip, does not disconnect voice chat and
     * does not retry on LOCATION_NOT_FOUND. The blocked-ship dialog calls it when the activity is
     * not a TabsMainActivity.
     */
    final void enterLastLocation(final Activity activity) {

        final EnterGameRequest request = new EnterGameRequest();
        request.setLocationID(0L);

        // The stored host is used when present and the default web host otherwise. Only a null
        // from both makes the request go to the bare service path.
        String gameHost = sharedPreferences.getString("GAME_HOST", WebClient.getHost());

        if (gameHost != null) {
            gameHost += "/service/enter-game";
        } else {
            gameHost = "/service/enter-game";
        }

        webClient.request(new WebRequest<EnterGameRequest, EnterGameResponse>(gameHost, request,
                EnterGameResponse.class, new WebListener<EnterGameResponse>() {

            @Override
            public void onError(final ErrorResponse error) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        PiratesFightApp.getInstance().showToast(activity, error.getMessage());

                        ClientUtils.onErrorAction(error, activity);

                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);
                    }
                });

            }

            @Override
            public void onResponse(final EnterGameResponse response) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Statuses without a case here, such as SHIP_BLOCK, IN_FLEET and
                        // MAY_REDIRECT, change nothing and leave the wait indicator as it is.
                        switch (response.getStatus()) {
                            case OK:
                                SharedPreference.savePreferences("LocationType", response
                                        .getLocationType().ordinal());

                                SharedPreference.savePreferences("BINARY_PROTOCOL_TCP_PORT",
                                        response.getTcpPort());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_UDP_PORT",
                                        response.getUdpPort());

                                Intent intent;
                                if (Boolean.TRUE.equals(response.isTutor())) {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getTutorActivity());
                                } else if (Boolean.FALSE.equals(response.isTutor())) {
                                    intent = new Intent(activity, TankTutorialActivity2.class);
                                } else {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getBattleActivity());
                                }

                                if(activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).disableWindow(true);
                                    ((TabsMainActivity) activity).getFleetMicro().setVisibility(View.GONE);
                                }

                                // Unlike enterToLocation, this path finishes no activity and saves
                                // no new GAME_HOST, since the host already came from preferences.
                                activity.startActivity(intent);

                                break;
                            // The repair dialog is given PlayType.LAST_LOCATION, so a paid repair
                            // goes on through goToLastLocation.
                            case SHIP_NOT_RECOVERY:
                                showRepairDialog(activity, 0, PlayType.LAST_LOCATION,
                                        response.getPriceRepair());
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case SHIP_NOT_RECOVERY_NO_MONEY:
                                showNoMoneyDialog(activity);
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_NOT_FOUND:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationNotFound));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationIsFull));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case ERROR_OPENING_LOCATION:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.ErrorOpeningLocation));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case WRONG_HOST:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.wrongHost));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            // SHIP_LEVEL only clears the wait indicator; no message is shown on
                            // this path.
                            case SHIP_LEVEL:

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case TEAM_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.teamIsFull));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Rejoins the last location, as enterLastLocation does, but with enterBlockShip set and a
     * single redirect allowed. withHostFromResponse is false on a first attempt. When it is false
     * and the server answers LOCATION_NOT_FOUND with a host, that host is saved and the method
     * calls itself once with true. The true value makes a second LOCATION_NOT_FOUND end in a toast
     * instead of looping.
     */
    public void goToLastLocation(final Activity activity, final boolean withHostFromResponse) {

        final EnterGameRequest request = new EnterGameRequest();
        request.setLocationID(0L);
        // Asks the server to accept the entry even when the ship is blocked. That is why this path
        // has no SHIP_BLOCK case.
        request.setEnterBlockShip(true);

        String gameHost = sharedPreferences.getString("GAME_HOST", WebClient.getHost());

        if (gameHost != null) {
            gameHost += "/service/enter-game";
        } else {
            gameHost = "/service/enter-game";
        }

        webClient.request(new WebRequest<EnterGameRequest, EnterGameResponse>(gameHost, request,
                EnterGameResponse.class, new WebListener<EnterGameResponse>() {

            @Override
            public void onError(final ErrorResponse error) {

                // The error type and message are logged before the UI handling, so failures are
                // recorded even when the toast is not seen.
                Logger.error("PlayLocation ERROR", new StringBuilder()
                        .append("").append(error.getErrorType()).append(" ")
                        .append(error.getMessage()).toString());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        PiratesFightApp.getInstance().showToast(activity, error.getMessage());

                        ClientUtils.onErrorAction(error, activity);

                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);
                    }
                });
            }

            @Override
            public void onResponse(final EnterGameResponse response) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        switch (response.getStatus()) {
                            case OK:
                                SharedPreference.savePreferences("LocationType", response
                                        .getLocationType().ordinal());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_TCP_PORT",
                                        response.getTcpPort());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_UDP_PORT",
                                        response.getUdpPort());

                                Intent intent;
                                if (Boolean.TRUE.equals(response.isTutor())) {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getTutorActivity());
                                } else if (Boolean.FALSE.equals(response.isTutor())) {
                                    intent = new Intent(activity, TankTutorialActivity2.class);
                                } else {
                                    intent = new Intent(activity, Spring.getInstance()
                                            .getBattleActivity());
                                }

                                // An active voice chat is dropped before the battle starts, as in
                                // enterToLocation.
                                Voicechat voiceChat = VoiceChatSingelton.getInstance();
                                if (voiceChat.getStatus() != 0) {
                                    voiceChat.disconnect();
                                }

                                if(activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).disableWindow(true);
                                    ((TabsMainActivity) activity).getFleetMicro().setVisibility(View.GONE);
                                }

                                activity.startActivity(intent);

                                break;
                            case SHIP_NOT_RECOVERY:
                                showRepairDialog(activity, 0, PlayType.LAST_LOCATION,
                                        response.getPriceRepair());
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case SHIP_NOT_RECOVERY_NO_MONEY:
                                showNoMoneyDialog(activity);
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_NOT_FOUND:
                                // Example: a first call gets LOCATION_NOT_FOUND with a host. The
                                // host is saved under GAME_HOST and the retry runs with true. If
                                // that retry gets the same status, it falls through to the toast
                                // below.
                                if (!withHostFromResponse && response.getHost() != null) {
                                    SharedPreference.savePreferences("GAME_HOST", response.getHost());
                                    goToLastLocation(activity, true);
                                    // The return skips the toast and the wait clearing, because
                                    // the retry's response handles both.
                                    return;
                                }
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationNotFound));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case LOCATION_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationIsFull));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case ERROR_OPENING_LOCATION:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.ErrorOpeningLocation));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case WRONG_HOST:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.wrongHost));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case SHIP_LEVEL:

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                            case TEAM_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.teamIsFull));

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Builds and shows the paid-repair dialog on the UI thread. Repair sends the repair request
     * with the checkbox state, and a successful repair resumes maId and playType. Close and cancel
     * only dismiss it and clear the wait indicator. priceRepair is shown as given.
     */
    protected void showRepairDialog(final Activity activity, final long maId, final PlayType playType, final int priceRepair) {

        // The current ship is read once, before the dialog is built. Its id drives both the
        // checkbox default and the repair request, even if the selection changes while the dialog
        // is open.
        final Ship shipData = PiratesFightApp.getInstance().getClientData().getCurrentTank();

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                // A non-cancelable dialog can only be left through close, cancel or repair, so the
                // wait indicator is always handled by one of those handlers.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.repair_dialog_just_for_money);
                View v = dialog.findViewById(R.id.close);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissal is guarded by isShowing, and any exception it throws is
                        // ignored, so a dialog whose window is already gone does not crash the
                        // click.
                        try {
                            if(dialog.isShowing())
                                dialog.dismiss();
                        } catch (Exception e) {
                        }
                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);
                    }
                });
                final CheckBox checkBox = (CheckBox) dialog
                        .findViewById(R.id.repairJustForMoneyCheckBox);

                // The auto-repair preference is kept per ship id under this key, and
                // checkShipBlock0 reads the same key.
                checkBox.setChecked(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, shipData.getId()));

                ((TextView) dialog.findViewById(R.id.repairJustForMoneyCostText)).setText(String
                        .valueOf(priceRepair));

                dialog.findViewById(R.id.repairJustForMoneyButtonCancel).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View arg0) {
                                try{if(dialog.isShowing()) dialog.dismiss();}catch (Exception e){}

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                            }
                        });

                final View repairButton = dialog.findViewById(R.id.repairJustForMoneyButtonRepair);
                repairButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {

                        try{if(dialog.isShowing()) dialog.dismiss();}catch (Exception e){}
                        // The button is disabled so that a second tap cannot send a second repair
                        // request.
                        repairButton.setEnabled(false);
                        boolean isAutoRepair = checkBox.isChecked();
                        // The checkbox value is only carried forward here. It is saved as the
                        // ship's auto-repair setting only after the server confirms the repair.
                        sendRepairRequest(activity, shipData, maId, playType, isAutoRepair);

                    }
                });
                // A dialog is not shown for a finishing activity, because the window it would
                // attach to is going away.
                if(!activity.isFinishing())
                    dialog.show();
            }
        });
    }

    /**
     * Sends the repair for the given ship and, on OK, first saves the auto-repair choice and then
     * resumes the flow that failed. Other statuses mirror the enter-game handling: a new repair
     * price reopens the dialog, a lack of money opens the no-money dialog, and location errors
     * show toasts.
     */
    private void sendRepairRequest(final Activity activity, final Ship shipData, final long maId,
                                   final PlayType playType, final boolean isAutoRepair) {

        final ShipRepairRequest request = new ShipRepairRequest();
        request.setShipId(shipData.getId());

        webClient.request(new WebRequest<ShipRepairRequest, ShipRepairResponse>(
                "/service/ship-repair", request, ShipRepairResponse.class,
                new WebListener<ShipRepairResponse>() {

                    @Override
                    public void onError(final ErrorResponse response) {

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                PiratesFightApp.getInstance().showToast(activity,
                                        response.getMessage());
                                ClientUtils.onErrorAction(response, activity);
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final ShipRepairResponse response) {

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (response.getStatus() == ShipRepairResponse.Status.OK) {

                                    RepairUtils.setAutoRepair("autoRepairForShipsFromPVP", shipData.getId(), isAutoRepair);

                                    // Resumes by PlayType. For example, a repair raised during
                                    // auto-fight calls autoFight, which runs the whole check chain
                                    // again before rejoining the queue. FirstLocationState and
                                    // NONE stop here with nothing further.
                                    switch (playType) {
                                        case PLAY_QUEST:
                                        case PLAY:
                                            goToLocation(activity, maId, playType);
                                            break;
                                        case LAST_LOCATION:
                                            goToLastLocation(activity, false);
                                            break;
                                        case PLAY_TUTOR:
                                            playTutor(activity);
                                            break;
                                        case AUTOFIGHT:
                                            autoFight(activity);
                                            break;
                                        case FirstLocationState:
                                            break;
                                        case NONE:
                                            break;
                                    }

                                } else if (response.getStatus() == ShipRepairResponse.Status.SHIP_NOT_RECOVERY) {

                                    // The repair did not take and the server gives a new price.
                                    // The dialog is reopened with location 0 and LAST_LOCATION, so
                                    // the next repair continues through goToLastLocation.
                                    showRepairDialog(activity, 0, PlayType.LAST_LOCATION,
                                            response.getPrice());
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);

                                } else if (response.getStatus() == ShipRepairResponse.Status.SHIP_NOT_RECOVERY_NO_MONEY) {

                                    showNoMoneyDialog(activity);
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);

                                } else if (response.getStatus() == ShipRepairResponse.Status.ERROR_OPENING_LOCATION) {
                                    PiratesFightApp.getInstance().showToast(activity,
                                            resources.getString(R.string.ErrorOpeningLocation));
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);
                                } else if (response.getStatus() == ShipRepairResponse.Status.LOCATION_IS_FULL) {
                                    PiratesFightApp.getInstance().showToast(activity,
                                            resources.getString(R.string.locationIsFull));
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);
                                } else if (response.getStatus() == ShipRepairResponse.Status.LOCATION_NOT_FOUND) {
                                    PiratesFightApp.getInstance().showToast(activity,
                                            resources.getString(R.string.locationNotFound));
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);
                                } else if (response.getStatus() == ShipRepairResponse.Status.WRONG_HOST) {
                                    PiratesFightApp.getInstance().showToast(activity,
                                            resources.getString(R.string.wrongHost));
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);
                                } else if (response.getStatus() == ShipRepairResponse.Status.SHIP_LEVEL) {
                                    if(activity instanceof TabsMainActivity)
                                        ((TabsMainActivity) activity).showWait(false);
                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Tells the player that the ship cannot be repaired for lack of money. Both buttons only
     * dismiss it. It does not clear the wait indicator; its callers do that right after showing
     * it.
     */
    public void showNoMoneyDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        View v = dialog.findViewById(R.id.close);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        ((TextView) dialog.findViewById(R.id.header)).setText(resources
                .getString(R.string.shipNotRecoveruNoMoney));
        v = dialog.findViewById(R.id.yes);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        if(!activity.isFinishing())
            dialog.show();
    }

    /**
     * Confirm dialog for lacking pearls for a place purchase. Yes opens the bank screen on a
     * TabsMainActivity, No only dismisses, and close also clears the wait indicator.
     */
    public void showNoMoneyDialogBuyPlace(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        // The container layout holds several dialog variants. All of them are hidden first, and
        // only the confirm variant is shown.
        LinearLayout parent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
        View v = dialog.findViewById(R.id.confirm_dialog);
        v.setVisibility(View.VISIBLE);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof TabsMainActivity)
                    ((TabsMainActivity) activity).showWait(false);
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final TextView textView = (TextView) v.findViewById(R.id.title);

        textView.setText(resources.getString(R.string.noPearls));

        v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so that a fast second tap cannot trigger the bank
                // redirect again.
                v.setEnabled(false);
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                if(activity instanceof TabsMainActivity)
                    ((TabsMainActivity) activity).redirectToBank();
            }
        });
        v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        // An analytics event records the shortfall with the player's current pearl count when the
        // dialog is built.
        TankFlurryAgent.logEvent("insufficient_gold_prem",
                "goods_type", "place",
                "goods_title", "angar_place",
                "good_id", "unknown",
                "gold_amount", PiratesFightApp.getInstance().getClientData().getPearls()
        );

        if(!activity.isFinishing())
            dialog.show();
    }

    /**
     * Auto-fight entry. After a successful crew check it opens the waiting dialog through
     * autoEnter.
     */
    public void autoFight(Activity activity) {

        checkShipBlock(activity, 0, PlayType.AUTOFIGHT);
    }

    /**
     * The crew repair check runs before entering. Its result does not gate entry: PLAY and
     * PLAY_QUEST go on even when it fails, while PLAY_TUTOR and AUTOFIGHT start only on a
     * successful response.
     */
    private void checkCrewRepair(final TabsMainActivity activity, final long locationID, final PlayType playType) {
        final Tank tank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
        // The attachment id is preferred, and the goods id is used when there is none; that value
        // is sent as the id to check.
        long tankID = tank.getAttachmentID() != null ? tank.getAttachmentID() : tank.getIdGoods();
        WebCrewRepairRequest request = new WebCrewRepairRequest();
        request.setId(tankID);

        // The wait indicator is shown here. The error path clears it before going on; the success
        // path leaves it on for the later stages, which clear it themselves.
        activity.showWait(true);
        webClient.request(
                new WebRequest<WebCrewRepairRequest, WebCrewRepairResponse>(
                        "/service/crew/repair/tank-msg",
                        request,
                        WebCrewRepairResponse.class,
                        new WebListener<WebCrewRepairResponse>() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On an error only PLAY and PLAY_QUEST go on to the
                                        // location. Tutorial and auto-fight end here with the
                                        // indicator already cleared.
                                        activity.showWait(false);
                                        switch (playType) {
                                            case PLAY: {
                                                goToLocation(activity, locationID, playType);
                                            }
                                            break;
                                            case PLAY_QUEST: {
                                                goToLocation(activity, locationID, playType);
                                            }
                                            break;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(WebCrewRepairResponse webCrewRepairResponse) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (playType) {
                                            case PLAY: {
                                                goToLocation(activity, locationID, playType);
                                            }
                                            break;
                                            case PLAY_QUEST: {
                                                goToLocation(activity, locationID, playType);
                                            }
                                            break;
                                            case PLAY_TUTOR: {
                                                // The play service names the tutorial's location, which is entered as plain PLAY.
                                                PlayRequest playRequest = new PlayRequest();
                                                playRequest.setTutorBattleLevel(PiratesFightApp.getInstance().getClientData().getTutorBattleLevel());
                                                webClient.request(new WebRequest<PlayRequest, PlayResponse>(
                                                        "/service/play-service", playRequest, PlayResponse.class,
                                                        new WebListener<PlayResponse>() {
                                                            @Override
                                                            public void onError(final ErrorResponse error) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        PiratesFightApp.getInstance().showToast(activity, error.getMessage());
                                                                        activity.showWait(false);
                                                                        ClientUtils.onErrorAction(error, activity);
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onResponse(final PlayResponse response) {
                                                                // The location id returned by the play service is
                                                                // passed to goToLocation as PLAY, so it is entered
                                                                // on the default web host with that id as the map
                                                                // id.
                                                                goToLocation(activity, response.getLocationID(), PlayType.PLAY);
                                                            }
                                                        }));
                                            }
                                            break;
                                            case AUTOFIGHT: {
                                                // autoEnter does nothing if the auto-fight dialog is
                                                // already showing, so repeated requests do not stack
                                                // waiting sessions.
                                                autoEnter(activity);
                                            }
                                            break;
                                        }
                                    }
                                });
                            }
                        }
                )
        );
    }

    /**
     * Only forwards to checkCrewRepair. The cast means the activity must be a TabsMainActivity;
     * any other type throws ClassCastException here.
     */
    private void checkShipBlock(final Activity activity, final long locationID,
                                final PlayType playType) {

        TabsMainActivity activity1 = (TabsMainActivity) activity;
        checkCrewRepair(activity1, locationID, playType);
    }

    /**
     * Asks the ship-block service, sending only the auto-repair setting of the current ship. For
     * PLAY and PLAY_QUEST, both a response and an error lead on to goToLocation; other types end
     * after the wait indicator is cleared.
     */
    final void checkShipBlock0(final Activity activity, final long locationID,
                                final PlayType playType) {

        final ClientData clientData = PiratesFightApp.getInstance().getClientData();
        final Ship tankData = clientData.getCurrentTank();
        final ShipBlockRequest request = new ShipBlockRequest();
        // The same per-ship preference key is used here as in the repair dialog, so the checkbox
        // choice carries over.
        request.setAutoRepair(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, tankData.getId()));

        webClient.request(new WebRequest<ShipBlockRequest, ShipBlockResponse>(
                "/service/ship-block", request, ShipBlockResponse.class,
                new WebListener<ShipBlockResponse>() {

                    @Override
                    public void onError(final ErrorResponse response) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                                // PLAY and PLAY_QUEST go on even after an error, so this check
                                // never blocks those entries.
                                switch (playType) {
                                    case PLAY: {
                                        goToLocation(activity, locationID, playType);
                                    }
                                    break;
                                    case PLAY_QUEST: {
                                        goToLocation(activity, locationID, playType);
                                    }
                                    break;
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(final ShipBlockResponse response) {

                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                switch (playType) {
                                    case PLAY: {
                                        goToLocation(activity, locationID, playType);
                                    }
                                    break;
                                    case PLAY_QUEST: {
                                        goToLocation(activity, locationID, playType);
                                    }
                                    break;
                                }

                            }
                        });

                    }
                }));
    }

    /**
     * Asks the play service for a location with an empty request and enters it as PLAY through
     * goToLocation. On an error it shows a toast, clears the wait indicator and applies the shared
     * error handling.
     */
    final void playEnter(final Activity activity){
        final PlayRequest request = new PlayRequest();
        webClient.request(new WebRequest<PlayRequest, PlayResponse>(
                "/service/play-service", request, PlayResponse.class,
                new WebListener<PlayResponse>() {

                    @Override
                    public void onError(final ErrorResponse error) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // The inner post queues the error handling one more time behind
                                // whatever is already pending on the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PiratesFightApp.getInstance().showToast(activity,
                                                error.getMessage());
                                        if(activity instanceof TabsMainActivity)
                                            ((TabsMainActivity) activity).showWait(false);
                                        ClientUtils.onErrorAction(error, activity);
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onResponse(final PlayResponse response) {

                        goToLocation(activity, response.getLocationID(), PlayType.PLAY);

                    }
                }));
    }

    /**
     * Tells the repair and check steps which entry to resume. sendRepairRequest acts on PLAY,
     * PLAY_QUEST, LAST_LOCATION, PLAY_TUTOR and AUTOFIGHT; FirstLocationState and NONE lead
     * nowhere there.
     */
    public enum PlayType {

        NONE, PLAY, AUTOFIGHT, LAST_LOCATION, PLAY_QUEST, FirstLocationState, PLAY_TUTOR
    }

    /**
     * Shown when the server reports the ship as blocked. Yes sends a hub activity to the shipyard
     * and any other activity into enterLastLocation. No and close clear the wait indicator. The
     * dialog keeps the default cancelable setting, so the back key also closes it, and in that
     * case the wait indicator is not cleared.
     */
    private void showBlockedShipDialog(final Activity activity, final long locationID) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        // As in the other confirm dialogs, every variant in the container is hidden before the
        // confirm view is shown.
        LinearLayout parent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }

        View v = dialog.findViewById(R.id.confirm_dialog);
        v.setVisibility(View.VISIBLE);

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(activity instanceof TabsMainActivity)
                    ((TabsMainActivity) activity).showWait(false);
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final TextView textView = (TextView) v.findViewById(R.id.title);

        textView.setText(resources.getString(R.string.notCompleteLocation));

        v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }

                if(activity instanceof TabsMainActivity)
                    ((TabsMainActivity) activity).redirectToShipyard();
                else enterLastLocation(activity);

            }
        });
        v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof TabsMainActivity)
                    ((TabsMainActivity) activity).showWait(false);
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        if(!activity.isFinishing())
            dialog.show();
    }

    /**
     * Makes the given ship the default on the server. On OK it updates the tab view, the default
     * flags and the stored ship index, optionally enters locationID with playType, and refreshes
     * the header. IN_BATTLE offers the battle fleet screen instead; any other result shows a
     * toast.
     */
    public void shipToDefault(final TabsMainActivity activity, final View v,
                              final Ship ship, final int position, final long shipID, final boolean isPlay, final long locationID, final PlayType playType) {

        ShipToDefaultRequest request = new ShipToDefaultRequest();
        request.setShipId(shipID);
        webClient.request(new WebRequest<ShipToDefaultRequest, ShipToDefaultResponse>(
                "/service/ship-to-default", request, ShipToDefaultResponse.class,
                new WebListener<ShipToDefaultResponse>() {

                    @Override
                    public void onError(final ErrorResponse response) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PiratesFightApp.getInstance().showToast(activity,
                                        response.getMessage());
                                ClientUtils.onErrorAction(response, activity);
                                if(activity instanceof TabsMainActivity)
                                    activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final ShipToDefaultResponse response) {

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                final ClientData clientData = PiratesFightApp.getInstance()
                                        .getClientData();

                                if (response.getTypeResponseDefault() == TypeResponseToDefault.OK) {

                                    activity.getTabMenuContent().selectDefaultShip(v, ship, position);

                                    // Exactly the ships whose id equals shipID become default, and
                                    // ClientUtils records the list index of the last such ship. If
                                    // no ship matches, all become non-default and the stored index
                                    // is left unchanged.
                                    for (int i = 0; i < clientData.getShipList().size(); i++) {
                                        Ship invite = (Ship) clientData.getShipList().get(i);
                                        invite.setDefaultShip(invite.getId() == shipID);
                                        if (invite.isDefaultShip()) {
                                            ClientUtils.setShipIndex(i);
                                        }
                                    }

                                    // isPlay chains straight into the location entry, so selecting
                                    // a ship and playing take one tap.
                                    if(isPlay){
                                        goToLocation(activity, locationID, playType);
                                    }

                                    // The header is refreshed after the list flags are updated, so
                                    // it shows the new default ship.
                                    activity.updateHeaderClientInfo();

                                } else if (response.getTypeResponseDefault() == TypeResponseToDefault.IN_BATTLE) {

                                    // The ship is in a fleet battle, so the player is asked
                                    // whether to open the battle fleet screen.
                                    showFleetDialog(activity, v, ship,  position);

                                } else {
                                    PiratesFightApp.getInstance().showToast(activity,
                                            resources.getString(R.string.shipNotSelected));
                                }
                            }

                        });
                    }
                }));
    }

    /**
     * Asks whether to go to the battle fleet. Yes shows the wait indicator and redirects, No
     * clears the indicator, and close only dismisses.
     */
    public void showFleetDialog(final TabsMainActivity activity, final View v,
                                 final Ship ship, final int position) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout parent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
        View view = dialog.findViewById(R.id.confirm_dialog);
        view.setVisibility(View.VISIBLE);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final TextView textView = (TextView) view.findViewById(R.id.title);

        textView.setText(resources.getString(R.string.fleetDialog));

        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the redirect so that a double tap cannot start it
                // twice.
                v.setEnabled(false);
                activity.showWait(true);
                activity.redirectToBattleFleet(true, true);
                try {
                    if(dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWait(false);
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        if(!activity.isFinishing())
            dialog.show();

    }

    /**
     * Sends one auto-fight poll and decides what follows. If the server says to stop waiting, the
     * loop ends, with an extra dialog on timeout. If no location is assigned yet, the same call is
     * scheduled one second later. If a base location and side arrive, it enters them. Each poll
     * sends the current interrupt flag and a fixed PvP command death-match location type.
     */
    private void sendAutoFightRequest(final Activity activity) {

        final ClientData clientData = PiratesFightApp.getInstance().getClientData();

        final AutoFightRequest request = new AutoFightRequest();
        request.setInterrupt(interruptAutofightWaiting);
        request.setLocationType(LocationType.PvP_COMMAND_DEATH_MATCH);

        // A stopped loop sends nothing, so a poll queued before the stop sends no request and
        // schedules no further poll.
        if (!stopAutoFightSendRequest) {
            webClient.request(new WebRequest<AutoFightRequest, AutoFightResponse>(
                    "/service/auto-fight", request, Spring.getInstance()
                    .getAutoFightResponseClass(), new WebListener<AutoFightResponse>() {

                @Override
                public void onError(final ErrorResponse response) {

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            PiratesFightApp.getInstance().showToast(activity,
                                    response.getMessage());

                            ClientUtils.onErrorAction(response, activity);

                            if(activity instanceof TabsMainActivity)
                                ((TabsMainActivity) activity).showWait(false);

                            // An error ends the session: the timer and dialog are stopped and the
                            // stop flag keeps any queued poll from sending.
                            cancelAutofightTimer();

                            stopAutoFightSendRequest = true;
                        }
                    });
                }

                @Override
                public void onResponse(final AutoFightResponse response) {

                    // Only the first response of a session starts the one-second tick, on the UI
                    // thread, because updateTimer touches dialog views.
                    if (!startCountDown) {
                        startCountDown = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTimer();
                            }
                        });
                    }

                    // The server refused the cancel. The flag is cleared so that later polls stop
                    // asking, and waiting goes on.
                    if (response.getStatus() == AutoFightResponseStatus.INTERRUPTION_DENIED) {

                        PiratesFightApp.getInstance().showToast(activity,
                                resources.getString(R.string.autoFightCancelDenied));
                        interruptAutofightWaiting = false;
                    }

                    // A null stopWaiting counts as false, so only an explicit true ends the wait.
                    if (response.getStopWaiting() != null && response.getStopWaiting()) {

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                cancelAutofightTimer();

                                // A player who is in a fleet is taken to the fleet screen once the
                                // wait ends.
                                if (activity instanceof TabsMainActivity &&
                                        clientData.getFleetInfo().isInFleet()) {
                                    ((TabsMainActivity) activity).redirectToFleet();
                                }

                                if(activity instanceof TabsMainActivity)
                                    ((TabsMainActivity) activity).showWait(false);
                            }
                        });

                        // Set right after posting the UI work, so that no poll still queued can
                        // reopen the loop.
                        stopAutoFightSendRequest = true;

                        // Only a timeout, not a plain stop, adds the dialog explaining that the
                        // wait ran out.
                        if (response.getTimeout() != null && response.getTimeout()) {

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.autofight_timeout);
                                    dialog.findViewById(R.id.close).setOnClickListener(
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(final View arg0) {
                                                    try {
                                                        if(dialog.isShowing())
                                                            dialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });

                                    ((TextView) dialog.findViewById(R.id.location_description))
                                            .setText(R.string.autofightWaitTimeout);

                                    dialog.findViewById(R.id.button_ok).setOnClickListener(
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(final View arg0) {

                                                    try {
                                                        if(dialog.isShowing())
                                                            dialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                    if(!activity.isFinishing())
                                        dialog.show();
                                }
                            });
                        }
                    } else {

                        // Here the server is still matching or has placed the player; base
                        // location id and side tell which.
                        final long baseLocationId = response.getBaseLocationID();

                        final GameSide gameSide = response.getGameSide();

                        // Player counts in the dialog are refreshed on every response that keeps
                        // waiting or enters, on the UI thread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                updateAutoFightPlayers(response);
                            }
                        });

                        // A base location of 0 or a missing side means no match yet. Example: a
                        // response with id 0 sleeps the callback thread for 1000 ms and then posts
                        // the next poll to the UI thread, giving about one poll per second.
                        if (baseLocationId == 0 || gameSide == null) {

                            try {
                                Thread.sleep(1000l);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sendAutoFightRequest(activity);
                                }
                            });

                        } else {
                            // Matched: the waiting dialog is closed and polling stopped before the
                            // enter request, so no further poll competes with the entry.
                            if (dialogAutoFightTimer != null) {
                                dialogAutoFightTimer.dismiss();
                            }
                            stopAutoFightSendRequest = true;
                            goToLocationAutoFight(activity, response, baseLocationId, gameSide);
                        }
                    }
                }
            }));
        }
    }

    /**
     * One tick of the wait display. The count goes up by one and is shown with the seconds label,
     * then the next tick is scheduled 1000 ms later. The chain runs until cancelAutofightTimer
     * removes the pending message. Since cancel resets the count to 0, the first tick of a new
     * wait shows 1. Each tick also reports user interaction to the app object.
     */
    private void updateTimer() {
        autoFightSeconds++;

        String sec;

        if (autoFightSeconds > 0) {

            sec = String.valueOf(autoFightSeconds) + " "+activity.getResources().getString(R.string.timeLeftSec);
        } else {
            sec = "0";
        }
        ((TextView) dialogAutoFightTimer.findViewById(R.id.timer)).setText(sec);
        ((TextView) dialogAutoFightTimer.findViewById(R.id.simple_dialog_header))
                .setText(resources.getString(R.string.max_wait_auto_fight));

        // The tick reschedules itself through the handler, so one call keeps the display updating
        // every second.
        autoFightTimerHandler.sendEmptyMessageDelayed(0, 1000);

        PiratesFightApp.getInstance().onUserInteraction();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object. Message code 0 is the timer tick; other codes go to the default
     * handling.
     */
    private Handler autoFightTimerHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 0:
                    updateTimer();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Stops the wait display: it dismisses the dialog, drops any pending tick so the chain ends,
     * and zeroes the count. startCountDown is not reset here; the next autoEnter does that.
     */
    final void cancelAutofightTimer() {

        dialogAutoFightTimer.dismiss();
        autoFightTimerHandler.removeMessages(0);

        autoFightSeconds = 0;
    }

    /**
     * Asks the server to cancel the current wait on the next poll and stops the display at once.
     * The stop flag is left unset, so a running poll loop still sends the interrupt.
     */
    public void setStopAutoFightSendRequest() {
        interruptAutofightWaiting = true;
        cancelAutofightTimer();
    }

    /**
     * Resets the header and shows "..." until the first tick writes a count. It needs the layout
     * that autoEnter installs.
     */
    private void clearTimer() {
        ((TextView) dialogAutoFightTimer.findViewById(R.id.simple_dialog_header))
                .setText(resources.getString(R.string.max_wait_auto_fight));
        ((TextView) dialogAutoFightTimer.findViewById(R.id.timer)).setText("...");
    }

    /**
     * Enters the location the auto-fight server assigned, on the host from that response, with the
     * given side. Statuses are handled as in enterToLocation, and every branch shown also cancels
     * the timer. On OK, the team lists from the queue response go to the battle screen as an
     * extra.
     */
    private void goToLocationAutoFight(final Activity activity, final AutoFightResponse autoFightResponse, final long baseLocationID, final GameSide gameSide) {

        final EnterGameRequest request = new EnterGameRequest();
        request.setLocationID(baseLocationID);
        request.setGameSide(gameSide);

        String host = autoFightResponse.getHost() + "/service/enter-game";

        webClient.request(new WebRequest<EnterGameRequest, EnterGameResponse>(host, request,
                EnterGameResponse.class, new WebListener<EnterGameResponse>() {

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        PiratesFightApp.getInstance().showToast(activity,
                                errorResponse.getMessage());

                        ClientUtils.onErrorAction(errorResponse, activity);

                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(false);

                        cancelAutofightTimer();
                    }
                });
            }

            @Override
            public void onResponse(final EnterGameResponse response) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        switch (response.getStatus()) {
                            case OK:

                                // The tutorialAngar preference is set to true the first time any
                                // auto-fight entry succeeds, and is left as it is after that.
                                if (!sharedPreferences.getBoolean("tutorialAngar", false)) {
                                    SharedPreference.savePreferences("tutorialAngar",
                                            Boolean.TRUE);
                                }

                                SharedPreference.savePreferences("LocationType", response
                                        .getLocationType().ordinal());
                                // The host saved is the one the auto-fight response named, so a
                                // later last-location rejoin goes to the same server.
                                SharedPreference.savePreferences("GAME_HOST",
                                        autoFightResponse.getHost());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_TCP_PORT",
                                        response.getTcpPort());
                                SharedPreference.savePreferences("BINARY_PROTOCOL_UDP_PORT",
                                        response.getUdpPort());

                                cancelAutofightTimer();

                                Voicechat voiceChat = VoiceChatSingelton.getInstance();
                                if (voiceChat.getStatus() != 0) {
                                    voiceChat.disconnect();
                                }

                                Intent intent = new Intent(activity, Spring.getInstance()
                                        .getBattleActivity());

                                // The commands extra is added only when both team lists are
                                // present. Its map text, kill statistics and test-tank flag come
                                // from the tank client subclass of the response, so the response
                                // must be of that class.
                                if (autoFightResponse.getCommands1() != null &&
                                        autoFightResponse.getCommands2() != null) {
                                    PvpCommands commands = new PvpCommands();
                                    commands.setMapTitle(autoFightResponse.getMapTitle());
                                    commands.setMapDesc(autoFightResponse.getMapDesc());
                                    commands.setCommands1(autoFightResponse.getCommands1());
                                    commands.setCommands2(autoFightResponse.getCommands2());
                                    commands.setKillStatisticList(
                                            ((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse)
                                                    .getKillStatisticList());
                                    commands.setTestTank(Boolean.TRUE.equals(
                                            ((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse)
                                                    .getIsTestTank()));

                                    intent.putExtra("commands", commands);
                                }

                                if(activity instanceof TabsMainActivity) {
                                    ((TabsMainActivity) activity).disableWindow(true);
                                    ((TabsMainActivity) activity).getFleetMicro().setVisibility(View.GONE);
                                }

                                activity.startActivity(intent);
                                break;
                            // SHIP_NOT_RECOVERY uses PlayType.AUTOFIGHT, so a paid repair runs
                            // autoFight again and rejoins the queue.
                            case SHIP_NOT_RECOVERY:
                                cancelAutofightTimer();
                                showRepairDialog(activity, 0, PlayType.AUTOFIGHT,
                                        response.getPriceRepair());
                                break;
                            case SHIP_NOT_RECOVERY_NO_MONEY:
                                cancelAutofightTimer();
                                showNoMoneyDialog(activity);
                                break;
                            case LOCATION_NOT_FOUND:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationNotFound));
                                cancelAutofightTimer();
                                break;
                            case LOCATION_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.locationIsFull));
                                cancelAutofightTimer();
                                break;
                            case ERROR_OPENING_LOCATION:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.ErrorOpeningLocation));
                                cancelAutofightTimer();
                                break;
                            case WRONG_HOST:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.wrongHost));
                                cancelAutofightTimer();
                                break;
                            case TEAM_IS_FULL:
                                PiratesFightApp.getInstance().showToast(activity,
                                        resources.getString(R.string.teamIsFull));
                                cancelAutofightTimer();
                                break;
                            // A blocked ship opens the same blocked-ship dialog as the normal
                            // entry, and the waiting timer is stopped.
                            case SHIP_BLOCK:
                                showBlockedShipDialog(activity, baseLocationID);
                                cancelAutofightTimer();
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Opens the auto-fight waiting dialog and starts polling, but only when no such dialog is
     * showing. A call during an active wait does nothing. Each new session resets the start and
     * stop flags, builds a fresh dialog, resets level counts to 0 and hides the admin markers,
     * clears the interrupt flag and sends the first poll.
     */
    public void autoEnter(final Activity activity) {

        PiratesFightApp.getInstance().getClientData();

        // The constructor's placeholder dialog makes this check work before any session has run.
        if (!dialogAutoFightTimer.isShowing()) {

            startCountDown = false;
            stopAutoFightSendRequest = false;

            dialogAutoFightTimer = new Dialog(activity, R.style.MyDialog0);
            dialogAutoFightTimer.setTitle(null);
            dialogAutoFightTimer.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAutoFightTimer.setContentView(R.layout.auto_fight_dialog_container);
            // The dialog cannot be dismissed by touch. Leaving it goes through the key listener or
            // the cancel button, both of which set the interrupt flag.
            dialogAutoFightTimer.setCancelable(false);
            View autofight = dialogAutoFightTimer.findViewById(R.id.autofight);
            LinearLayout parent = (LinearLayout) dialogAutoFightTimer.findViewById(R.id.dialog_parent);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
            autofight.setVisibility(View.VISIBLE);

            fillTankIconInBalancer(
                    autofight.findViewById(R.id.ship_item),
                    PiratesFightApp.getInstance().getClientData().getCurrentTank());

            // The back key interrupts the wait and closes the dialog but shows the wait indicator,
            // which stays until a later poll response clears it. Returning true consumes the key
            // so the activity does not also handle back.
            dialogAutoFightTimer.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if(activity instanceof TabsMainActivity)
                            ((TabsMainActivity) activity).showWait(true);

                        interruptAutofightWaiting = true;
                        dialogAutoFightTimer.dismiss();
                        return true;
                    }
                    return false;

                }
            });

            // Ten entries, one per ship level, matching the lengths of viewIdsLvl and
            // viewAdminsLvl.
            dialogAutoFightTimerLvl = new TextView[10];
            dialogAutoFightTimerAdmin = new ImageView[10];
            for (int i = 0; i < dialogAutoFightTimerLvl.length; i++) {

                dialogAutoFightTimerLvl[i] = (TextView) dialogAutoFightTimer
                        .findViewById(viewIdsLvl[i]);

                dialogAutoFightTimerLvl[i].setText("0");
            }

            for (int i = 0; i < dialogAutoFightTimerAdmin.length; i++) {

                dialogAutoFightTimerAdmin[i] = (ImageView) dialogAutoFightTimer
                        .findViewById(viewAdminsLvl[i]);
                dialogAutoFightTimerAdmin[i].setVisibility(View.INVISIBLE);
            }

            // The fleet micro shortcut in the dialog forwards its click to the hub's own control.
            // It is shown only when that control is visible on a TabsMainActivity.
            View v = autofight.findViewById(R.id.fleetMicro);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof TabsMainActivity)
                        ((TabsMainActivity) activity).getFleetMicro().performClick();
                }
            });

            if(activity instanceof TabsMainActivity) {
                if (((TabsMainActivity) activity).getFleetMicro().isShown())
                    v.setVisibility(View.VISIBLE);
                else v.setVisibility(View.GONE);
            } else v.setVisibility(View.GONE);

            View buttonCancel = autofight.findViewById(R.id.cancel);

            // Cleared so that a button reused from an earlier session does not show as selected.
            buttonCancel.setSelected(false);

            buttonCancel.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            v.setSelected(true);
                            if(activity instanceof TabsMainActivity)
                                ((TabsMainActivity) activity).showWait(false);

                            // Like the back key, cancel only asks the server to stop on the next
                            // poll. The loop keeps polling until the server confirms, but this
                            // path clears the wait indicator at once.
                            interruptAutofightWaiting = true;
                            dialogAutoFightTimer.dismiss();
                        }
                    });

            ((TextView) autofight.findViewById(R.id.simple_dialog_header))
                    .setText(resources.getString(R.string.max_wait_auto_fight));

            if(!activity.isFinishing())
                dialogAutoFightTimer.show();
            // The flag is cleared after the dialog is shown and before the first poll, so the
            // first request never asks to interrupt.
            interruptAutofightWaiting = false;
            clearTimer();
            sendAutoFightRequest(activity);
            return;
        }
    }

    /**
     * Shows per-class ship counts and per-level player counts from a poll response. The counts
     * cast the response to the tank client subclass. If the player list is null, the per-level
     * views keep their previous values; otherwise all ten are reset to 0 with markers hidden, then
     * filled from the list.
     */
    protected void updateAutoFightPlayers(AutoFightResponse autoFightResponse) {

        if (dialogAutoFightTimer != null) {

            ((TextView) dialogAutoFightTimer.findViewById(R.id.ship_light_count)).setText(String
                    .valueOf(((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse).getLightNumber()));

            ((TextView) dialogAutoFightTimer.findViewById(R.id.ship_middle_count)).setText(String
                    .valueOf(((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse).getMiddleNumber()));

            ((TextView) dialogAutoFightTimer.findViewById(R.id.ship_hard_count)).setText(String
                    .valueOf(((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse).getHardNumber()));

            ((TextView) dialogAutoFightTimer.findViewById(R.id.tank_art_count)).setText(String
                    .valueOf(((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse).getArtNumber()));

            ((TextView) dialogAutoFightTimer.findViewById(R.id.tank_pt_count)).setText(String
                    .valueOf(((com.talbevan.tank.client.bean.game.AutoFightResponse) autoFightResponse).getPtNumber()));

        }

        if (autoFightResponse.getAutoFightPlayerInfos() == null) {
            return;
        }

        for (int i = 0; i < dialogAutoFightTimerLvl.length; i++) {

            dialogAutoFightTimerLvl[i] = (TextView) dialogAutoFightTimer
                    .findViewById(viewIdsLvl[i]);

            dialogAutoFightTimerLvl[i].setText("0");
        }

        for (int i = 0; i < dialogAutoFightTimerAdmin.length; i++) {

            dialogAutoFightTimerAdmin[i] = (ImageView) dialogAutoFightTimer
                    .findViewById(viewAdminsLvl[i]);
            dialogAutoFightTimerAdmin[i].setVisibility(View.INVISIBLE);
        }

        for (AutoFightPlayerInfo autoFightPlayerInfo : autoFightResponse
                .getAutoFightPlayerInfos()) {

            // The ship level selects the slot. Example: a player info with level 3 and number 5
            // shows 5 in R.id.lvl_3 (index 2) and sets that level's admin marker. A level outside
            // 1 to 10 would index past the arrays.
            dialogAutoFightTimerLvl[autoFightPlayerInfo.getShipLevel() - 1]
                    .setText(String.valueOf(autoFightPlayerInfo.getNumber()));

            dialogAutoFightTimerAdmin[autoFightPlayerInfo.getShipLevel() - 1]
                    .setVisibility(autoFightPlayerInfo.isAdminHere() ? View.VISIBLE
                            : View.INVISIBLE);

        }
    }

    /**
     * Fills the ship row at the top of the auto-fight dialog: title, picture, flag, type, level
     * and rating icons, and the first-win badge. The small icons are sized to the row once it has
     * been laid out.
     */
    private void fillTankIconInBalancer(View convertView, final Ship mainTank) {

        final ImageView shipImg = (ImageView) convertView.findViewById(R.id.ship_flag);
        final ImageView tankImg = (ImageView) convertView.findViewById(R.id.ship_img);
        final ImageView tankType = (ImageView) convertView.findViewById(R.id.ship_lvl);
        final ImageView shipType = (ImageView) convertView.findViewById(R.id.ship_type);
        final ImageView starsTank = (ImageView) convertView.findViewById(R.id.tank_rating);
        final ImageView exp = (ImageView) convertView.findViewById(R.id.exp_icon);
        ViewTreeObserver vto = convertView.getViewTreeObserver();
        if (vto.isAlive()) {
            final View view = convertView;
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = view.getViewTreeObserver();
                    // The listener removes itself on its first call, so the icon sizing runs once
                    // per dialog.
                    obs.removeOnGlobalLayoutListener(this);

                    // The icons get 10/32 of the row's measured height, using integer arithmetic.
                    // Example: a 64 px row gives 640 / 32 = 20 px; 50 px gives 500 / 32 = 15 px.
                    int width = view.getMeasuredHeight();
                    width = (int) (width * 10 / 32);

                    exp.getLayoutParams().height = width;
                    tankType.getLayoutParams().height = width;
                    shipType.getLayoutParams().height = width;

                    view.requestLayout();

                }
            });
        }

        // The badge is made visible when isFirstWin is false. Otherwise it keeps the visibility
        // set in the layout.
        if(!mainTank.isFirstWin()) convertView.findViewById(R.id.firstWin).setVisibility(View.VISIBLE);

        final TextView title = (TextView) convertView.findViewById(R.id.shipTitle);

        // The market entry for the ship's goods id supplies the picture id and the type data used
        // below.
        ShipGoods ship = (ShipGoods) Services.getInstance().getMarketUtils().findGoods(mainTank.getIdGoods(), GoodsType.SHIPS);
        AndroidUIService ui = Services.getInstance().getAndroidUIService();
        Tank tank = (Tank) mainTank;
        ui.setShipTypeAndLvl(ship, shipType, tankType, starsTank, tank.getRating(), true, Boolean.TRUE
                .equals(tank.getIsOld()));

        title.setText(mainTank.getShipName());
        // Pictures load from the hub activity's external directory as directory/pictureId, so the
        // stored activity must be a TabsMainActivity.
        String pictureDir = ((TabsMainActivity) activity).getExternalDir();
        final String picName = pictureDir + "/" + ship.getPictureId();
        Drawable pic = SoftResources.get(picName);
        tankImg.setImageDrawable(pic);

        // The flag stays hidden unless the ship has a flag name and the image for it loads.
        shipImg.setVisibility(View.GONE);
        if (mainTank.getFlag() != null) {
            Drawable divIcon = SoftResources.get(pictureDir + "/" + mainTank.getFlag());
            if (divIcon != null) {
                shipImg.setImageDrawable(divIcon);
                shipImg.setVisibility(View.VISIBLE);
            }
        }
    }

}
