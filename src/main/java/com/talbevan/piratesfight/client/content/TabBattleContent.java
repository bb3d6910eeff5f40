/*
 * Runs the battle tab: a main panel with buttons for fleet invites, fleet management, training and
 * quick fight, plus sub-screens for the training mission grid, the fleet roster with chat and
 * readiness, the invite list and another player's profile. All of these screens sit in one
 * inflated layout and are switched by toggling visibility, and initialState and redirectToMain
 * bring back the main panel. One-shot server calls go through webClient, and every listener hands
 * its result to runOnUiThread before touching views. The roster is kept current by a separate
 * long-request client that hits /servlet/asyncfleet and is re-issued from initFleet's own OK
 * handling until stopWebClient clears it. The readyPressed flag and the tag on the ready label
 * together carry the local readiness state between taps, server replies, the repair dialog and
 * back presses.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlavan.ts.Voicechat;
import com.torlavan.ts.VoicechatEventListener;
import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.FleetAdapter;
import com.talbevan.piratesfight.client.adapter.InviteFleetAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.BanClientRequest;
import com.talbevan.piratesfight.client.bean.client.BanClientResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ShipRepairRequest;
import com.talbevan.piratesfight.client.bean.client.ShipRepairResponse;
import com.talbevan.piratesfight.client.bean.fleet.AcceptInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.AcceptInviteResponse;
import com.talbevan.piratesfight.client.bean.fleet.AsyncFleetRequest;
import com.talbevan.piratesfight.client.bean.fleet.AsyncFleetResponse;
import com.talbevan.piratesfight.client.bean.fleet.ClientStatus;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetRequest;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetResponse;
import com.talbevan.piratesfight.client.bean.fleet.Fleet;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.fleet.FleetMember;
import com.talbevan.piratesfight.client.bean.fleet.Invite;
import com.talbevan.piratesfight.client.bean.fleet.InviteListRequest;
import com.talbevan.piratesfight.client.bean.fleet.InviteListResponse;
import com.talbevan.piratesfight.client.bean.fleet.RemoveInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.RemoveInviteResponse;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteResponse;
import com.talbevan.piratesfight.client.bean.forum.BanUserTime;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageType;
import com.talbevan.piratesfight.client.bean.quests.ChipOnMap;
import com.talbevan.piratesfight.client.bean.quests.SubLocationInfo;
import com.talbevan.piratesfight.client.bean.quests.SubLocationRequest;
import com.talbevan.piratesfight.client.bean.quests.SubLocationResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.VoiceChatSingelton;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.piratesfight.client.voice.VoiceInterface;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.chat.Message;
import com.talbevan.tank.common.net.bean.game.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as activity, app, webClient, resources, header, headerView, title, userId, display,
 * inflater and sharedPreference are not declared here, so they come from TabBaseContent. The
 * constructor binds every view once, and the lifecycle overrides (onRefresh, onPause, onResume,
 * onBackPressed) then decide which sub-screen is visible. Click handling lives in the per-view
 * listeners set during setup; the class-level onClick switch has only a default branch.
 */
public class TabBattleContent extends TabBaseContent implements OnClickListener {

    private static final int MESSAGE_LENGTH = 255;

    /**
     * Scale animation loaded in setMainView. onRefresh and onResume start it on the invite icon
     * while the pending invite count is above zero, and the accept and delete handlers clear it
     * once that count drops to zero or below.
     */
    private Animation animScale;

    /**
     * Microphone controller for the fleet voice channel. showFleetScreen creates it in
     * push-to-talk or voice-activation mode from the saved preference, the fleet-micro button
     * calls start on it, and initFleet destroys it and sets it to null when the fleet ends or has
     * no channel.
     */
    protected VoiceInterface voiceInterface;

    // Battle
    private View battleContentView;
    /**
     * Main-panel buttons. fleetInvite opens the invite list, fleetAction opens the roster or
     * offers to create a fleet, training loads the mission grid, and fight either readies the
     * fleet or starts a solo automatic match.
     */
    private View fleetInvite;
    private View fleetAction;
    private View training;
    private View fight;

    /**
     * Icon inside the invite button that carries the scale animation while fleet invites are
     * pending.
     */
    private View inviteFleetImage;

    // Training
    private View trainingView;
    /**
     * Container for the training mission rows. goInLocation empties it and rebuilds it on every
     * successful response, so no rows from an earlier load remain.
     */
    private LinearLayout layoutQuests;

    // Diff Profile
    private View diffProfileLayout;
    /**
     * Widgets of the other-player profile screen. initDiffProfile rewrites their text and replaces
     * their click listeners on every load, so the buttons act on the most recently loaded profile.
     */
    private ImageView diffAvatar;
    private TextView userName;
    private TextView playerLevel;
    private EditText messageEditText;
    private View messageSendSubmit;
    private View ignoreView;
    private ImageView fleetIcon;
    private View diffFleetView;
    private TextView textFleet;
    private ImageView friendsIcon;
    private TextView textFriends;
    private View friendsView;
    private View banView;
    /**
     * Awards panel built over the awards container. The awards tab shows it and fills it for the
     * id stored in FriendsUtils; the player and statistic tabs hide it.
     */
    private AwardContent awardContent;

    private View diffPlayerView;

    /**
     * Statistic sub-screen of the profile. setDiffProfile hands it this object, and onBackPressed
     * asks it first so it can consume the back press before any screen here reacts.
     */
    private StatisticContent statisticContent = new StatisticContent();
    private View diffPlayer;
    private View diffAwards;
    private View diffStatistic;


    // InviteEskadra
    private View fleetInviteView;
    private View emptyFleetInvites;
    private View removeInvite;

    /**
     * Id of the profile shown last. initDiffProfile sets it before its request is sent, and the
     * statistic tab passes it to statisticContent.
     */
    private long diffProfileId;

    // Fleet
    private View tableFleetMember;

    /**
     * Roster screen and its three fixed member slots. updateFleetContent fills slots by list index
     * 0, 1 and 2 only, so the screen shows at most three members whatever the server returns.
     */
    private View fleetView;
    /**
     * Login labels per slot. The click listeners attached to them in setFleetView have empty
     * bodies.
     */
    private TextView fleetMemberLogin1;
    private TextView fleetMemberLogin2;
    private TextView fleetMemberLogin3;
    private TextView fleetMemberShip1;
    private TextView fleetMemberShip2;
    private TextView fleetMemberShip3;
    private TextView fleetMemberStatus1;
    private TextView fleetMemberStatus2;
    private TextView fleetMemberStatus3;
    private ImageView fleetMemberRemove1;
    private ImageView fleetMemberRemove2;
    private ImageView fleetMemberRemove3;
    /**
     * Chat list of the roster screen, bound to fleetAdapter in showFleetScreen.
     */
    private ListView fleetListView;
    private EditText chatMessage;

    private View fleetMember1;
    private View fleetMember2;
    private View fleetMember3;

    /**
     * Roster controls. showFleetScreen shows invite, launch and dissolve to the fleet owner, and
     * only leave to other members.
     */
    private View inviteToFleet;
    private View leaveFleet;
    private View dissolveSquadron;
    /**
     * Besides its text, the tag of this label stores the local readiness as a ClientStatus: null
     * before any roster data or after leaving, READY or NOT_READY afterwards. The ready toggle,
     * fleetActionRequest and onBackPressed all read or write it.
     */
    private TextView ready;
    private ImageView readyIcon;
    private ImageView readyCheckIcon;
    private View readyView;
    private View inBattle;

    /**
     * Template indicator of the roster. updateFleetContent sets the text from fleet.getIsTemplate
     * and wires the info icon to show templateDescr.
     */
    private View templateContainer;
    private View templateInfoIcon;
    private TextView templateInfoText;
    /**
     * Template description taken from the first OK poll that finds it null. Nothing in this class
     * resets it, so later polls do not overwrite it.
     */
    private String templateDescr;
    /**
     * One-shot flag set from outside through setFromTabsMainActivity. initFleet consumes it on the
     * first ALIVE or IN_BATTLE poll, and if this client is then in battle it jumps to the last
     * location instead of staying on the roster.
     */
    private boolean fromTabsMainActivity = false;

    /**
     * Long-polling client made in showFleetScreen with webClient's session id. A null value means
     * polling is stopped: initFleet then sends nothing, and stopWebClient is the single place that
     * stops and clears it.
     */
    private WebClient webClientLongRequest;

    /**
     * Invite-list adapter, rebuilt each time the invite screen opens, and the chat adapter,
     * recreated on each showFleetScreen.
     */
    private InviteFleetAdapter  inviteFleetAdapter;
    private FleetAdapter fleetAdapter;

    /**
     * Highest unlocked mission index from the last sub-location response that carried one.
     * addButtonToLayer enables the button at index i when this value is at least i.
     */
    private Integer finished;
    /**
     * Latest roster snapshot from an OK poll. The ready toggle, the launch button and
     * updateFleetContent read members and owner from it.
     */
    private Fleet fleet;
    /**
     * Asks the server for an immediate answer on the first poll after showFleetScreen; initFleet
     * sends it once and then clears it, so the following polls go out with false.
     */
    private boolean forsedLoad = true;
    /**
     * Set when the invite-to-fleet button sends the player to the friends screen. While it is
     * true, onPause skips redirectToMain, so the roster stays open for the return.
     */
    private boolean redirectToSocial;

    /**
     * Voice session taken from VoiceChatSingelton in showFleetScreen when a voice preference is
     * on. initFleet connects it to the fleet channel and disconnects it when the fleet ends.
     */
    private Voicechat voiceChat;

    /**
     * Marks that the tab is leaving for a match. autoFight uses it as a guard around its call,
     * lastLocation leaves it true, and onResume then reopens the roster and clears it.
     */
    private boolean isFleetEnter;

    /**
     * Blocks repeated ready taps. The ready toggle sets it, and it is cleared when the server
     * answers, when a request fails, when the promo or repair dialog is dismissed, or on pause and
     * refresh.
     */
    private boolean readyPressed;

    /**
     * Takes the hosting activity and root view, then binds every view and listener once through
     * initContent.
     */
    public TabBattleContent(TabsMainActivity activity, View view) {
        super(activity, view);
        initContent();
    }

    /**
     * Binds the main-panel buttons. The fleetAction and fight handlers read the in-fleet flag from
     * the shared client data at click time, so they follow membership changes made by the fleet
     * handlers.
     */
    private void setMainView() {
        animScale = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);

        battleContentView = findViewById(R.id.battle_content_view);

        // Opens the invite list, which builds a fresh adapter and reloads the invites each time.
        fleetInvite = findViewById(R.id.fleet_invite);
        fleetInvite.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showInviteFleetScreen();
            }
        });
        inviteFleetImage = findViewById(R.id.invite_fleet);

        // A member goes straight to the roster; a player outside a fleet gets the confirm dialog
        // that creates one.
        fleetAction = findViewById(R.id.fleetAction);
        fleetAction.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (PiratesFightApp.getInstance().getClientData().getFleetInfo().isInFleet()) {
                    showFleetScreen();

                } else {
                    showDialogCreateFleet();
                }
            }
        });

        training = findViewById(R.id.training);
        training.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                initTraining();
            }

        });

        // Fight button. Inside a fleet it sends READY and opens the roster; outside a fleet it
        // starts an automatic solo match.
        fight = findViewById(R.id.fight);
        fight.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // READY is sent before the roster opens, and fleetActionRequest may replace it
                // with the promo purchase dialog or a repair dialog.
                if (PiratesFightApp.getInstance().getClientData().getFleetInfo().isInFleet()) {
                    fleetActionRequest(FleetAction.READY, 0L);
                    showFleetScreen();

                } else {
                    // The wait overlay is shown before handing over to the play location; its
                    // hiding is left to the code that takes over.
                    activity.showWait(true);
                    activity.getPlayLocation().autoFight(activity);
                }
            }
        });

    }

    /**
     * Binds the training screen and the container that goInLocation fills with mission rows.
     */
    private void setTraining() {
        trainingView = findViewById(R.id.trainingView);
        layoutQuests = (LinearLayout) findViewById(R.id.layoutLocationID);

    }

    /**
     * Binds the roster screen: member slots, chat input, owner and member buttons, the ready
     * toggle, the launch button and the chat adapter.
     */
    private void setFleetView() {
        fleetView = findViewById(R.id.fleetView);
        tableFleetMember = findViewById(R.id.tableFleetMember);
        templateContainer = findViewById(R.id.fleet_template_container);
        // The template icon and text are looked up inside their container, not from the root view.
        templateInfoIcon = templateContainer.findViewById(R.id.fleet_template_info_icon);
        templateInfoText = (TextView)templateContainer.findViewById(R.id.fleet_template_info);
        fleetMember1 = findViewById(R.id.fleetMember1);
        fleetMember2 = findViewById(R.id.fleetMember2);
        fleetMember3 = findViewById(R.id.fleetMember3);

        fleetMemberLogin1 = (TextView) fleetView.findViewById(R.id.fleetMemberLogin1);
        fleetMemberLogin2 = (TextView) fleetView.findViewById(R.id.fleetMemberLogin2);
        fleetMemberLogin3 = (TextView) fleetView.findViewById(R.id.fleetMemberLogin3);
        fleetMemberLogin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        fleetMemberLogin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        fleetMemberLogin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        fleetMemberShip1 = (TextView) fleetView.findViewById(R.id.fleetMemberShip1);
        fleetMemberShip2 = (TextView) fleetView.findViewById(R.id.fleetMemberShip2);
        fleetMemberShip3 = (TextView) fleetView.findViewById(R.id.fleetMemberShip3);

        fleetMemberStatus1 = (TextView) fleetView.findViewById(R.id.fleetMemberStatus1);
        fleetMemberStatus2 = (TextView) fleetView.findViewById(R.id.fleetMemberStatus2);
        fleetMemberStatus3 = (TextView) fleetView.findViewById(R.id.fleetMemberStatus3);

        fleetMemberRemove1 = (ImageView) fleetView.findViewById(R.id.fleetMemberRemove1);
        fleetMemberRemove2 = (ImageView) fleetView.findViewById(R.id.fleetMemberRemove2);
        fleetMemberRemove3 = (ImageView) fleetView.findViewById(R.id.fleetMemberRemove3);

        fleetListView = (ListView) fleetView.findViewById(R.id.list);



        chatMessage = (EditText) findViewById(R.id.chatMessage);

        // Editor action of the fleet chat input. A message goes out only when the trimmed text is
        // non-empty, and the field is cleared in both cases.
        chatMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Trimming makes input of spaces only count as empty, for example "   " becomes ""
                // and is dropped.
                String messageText = chatMessage.getText().toString().trim();

                // Returning false reports the action as not consumed, so the platform's default
                // handling for the editor action still runs.
                if (messageText.equals("")) {
                    chatMessage.setText("");
                    return false;
                }

                // The outgoing message carries only the text and this client's id; the sent text
                // appears in the chat list only when a later poll returns it, since
                // updateFleetContent is where messages are added.
                Message messageEshp = new Message();



                messageEshp.setTextMessage(messageText);

                messageEshp.setSenderId(userId);

                initializationSendMessage(messageEshp);

                chatMessage.setText("");
                // Restores the hint after clearing, so the empty field shows the prompt again.
                chatMessage.setHint(resources.getString(R.string.text_edit_hint));

                return false;

            }

        });

        // Owner button for inviting players. It sets redirectToSocial before leaving so onPause
        // keeps the roster instead of returning to the main panel.
        inviteToFleet = findViewById(R.id.inviteToFleet);
        inviteToFleet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                redirectToSocial = true;
                activity.redirectToSocialFriends();
            }
        });

        // Member button to leave the fleet, behind a confirmation dialog.
        leaveFleet = findViewById(R.id.leaveFleet);
        leaveFleet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialogLeaveFleet();
            }
        });

        // Owner button to dissolve the fleet, behind a confirmation dialog.
        dissolveSquadron = findViewById(R.id.dissolveSquadron);
        dissolveSquadron.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialogRemoveFleet();
            }
        });

        ready = (TextView) findViewById(R.id.ready);
        readyView = findViewById(R.id.readyView);
        // Ready toggle. The readyPressed guard lets one request run at a time; the flag is cleared
        // by fleetActionRequest's handlers or by the repair and promo dialogs.
        readyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!readyPressed) {

                    readyPressed = true;

                    // fleetMember stays null when no roster has arrived yet or this client is
                    // missing from it, and then the in-battle branch is skipped.
                    FleetMember fleetMember = null;
                    if (fleet != null) {
                        fleetMember = fleet.getFleetMember(app.getClientData().getId());
                    }

                    // A member already in battle is sent back into that battle rather than
                    // toggling readiness.
                    if (fleetMember != null && fleetMember.getClientStatus() == ClientStatus.IN_BATTLE) {
                        lastLocation();

                    } else if (ready.getTag() != null && (ready.getTag() == null || ClientStatus.NOT_READY != (ClientStatus) ready.getTag())) {
                        // Taken only when the tag is set and is not NOT_READY, so READY on the
                        // label sends NO_READY. A null tag or NOT_READY falls through to READY:
                        // for example a first tap before any roster sends READY.
                        fleetActionRequest(FleetAction.NO_READY, 0L);

                    } else {
                        // Ready request. If this client's promo tank has finished a battle,
                        // fleetActionRequest shows the purchase dialog instead and clears
                        // readyPressed.
                        fleetActionRequest(FleetAction.READY, 0L);
                    }
                }
            }
        });
        readyIcon = (ImageView) findViewById(R.id.readyIcon);
        readyCheckIcon = (ImageView) findViewById(R.id.readyCheckIcon);

        inBattle = findViewById(R.id.inBattle);
        // Owner's launch button. It checks, in order, the promo dialog, this client's own status,
        // a one-member fleet, and whether all members are ready.
        inBattle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the promo dialog is shown before the battle, the launch stops here.
                if (attemptShowBuyPromoTankDialogBeforeBattle(false)) {
                    return;
                }

                // The lookup uses the shared client id, and the status of that entry decides
                // between rejoining a battle, refusing, or continuing to the fleet checks.
                if (fleet != null) {
                    List<FleetMember> fleetMembers = fleet.getFleetMembers();
                    FleetMember fleetMember = fleet.getFleetMember(app.getClientData().getId());
                    // An owner already in battle rejoins it; an owner who is not ready gets a
                    // toast and nothing is sent.
                    if (fleetMember.getClientStatus() == ClientStatus.IN_BATTLE) {
                        lastLocation();
                        return;
                    } else if (fleetMember.getClientStatus() == ClientStatus.NOT_READY) {
                        app.showToast(activity, resources.getString(R.string.fleetBattleNoReady));
                        return;
                    }

                    // A fleet of one asks for confirmation, and the dialog's yes button sends
                    // FLEET_IN_BATTLE.
                    if (fleetMembers != null && fleetMembers.size() == 1) {
                        String message = resources.getString(R.string.fleetBattleOneInFleet);
                        showBattleDialog(message);

                    } else if (fleetMembers != null) {
                        // Scans for any member whose status is not READY. For example READY,
                        // READY, OFFLINE stops at the third and shows the not-ready dialog, whose
                        // yes button still sends FLEET_IN_BATTLE.
                        boolean isReady = true;

                        for (FleetMember member : fleetMembers) {
                            if (ClientStatus.READY != member.getClientStatus()) {
                                isReady = false;
                                break;
                            }
                        }
                        if (!isReady) {
                            showBattleDialog(resources.getString(R.string.fleetBattleNoReadyInFleet));
                            return;
                        }

                        // All members ready, so the launch goes out without a dialog.
                        fleetActionRequest(FleetAction.FLEET_IN_BATTLE, 0L);
                    }
                }
            }
        });

        // Chat adapter. Its click hooks are empty, and messages reach it through
        // takeMoreItemsInHead in updateFleetContent.
        fleetAdapter = new FleetAdapter(new ListItemsFactory<Message>() {

            @Override
            public void setOnClickListener(Message data, View view) {
            }

            @Override
            public void setOnLongClickListener(Message data, View view) {

            }

            @Override
            public void createMoreItems(ListHandler<Message> handler, int pageNumber) {
                // Paging requests get an empty list at offset 0, so scrolling never loads older
                // chat messages.
                int offset = 0;
                fleetAdapter.takeMoreItems(offset, new ArrayList<Message>());
            }
        });

    }

    /**
     * Binds the invite list screen and its empty-state placeholder.
     */
    private void setFleetInviteView() {
        fleetInviteView = findViewById(R.id.fleetInviteView);
        emptyFleetInvites = findViewById(R.id.emptyFleetInvites);
    }

    /**
     * Binds the profile screen and its three tabs: player info, awards and statistics. Each tab
     * handler sets the header, the title and which tab is selected.
     */
    private void setDiffProfile() {
        diffProfileLayout = findViewById(R.id.diff_profile_layout);

        diffAvatar = (ImageView) findViewById(R.id.diff_avatar);
        userName = (TextView) findViewById(R.id.userName);
        playerLevel = (TextView) findViewById(R.id.playerLevel);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        messageSendSubmit = findViewById(R.id.messageSend);
        ignoreView = findViewById(R.id.ignoreView);
        fleetIcon = (ImageView) findViewById(R.id.fleetIcon);
        diffFleetView = findViewById(R.id.fleetView);
        textFleet = (TextView) findViewById(R.id.textFleet);
        friendsIcon = (ImageView) findViewById(R.id.friendsIcon);
        textFriends = (TextView) findViewById(R.id.textFriends);
        friendsView = findViewById(R.id.friendsView);
        banView = findViewById(R.id.banView);

        // The awards panel shares webClient, so award requests run on the same session as the rest
        // of the tab.
        awardContent = new AwardContent(activity, webClient, (View) findViewById(R.id.awards_container));

        diffPlayerView = findViewById(R.id.diffPlayerView);

        // statisticContent gets this object before any tab can be clicked.
        statisticContent.init(this);

        diffPlayer = findViewById(R.id.diffPlayer);
        // Player tab. It uses the statistic stored in FriendsUtils by the last initDiffProfile, so
        // it shows the profile loaded most recently.
        diffPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first format argument is the total of maps played and the second the wins:
                // for 12 wins and 8 losses the title gets 20 and 12.
                title.setText(resources.getString(R.string.titleDiffProfile, FriendsUtils.getStatistic().getCountWinMaps() + FriendsUtils.getStatistic().getCountLoseMaps(), FriendsUtils.getStatistic().getCountWinMaps()));
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));


                diffPlayerView.setVisibility(View.VISIBLE);

                awardContent.hide();
                statisticContent.hideAll();

                diffPlayer.setSelected(true);
                diffAwards.setSelected(false);
                diffStatistic.setSelected(false);
            }
        });

        // Awards tab, hiding the player view and loading awards for the id stored by
        // initDiffProfile.
        diffAwards = findViewById(R.id.diffAwards);
        diffAwards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

                title.setText(resources.getString(R.string.awards));

                diffPlayer.setSelected(false);
                diffAwards.setSelected(true);
                diffStatistic.setSelected(false);

                diffPlayerView.setVisibility(View.GONE);

                awardContent.show();
                // FriendsUtils.getFriendID holds the profile id set by initDiffProfile, which
                // matches diffProfileId after a successful load.
                awardContent.fillAwards(FriendsUtils.getFriendID());


                statisticContent.hideAll();
            }
        });

        // Statistic tab; initStatisticView fills it for diffProfileId.
        diffStatistic = findViewById(R.id.diffStatistic);
        diffStatistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

                title.setText(resources.getString(R.string.settings));
                // Passes the current profile id and the statistic from FriendsUtils to the
                // statistic screen.
                initStatisticView();

                diffPlayerView.setVisibility(View.GONE);

                awardContent.hide();

                diffPlayer.setSelected(false);
                diffAwards.setSelected(false);
                diffStatistic.setSelected(true);

            }
        });
    }

    /**
     * Loads the statistic view for diffProfileId with the statistic stored by the last profile
     * response.
     */
    private void initStatisticView() {
        statisticContent.initStatisticView(diffProfileId, FriendsUtils.getStatistic());
    }

    /**
     * Binds all sub-screens in order. Every view field has to be set before a lifecycle callback
     * runs initialState, which touches the training, profile, fleet and invite views.
     */
    private void initContent() {
        setMainView();

        setFleetView();

        setFleetInviteView();

        setTraining();

        // Diff Profile
        setDiffProfile();

    }

    /**
     * Тренировка. Вызов
     */
    private void initTraining() {
        // Shows the training header, then loads missions; the training view appears only after the
        // response arrives.
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.training));
        // Passes a freshly built ChipOnMap, so the request carries whatever title that object
        // starts with.
        goInLocation(new ChipOnMap());
    }

    /**
     * При запуске и закрытии
     */
    private void initialState() {
        // Hides every sub-screen and shows the main panel. onRefresh, onPause and onResume call
        // it, so each of them leaves the tab on the main panel.
        header.setBackgroundDrawable(null);
        headerView.setVisibility(View.VISIBLE);
        title.setText(null);

        hideHeaderTankInfo();
        emptyFleetInvites.setVisibility(View.GONE);
        trainingView.setVisibility(View.GONE);
        diffProfileLayout.setVisibility(View.GONE);
        fleetView.setVisibility(View.GONE);
        fleetInviteView.setVisibility(View.GONE);
        // The main panel is made visible last, after every other sub-screen is hidden.
        battleContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Загружает подлокации и отрисовывает кнопки миссий
     */
    private void goInLocation(ChipOnMap chipOnMap) {
        // The request is keyed by the chip's title, and the wait overlay stays up until the
        // response or error handler hides it.
        SubLocationRequest request = new SubLocationRequest(chipOnMap.getTitle());
        activity.showWait(true);

        // Success and failure both run on the UI thread; on failure the training screen is not
        // shown and the main panel stays visible.
        webClient.request(new WebRequest<SubLocationRequest, SubLocationResponse>("/service/sublocation-service", request,
                SubLocationResponse.class, new WebListener<SubLocationResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.showWait(false);
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }

            @Override
            public void onResponse(final SubLocationResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears any earlier rows so repeated training opens do not stack grids.
                        layoutQuests.removeAllViews();

                        // Row height is derived from the display height. For a 1280 px display:
                        // 1280 / 7 = 182 by integer division, 182 * 5.2 = 946.4, cast to 946,
                        // minus 10 gives 936, and each row then gets 936 / 4 = 234 px.
                        int height = (int) ((display.getHeight() / 7) * 5.2) - 10;

                        // A response without the value keeps the previous one, so the unlock level
                        // survives a reply that omits it.
                        if (response.getFinished() != null) {
                            finished = response.getFinished();
                        }

                        if (response.getSubLocations() != null) {
                            View view;
                            List<SubLocationInfo> subLocations = response.getSubLocations();
                            // Builds two buttons per row, stepping the index by 2. With 5
                            // sub-locations the rows start at 0, 2 and 4, and the last row has
                            // only a left button.
                            for (int i = 0; i < subLocations.size(); i = i + 2) {
                                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_location, layoutQuests, false);
                                LinearLayout leftLayout = (LinearLayout) layout.findViewById(R.id.leftSide);
                                LinearLayout rightLayout = (LinearLayout) layout.findViewById(R.id.rightSide);

                                // Левая часть
                                view = inflater.inflate(R.layout.button_location, layout, false);

                                TextView level = (TextView) view.findViewById(R.id.level);
                                // Task labels are one-based: index 0 shows task 1 and index 1
                                // shows task 2.
                                level.setText(resources.getString(R.string.task, i + 1));

                                // The primitive finished parameter takes the field, which keeps
                                // the last known value from the fallback above. The method itself
                                // compares against the field.
                                view = addButtonToLayer(view, i, response.isOpen(), finished, subLocations.get(i));

                                leftLayout.addView(view);

                                // Правая часть
                                if (i + 1 <= subLocations.size() - 1) {
                                    // Right button only when a next sub-location exists; with 5
                                    // items the row starting at 4 skips it because index 5 is out
                                    // of range.
                                    view = inflater.inflate(R.layout.button_location, layout, false);
                                    level = (TextView) view.findViewById(R.id.level);
                                    level.setText(resources.getString(R.string.task, i + 2));
                                    view = addButtonToLayer(view, i + 1, response.isOpen(), finished, subLocations.get(i + 1));
                                    rightLayout.addView(view);
                                }

                                // Each row takes a quarter of the computed height with a 1 px
                                // bottom margin.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        height / 4);
                                layoutParams.setMargins(0, 0, 0, 1);

                                layout.setLayoutParams(layoutParams);

                                layoutQuests.addView(layout);
                            }

                            // пустые строки до восьми ячеек
                            int notNullIndex = subLocations.size() % 2 == 0 ? subLocations.size() : subLocations.size() + 1;
                            // Pads the grid to four rows. With 5 sub-locations notNullIndex is 6,
                            // so one empty row is added at 6; with 8 or more nothing is added.
                            for (int i = notNullIndex; i < 8; i = i + 2) {
                                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_location, layoutQuests, false);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        height / 4);
                                layoutParams.setMargins(0, 0, 0, 1);

                                layout.setLayoutParams(layoutParams);

                                layoutQuests.addView(layout);
                            }
                        }
                        // Only now is the main panel swapped for the training screen; this happens
                        // even when the response has no sub-location list.
                        activity.showWait(false);
                        battleContentView.setVisibility(View.GONE);
                        trainingView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }));
    }

    /**
     * Sets up one mission button. A closed location disables every button; in an open one the
     * button at index location is enabled and clickable when the field finished is at least
     * location. For example finished 2 enables indices 0, 1 and 2, which are tasks 1 to 3.
     */
    private View addButtonToLayer(View view, final int location, boolean open, int finished, final SubLocationInfo info) {
        ImageView button = (ImageView) view.findViewById(R.id.buttonLocation);

        // The open flag comes from the response and applies to every button in the grid.
        if (open) {
            button.setEnabled(this.finished >= location);
            if (this.finished >= location) {
                button.setImageDrawable(SoftResources.get(R.drawable.tutorial_icon));
                // The click listener is set on the whole button layout, not on the image, and only
                // for unlocked entries.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activity.showWait(true);

                        // Saves the one-based task number: index 2 is stored as 3.
                        SharedPreference.savePreferences("CURRENT_TUTOR_LOCATION", location + 1);
                        activity.getPlayLocation().playQuest(activity, info.getId());
                    }
                });
            } else {
                button.setImageDrawable(SoftResources.get(R.drawable.battle_field_unusable));
            }
        } else {
            // With the location closed, every button gets the unusable image.
            button.setEnabled(false);
            button.setImageDrawable(SoftResources.get(R.drawable.battle_field_unusable));
        }
        return view;
    }

    /**
     * Builds a fresh invite adapter each time the invite screen opens. Item clicks are told apart
     * by the id of the clicked child view.
     */
    private void initInviteFleet() {

        inviteFleetAdapter = new InviteFleetAdapter(new ListItemsFactory<Invite>() {

            @Override
            public void setOnClickListener(final Invite invite, View view) {
                // The remove button declines the invite, the submit button accepts it, and the
                // login text opens the inviter's profile.
                if (view.getId() == R.id.removeInvite) {
                    deleteInviteFleetRequest(invite);

                } else if (view.getId() == R.id.inviteSubmit) {
                    acceptInviteFleetRequest(invite);
                } else if (view.getId() == R.id.loginText) {
                    // Hides the invite list while the profile loads; onBackPressed brings it back
                    // from the profile screen.
                    fleetInviteView.setVisibility(View.GONE);
                    activity.showWait(true);
                    initDiffProfile(invite.getOwnerID());
                }

            }

            @Override
            public void setOnLongClickListener(Invite data, View view) {

            }

            @Override
            public void createMoreItems(ListHandler<Invite> handler, int pageNumber) {
                // Paging clears the list and fetches all invites again instead of adding a page.
                inviteFleetAdapter.removeAllItems();
                getInviteFleet();
            }
        });

        // The adapter is attached to the invite screen with the empty text resource.
        inviteFleetAdapter.create(activity, fleetInviteView, R.string.empty);
    }

    /**
     * Loads all pending fleet invites. The placeholder is shown only when the server returns an
     * empty list.
     */
    private void getInviteFleet() {

        InviteListRequest request = new InviteListRequest();

        webClient.request(new WebRequest<InviteListRequest, InviteListResponse>("/service/invite-list", request, InviteListResponse.class,
                new WebListener<InviteListResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The error path shows the raw server message and then applies the
                                // shared error handling.
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final InviteListResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Clears the list before refilling, so a reload never duplicates
                                // entries.
                                inviteFleetAdapter.removeAllItems();

                                if (response.getListInvite() != null) {
                                    inviteFleetAdapter.takeMoreItems(response.getListInvite().size(), response.getListInvite());
                                    emptyFleetInvites.setVisibility(View.GONE);
                                }

                                // A null list leaves the placeholder hidden, an empty list shows
                                // it, and a non-empty list hides it.
                                if (response.getListInvite() != null && response.getListInvite().isEmpty()) {
                                    emptyFleetInvites.setVisibility(View.VISIBLE);
                                } else {
                                    emptyFleetInvites.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                }));
    }

    /**
     * Declines the invite from the given owner. On OK it lowers the local pending count and
     * reloads the list.
     */
    private void deleteInviteFleetRequest(final Invite invite) {

        RemoveInviteRequest removeInviteRequest = new RemoveInviteRequest();
        removeInviteRequest.setOwnerID(invite.getOwnerID());

        webClient.request(new WebRequest<RemoveInviteRequest, RemoveInviteResponse>("/service/remove-invite", removeInviteRequest,
                RemoveInviteResponse.class, new WebListener<RemoveInviteResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);

                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onResponse(final RemoveInviteResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each non-OK status only shows its toast and leaves the list unchanged.
                        switch (response.getStatus()) {
                            case ERROR:
                                app.showToast(activity, resources.getString(R.string.fleetStatusAcceptCancelInviteFleetNotExist));

                                break;
                            case FLEET_NOT_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusNotExist));

                                break;
                            case PLAYER_IS_IN_FLEET:
                                app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));

                                break;
                            case INVITES_LIMIT:
                                app.showToast(activity, resources.getString(R.string.fleetStatusLimit));

                                break;
                            case FLEET_ALREADY_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));

                                break;
                            case YOUR_FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));

                                break;
                            case FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));

                                break;

                            case OK:
                                // The pending counter is lowered locally and saved back before the
                                // icon and notifications are updated.
                                ClientData clientData = app.getClientData();
                                clientData.decRequestCountFleetInvite();
                                app.setClientData(clientData);

                                // At zero or below the invite icon stops pulsing.
                                if (clientData.getRequestCountFleetInvite() <= 0) {
                                    inviteFleetImage.setAnimation(null);
                                }

                                activity.updateNotificationPresent();

                                // Reloads the invite list so the declined invite disappears.
                                getInviteFleet();
                                app.showToast(activity, resources.getString(R.string.inviteFleetStatusDelete));
                                break;
                        }

                    }
                });
            }
        }));
    }

    /**
     * Sends one fleet action for this client: ready, not ready, launch, dissolve, or remove a
     * member. A clientId of 0 acts on this client, so REMOVE_FLEET_MEMBER with 0 means leaving the
     * fleet, while a non-zero id removes that member. Statuses other than OK set the ready tag to
     * NOT_READY.
     */
    private void fleetActionRequest(FleetAction fleetAction, long clientId) {

        // Промо-танк после завершённого боя: вместо готовности предлагаем покупку
        if (fleetAction == FleetAction.READY  &&
                isPromoTank(app.getClientData().getCurrentTank().getIdGoods()) &&
                Boolean.TRUE.equals(app.getClientData().getIsPromoTankFinishBattle()))
        {
            // readyPressed is cleared so the ready toggle works again after the purchase dialog.
            showBuyPromoDialog(true);
            readyPressed = false;
            return;
        }

        // The auto-repair flag is read for the current ship under the same key that the repair
        // dialog pre-checks and that a successful repair writes.
        FleetActionRequest request = new FleetActionRequest();
        request.setFleetAction(fleetAction);
        request.setClientID(clientId);
        Ship currentTank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
        request.setAutoRepair(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, currentTank.getId()));

        webClient.request(new WebRequest<FleetActionRequest, FleetActionResponse>("/service/fleet-action", request, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {

                        System.out.print("##### Error FLEET_ACTION_SERVICE - readyRequest" + errorResponse.getMessage());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                                readyPressed = false;
                            }
                        });
                    }

                    @Override
                    public void onResponse(final FleetActionResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status handling runs on the UI thread. Any status without a
                                // case, including READY inside OK, leaves the roster for the next
                                // poll to redraw.
                                switch (response.getStatus()) {
                                    case OK:
                                        switch (fleetAction) {
                                            // A successful READY changes nothing here; the ready
                                            // icon updates when the poll returns the new member
                                            // status.
                                            case READY:
                                                break;
                                            // After dissolving, the window is unlocked and the
                                            // local readiness is cleared.
                                            case REMOVE_FLEET:
                                                activity.disableWindow(true);
                                                ready.setTag(null);
                                                break;
                                            case REMOVE_FLEET_MEMBER:

                                                // For a self-removal the shared client data drops
                                                // membership and ownership, the micro button is
                                                // hidden and polling stops through redirectToMain.
                                                // Removing another member only unlocks the window
                                                // and clears the tag.
                                                if (clientId == 0) {
                                                    ClientData clientData = PiratesFightApp.getInstance().getClientData();
                                                    clientData.getFleetInfo().setInFleet(false);
                                                    clientData.getFleetInfo().setOwner(false);
                                                    app.setClientData(clientData);
                                                    app.showToast(activity, resources.getString(R.string.removeFleetMember));

                                                    activity.getFleetMicro().setVisibility(View.GONE);

                                                    redirectToMain();
                                                }
                                                activity.disableWindow(true);
                                                ready.setTag(null);
                                                break;
                                            default:
                                                break;
                                        }

                                        readyPressed = false;
                                        break;
                                    // The fleet is already waiting for a match, so readiness
                                    // resets to NOT_READY and the toggle is released.
                                    case FLEET_IN_BALANCER:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBalancer));
                                        ready.setTag(ClientStatus.NOT_READY);
                                        readyPressed = false;
                                        break;
                                    case FLEET_IN_BATTLE:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBattle));
                                        ready.setTag(ClientStatus.NOT_READY);
                                        readyPressed = false;
                                        break;
                                    // readyPressed stays set on purpose: the repair dialog either
                                    // clears it on cancel or, after a repair, sends READY again.
                                    case SHIP_DAMAGED:
                                        showRepairDialog(response.getPriceRepair());
                                        ready.setTag(ClientStatus.NOT_READY);
                                        break;
                                    case SLAVE_NO_FUEL:
                                        app.showToast(activity, resources.getString(R.string.balancer_no_fuel));
                                        ready.setTag(ClientStatus.NOT_READY);
                                        readyPressed = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }));

    }

    /**
     * Long-poll step for the roster. Each OK response for a live fleet calls initFleet again from
     * its handler, so polling continues until stopWebClient clears the long client or a terminal
     * status or state ends it.
     */
    private void initFleet() {

        AsyncFleetRequest request = new AsyncFleetRequest();

        // Only the first poll after showFleetScreen asks for a forced load; later polls send
        // false.
        request.setForcedLoad(forsedLoad);
        forsedLoad = false;

        // A null long client means polling was stopped, so no request is sent.
        if (webClientLongRequest != null) {
            webClientLongRequest.request(new WebRequest<AsyncFleetRequest, AsyncFleetResponse>("/servlet/asyncfleet", request, AsyncFleetResponse.class,
                    new WebListener<AsyncFleetResponse>() {
                        @Override
                        public void onError(final ErrorResponse errorResponse) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    app.showToast(activity, errorResponse.getMessage());
                                    ClientUtils.onErrorAction(errorResponse, activity);

                                    activity.showWait(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(final AsyncFleetResponse response) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Read once per response and shared by the removal branches
                                    // below; the PLAYER_UNDEFINED_IN_FLEET branch reads it again.
                                    ClientData clientData = PiratesFightApp.getInstance().getClientData();

                                    switch (response.getStatus()) {
                                        // The fleet is gone: membership and ownership are cleared,
                                        // the window unlocked, voice torn down and the tab
                                        // returned to the main panel.
                                        case FLEET_NOT_EXIST:
                                        case FLEET_IS_REMOVE:
                                            app.showToast(activity, resources.getString(R.string.removeFleet));

                                            clientData.getFleetInfo().setInFleet(false);
                                            clientData.getFleetInfo().setOwner(false);
                                            app.setClientData(clientData);

                                            ready.setTag(null);
                                            activity.disableWindow(true);

                                            activity.getFleetMicro().setVisibility(View.GONE);

                                            // Voice teardown comes before redirectToMain, so the
                                            // channel closes even though the poll is stopped next.
                                            if (voiceChat != null) {
                                                voiceChat.disconnect();
                                            }

                                            if (voiceInterface != null && voiceInterface.isSupported()) {
                                                voiceInterface.destroy();
                                                voiceInterface = null;
                                            }
                                            // redirectToMain calls stopWebClient, which ends the
                                            // polling.
                                            redirectToMain();

                                            break;
                                        // This client is no longer in the fleet; the same teardown
                                        // as above runs with the member-removed message.
                                        case PLAYER_UNDEFINED_IN_FLEET:
                                            app.showToast(activity, resources.getString(R.string.removeFleetMember));

                                            clientData = app.getClientData();
                                            clientData.getFleetInfo().setInFleet(false);
                                            clientData.getFleetInfo().setOwner(false);
                                            app.setClientData(clientData);

                                            ready.setTag(null);
                                            activity.disableWindow(true);

                                            activity.getFleetMicro().setVisibility(View.GONE);

                                            if (voiceChat != null) {
                                                voiceChat.disconnect();
                                            }

                                            if (voiceInterface != null && voiceInterface.isSupported()) {
                                                voiceInterface.destroy();
                                                voiceInterface = null;
                                            }

                                            redirectToMain();
                                            break;
                                        case OK:
                                            // Stores the snapshot that the ready toggle, the
                                            // launch button and updateFleetContent read.
                                            fleet = response.getFleet();

                                            // Only the first description seen is kept; later polls
                                            // leave templateDescr unchanged.
                                            if (templateDescr == null) {
                                                templateDescr = fleet.getTemplateDescription();
                                            }

                                            // With a channel, voice connects when getStatus()
                                            // reads 0 and the micro button is shown when it reads
                                            // 2, so each poll checks the state again.
                                            if (fleet.getChannelInfo() != null) {
                                                if (voiceChat != null && Voicechat.isSupported() && voiceChat.getStatus() == 0) {

                                                    ChannelInfo channelInfo = fleet.getChannelInfo();

                                                    voiceChat.connect(channelInfo.getHost(), channelInfo.getPort(), "", clientData.getLogin(),
                                                            channelInfo.getName(), channelInfo.getPassword());
                                                }

                                                // The status is read again after the connect call,
                                                // so the button can appear on the same poll.
                                                if (voiceChat != null && voiceChat.getStatus() == 2) {
                                                    activity.getFleetMicro().setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // Without a channel the micro button is hidden and
                                                // the voice session torn down.
                                                activity.getFleetMicro().setVisibility(View.GONE);

                                                if (voiceChat != null) {
                                                    voiceChat.disconnect();
                                                }

                                                if (voiceInterface != null && voiceInterface.isSupported()) {
                                                    voiceInterface.destroy();
                                                    voiceInterface = null;
                                                }
                                            }

                                            // Fleet states without a case below fall through
                                            // without another poll, which also stops the roster
                                            // updates.
                                            switch (fleet.getFleetState()) {
                                                case IN_BALANCER:
                                                    FleetMember fleetMember = fleet.getFleetMember(app.getClientData().getId());

                                                    // When this client is missing from the roster,
                                                    // neither branch runs and no new poll is sent.
                                                    if (fleetMember != null) {
                                                        if (ClientStatus.READY == fleetMember.getClientStatus() || ClientStatus.IN_BALANCER == fleetMember.getClientStatus()) {
                                                            // A ready member of a fleet waiting for a match
                                                            // enters it; autoFight stops polling and the local
                                                            // readiness is cleared.
                                                            autoFight();
                                                            ready.setTag(null);
                                                        } else {
                                                            // A member not yet ready keeps the roster updated
                                                            // and polls again.
                                                            updateFleetContent();
                                                            initFleet();
                                                        }
                                                    }

                                                    break;
                                                // The fleet was dismissed, so the same teardown as a
                                                // removed fleet runs.
                                                case DISMISSED:
                                                    app.showToast(activity, resources.getString(R.string.removeFleet));

                                                    clientData.getFleetInfo().setInFleet(false);
                                                    clientData.getFleetInfo().setOwner(false);

                                                    app.setClientData(clientData);

                                                    ready.setTag(null);
                                                    activity.disableWindow(true);

                                                    activity.getFleetMicro().setVisibility(View.GONE);

                                                    if (voiceChat != null) {
                                                        voiceChat.disconnect();
                                                    }

                                                    if (voiceInterface != null && voiceInterface.isSupported()) {
                                                        voiceInterface.destroy();
                                                        voiceInterface = null;
                                                    }

                                                    redirectToMain();
                                                    break;
                                                // Live fleet: the roster is redrawn and polled
                                                // again, unless the one-shot fromTabsMainActivity
                                                // flag sends an in-battle member back to the match.
                                                case ALIVE:
                                                case IN_BATTLE:
                                                    // The flag is cleared before use, so only the first
                                                    // poll after setFromTabsMainActivity(true) can cause
                                                    // the jump.
                                                    if (fromTabsMainActivity) {
                                                        fromTabsMainActivity = false;
                                                        FleetMember fleetMember1 = fleet.getFleetMember(app.getClientData().getId());

                                                        if (fleetMember1 != null && fleetMember1.getClientStatus() == ClientStatus.IN_BATTLE) {
                                                            lastLocation();
                                                        } else {
                                                            updateFleetContent();
                                                            initFleet();
                                                        }
                                                    } else {
                                                        updateFleetContent();
                                                        initFleet();
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Starts an automatic fleet match. isFleetEnter guards against re-entry while the call runs
     * and is cleared once it returns.
     */
    private void autoFight() {
        // Polling stops before the handover so no further roster responses arrive while the match
        // starts.
        if (!isFleetEnter) {
            isFleetEnter = true;

            stopWebClient();
            activity.showWait(true);

            activity.getPlayLocation().autoFight(activity);
            isFleetEnter = false;
        }
    }

    /**
     * Returns to the match this client is already in. isFleetEnter stays true so onResume reopens
     * the roster on return.
     */
    private void lastLocation() {
        isFleetEnter = true;

        stopWebClient();
        activity.showWait(true);

        activity.getPlayLocation().goToLastLocation(activity, false);
        // Releases the ready toggle so it works after coming back.
        readyPressed = false;
    }

    /**
     * Stops and drops the long-poll client; a later showFleetScreen creates a new one.
     */
    private void stopWebClient() {
        if (webClientLongRequest != null) {
            webClientLongRequest.stop();
            webClientLongRequest = null;
        }
    }

    /**
     * Resets the tab to the main panel and restarts or clears the invite pulse from the pending
     * count.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        initialState();

        if (app.getClientData().getRequestCountFleetInvite() > 0) {
            inviteFleetImage.startAnimation(animScale);
        } else {
            inviteFleetImage.setAnimation(null);
        }

        // Releases the ready toggle in case a request was still in flight.
        readyPressed = false;
    }

    /**
     * Leaving the tab returns to the main panel and stops polling, unless the invite-to-fleet
     * redirect set redirectToSocial.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!redirectToSocial) {
            redirectToMain();
        }

        readyPressed = false;
        initialState();
    }

    /**
     * On return the tab resets to the main panel; a pending isFleetEnter reopens the roster, and
     * fleet info is refreshed from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        initialState();

        if (app.getClientData().getRequestCountFleetInvite() > 0) {
            inviteFleetImage.startAnimation(animScale);
        } else {
            inviteFleetImage.setAnimation(null);
        }


        if (isFleetEnter || fleetView.isShown()) {
            showFleetScreen();
            isFleetEnter = false;
        }

        // Asks the activity to refresh the fleet part of the client data.
        activity.updateClientData(ClientDataUpdateType.FLEET_INFO, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Returns from the roster or invite screen to the main panel and stops polling. The training
     * and profile screens are left as they are.
     */
    private void redirectToMain() {
        header.setBackgroundDrawable(null);
        title.setText(null);
        emptyFleetInvites.setVisibility(View.GONE);
        // Polling stops here, which is why every path that leaves the fleet goes through this
        // method.
        stopWebClient();

        fleetView.setVisibility(View.GONE);
        fleetInviteView.setVisibility(View.GONE);
        battleContentView.setVisibility(View.VISIBLE);

        header.setBackgroundDrawable(null);
    }

    /**
     * Back handling in priority order: the statistic screen, then the profile, training, a READY
     * lock, the invite list, the roster, and finally the default.
     */
    @Override
    public void onBackPressed() {
        // The statistic screen may consume the back press itself.
        if (statisticContent.onBackPressed()) {
            return;
        }

        // The profile is opened from the invite list, so back returns there.
        if (diffProfileLayout.isShown()) {
            title.setText(resources.getString(R.string.invitationToFleet));
            fleetInviteView.setVisibility(View.VISIBLE);

            diffProfileLayout.setVisibility(View.GONE);

            return;
        } else if (trainingView.isShown()) {
            // Leaving training hides the overlay and returns to the main panel.
            trainingView.setVisibility(View.GONE);
            battleContentView.setVisibility(View.VISIBLE);
            activity.showWait(false);

            emptyFleetInvites.setVisibility(View.GONE);

            header.setBackgroundDrawable(null);
            title.setText(null);
            return;

        } else if (ClientStatus.READY == (ClientStatus)ready.getTag()) {

            // A READY player cannot leave with back; the press is swallowed.
            return;
        } else if (fleetInviteView.isShown()) {
            // Back from the invite list goes to the main panel without a server call.
            fleetInviteView.setVisibility(View.GONE);
            battleContentView.setVisibility(View.VISIBLE);

            header.setBackgroundDrawable(null);
            title.setText(null);

            emptyFleetInvites.setVisibility(View.GONE);
            return;

        } else if (fleetView.isShown()) {
            // Leaving the roster sends NOT_READY first, then stops polling through redirectToMain.
            fleetActionRequest(FleetAction.NO_READY, 0L);

            redirectToMain();

            header.setBackgroundDrawable(null);
            title.setText(null);
            return;

        } else {
            // From the main panel NOT_READY is still sent before the base class handles back.
            fleetActionRequest(FleetAction.NO_READY, 0L);
            super.onBackPressed();
        }

    }

    /**
     * Public entry that opens the roster, optionally sending READY first.
     */
    public void redirectToBattleFleet(boolean isReady) {
        if (isReady) {
            fleetActionRequest(FleetAction.READY, 0L);
        }

        showFleetScreen();
    }

    /**
     * Redraws the roster from the fleet field: the three slots, this client's ready state, the
     * remove buttons, the filtered chat and the template line. It is called on each OK poll for a
     * live or waiting fleet.
     */
    private void updateFleetContent() {

        // All three slots are cleared first, so a member who left does not keep an old label.
        fleetMemberLogin1.setText(null);
        fleetMemberShip1.setText(null);
        fleetMemberStatus1.setText(null);
        fleetMemberLogin2.setText(null);
        fleetMemberShip2.setText(null);
        fleetMemberStatus2.setText(null);
        fleetMemberLogin3.setText(null);
        fleetMemberShip3.setText(null);
        fleetMemberStatus3.setText(null);
        fleetMemberRemove1.setVisibility(View.INVISIBLE);
        fleetMemberRemove2.setVisibility(View.INVISIBLE);
        fleetMemberRemove3.setVisibility(View.INVISIBLE);
        // Members map to slots by list position.
        List<FleetMember> fleetMembers = fleet.getFleetMembers();

        for (int i = 0; i < fleetMembers.size(); i++) {
            FleetMember fleetMember = fleetMembers.get(i);

            // This client's own entry sets the ready icons and the ready tag, and passes true to
            // disableWindow when not ready and false when ready.
            if (app.getClientData().getId() == fleetMember.getClientID()) {
                if (ClientStatus.READY != fleetMember.getClientStatus()) {
                    readyIcon.setImageDrawable(SoftResources.get(R.drawable.squadron_notready_icon));
                    readyCheckIcon.setImageDrawable(SoftResources.get(R.drawable.save_unselected));
                    ready.setTag(ClientStatus.NOT_READY);
                    activity.disableWindow(true);
                } else {
                    readyCheckIcon.setImageDrawable(SoftResources.get(R.drawable.save_selected));
                    readyIcon.setImageDrawable(SoftResources.get(R.drawable.squadron_ready_icon));
                    ready.setTag(ClientStatus.READY);
                    activity.disableWindow(false);
                }
            }

            // Status text per member; a status without a case shows an empty string.
            String textView;
            switch (fleetMember.getClientStatus()) {
                case READY:
                    textView = resources.getString(R.string.ready);
                    break;
                case NOT_READY:
                    textView = resources.getString(R.string.noReady);
                    break;
                case IN_BATTLE:
                    textView = resources.getString(R.string.inBattleFleet);
                    break;
                case OFFLINE:
                    textView = resources.getString(R.string.offline);
                    break;
                case IN_BALANCER:
                    textView = resources.getString(R.string.inBalancerFleet);
                    break;
                default:
                    textView = "";
                    break;
            }

            // Slot by index. With members A and B, slots 1 and 2 are filled and slot 3 stays
            // blank; a fourth member has no case and is not shown.
            switch (i) {
                case 0:
                    fleetMember1.setVisibility(View.VISIBLE);
                    fleetMemberLogin1.setText(fleetMember.getClientLogin());
                    // Ship text is name, level and the level suffix, for example "Brig 5" followed
                    // by the ShipLvl string.
                    fleetMemberShip1.setText(fleetMember.getShipName() + " " + fleetMember.getShipLevel() + " " + resources.getString(R.string.ShipLvl));
                    fleetMemberStatus1.setText(textView);

                    // Кнопка удаления (только для владельца)
                    if (fleet.getOwnerID() == userId && fleetMember.getClientID() != userId) {

                        fleetMemberRemove1.setVisibility(View.VISIBLE);
                        fleetMemberRemove1.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                showDialogRemoveMemberFromFleet(fleetMember.getClientID(), fleetMember.getClientLogin());
                            }
                        });
                    } else {
                        fleetMemberRemove1.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 1:
                    fleetMember2.setVisibility(View.VISIBLE);
                    fleetMemberLogin2.setText(fleetMember.getClientLogin());
                    fleetMemberShip2.setText(fleetMember.getShipName() + " " + fleetMember.getShipLevel() + " " + resources.getString(R.string.ShipLvl));
                    fleetMemberStatus2.setText(textView);

                    // Кнопка удаления (только для владельца)
                    if (fleet.getOwnerID() == userId && fleetMember.getClientID() != userId) {
                        fleetMemberRemove2.setVisibility(View.VISIBLE);
                        fleetMemberRemove2.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                showDialogRemoveMemberFromFleet(fleetMember.getClientID(), fleetMember.getClientLogin());
                            }
                        });
                    } else {
                        fleetMemberRemove2.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 2:
                    fleetMember3.setVisibility(View.VISIBLE);
                    fleetMemberLogin3.setText(fleetMember.getClientLogin());
                    fleetMemberShip3.setText(fleetMember.getShipName() + " " + fleetMember.getShipLevel() + " " + resources.getString(R.string.ShipLvl));
                    fleetMemberStatus3.setText(textView);

                    // Кнопка удаления (только для владельца)
                    if (fleet.getOwnerID() == userId && fleetMember.getClientID() != userId) {
                        fleetMemberRemove3.setVisibility(View.VISIBLE);
                        fleetMemberRemove3.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                showDialogRemoveMemberFromFleet(fleetMember.getClientID(), fleetMember.getClientLogin());
                            }
                        });
                    } else {
                        fleetMemberRemove3.setVisibility(View.INVISIBLE);
                    }

                    break;
            }
        }

        // Drops messages whose sender app.isIgnore reports (non-null), then puts the rest at the
        // top of the chat.
        List<Message> listMessage = fleet.getListMessage();
        List<Message> messageList = new ArrayList<Message>();
        if (listMessage != null) {
            for (Message message : listMessage) {
                if (app.isIgnore(message.getSenderId()) == null) {
                    messageList.add(message);
                }
            }
        }

        // The size check is on the unfiltered list, so when every message is ignored an empty list
        // is still passed.
        if (listMessage != null && listMessage.size() > 0) {
            fleetAdapter.takeMoreItemsInHead(messageList.size() + fleetAdapter.getTotalCount(), messageList);
        }

        // The info icon listener is replaced on every redraw and shows templateDescr only when one
        // was captured.
        templateInfoIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (templateDescr != null)
                        activity.getLastContent().showToastDialog(templateDescr, 30000, true);
                }
        });

        // Boolean.TRUE.equals treats a null template flag as not a template.
        if (fleet != null && Boolean.TRUE.equals(fleet.getIsTemplate())) {
            templateInfoText.setText(R.string.fleet_template);
            templateInfoText.setTextColor(Color.WHITE);
        } else {
            templateInfoText.setText(R.string.fleet_not_template);
            templateInfoText.setTextColor(Color.GRAY);
        }

        // The member table is made visible after the first successful redraw.
        tableFleetMember.setVisibility(View.VISIBLE);
    }
    /**
     * Removes a member from the profile screen's fleet button, then reloads that profile on OK.
     * The dialog stays open until a response arrives and is closed whatever the status; a request
     * error leaves it open.
     */
    private void removeFromFleet(final long clientID, final Dialog dialog) {

        FleetActionRequest request = new FleetActionRequest();

        request.setClientID(clientID);
        request.setFleetAction(FleetAction.REMOVE_FLEET_MEMBER);

        webClient.request(new WebRequest<FleetActionRequest, FleetActionResponse>("/service/fleet-action", request, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final FleetActionResponse response) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the balancer, in-battle and OK statuses give feedback;
                                // others close the dialog silently.
                                switch (response.getStatus()) {
                                    case FLEET_IN_BALANCER:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBalancer));
                                        break;
                                    case FLEET_IN_BATTLE:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBattle));
                                        break;
                                    case OK:
                                        // Reloading the profile updates the fleet button to its
                                        // invite state.
                                        initDiffProfile(clientID);
                                        break;
                                    default:
                                        break;
                                }

                                // Dismiss is guarded because the dialog may already be gone when
                                // the response arrives.
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }));

    }

    /**
     * Posts a fleet chat message as a MESSAGE fleet action. The response is ignored; errors show a
     * toast.
     */
    private void initializationSendMessage(Message messageToSend) {

        FleetActionRequest request = new FleetActionRequest();
        request.setFleetAction(FleetAction.MESSAGE);
        request.setMessage(messageToSend);

        webClient.request(new WebRequest<FleetActionRequest, FleetActionResponse>("/service/fleet-action", request, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {

                        System.out.print("##### Error ChatClient - Send Message" + errorResponse.getMessage());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(FleetActionResponse response) {
                    }
                }));

    }

    // DIALOG

    private void showInviteFleet(final long inviteUserId) {

        // Dialog for inviting the given player, built from the shared confirm container.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        // The container holds several dialog bodies; all are hidden and only the needed one is
        // shown. The other dialogs below use the same pattern.
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        // Shows the invite body of the container.
        View confirmLayout = dialog.findViewById(R.id.invite_eskadra_dialog);
        confirmLayout.setVisibility(View.VISIBLE);


        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        // The message field is prefilled with the last invite text saved in preferences.
        final String inviteMessage = sharedPreference.getString("inviteMessage", null);

        final EditText message = ((EditText) confirmLayout.findViewById(R.id.message));
        message.setText(inviteMessage);

        // The trimmed text is saved before sending, so the next invite starts with it. The dialog
        // stays open until sendInviteFleet gets a response.
        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String messageText = (message.getText().toString().trim());
                SharedPreference.savePreferences("inviteMessage", messageText);

                sendInviteFleet(inviteUserId, messageText, dialog);
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        // The dialog is shown only while the activity is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Sends a fleet invite with a message and handles the reply by the status's ordinal position.
     * Most cases show a toast and close the dialog; ordinals without a case do nothing and leave
     * the dialog open.
     */
    private void sendInviteFleet(long inviteUserId, String message, final Dialog dialog) {

        SendInviteRequest sendInviteRequest = new SendInviteRequest();
        sendInviteRequest.setReceiverID(inviteUserId);
        sendInviteRequest.setMessage(message);

        webClient.request(new WebRequest<SendInviteRequest, SendInviteResponse>("/service/send-invite", sendInviteRequest, SendInviteResponse.class,
                new WebListener<SendInviteResponse>() {

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final SendInviteResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // статус сверяется по порядковому номеру
                                switch (response.getStatus().ordinal()) {
                                    // Two ordinals share the generic fleet-error toast.
                                    case 1:
                                    case 12:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;

                                    // This case opens the not-exist dialog, offering to create a
                                    // fleet, and leaves the invite dialog open.
                                    case 3:
                                        showNotExistFleetDialog();
                                        break;
                                    case 10:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusLimit));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 2:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 7:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 4:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 13:
                                        app.showToast(activity, resources.getString(R.string.inviteFleetOnlyFriends));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;

                                    case 11:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusInviteAlreadyExist));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;

                                    case 8:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusInvitePlayerIsInFleet));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 20:
                                        app.showToast(activity, resources.getString(R.string.ignored));
                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;

                                    case 0:
                                        app.showToast(activity, resources.getString(R.string.inviteFleetStatusOK));

                                        try {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                    // Any other ordinal gives no feedback and keeps the dialog.
                                    default:
                                        break;
                                }
                            }
                        });

                    }
                }));

    }

    /**
     * Creates a fleet from the main panel's confirm dialog. On OK it marks this client as the
     * owner and opens the roster.
     */
    private void createFleet() {

        CreateFleetRequest request = new CreateFleetRequest();

        webClient.request(new WebRequest<CreateFleetRequest, CreateFleetResponse>("/service/create-fleet", request, CreateFleetResponse.class,
                new WebListener<CreateFleetResponse>() {

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final CreateFleetResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClientData clientData = PiratesFightApp.getInstance().getClientData();

                                // Handled by enum name, unlike the ordinal-based
                                // createFleet(Dialog) below.
                                switch (response.getStatus()) {
                                    case ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                        break;

                                    case PLAYER_IS_IN_FLEET:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));
                                        break;
                                    case INVITES_LIMIT:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusLimit));
                                        break;
                                    // An existing fleet still marks this client as owner and
                                    // member, but does not open the roster.
                                    case FLEET_ALREADY_EXIST:
                                        clientData.getFleetInfo().setInFleet(true);
                                        clientData.getFleetInfo().setOwner(true);
                                        app.setClientData(clientData);

                                        app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));
                                        break;
                                    case YOUR_FLEET_IS_FULL:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));
                                        break;
                                    case FLEET_IS_FULL:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));
                                        break;
                                    case FLEET_IN_BALANCER:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBalancer));
                                        break;
                                    case FLEET_IN_BATTLE:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBattle));
                                        break;
                                    case FLEET_CREATE_LEVEL_ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetCreateLevel));
                                        break;
                                    case FLEET_OWNER_ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));
                                        break;
                                    // Membership is saved before showFleetScreen so the roster
                                    // shows the owner controls.
                                    case OK:
                                        app.showToast(activity, resources.getString(R.string.createFleetStatusOK));
                                        clientData.getFleetInfo().setInFleet(true);
                                        clientData.getFleetInfo().setOwner(true);
                                        app.setClientData(clientData);

                                        showFleetScreen();
                                        break;
                                }
                            }
                        });
                    }
                }));

    }

    /**
     * Accepts the invite from the owner. On OK this client becomes a non-owner member and the
     * roster opens.
     */
    private void acceptInviteFleetRequest(final Invite invite) {

        AcceptInviteRequest acceptInviteRequest = new AcceptInviteRequest();
        acceptInviteRequest.setOwnerID(invite.getOwnerID());

        webClient.request(new WebRequest<AcceptInviteRequest, AcceptInviteResponse>("/service/accept-invite", acceptInviteRequest,
                AcceptInviteResponse.class, new WebListener<AcceptInviteResponse>() {

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);

                        activity.showWait(false);
                    }
                });
            }

            @Override
            public void onResponse(final AcceptInviteResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (response.getStatus()) {

                            // Error reloads the invite screen through a simulated click on the
                            // invite button.
                            case ERROR:
                                app.showToast(activity, resources.getString(R.string.fleetStatusAcceptCancelInviteFleetNotExist));

                                fleetInvite.performClick();
                                break;
                            case FLEET_NOT_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusNotExist));

                                break;
                            case PLAYER_IS_IN_FLEET:
                                app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));

                                break;
                            case INVITES_LIMIT:
                                app.showToast(activity, resources.getString(R.string.fleetStatusLimit));

                                break;
                            case FLEET_ALREADY_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));

                                break;
                            case YOUR_FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));

                                break;
                            case FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));

                                break;

                            // Membership without ownership, so showFleetScreen shows only the
                            // leave button.
                            case OK:
                                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                                clientData.getFleetInfo().setInFleet(true);
                                clientData.getFleetInfo().setOwner(false);

                                clientData.decRequestCountFleetInvite();

                                if (clientData.getRequestCountFleetInvite() <= 0) {
                                    inviteFleetImage.setAnimation(null);
                                }

                                activity.updateNotificationPresent();

                                app.setClientData(clientData);

                                // The list is cleared before the roster replaces the invite
                                // screen.
                                inviteFleetAdapter.removeAllItems();

                                showFleetScreen();

                                app.showToast(activity, resources.getString(R.string.inviteFleetStatusAccept));
                                break;
                        }

                    }
                });
            }
        }));
    }

    /**
     * Loads a player's profile and rewires every profile button for it: friend add or remove,
     * ignore, fleet invite or remove, moderator ban and direct message. The profile screen becomes
     * visible only when the response arrives.
     */
    private void initDiffProfile(final long profileId) {

        // Set before the request, so the statistic tab uses this id even while the load is
        // pending.
        this.diffProfileId = profileId;

        ClientProfileRequest request = new ClientProfileRequest();
        request.setUserId(profileId);

        webClient.request(new WebRequest<ClientProfileRequest, ClientProfileResponse>("/service/client-profile", request, ClientProfileResponse.class,
                new WebListener<ClientProfileResponse>() {

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final ClientProfileResponse response) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Title arguments are total maps and wins: 30 wins and 10 losses
                                // give 40 and 30.
                                title.setText(resources.getString(R.string.titleDiffProfile,
                                        response.getStatistic().getCountWinMaps() + response.getStatistic().getCountLoseMaps(),
                                        response.getStatistic().getCountWinMaps()));
                                diffPlayerView.setVisibility(View.VISIBLE);

                                statisticContent.hideAll();

                                awardContent.hide();

                                diffPlayer.setSelected(true);
                                diffAwards.setSelected(false);
                                diffStatistic.setSelected(false);

                                userName.setText(response.getLogin());
                                playerLevel.setText(resources.getString(R.string.level_profile) + " " + response.getLevel());

                                // The friend button adds or removes depending on the current
                                // relation, through a confirm dialog.
                                if (!response.isFriend()) {
                                    friendsIcon.setImageDrawable(SoftResources.get(R.drawable.add_friend_icon));
                                    textFriends.setText(resources.getString(R.string.in_friend));
                                    friendsView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Friend.FriendUnit unit = new Friend.FriendUnit();
                                            unit.setFriendsLogin(response.getLogin());
                                            unit.setFriendId(response.getId());
                                            showDialogAddFriend(unit);
                                        }
                                    });
                                } else {
                                    friendsIcon.setImageDrawable(SoftResources.get(R.drawable.remove_friend_icon));
                                    textFriends.setText(resources.getString(R.string.out_friend));
                                    friendsView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Friend.FriendUnit unit = new Friend.FriendUnit();
                                            unit.setFriendsLogin(response.getLogin());
                                            unit.setFriendId(response.getId());
                                            showDialogRemoveFriend(unit);
                                        }
                                    });
                                }

                                // Ignore acts on the loaded profile's id and login.
                                ignoreView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        showDialogIgnoreUser(response.getId(), response.getLogin());

                                    }
                                });

                                // A player outside a fleet gets the invite dialog; one in a fleet
                                // gets the removal dialog that calls removeFromFleet.
                                if (!response.isInFleet()) {
                                    fleetIcon.setImageDrawable(SoftResources.get(R.drawable.invite_icon));
                                    textFleet.setText(resources.getString(R.string.in_fleet));
                                    diffFleetView.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            showInviteFleet(response.getId());
                                        }
                                    });

                                } else {
                                    fleetIcon.setImageDrawable(SoftResources.get(R.drawable.squadron_leave_icon));
                                    textFleet.setText(resources.getString(R.string.out_fleet));
                                    diffFleetView.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            showDialogRemoveFleet(response.getId(), response.getLogin());
                                        }
                                    });

                                }

                                // BAN

                                if (response.isModerator()) {
                                    // The ban button is shown and wired only when the response
                                    // reports isModerator.
                                    banView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDialogModeratorBanUser(response.getId());
                                        }
                                    });
                                    banView.setVisibility(View.VISIBLE);
                                } else {
                                    banView.setVisibility(View.GONE);
                                }

                                // Direct message. Empty trimmed input only refocuses the field;
                                // otherwise the button is disabled until the reply or error
                                // enables it again.
                                messageSendSubmit.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String messageText = messageEditText.getText().toString().trim();

                                        if (messageText.length() == 0) {
                                            messageEditText.requestFocus();
                                        } else {
                                            // Disabling prevents a second send while the first is
                                            // in flight.
                                            messageSendSubmit.setEnabled(false);

                                            MessageSend messageSend = new MessageSend();
                                            messageSend.setText(messageText);
                                            messageSend.setSenderId(userId);
                                            messageSend.setReceiverId(response.getId());
                                            messageSend.setMessageType(MessageType.USER);

                                            MessageSendRequest messageSendRequest = new MessageSendRequest();
                                            messageSendRequest.setMessage(messageSend);

                                            webClient.request(new WebRequest<MessageSendRequest, MessageSendResponse>("/service/message-send", messageSendRequest,
                                                    MessageSendResponse.class, new WebListener<MessageSendResponse>() {
                                                @Override
                                                public void onError(final ErrorResponse errorResponse) {
                                                    activity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            app.showToast(activity, errorResponse.getMessage());
                                                            messageSendSubmit.setEnabled(true);
                                                            ClientUtils.onErrorAction(errorResponse, activity);

                                                            activity.showWait(false);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(MessageSendResponse response) {
                                                    final MessageStatus status = response.getMessageStatus();

                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            messageSendSubmit.setEnabled(true);
                                                            switch (status) {
                                                                case INNER_ERROR:
                                                                    app.showToast(activity, resources.getString(R.string.messageStatusInnerError));
                                                                    break;
                                                                case LIMIT:
                                                                    app.showToast(activity, resources.getString(R.string.messageStatusLimit));
                                                                    break;
                                                                case SPAM:
                                                                    app.showToast(activity, resources.getString(R.string.messageStatusSpam));
                                                                    break;
                                                                case IGNORE:
                                                                    String message;

                                                                    MessageSend messageSend = response.getMessageSend();
                                                                    if (messageSend != null) {
                                                                        message = messageSend.getText();
                                                                    } else {
                                                                        message = resources.getString(R.string.messageIgnore);
                                                                    }

                                                                    app.showToast(activity, message);
                                                                    break;
                                                                case SUCCESS:
                                                                    app.showToast(activity, resources.getString(R.string.messageStatusSuccess));
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    });
                                                }
                                            }));

                                        }
                                        // The field is cleared right after the request is sent and
                                        // also in the empty case.
                                        messageEditText.setText(null);
                                    }
                                });

                                // Stores the id and statistic that the profile tab handlers read
                                // later.
                                FriendsUtils.setFriendID(profileId);
                                FriendsUtils.setStatistic(response.getStatistic());

                                // Replaces the plain login set above with the loginText string
                                // followed by the login.
                                userName.setText(resources.getString(R.string.loginText) + response.getLogin());

                                // A placeholder avatar is shown first, and getAvatar fetches the
                                // real one.
                                diffAvatar.setImageDrawable(SoftResources.get(R.drawable.avatar));
                                app.getAvatar(response.getId(), webClient, activity, diffAvatar, PiratesFightApp.IMG_PREFIX_B);

                                activity.showWait(false);
                                diffProfileLayout.setVisibility(View.VISIBLE);

                            }
                        });

                    }
                }));
    }

    /**
     * Removes a friend, then reloads the profile so the friend button flips back to add.
     */
    private void removeFriend(long userId, long friendId) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(FriendsRequestType.REMOVE_FRIEND);
        request.setSelfId(userId);
        request.setOtherId(friendId);

        webClient.request(new WebRequest<FriendsContainerRequest, FriendsContainerResponse>("/service/friends-container-service", request,
                FriendsContainerResponse.class, new WebListener<FriendsContainerResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);

                        activity.showWait(false);

                    }
                });
            }

            @Override
            public void onResponse(final FriendsContainerResponse response) {
                // Called on the response thread; initDiffProfile does its view work inside
                // runOnUiThread.
                initDiffProfile(friendId);
            }
        }));
    }

    /**
     * Sends a friend request. When the response reports it as added, the local friend-request
     * counter is lowered and notifications refreshed; the profile is not reloaded.
     */
    private void acceptRequest(long userId, long friendId, String login) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(FriendsRequestType.FRIEND_REQUEST);
        request.setSelfId(userId);
        request.setOtherId(friendId);

        webClient.request(new WebRequest<FriendsContainerRequest, FriendsContainerResponse>("/service/friends-container-service", request,
                FriendsContainerResponse.class, new WebListener<FriendsContainerResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        app.showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);

                        activity.showWait(false);

                    }
                });
            }

            @Override
            public void onResponse(final FriendsContainerResponse response) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Boolean.TRUE.equals treats a null added flag as not added.
                        if (Boolean.TRUE.equals(response.getFriendsContainer().getAdded())) {
                            ClientData clientData = app.getClientData();
                            clientData.decRequestCountFriends();
                            activity.updateNotificationPresent();

                        }
                    }
                });
            }
        }));

    }

    /**
     * Opens the roster. It resets the enter flag, forces the first poll, creates the long client
     * if needed, sets up voice from preferences, starts polling, resets the chat and shows the
     * controls for owner or member.
     */
    public void showFleetScreen() {
        title.setText(resources.getString(R.string.fleet));
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        // Clearing isFleetEnter here stops onResume from reopening the roster a second time.
        isFleetEnter = false;
        forsedLoad = true;

        // Reuses an existing long client; a stopped one was set to null and is rebuilt with the
        // current session id.
        if (webClientLongRequest == null) {
            webClientLongRequest = Spring.getInstance().newWebClient(webClient.getSessionId());
        }

        // Voice mode comes from preferences: VOICE gives push-to-talk, VOICE_DETECTION gives voice
        // activation. With neither set, voiceChat and voiceInterface keep their earlier values.
        if (sharedPreference.getBoolean(VoiceState.VOICE.name(), false) && Voicechat.isSupported()) {
            voiceChat = VoiceChatSingelton.getInstance();
            voiceChat.setEventListener(new TeamSpeakVoicechatEventListener(activity));
            voiceChat.useMicrophone(true);
            voiceInterface = new TeamSpeakPushToTalk(activity, voiceChat);

        } else if (sharedPreference.getBoolean(VoiceState.VOICE_DETECTION.name(), false) && Voicechat.isSupported()) {
            // Voice activation reads its level from preferences, defaulting to 0.
            voiceChat = VoiceChatSingelton.getInstance();
            voiceChat.setEventListener(new TeamSpeakVoicechatEventListener(activity));
            voiceChat.useMicrophone(true);
            int level = sharedPreference.getInt("voiceLevel", 0);
            voiceInterface = new TeamSpeakVoiceDetection(activity, voiceChat, level);
        }

        // The micro button toggles whichever voice controller is active.
        activity.getFleetMicro().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (voiceInterface != null && voiceInterface.isSupported()) {
                    voiceInterface.start();
                }
            }
        });

        // The poll's reply is posted back through runOnUiThread, so when this runs on the UI
        // thread, the adapter below is recreated before updateFleetContent uses it.
        initFleet();

        // Clears the chat before rebinding, so messages from an earlier session are dropped.
        fleetAdapter.removeAllItems();
        fleetAdapter.create(activity, fleetView, fleetListView, R.string.empty);

        // Ownership comes from the shared client data.
        if (PiratesFightApp.getInstance().getClientData().getFleetInfo().isOwner()) {
            inviteToFleet.setVisibility(View.VISIBLE);
            inBattle.setVisibility(View.VISIBLE);
            leaveFleet.setVisibility(View.GONE);
            dissolveSquadron.setVisibility(View.VISIBLE);
        } else {
            inviteToFleet.setVisibility(View.GONE);
            inBattle.setVisibility(View.GONE);
            leaveFleet.setVisibility(View.VISIBLE);
            dissolveSquadron.setVisibility(View.GONE);
        }

        // The roster replaces the main panel.
        battleContentView.setVisibility(View.GONE);
        fleetView.setVisibility(View.VISIBLE);

    }

    /**
     * Offers to create a fleet after an invite failed because none exists.
     */
    private void showNotExistFleetDialog() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_exist_eskadra_dialog);
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // createFleet(Dialog) keeps this dialog open until its response arrives.
                createFleet(dialog);
            }
        });

        dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Confirm dialog for creating a fleet from the main panel.
     */
    private void showDialogCreateFleet() {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.proposeCreateFleet));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The dialog closes right away without waiting for the reply; createFleet opens
                // the roster on OK.
                createFleet();

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Shows the invite list screen with a fresh adapter.
     */
    private void showInviteFleetScreen() {
        title.setText(resources.getString(R.string.invitationToFleet));
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        // The list itself loads through the adapter's createMoreItems callback, which calls
        // getInviteFleet.
        initInviteFleet();

        battleContentView.setVisibility(View.GONE);
        fleetView.setVisibility(View.GONE);
        fleetInviteView.setVisibility(View.VISIBLE);

    }

    /**
     * Moderator ban dialog: a reason is required and a ban time is chosen from a spinner.
     */
    private void showDialogModeratorBanUser(final long id) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moderator_ban_user_dialog);
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final EditText editText = (EditText) dialog.findViewById(R.id.reasonEditText);

        // Spinner entries come from banTimesItem, and their positions are passed to
        // BanUserTime.valueOf, so their order has to match what that method expects.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.banTimesItem));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner banTime = (Spinner) dialog.findViewById(R.id.banTime);
        banTime.setAdapter(adapter);
        banTime.setPrompt(resources.getString(R.string.banTimes));

        dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String reason = editText.getText().toString().trim();

                // Empty reason shows a toast and keeps the dialog open.
                if (reason.length() == 0) {
                    app.showToast(activity, resources.getString(R.string.banResultReasonEmptyError));
                } else {
                    // Sends the ban, then closes the dialog without waiting for the reply.
                    sendRequestOnUserBan(id, BanUserTime.valueOf(banTime.getSelectedItemPosition()), reason);

                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the ban and reports the result as a toast; errors go only through the shared handler.
     */
    private void sendRequestOnUserBan(long banUserId, BanUserTime time, String reason) {
        BanClientRequest request = new BanClientRequest();

        request.setBanUserId(banUserId);
        request.setForumBanUserTime(time);
        request.setReason(reason);

        webClient.request(new WebRequest<BanClientRequest, BanClientResponse>("/service/ban-client", request, BanClientResponse.class,
                new WebListener<BanClientResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final BanClientResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each ban result maps to its own toast.
                                switch (response.getBanResult()) {
                                    case OK:
                                        app.showToast(activity, resources.getString(R.string.banResultOk));
                                        break;
                                    case USER_ALREADY_BAN:
                                        app.showToast(activity, resources.getString(R.string.banResultUserAlreadyBan));
                                        break;
                                    case BAN_REASON_EMPTY:
                                        app.showToast(activity, resources.getString(R.string.banResultReasonEmptyError));
                                        break;
                                    case MODERATOR_ACCESS_ERROR:
                                        app.showToast(activity, resources.getString(R.string.banResultModeratorAccessError));
                                        break;
                                    case ERROR:
                                        app.showToast(activity, resources.getString(R.string.banResultError));
                                        break;
                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Confirm dialog for sending a friend request to the profile shown.
     */
    private void showDialogAddFriend(final Friend.FriendUnit item) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.addFriend, item.getFriendsLogin()));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }

                // The dialog closes before the request; getUserId_2 supplies this client's id.
                acceptRequest(app.getUserId_2(), item.getFriendId(), item.getFriendsLogin());
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Confirm dialog for removing a friend; on response the profile reloads.
     */
    private void showDialogRemoveFriend(final Friend.FriendUnit item) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.removeFriend, item.getFriendsLogin()));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }

                // Removal uses this client's id from getUserId_2.
                removeFriend(app.getUserId_2(), item.getFriendId());
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Confirm dialog for a member leaving the fleet.
     */
    private void showDialogLeaveFleet() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.removeFleetByOwnerAsk));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A client id of 0 makes fleetActionRequest treat this as self-removal.
                fleetActionRequest(FleetAction.REMOVE_FLEET_MEMBER, 0L);

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Confirm dialog for the owner dissolving the fleet.
     */
    private void showDialogRemoveFleet() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.removeFleetAsk));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // REMOVE_FLEET unlocks the window and clears the ready tag on OK; the next poll
                // handles the return to the main panel.
                fleetActionRequest(FleetAction.REMOVE_FLEET, 0L);

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Voice-activation controller: the microphone transmits only above the set level once enabled.
     * start toggles the mic on and off and marks the micro button as selected while it is on.
     */
    private class TeamSpeakVoiceDetection implements VoiceInterface {

        protected TabsMainActivity activity;
        protected boolean recordOn = false;

        protected Voicechat voiceChat;

        /**
         * Enables activity detection and the level only when voice chat is supported on the
         * device.
         */
        public TeamSpeakVoiceDetection(TabsMainActivity activity, Voicechat voiceChat, int volume) {
            this.activity = activity;
            this.voiceChat = voiceChat;
            if (isSupported()) {
                voiceChat.setVoiceActivityDetection(true);
                voiceChat.setVoiceActivationLevel(volume);
            }
        }

        @Override
        public boolean isSupported() {
            return Voicechat.isSupported();
        }

        @Override
        public void start() {
            // Toggles the recording state, for example off to on sets the button selected and
            // opens the mic.
            recordOn = !recordOn;
            if (recordOn) {
                activity.getFleetMicro().setSelected(true);
                voiceChat.setMicState(true, true);
            } else {
                activity.getFleetMicro().setSelected(false);
                voiceChat.setMicState(false, true);
            }
        }

        /**
         * No-op; the mic is switched through start and destroy.
         */
        @Override
        public void stop() {
        }

        @Override
        public void destroy() {
            // Closes the mic before disconnecting.
            voiceChat.setMicState(false, true);
            voiceChat.disconnect();
        }

        @Override
        public boolean isRecordOn() {
            return recordOn;
        }
    }

    /**
     * Push-to-talk controller: one tap opens the mic for up to 10 seconds, and a second tap closes
     * it early.
     */
    private class TeamSpeakPushToTalk implements VoiceInterface {

        protected TabsMainActivity activity;
        protected boolean recordOn = false;
        protected Thread waitThread;

        protected Voicechat voiceChat;

        /**
         * Turns off activity detection, so the mic transmits only while opened by start.
         */
        public TeamSpeakPushToTalk(TabsMainActivity activity, Voicechat voiceChat) {
            this.activity = activity;
            this.voiceChat = voiceChat;
            voiceChat.setVoiceActivityDetection(false);
        }

        @Override
        public boolean isSupported() {
            return Voicechat.isSupported();
        }

        @Override
        public void start() {
            // UI changes go through runOnUiThread because the timer thread also calls back into
            // the views.
            recordOn = !recordOn;
            if (recordOn) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.getFleetMicro().setSelected(true);
                    }
                });

                voiceChat.setMicState(true, true);

                // микрофон выключается сам через 10 секунд
                waitThread = new Thread() {

                    @Override
                    public void run() {
                        try {
                            // An interrupt ends the sleep early, and the thread then runs the same
                            // switch-off steps at once. For example, a tap at 0 s and another at 3
                            // s both end with the mic closed at 3 s.
                            Thread.sleep(10 * 1000L);
                        } catch (InterruptedException e) {

                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getFleetMicro().setSelected(false);

                            }
                        });
                        recordOn = false;
                        voiceChat.setMicState(false, true);
                    }
                };
                // Daemon thread, so a pending timer does not keep the process alive.
                waitThread.setDaemon(true);
                waitThread.start();
            } else {
                // A second tap interrupts the timer and closes the mic.
                if (waitThread != null) {

                    waitThread.interrupt();
                    waitThread = null;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getFleetMicro().setSelected(false);
                    }
                });
                voiceChat.setMicState(false, true);
            }
        }

        @Override
        public void stop() {

        }

        @Override
        public void destroy() {
            voiceChat.setMicState(false, true);
            voiceChat.disconnect();
        }

        @Override
        public boolean isRecordOn() {
            return recordOn;
        }
    }

    /**
     * Lowers the game sound while this client talks and restores it afterwards.
     */
    private class TeamSpeakVoicechatEventListener implements VoicechatEventListener {

        protected TabsMainActivity activity;
        /**
         * Volume saved when talking starts; 0.5 is restored if a stop event arrives before any
         * start.
         */
        private float tmpVolume = 0.5f;

        public TeamSpeakVoicechatEventListener(TabsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConnectStatusChangeEvent(int connectStatus, String errorMessage) {
        }

        public void onTalkStatusChange(String hashCode, boolean isTalking) {
        }

        /**
         * Talking saves the current volume and sets it to 0.2; stopping restores the saved value.
         */
        public void onSelfTalkStatusChange(boolean isTalking) {
            if (isTalking) {
                tmpVolume = activity.getSoundPlayer().getVolume();
                activity.getSoundPlayer().setVolume(0.2f);
            } else {
                activity.getSoundPlayer().setVolume(tmpVolume);
            }
        }
    }

    /**
     * Launch confirmation showing the given message. Its yes button sends FLEET_IN_BATTLE whatever
     * message was shown.
     */
    private void showBattleDialog(final String message) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(message);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        // Launches even when the message warned about members not being ready.
        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fleetActionRequest(FleetAction.FLEET_IN_BATTLE, 0L);

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirm dialog for the owner removing a roster member by id.
     */
    private void showDialogRemoveMemberFromFleet(final long clientID, final String login) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        confirmLayout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.removeMemberFromFleet, login));

        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero id makes fleetActionRequest remove that member instead of this
                // client.
                fleetActionRequest(FleetAction.REMOVE_FLEET_MEMBER, clientID);

                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Alert that the repair failed for lack of money; close and yes both just dismiss it.
     */
    public void showNoMoneyDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Cannot be cancelled with back, only through its buttons.
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_alert);

        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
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


        TextView header = (TextView) dialog.findViewById(R.id.header);
        header.setText(resources.getString(R.string.shipNotRecoveruNoMoney));
        dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Set by the hosting activity; initFleet consumes it on the first live-fleet poll.
     */
    public void setFromTabsMainActivity(boolean fromTabsMainActivity) {
        this.fromTabsMainActivity = fromTabsMainActivity;
    }


    /**
     * Creates a fleet from the not-exist dialog and dispatches on the status's ordinal position.
     * The dialog is closed after any reply but stays open on a request error.
     */
    private void createFleet(final Dialog dialog) {

        CreateFleetRequest request = new CreateFleetRequest();

        webClient.request(new WebRequest<CreateFleetRequest, CreateFleetResponse>("/service/create-fleet", request, CreateFleetResponse.class,
                new WebListener<CreateFleetResponse>() {

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);

                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final CreateFleetResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // статус сверяется по порядковому номеру
                                switch (response.getStatus().ordinal()) {
                                    // Ordinals without a case give no toast but still close the
                                    // dialog.
                                    case 1:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                        break;

                                    case 3:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusNotExist));
                                        break;
                                    case 5:
                                    case 8:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));
                                        break;
                                    case 10:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusLimit));
                                        break;
                                    case 2:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));
                                        break;
                                    case 7:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));
                                        break;
                                    case 4:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));
                                        break;
                                    case 16:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetCreateLevel));
                                        break;
                                    // The case that shows createFleetStatusOK marks this client as
                                    // owner and member but does not open the roster.
                                    case 0:
                                        app.showToast(activity, resources.getString(R.string.createFleetStatusOK));
                                        ClientData clientData = app.getClientData();
                                        clientData.getFleetInfo().setInFleet(true);
                                        clientData.getFleetInfo().setOwner(true);
                                        app.setClientData(clientData);

                                        break;
                                    default:
                                        break;
                                }
                                // Closing is guarded since the dialog may already be dismissed.
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }));

    }


    /**
     * Confirm dialog for removing a player from their fleet on the profile screen; yes leaves
     * closing to removeFromFleet.
     */
    private void showDialogRemoveFleet(final long clientID, final String login) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }

        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        ((TextView) confirmLayout.findViewById(R.id.title)).setText(resources.getString(R.string.removeMemberFromFleet, login));

        // removeFromFleet closes the dialog once a reply arrives.
        confirmLayout.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromFleet(clientID, dialog);
            }
        });

        confirmLayout.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    /**
     * Repair dialog shown when a READY is refused because the ship is damaged. Cancel and close
     * release the ready toggle; repair disables its button and sends the repair with the
     * auto-repair choice.
     */
    private void showRepairDialog(int priceRepair) {

        Ship ship = PiratesFightApp.getInstance().getClientData().getCurrentTank();
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);

        // Not cancellable, so readyPressed is released only through one of the buttons.
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.repair_dialog_just_for_money);
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                activity.showWait(false);
                readyPressed = false;
            }
        });

        // The current ship is captured when the dialog opens, so the repair applies to that ship.
        final Ship finalTank = ship;
        final CheckBox repairJustForMoneyCheckBox = ((CheckBox) dialog.findViewById(R.id.repairJustForMoneyCheckBox));
        // Pre-checks auto-repair from the setting stored for this ship id.
        repairJustForMoneyCheckBox.setChecked(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, ship.getId()));
        ((TextView) dialog.findViewById(R.id.repairJustForMoneyCostText)).setText(String.valueOf(priceRepair));

        dialog.findViewById(R.id.repairJustForMoneyButtonCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                activity.showWait(false);
                readyPressed = false;
            }
        });
        final View button = dialog.findViewById(R.id.repairJustForMoneyButtonRepair);
                button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                // Disabling the button prevents a second repair request for the same tap.
                button.setEnabled(false);
                sendRepairRequest(finalTank, repairJustForMoneyCheckBox.isChecked());
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Repairs the ship. On OK it saves the auto-repair choice, sets health to maximum and the
     * price to 0, then sends READY again.
     */
    private void sendRepairRequest(Ship ship, boolean aeutoRepair) {

        ShipRepairRequest request = new ShipRepairRequest();
        request.setShipId(ship.getId());
        webClient.request(new WebRequest<>("/service/ship-repair", request, ShipRepairResponse.class,
                new WebListener<ShipRepairResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                                activity.showWait(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final ShipRepairResponse response) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                switch (response.getShipRepairStatus()) {
                                    // The auto-repair setting is saved only after a successful
                                    // repair, under the key fleetActionRequest reads.
                                    case OK:
                                        RepairUtils.setAutoRepair("autoRepairForShipsFromPVP", ship.getId(), aeutoRepair);
                                        ship.setCurrentHealth(ship.getMaxHealth());
                                        ship.setPriceRepair(0);
                                        // Resending READY continues the ready attempt that the
                                        // damage status paused; readyPressed is still set from the
                                        // first tap.
                                        fleetActionRequest(FleetAction.READY, 0L);

                                        break;
                                    // No money shows the alert and releases the ready toggle.
                                    case NO_MONEY:
                                        showNoMoneyDialog(activity);
                                        readyPressed = false;
                                        break;
                                    case ERROR:
                                        // Error shows the status name as the toast text.
                                        app.showToast(activity, response.getShipRepairStatus().name());
                                        readyPressed = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }));

    }

}
