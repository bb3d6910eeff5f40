/*
 * Runs the social tab of the game client: a menu of section buttons, the sections it opens (news
 * reader, private dialogs, friends and ignore lists, four kinds of rating, clan, support) and a
 * profile page for another player. The constructor finds all views and wires their listeners once.
 * After that, menu clicks, list paging callbacks and server replies move the screen between
 * sections. Server data is kept in shared static holders (RatingUtils, FriendsUtils,
 * MessagesUtils) and in paged list adapters, and a reply reads the holder for the list type that
 * is current when it arrives. Two kinds of state coordinate the screen: view tags set to "loading"
 * while a request runs, and flags that record where the profile page was opened from.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.BiDirectionalListItemsFactory;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.AwardRatingAdapter;
import com.talbevan.piratesfight.client.adapter.AwardRatingItem;
import com.talbevan.piratesfight.client.adapter.ClanRatingAdapter;
import com.talbevan.piratesfight.client.adapter.DialogAdapter;
import com.talbevan.piratesfight.client.adapter.DialogMessagesAdapter;
import com.talbevan.piratesfight.client.adapter.FriendsAdapter;
import com.talbevan.piratesfight.client.adapter.IgnoreAdapter;
import com.talbevan.piratesfight.client.adapter.RatingAdapter;
import com.talbevan.piratesfight.client.adapter.SupportMessageAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.BanClientRequest;
import com.talbevan.piratesfight.client.bean.client.BanClientResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetRequest;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetResponse;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteResponse;
import com.talbevan.piratesfight.client.bean.forum.BanUserTime;
import com.talbevan.piratesfight.client.bean.friends.Friend.FriendUnit;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainer;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.friends.RatingRequest;
import com.talbevan.piratesfight.client.bean.friends.RatingResponse;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUnit;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend.Message;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainer;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesRequestType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesUtils;
import com.talbevan.piratesfight.client.bean.support.SupportMessage.SupportMess;
import com.talbevan.piratesfight.client.bean.support.SupportMessage;
import com.talbevan.piratesfight.client.bean.support.SupportRequest;
import com.talbevan.piratesfight.client.bean.support.SupportResponse;
import com.talbevan.piratesfight.client.bean.support.SupportSendRequest;
import com.talbevan.piratesfight.client.bean.support.SupportSendResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.award.AwardRatingRequest;
import com.talbevan.tank.common.net.bean.award.AwardRatingResponse;
import com.talbevan.tank.common.net.bean.award.AwardRatingUnit;
import com.talbevan.tank.common.net.bean.clan.ClanRatingRequest;
import com.talbevan.tank.common.net.bean.clan.ClanRatingResponse;
import com.talbevan.tank.common.net.bean.clan.ClanRatingUnit;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller for the social tab: news, support, friends, ignore list, dialogs, ratings,
 * clan and another player's profile. Network replies arrive off the UI thread, so every listener
 * here hops to the UI thread through activity.runOnUiThread before touching views, adapters or
 * client data.
 *
 * Social tab screen: each init*View method hides the social menu (socialContentView) and shows one
 * section, and initialState() hides every section and shows the menu again.
 *
 * Tab with two parts: a news reader paged by arrow buttons, and a private-message area that
 * switches between a dialog list and one open conversation.
 *
 * Tab host for the social screen: rating lists (player, award, clan, clan member) and the support
 * message box. Selection state of the tab and filter views decides which list is shown.
 *
 * Screen logic for the social tab: friend confirmation dialogs, moderator ban, fleet invites,
 * rating buttons and paged loading of private dialogs and their messages. Dialogs are shown only
 * while the activity is not finishing.
 *
 * Social tab screen: friends lists, ratings, clan, dialogs, news, support and other players'
 * profiles. Back navigation is driven by which layout is currently shown and by the fromXToProfile
 * flags.
 */
public class TabSocialContent extends TabBaseContent {

    private static final int SUPPORT_STRING_LIMIT = 5;
    private static final int SUPPORT_STRING_MAX_LIMIT = 255;
    private static final int SEARCH_STRING_LIMIT = 3;
    private static final int DIALOG_MESSAGE_LENGTH = 20;
    private static final int MESSAGE_LENGTH = 255;
    private static final String TAG_LOADING = "loading";
    /**
     * Page size sent as the limit of each support-history request, so the support list grows by up
     * to ten messages per request.
     */
    private static final int ITEM_PER_PAGE = 10;


    /**
     * Position of the shown news item, counted from the end of newsList. The item shown is
     * newsList.get(size - currentNew). With 5 news, currentNew 5 shows index 0 and currentNew 1
     * shows index 4.
     */
    private int currentNew;
    /**
     * Id of the player whose profile was last requested by initDiffProfile. The statistic page is
     * built for this id.
     */
    private long diffClientId;
    /**
     * Trimmed login of the last accepted search, at least 3 characters long.
     * createMoreFriendsItems sends it with every search page and sends nothing while it is still
     * null.
     */
    private String searchLogin;
    /**
     * Set when the profile page is opened from the rating list. Together with the clan, friends
     * and dialogs flags below, it tells onBackPressed which section to show again when leaving the
     * profile. initialState clears all four flags.
     */
    private boolean fromRatingToProfile;
    private boolean fromClanToProfile;

	private boolean fromFriendsToProfile;
    /**
     * Set by redirectToSocialFriends. The next back press clears it and passes straight to the
     * base class instead of stepping back inside the social tab.
     */
    private boolean redirectFromBattle;
    private boolean fromDialogsToProfile;

    //OTHER
    private long lastRatingTopClick;

    /**
     * Times in milliseconds of the last accepted clan and member top-10 loads, alongside the
     * player and award ones. A repeat click on an already selected top list within 5000 ms of this
     * time is ignored.
     */
    private long lastClanRatingTopClick;
    private long lastClanMemberRatingTopClick;
    private long lastAwardRatingTopClick;

    /**
     * Created in setDifferentProfile on the awards scroll view of the profile page. The awards
     * button shows and fills it, and the player and statistics buttons hide it.
     */
    private AwardContent awardContent;
    private StatisticContent statisticContent = new StatisticContent();
    /**
     * Which friends list is active. It selects the request type sent by createMoreFriendsItems,
     * the empty-list text, and the title and action of the add and remove confirmation dialogs.
     */
    private FriendsRequestType currentFriendsType;

    /**
     * Refilled from the news service by setNewsView and initNewsView. It is cleared and refilled
     * only when the service returns a non-null list, so a null result keeps the items already
     * held.
     */
    private List<News> newsList = new ArrayList<News>();

    /**
     * Replaced with a fresh adapter on every initSupportView, so each visit to support pages its
     * history from the start.
     */
    private SupportMessageAdapter supportMessageAdapter;
    /**
     * Replaced by initFriends each time a friends list is opened or searched. It stays null until
     * the friends section first loads, which is why the remove dialog checks it for null.
     */
    private FriendsAdapter friendsAdapter;
    /**
     * Rebuilt by initIgnore from the client's cached ignore items, both when the ignore list is
     * opened and after an entry is removed.
     */
    private IgnoreAdapter ignoreAdapter;

    // adapters
    private RatingAdapter ratingAdapter;

    //MEMORY
    private ClanRatingAdapter ratingClanAdapter;
    private AwardRatingAdapter awardRatingAdapter;
    private DialogAdapter dialogAdapter;
    /**
     * Created once in setMessageView. Each opened conversation gives it a new factory whose paging
     * requests that conversation's messages.
     */
    private DialogMessagesAdapter dialogMessagesAdapter;
    /**
     * The menu of section buttons. The section methods hide it, and initialState, onResume and the
     * back steps to the menu show it again.
     */
    private View socialContentView;

    private View newsLayout;
    private View supportLayout;
    View diffProfileLayout;
    private View dialogsLayout;
    private View messagesDialogLayout;

    /**
     * Ignore action on the profile page. initDiffProfile rebinds its click listener to the loaded
     * player on every profile load.
     */
    private View ignoreView;

    // views
    private View ratingLayout;
    /**
     * Sub-button bars of the award, player, clan and clan member rating tabs. The tab handlers
     * make one of them visible and hide the others.
     */
    private View ratingAwardTabContent;
    private View ratingTabContent;
    private View ratingClanTabContent;
    private View ratingClanMemberTabContent;

    /**
     * The three page buttons of the profile. The selected one marks the page that is visible:
     * player info, awards or statistics.
     */
    private View diffAwards;
    private View diffStatistic;
    private View diffPlayer;

    private ImageView diffAvatar;
    private View diffPlayerView;
    private TextView shipInfoSilver;
    private TextView shipInfoGold;
    private TextView shipInfoClientExp;
    private TextView shipInfoShipExp;
    private TextView userName;
    TextView playerClanInfo;
    private TextView playerLevel;

    private EditText supportEditText;
    private EditText searchEditText;
    private TextView friendsEmpty;
    private TextView ratingListEmpty;
    private TextView newsTextView;
    private View dialogsEmpty;

    /**
     * Rating tab buttons. setSelected marks the active tab, and the click handlers test it to skip
     * repeated clicks.
     */
    private View ratingTab;
    private View ratingClanTab;
    private View ratingClanMemberTab;
    private View ratingAwardTab;
    private View friendlayout;
    private View fleetView;
    private View friendsView;
    private View messagesLayout;
    private View banView;
    View clanView;
    /**
     * Rating sub-buttons. Several of them carry the tag "loading" while their list is being
     * requested, and other buttons refuse to start a load while such a tag is set. The reply
     * handler for that list sets the tag back to null.
     */
    private View ratingTop10;
    private View ratingClanTop10;
    private View ratingClanMemberTop10;
    private View ratingAwardTop10;
    private View ratingFriends;
    private View ratingClanMyPosition;
    private View ratingClanMemberMyPosition;
    private View ratingAwardMyPosition;
    private View ratingMyPosition;
    private View clanIcon;
    private View findFriends;
    private View headerFriends;
    private View messageSendSubmit;
    private View socialMainButtonNews;
    private View socialMainButtonSupport;
    private View socialMainButtonMessages;
    private View socialMainButtonFriends;
    /**
     * The mail, clan and friends menu icons pulse with a scale animation while the client has
     * unread dialogs, clan invites or pending friend requests.
     */
    private View mailMainIcon;
    private ImageView friendsIcon;
    private View friendsMainIcon;

    //VIEWS
    private View socialWrapper;
    /**
     * Second wrapper, shown only together with the friends section and hidden again when the
     * profile page or the menu takes over.
     */
    private View socialFriendsWrapper;
    private View socialMainButtonRating;
    private View socialMainButtonClan;
    private View socialMainButtonForum;
    /**
     * Arrow buttons of the news reader. Each is hidden when currentNew has reached the end that
     * the arrow moves toward.
     */
    private View prevNew;
    private View nextNew;
    /**
     * The ignore, requests and my-friends buttons of the friends section. A "loading" tag on any
     * of them blocks the others from starting a load.
     */
    private View ignoreList;
    private View requestFriend;
    private View myFriends;

    private ImageView fleetIcon;
    private TextView textFleet;
    private TextView textFriends;
    /**
     * messageEditText is the message box on the profile page. editTextMessage is the reply box of
     * an open conversation.
     */
    private EditText messageEditText;
    private EditText editTextMessage;
    /**
     * Package-visible and created first in initContent. getClanContent hands it out through the
     * activity for the profile's clan lookup.
     */
    ClanContent clanContent;

    /**
     * Everything the other methods use is bound in this one call: view fields, listeners and
     * adapters are all assigned by initContent before the tab is first shown.
     */
    public TabSocialContent(TabsMainActivity activity, View socialContentView) {
        super(activity, socialContentView);
        initContent();
    }

    /**
     * Sends a FRIEND_REQUEST with the player as self and the other player as other. When the reply
     * confirms the friend was added, the pending request counter drops by one, the activity's
     * notification state is refreshed, and the friends icon keeps pulsing only while requests
     * remain.
     */
    private void acceptRequest(long fromId, long id, String ava) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(FriendsRequestType.FRIEND_REQUEST);
        request.setSelfId(fromId);
        request.setOtherId(id);
        webClient.request(new WebRequest<>("/service/friends-container-service", request, FriendsContainerResponse.class,
                new WebListener<FriendsContainerResponse>() {
                    @Override
                    public void onResponse(final FriendsContainerResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Boolean.TRUE.equals treats a null "added" flag as false, so
                                // nothing changes locally unless the server confirms the addition.
                                if (Boolean.TRUE.equals(response.getFriendsContainer().getAdded())) {
                                    ClientData clientData = app.getClientData();
                                    clientData.decRequestCountFriends();
                                    activity.updateNotificationPresent();
                                    // Example: with 2 pending requests the counter becomes 1 and
                                    // the pulse restarts. With 1 pending request it becomes 0, and
                                    // the check below clears the animation.
                                    if (clientData.getRequestCountFriends() > 0) {
                                        friendsMainIcon.startAnimation(animSocialFriendsScale);
                                    }
                                    if (clientData.getRequestCountFriends() == 0) {
                                        friendsMainIcon.setAnimation(null);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(response);
                            }
                        });
                    }
                })
        );
    }

    /**
     * Maps server Friend records to adapter rows in the same order. The online flag picks the
     * online or offline drawable, and the request type decides two things: whether the row is
     * flagged as a request, and whether it gets a last-visit date. The date is filled only for the
     * my-friends and search lists.
     */
    private List<Friend.FriendUnit> convertFriendToFriendUnit(FriendsRequestType type, List<Friend> friendList) {
        List<Friend.FriendUnit> friendUnitList = new ArrayList<Friend.FriendUnit>();
        for (Friend friend : friendList) {
            Friend.FriendUnit fu = new Friend.FriendUnit();
            fu.setFriendId(friend.getFriendId());
            if (friend.getOnline()) {
                // The drawable is stored as the decimal string of its resource id, not as the
                // drawable itself.
                fu.setImgOnOff(Integer.toString(R.drawable.online));
            } else {
                fu.setImgOnOff(Integer.toString(R.drawable.offline));
            }
            fu.setOnline(friend.getOnline());
            fu.setFriendsLogin(friend.getFriendLogin());
            fu.setFriend(friend.isFriend());
            fu.setClanTag(friend.getClanTag());
            if (type == FriendsRequestType.GET_FRIENDS_REQUESTS) {
                fu.setRequest(true);
            }
            if (type == FriendsRequestType.GET_FRIENDS_MY || type == FriendsRequestType.SEARCH_FRIENDS) {
                // The last-visit time is first passed through app.getServerTimeDiff, which takes
                // the server time difference into account, and then formatted by
                // MUtil.getActualDate.
                fu.setLastVisitDate(MUtil.getActualDate(app.getServerTimeDiff(friend.getLastVisitDate())));
            }
            friendUnitList.add(fu);
        }
        return friendUnitList;
    }

    /**
     * Creates a fleet for the player. The request is sent empty, with no fields set. On OK the
     * local client is marked as fleet member and owner, and the invite that found no fleet is sent
     * again to the same player with the same text. Every other status only shows a toast.
     */
    private void createFleet(final long id, final String message) {
        CreateFleetRequest createFleetRequest = new CreateFleetRequest();
        webClient.request(new WebRequest<>("/service/create-fleet", createFleetRequest, CreateFleetResponse.class,
                new WebListener<CreateFleetResponse>() {
                    @Override
                    public void onResponse(final CreateFleetResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case OK:
                                        app.showToast(activity, resources.getString(R.string.createFleetStatusOK));
                                        ClientData clientData = app.getClientData();
                                        // Both flags are written back through setClientData before
                                        // the invite goes out, so the client already counts as
                                        // fleet owner when the invite reply arrives.
                                        clientData.getFleetInfo().setInFleet(true);
                                        clientData.getFleetInfo().setOwner(true);
                                        app.setClientData(clientData);
                                        sendInviteFleet(id, message);
                                        break;
                                    case INVITES_LIMIT:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusLimit));
                                        break;
                                    case FLEET_ALREADY_EXIST:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));
                                        break;
                                    case FLEET_NOT_EXIST:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusNotExist));
                                        break;
                                    // FLEET_OWNER_ERROR shows the same text as PLAYER_IS_IN_FLEET.
                                    case FLEET_OWNER_ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));
                                        break;
                                    case PLAYER_IS_IN_FLEET:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusPlayerIsInFleet));
                                        break;
                                    case YOUR_FLEET_IS_FULL:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));
                                        break;
                                    case FLEET_IS_FULL:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));
                                        break;
                                    case ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                        break;
                                    case FLEET_CREATE_LEVEL_ERROR:
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetCreateLevel));
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }
                }
        ));
    }

    /**
     * Builds one award rating request and sends it to the endpoint for the current rating type.
     * Only the my-position list sends a position. A count of 0 means the count field is left
     * unset. For rating types other than the two award types, no request is sent.
     */
    private void createMoreAwardRatingItems(int position, int count, final boolean addPositionInHead) {
        AwardRatingRequest awardRatingRequest = new AwardRatingRequest();
        if (RatingUtils.getCurrentRatingType() == RatingType.RATING_AWARD_MY) {
            awardRatingRequest.setPosition(position);
            // Count 0 comes from the plain paging callbacks. Only the head callback that carries a
            // count passes a non-zero value here.
            if (count != 0) {
                awardRatingRequest.setCount(count);
            }

        }
        switch (RatingUtils.getCurrentRatingType()) {
            case RATING_AWARD_TOP10:
                getAwardRatingTop(awardRatingRequest, addPositionInHead);
                break;
            case RATING_AWARD_MY:
                getAwardRatingMy(awardRatingRequest, addPositionInHead);
                break;
        }
    }

    /**
     * Same routing for the four clan rating types. Every clan request carries RatingUtils' client
     * id. onRatingClanTabClick sets that id to the given player when opened for one, and to null
     * otherwise.
     */
    private void createMoreClanRatingItems(int position, int count, final boolean addPositionInHead) {
        ClanRatingRequest clanRatingRequest = new ClanRatingRequest();
        clanRatingRequest.setId(RatingUtils.getClientID());
        // Position and count are sent only for the two my-position types. The top-10 requests go
        // out with only the id set.
        if (RatingUtils.getCurrentRatingType() == RatingType.RATING_CLAN_MY || RatingUtils.getCurrentRatingType() == RatingType.RATING_CLAN_MEMBER_MY) {
            clanRatingRequest.setPosition(position);
            if (count != 0) {
                clanRatingRequest.setCount(count);
            }
        }
        switch (RatingUtils.getCurrentRatingType()) {
            case RATING_CLAN_TOP10:
                getClanRatingTop(clanRatingRequest, addPositionInHead);
                break;
            case RATING_CLAN_MY:
                getClanRatingMy(clanRatingRequest, addPositionInHead);
                break;
            case RATING_CLAN_MEMBER_TOP10:
                getClanMemberRatingTop(clanRatingRequest, addPositionInHead);
                break;
            case RATING_CLAN_MEMBER_MY:
                getClanMemberRatingMy(clanRatingRequest, addPositionInHead);
                break;
        }
    }

    /**
     * Requests one page of the player rating for the current type. Position and count are sent
     * only for the my-position and friends lists. The reply stores its rows in RatingUtils under
     * the type, updates the adapter's total and start position when present, clears that button's
     * loading tag, and calls fillRating.
     */
    private void createMoreRatingItems(int position, int count, final boolean addPositionInHead) {
        RatingRequest ratingRequest = new RatingRequest();
        if (RatingUtils.getCurrentRatingType() == RatingType.RATING_MY_POSITION || RatingUtils.getCurrentRatingType() == RatingType.RATING_FRIENDS) {
            ratingRequest.setPosition(position);
            if (count != 0) {
                ratingRequest.setCount(count);
            }

        }
        ratingRequest.setRatingType(RatingUtils.getCurrentRatingType());
        webClient.request(new WebRequest<>("/service/rating-service", ratingRequest, RatingResponse.class,
                new WebListener<RatingResponse>() {
                    @Override
                    public void onResponse(final RatingResponse ratingResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The type is read again when the reply is handled on the UI
                                // thread, so the rows are stored and the tag cleared for whichever
                                // type is current at that moment.
                                switch (RatingUtils.getCurrentRatingType()) {
                                    case RATING_MY_POSITION:
                                        RatingUtils.setRatingsMyPosition(ratingResponse.getRatings());
                                        if (ratingResponse.getTotalCount() != null) {
                                            ratingAdapter.setTotalCount(ratingResponse.getTotalCount());
                                        }
                                        // When the reply carries a position, the adapter drops its
                                        // rows and takes that value as its start position, so the
                                        // rows added next replace the list instead of extending
                                        // it.
                                        if (ratingResponse.getPosition() != null) {
                                            ratingAdapter.removeAllItems();
                                            ratingAdapter.setStartPos(ratingResponse.getPosition());
                                        }
                                        ratingMyPosition.setTag(null);
                                        break;
                                    case RATING_TOP10:
                                        RatingUtils.setRatingsTop10(ratingResponse.getRatings());
                                        if (ratingResponse.getTotalCount() != null) {
                                            ratingAdapter.setTotalCount(ratingResponse.getTotalCount());
                                        }
                                        if (ratingResponse.getPosition() != null) {
                                            ratingAdapter.removeAllItems();
                                            ratingAdapter.setStartPos(ratingResponse.getPosition());
                                        }
                                        ratingTop10.setTag(null);
                                        break;
                                    case RATING_FRIENDS:
                                        RatingUtils.setRatingsFriends(ratingResponse.getRatings());
                                        if (ratingResponse.getTotalCount() != null) {
                                            ratingAdapter.setTotalCount(ratingResponse.getTotalCount());
                                        }
                                        if (ratingResponse.getPosition() != null) {
                                            ratingAdapter.removeAllItems();
                                            ratingAdapter.setStartPos(ratingResponse.getPosition());
                                        }
                                        ratingFriends.setTag(null);
                                        break;
                                }
                                // Runs on the UI thread after the rows are stored, so fillRating
                                // reads the data just saved for the current type.
                                fillRating(addPositionInHead);
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }
                }
        ));
    }

    /**
     * Loads the support history from offset start, ten at a time. The player's own messages fill
     * selfId and support replies fill supportId, so each item has exactly one of the two ids set.
     * Time and text are copied in both cases.
     */
    private void createMoreSupportMessagesItems(int start) {
        SupportRequest supportRequest = new SupportRequest();
        supportRequest.setLimit(ITEM_PER_PAGE);
        supportRequest.setStart(start);
        webClient.request(new WebRequest<>("/service/support", supportRequest, SupportResponse.class,
                new WebListener<SupportResponse>() {
                    @Override
                    public void onResponse(final SupportResponse supportResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<SupportMessage.SupportMess> smlist = new ArrayList<SupportMessage.SupportMess>(supportResponse.getSupportMessageList().size());
                                for (SupportMessage item : supportResponse.getSupportMessageList()) {
                                    SupportMessage.SupportMess sm = new SupportMessage.SupportMess();
                                    if (!item.isSupportResponse()) {
                                        sm.setSelfId(item.getClientId());
                                        sm.setTime(item.getDate());
                                        sm.setMessage(item.getText());
                                    } else {
                                        sm.setSupportId(item.getClientId());
                                        sm.setTime(item.getDate());
                                        sm.setMessage(item.getText());
                                    }
                                    smlist.add(sm);
                                }
                                // getAllCount, the size of the whole history, is passed as the
                                // adapter's total together with this page's items.
                                supportMessageAdapter.takeMoreItems(supportResponse.getAllCount(), smlist);
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }
                }
        ));
    }

    /**
     * Turns the stored award rows for the current type into list items and marks the player's own
     * row. It then shows either the empty text or the rows. A top-10 load replaces the whole list,
     * then switches the type to RATING_AWARD_MY with the top rows as its data, so later paging of
     * that list goes through the my-position request.
     */
    private void fillAwardRating(final boolean addPositionInHead) {

        List<AwardRatingUnit> listData = null;

            switch (RatingUtils.getCurrentRatingType()) {
                case RATING_AWARD_TOP10:
                    listData = RatingUtils.getRatingsAwardTop10();
                    break;
                case RATING_AWARD_MY:
                    listData = RatingUtils.getRatingsAwardMyPosition();
                    break;
            }

        final List<AwardRatingItem> listRating = new ArrayList<AwardRatingItem>();
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                AwardRatingUnit unit = listData.get(i);
                AwardRatingItem ratingItem = new AwardRatingItem();

                ratingItem.setLogin(unit.getLogin());
                ratingItem.setClientID(unit.getId());
                ratingItem.setClanTag(unit.getClanTag());

                ratingItem.setPos(unit.getPosition());
                ratingItem.setOldPos(unit.getOldPosition());
                // userId is the logged-in player's id. An equal row id marks that row as the
                // player's own.
                if (unit.getId() == userId) {
                    ratingItem.setIsMe(true);
                }
                listRating.add(ratingItem);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listRating.isEmpty()) {
                    // The empty text reuses the ignore-list string.
                    ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                    ratingListEmpty.setVisibility(View.VISIBLE);
                } else {
                    ratingListEmpty.setVisibility(View.GONE);
                }
                switch (RatingUtils.getCurrentRatingType()) {
                    case RATING_AWARD_MY:
                        if (addPositionInHead) {
                            // The award adapter is given its own total count, as stored from the
                            // last award response, so paging stops at the end of the award list.
                            awardRatingAdapter.takeMoreItemsInHead(awardRatingAdapter.getTotalCount(), listRating);
                        } else {
                            awardRatingAdapter.takeMoreItems(awardRatingAdapter.getTotalCount(), listRating);
                        }
                        break;
                    case RATING_AWARD_TOP10:
                        // The top-10 path empties the list first and passes the row count as the
                        // total, so the list holds exactly this reply's rows.
                        awardRatingAdapter.removeAllItems();
                        awardRatingAdapter.takeMoreItems(listRating.size(), listRating);
                        RatingUtils.setCurrentRatingType(RatingType.RATING_AWARD_MY);
                        RatingUtils.setRatingsAwardMyPosition(RatingUtils.getRatingsAwardTop10());
                        break;
                }
            }
        });
        // Callers run this on the UI thread, where runOnUiThread executes its runnable at once. So
        // the rows are added before the loading footers are removed.
        hideRatingWaiProgress();
    }

    /**
     * Feeds the clan rating adapter from RatingUtils for the current clan type. The two top-10
     * types replace the list and then switch the current type to the matching my-position type,
     * seeding its stored rows with the top rows. The my-position types add rows at the head or the
     * tail. Every branch shows the empty text when there are no rows.
     */
    private void fillClanRating(boolean headItem) {
        activity.runOnUiThread(() -> {
            switch (RatingUtils.getCurrentRatingType()) {
                case RATING_CLAN_TOP10:
                    ratingClanAdapter.removeAllItems();
                    List<ClanRatingUnit> r = RatingUtils.getClanRatings();

                    if (r != null) {
                        ratingClanAdapter.takeMoreItems(r.size(), r);
                    }

                    // After a top-10 fill, paging of the same list uses the my-position request,
                    // which sends a position.
                    RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MY);
                    RatingUtils.setClanRatingsMyPosition(RatingUtils.getClanRatings());

                    if (r == null || r.isEmpty()) {
                        ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                        ratingListEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ratingListEmpty.setVisibility(View.GONE);
                    }
                    break;

                case RATING_CLAN_MY:
                    r = RatingUtils.getClanRatingsMyPosition();

                    if (r != null) {
                        // headItem comes from the adapter callback that asked for rows at the head
                        // of the list, and it picks the matching add method. The total passed is
                        // the one already stored on the adapter by the reply.
                        if (headItem) {
                            ratingClanAdapter.takeMoreItemsInHead(ratingClanAdapter.getTotalCount(), r);
                        } else {
                            ratingClanAdapter.takeMoreItems(ratingClanAdapter.getTotalCount(), r);
                        }
                    }

                    if (r == null || r.isEmpty()) {
                        ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                        ratingListEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ratingListEmpty.setVisibility(View.GONE);
                    }
                    break;

                case RATING_CLAN_MEMBER_TOP10:
                    ratingClanAdapter.removeAllItems();
                    r = RatingUtils.getClanMemberRatings();

                    if (r != null) {
                        ratingClanAdapter.takeMoreItems(r.size(),r);
                    }

                    RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MEMBER_MY);
                    RatingUtils.setClanRatingsMyPosition(RatingUtils.getClanMemberRatings());

                    if (r == null || r.isEmpty()) {
                        ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                        ratingListEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ratingListEmpty.setVisibility(View.GONE);
                    }
                    break;

                case RATING_CLAN_MEMBER_MY:
                    r = RatingUtils.getClanMemberRatingsMyPosition();

                    if (r != null) {
                        if (headItem) {
                            ratingClanAdapter.takeMoreItemsInHead(ratingClanAdapter.getTotalCount(), r);
                        } else {
                            ratingClanAdapter.takeMoreItems(ratingClanAdapter.getTotalCount(), r);
                        }
                    }
                    if (r == null || r.isEmpty()) {
                        ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                        ratingListEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ratingListEmpty.setVisibility(View.GONE);
                    }
                    break;
            }
        });

        hideRatingWaiProgress();
    }

    /**
     * Builds list items from the stored player rating for the current type and marks the player's
     * own row. On the UI thread it then shows the empty text or adds the rows. Top 10 replaces the
     * list and then switches to RATING_MY_POSITION, seeded with the top rows.
     */
    private void fillRating(boolean headItem) {
        List<RatingUnit> rating = null;
        switch (RatingUtils.getCurrentRatingType()) {
            case RATING_TOP10:
                rating = RatingUtils.getRatingsTop10();
                break;

            case RATING_MY_POSITION:
                rating = RatingUtils.getRatingsMyPosition();
                break;

            case RATING_FRIENDS:
                rating = RatingUtils.getRatingsFriends();
                break;
        }

        List<RatingUnit.RatingItem> listRating = new ArrayList<>();

        if (rating != null) {
            for (int i = 0; i < rating.size(); i++) {
                RatingUnit ratingItem = rating.get(i);
                RatingUnit.RatingItem listItem = new RatingUnit.RatingItem();
                // The row number is the server's position turned into text. For example, position
                // 12 is shown as "12".
                listItem.setNumber(String.valueOf(ratingItem.getPosition()));
                listItem.setLogin(ratingItem.getLogin());
                listItem.setClientID(ratingItem.getClientID());
                listItem.setClanTag(ratingItem.getClanTag());

                if(ratingItem.getClientID() == userId) {
                    listItem.setMe(true);
                }

                listRating.add(listItem);
            }
        }

        activity.runOnUiThread(() -> {
            // вывод сообщения, если списка нет.
            if (listRating.isEmpty()) {
                // Only the friends rating uses the ignore-list empty string. The other rating
                // types show rating_empty_message.
                if (RatingType.RATING_FRIENDS != RatingUtils.getCurrentRatingType()) {
                    ratingListEmpty.setText(activity.getText(R.string.rating_empty_message));
                    ratingListEmpty.setVisibility(View.VISIBLE);
                } else {
                    ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                    ratingListEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                ratingListEmpty.setVisibility(View.GONE);
            }

            switch (RatingUtils.getCurrentRatingType()) {
                case RATING_MY_POSITION:
                case RATING_FRIENDS:
                    if (headItem) {
                        ratingAdapter.takeMoreItemsInHead(ratingAdapter.getTotalCount(), listRating);
                    } else {
                        ratingAdapter.takeMoreItems(ratingAdapter.getTotalCount(), listRating);
                    }
                    break;

                case RATING_TOP10:
                    ratingAdapter.removeAllItems();
                    ratingAdapter.takeMoreItems(listRating.size(), listRating);
                    RatingUtils.setCurrentRatingType(RatingType.RATING_MY_POSITION);
                    RatingUtils.setRatingsMyPosition(RatingUtils.getRatingsTop10());
                    break;
            }
        });
        // Runs after the UI runnable, which has already executed because callers are on the UI
        // thread, so the footers are removed once the rows are in place.
        hideRatingWaiProgress();
    }

    /**
     * Hides the rating layout and sets the flag so that back from the profile shows the ratings
     * again. The profile page appears only when the initDiffProfile reply arrives, and the wait
     * spinner covers the time until then.
     */
    private void fromRatingToProfile(long clientId) {
        activity.showWait(true);
        ratingLayout.setVisibility(View.GONE);
        socialFriendsWrapper.setVisibility(View.GONE);
        fromRatingToProfile = true;
        initDiffProfile(clientId);
    }

    /**
     * The reply replaces the stored award my-position rows. When present, it also updates the
     * award adapter's total and start position. It then clears the my-position loading tag and
     * calls fillAwardRating with the head flag of the original callback.
     */
    private void getAwardRatingMy(AwardRatingRequest AwardRatingRequest, final boolean headItem) {
        webClient.request(new WebRequest<>("/service/awards/get-award-rating-my", AwardRatingRequest, AwardRatingResponse.class, new WebListener<AwardRatingResponse>() {
            @Override
            public void onResponse(final AwardRatingResponse AwardRatingResponse) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setRatingsAwardMyPosition(AwardRatingResponse.getAwardRatingUnits());
                    if (AwardRatingResponse.getTotalCount() != null) {
                        awardRatingAdapter.setTotalCount(AwardRatingResponse.getTotalCount());
                    }
                    if (AwardRatingResponse.getPosition() != null) {
                        awardRatingAdapter.removeAllItems();
                        awardRatingAdapter.setStartPos(AwardRatingResponse.getPosition());
                    }
                    ratingAwardMyPosition.setTag(null);

                    fillAwardRating(headItem);
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }
        }));
    }

    /**
     * The top-10 reply stores the award top rows and clears the top-10 tag. That lets the award
     * my-position button load again, because it refuses while this tag is set.
     */
    private void getAwardRatingTop(AwardRatingRequest AwardRatingRequest, final boolean headItem) {
        webClient.request(new WebRequest<>("/service/awards/get-award-rating-top", AwardRatingRequest, AwardRatingResponse.class, new WebListener<AwardRatingResponse>() {
            @Override
            public void onResponse(final AwardRatingResponse AwardRatingResponse) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setRatingsAwardTop10(AwardRatingResponse.getAwardRatingUnits());
                    if (AwardRatingResponse.getTotalCount() != null) {
                        awardRatingAdapter.setTotalCount(AwardRatingResponse.getTotalCount());
                    }
                    if (AwardRatingResponse.getPosition() != null) {
                        awardRatingAdapter.removeAllItems();
                        awardRatingAdapter.setStartPos(AwardRatingResponse.getPosition());
                    }
                    ratingAwardTop10.setTag(null);

                    fillAwardRating(headItem);
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }
        }));
    }

    /**
     * Removes the loading footer from all three rating adapters, whichever list is the one on
     * screen.
     */
    private void hideRatingWaiProgress() {
        ratingAdapter.removeFooterView();
        ratingClanAdapter.removeFooterView();
        awardRatingAdapter.removeFooterView();
    }

    /**
     * Switches the rating screen to the award tab. It sets the type to award top 10, empties the
     * award adapter and recreates it on the rating layout, marks the award tab and its top-10
     * button as selected, and shows only the award sub-button bar.
     */
    private void initAwardRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));

        RatingUtils.setCurrentRatingType(RatingType.RATING_AWARD_TOP10);
        awardRatingAdapter.removeAllItems();
        awardRatingAdapter.create(activity, ratingLayout, R.string.empty);
        ratingAwardTop10.setSelected(true);

        ratingAwardTab.setSelected(true);
        ratingTop10.setSelected(false);
        ratingTab.setSelected(false);
        ratingFriends.setSelected(false);
        ratingMyPosition.setSelected(false);
        ratingClanTab.setSelected(false);
        ratingClanMemberTab.setSelected(false);
        ratingLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
        ratingAwardTabContent.setVisibility(View.VISIBLE);
        ratingTabContent.setVisibility(View.GONE);
        ratingClanTabContent.setVisibility(View.GONE);
        ratingClanMemberTabContent.setVisibility(View.GONE);
    }

    /**
     * Sets only the header and shows the rating layout. onRatingClanTabClick does the type,
     * adapter and button setup around this call.
     */
    private void initClanRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));

        ratingLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
    }

    /**
     * The clan content is created before any click can reach showClanWindow or initialState, both
     * of which use it. Each set* call then finds one section's views and wires its listeners.
     */
    private void initContent() {
        clanContent = new ClanContent(activity, this, content);

        setMainView();
        setRatingView();
        setFriendsView();
        setNewsView();
        setMessageView();
        setSupportView();
        setDifferentProfile();
    }

    /**
     * Switches the rating screen to the player top-10 list: type RATING_TOP10, a fresh rating
     * adapter on the rating layout, and only the player tab's bar visible.
     */
    private void initRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));
        RatingUtils.setCurrentRatingType(RatingType.RATING_TOP10);
        ratingAdapter.removeAllItems();
        ratingAdapter.create(activity, ratingLayout, R.string.empty);
        ratingTop10.setSelected(true);
        ratingTab.setSelected(true);
        ratingAwardTab.setSelected(false);
        ratingFriends.setSelected(false);
        ratingMyPosition.setSelected(false);
        ratingClanTab.setSelected(false);
        ratingClanMemberTab.setSelected(false);
        ratingLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
        ratingTabContent.setVisibility(View.VISIBLE);
        ratingAwardTabContent.setVisibility(View.GONE);
        ratingClanTabContent.setVisibility(View.GONE);
        ratingClanMemberTabContent.setVisibility(View.GONE);
    }

	/**
	 * Refreshes newsList from the news service and opens the reader on index 0. The title reads
	 * pieceOfNews, the count, fromNews, the count. With 7 items, both numbers are 7.
	 */
	private void initNewsView() {
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		title.setText(resources.getString(R.string.news));

		List<News> tmpList = Services.getInstance().getNewsService().getNews();
		if (tmpList != null) {
			newsList.clear();
			newsList.addAll(tmpList);
		}
		if (newsList == null || newsList.isEmpty()) {
			newsTextView.setText(R.string.empty);
		} else {
			// Counting from the end, currentNew equal to the size points at index 0.
			currentNew = newsList.size();
			title.setText(resources.getString(R.string.pieceOfNews) + newsList.size()
					+ resources.getString(R.string.fromNews) + newsList.size());

			newsTextView.setText(Html.fromHtml(newsList.get(0).getTextNews(), activity.getImageGetter(), null));
		}
		// With a non-empty list, currentNew equals the size here, so the else branch runs. The
		// next arrow is hidden and the previous arrow shown, because index 0 is where next clicks
		// stop.
		if (currentNew > newsList.size()) {
			nextNew.setVisibility(View.VISIBLE);
			prevNew.setVisibility(View.INVISIBLE);
		} else {
			nextNew.setVisibility(View.INVISIBLE);
			prevNew.setVisibility(View.VISIBLE);
		}
		newsLayout.setVisibility(View.VISIBLE);
		socialContentView.setVisibility(View.GONE);
	}

    /**
     * Shows the dialog list and recreates dialogAdapter on it. dialogsEmpty is hidden here and
     * shown again by createMoreDialogItems only when the first page comes back empty.
     */
    private void initMessagesView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.personalMessage));
        dialogsEmpty.setVisibility(View.GONE);
        dialogsLayout.setVisibility(View.VISIBLE);
        dialogAdapter.create(activity, dialogsLayout, R.string.empty);
        socialContentView.setVisibility(View.GONE);
        messagesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the friends section with its own header instead of the normal one. The search box is
     * cleared. My friends is loaded only when no list button carries a loading tag, so re-entering
     * during a load keeps that load.
     */
    private void initFriendsView() {
		headerView.setVisibility(View.GONE);
		headerFriends.setVisibility(View.VISIBLE);
		socialContentView.setVisibility(View.GONE);
		friendlayout.setVisibility(View.VISIBLE);
		searchEditText.setText(null);
		if (myFriends.getTag() == null && requestFriend.getTag() == null && ignoreList.getTag() == null) {
			myFriends.setSelected(true);
			requestFriend.setSelected(false);
			ignoreList.setSelected(false);
			myFriends.setTag("loading");
			currentFriendsType = FriendsRequestType.GET_FRIENDS_MY;
			// The cached container is cleared so that the first reply becomes the new container
			// instead of being appended to an older list.
			FriendsUtils.setFriendsContainer(null);
			initFriends();
		}
	}

	/**
	 * Creates a fresh FriendsAdapter on the friends layout. Clicking the login opens that player's
	 * profile, the send-message icon opens the message dialog, and the friend icon asks to add or
	 * remove depending on isFriend. Paging calls createMoreFriendsItems with the current size as
	 * the start.
	 */
	private void initFriends() {
		friendsAdapter = new FriendsAdapter(new ListItemsFactory<FriendUnit>() {

			@Override
			public void setOnLongClickListener(FriendUnit o, View view) {
			}

			@Override
			public void setOnClickListener(final FriendUnit unit, final View view) {
				int id = view.getId();
				if (id == R.id.friends_login) {
					// The spinner and flag are set and the profile requested first. Then the
					// friends header and layout are hidden, so back can restore them from
					// fromFriendsToProfile.
					activity.showWait(true);
					fromFriendsToProfile = true;
					initDiffProfile(unit.getFriendId());
					headerFriends.setVisibility(View.GONE);
					socialFriendsWrapper.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
					header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
					friendlayout.setVisibility(View.GONE);
				} else if (id == R.id.img_send_message) {
					showDialogSendMessage(unit.getFriendId(), unit.getFriendsLogin());
				} else if (id == R.id.img_friend) {
					if (unit.isFriend()) {
						showDialogRemoveFriend(unit);
					} else {
						showDialogAddFriend(unit);
					}
				}
			}

			@Override
			public void createMoreItems(final ListHandler<FriendUnit> handler, int currentSize) {
				createMoreFriendsItems(currentSize);
			}
		});

		friendsAdapter.create(activity, friendlayout, R.string.empty);
		friendsEmpty.setVisibility(View.GONE);
	}

    /**
     * Requests another player's profile and, on the reply, fills the profile page: clan line,
     * title, name and level. It also rebinds the friend, ignore, fleet, ban and send actions to
     * that player. The page is made visible only at the end of the reply. On error only the
     * activity's error handler runs.
     */
    final void initDiffProfile(final long userID) {
        this.diffClientId = userID;
        ClientProfileRequest request = new ClientProfileRequest();
        request.setUserId(userID);
        webClient.request(new WebRequest<>("/service/client-profile", request,
                ClientProfileResponse.class, new WebListener<ClientProfileResponse>() {
            @Override
            public void onResponse(final ClientProfileResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDiffProfileClanData(userID, response.getLogin());
                        // titleDiffProfile gets the total of maps played (wins plus losses) and
                        // the wins. For example, 12 wins and 8 losses give 20 and 12.
                        title.setText(resources.getString(R.string.titleDiffProfile,
                                response.getStatistic().getCountWinMaps() + response.getStatistic().getCountLoseMaps(),
                                response.getStatistic().getCountWinMaps()));
                        diffPlayerView.setVisibility(View.VISIBLE);
                        // Every load opens on the player page: statistics and awards hidden, and
                        // only the player button selected.
                        statisticContent.hideAll();
                        awardContent.hide();
                        diffPlayer.setSelected(true);
                        diffAwards.setSelected(false);
                        diffStatistic.setSelected(false);
                        userName.setText(response.getLogin());
                        playerLevel.setText(resources.getString(R.string.level_profile) + " " + response.getLevel());
                        // The friend action depends on the current relation. currentFriendsType is
                        // set so the confirm dialog picks the matching text and action:
                        // SEARCH_FRIENDS gives the add title without another profile reload, and
                        // GET_FRIENDS_MY makes yes call removeFriend.
                        if (!response.isFriend()) {
                            friendsIcon.setImageDrawable(SoftResources.get(R.drawable.add_friend_icon));
                            textFriends.setText(resources.getString(R.string.in_friend));
                            friendsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FriendUnit friendUnit = new FriendUnit();
                                    friendUnit.setFriendsLogin(response.getLogin());
                                    friendUnit.setFriendId(response.getId());
                                    currentFriendsType = FriendsRequestType.SEARCH_FRIENDS;
                                    showDialogAddFriend(friendUnit);
                                }
                            });
                        } else {
                            friendsIcon.setImageDrawable(SoftResources.get(R.drawable.remove_friend_icon));
                            textFriends.setText(resources.getString(R.string.out_friend));
                            friendsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FriendUnit friendUnit = new FriendUnit();
                                    friendUnit.setFriendsLogin(response.getLogin());
                                    friendUnit.setFriendId(response.getId());
                                    currentFriendsType = FriendsRequestType.GET_FRIENDS_MY;
                                    showDialogRemoveFriend(friendUnit);
                                }
                            });
                        }
                        ignoreView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogIgnoreUser(response.getId(), response.getLogin());
                            }
                        });

                        // Players not in a fleet get an invite action. Otherwise the action asks
                        // to remove them from the fleet.
                        if (!response.isInFleet()) {
                            fleetIcon.setImageDrawable(SoftResources.get(R.drawable.invite_icon));
                            textFleet.setText(resources.getString(R.string.in_fleet));
                            fleetView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showInviteFleet(response.getId());
                                }
                            });
                        } else {
                            fleetIcon.setImageDrawable(SoftResources.get(R.drawable.squadron_leave_icon));
                            textFleet.setText(resources.getString(R.string.out_fleet));
                            fleetView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialogRemoveFleet(response.getId(), response.getLogin());
                                }
                            });
                        }
                        // The ban action is bound and shown only when the reply's moderator flag
                        // is set. Otherwise it is hidden.
                        if (response.isModerator()) {
                            banView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialogModeratorBanUser(response.getId());
                                }
                            });
                            banView.setVisibility(View.VISIBLE);
                        } else {
                            banView.setVisibility(View.GONE);
                        }
                        messageSendSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String message = messageEditText.getText().toString().trim();
                                // An empty trimmed text only moves focus back to the box.
                                // Otherwise the send button is disabled until the reply or the
                                // error re-enables it, which blocks a second send in the meantime.
                                if (message.length() == 0) {
                                    messageEditText.requestFocus();
                                } else {
                                    messageSendSubmit.setEnabled(false);
                                    MessageSend send = new MessageSend();
                                    send.setText(message);
                                    send.setSenderId(userId);
                                    send.setReceiverId(response.getId());
                                    send.setMessageType(MessageType.USER);

                                    MessageSendRequest request = new MessageSendRequest();
                                    request.setMessage(send);

                                    webClient.request(new WebRequest<>("/service/message-send",
                                            request, MessageSendResponse.class, new WebListener<MessageSendResponse>() {
                                        @Override
                                        public void onResponse(final MessageSendResponse messageResponse) {
                                            final MessageStatus messageStatus = messageResponse.getMessageStatus();
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    messageSendSubmit.setEnabled(true);
                                                    switch (messageStatus) {
                                                        case IGNORE:
                                                            // For IGNORE, the server's message text is shown
                                                            // when the reply carries one. Otherwise the local
                                                            // ignore text is shown.
                                                            String message = messageResponse.getMessageSend() == null ? resources
                                                                    .getString(R.string.messageIgnore) : messageResponse
                                                                    .getMessageSend().getText();
                                                            app.showToast(activity, message);
                                                            break;
                                                        case INNER_ERROR:
                                                            app.showToast(activity,
                                                                    resources.getString(R.string.messageStatusInnerError));
                                                            break;
                                                        case LIMIT:
                                                            app.showToast(activity,
                                                                    resources.getString(R.string.messageStatusLimit));
                                                            break;
                                                        case SPAM:
                                                            app.showToast(activity,
                                                                    resources.getString(R.string.messageStatusSpam));
                                                            break;
                                                        case SUCCESS:
                                                            app.showToast(activity,
                                                                    resources.getString(R.string.messageStatusSuccess));
                                                            break;
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final ErrorResponse errorResponse) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    messageSendSubmit.setEnabled(true);
                                                    activity.onErrorHandler(errorResponse);
                                                }
                                            });
                                        }
                                    }));
                                }
                                // The box is cleared right after the request is posted, before any
                                // reply, and also after an empty attempt.
                                messageEditText.setText(null);
                            }
                        });
                        // FriendsUtils keeps this player's id and statistics. The awards and
                        // statistic pages and the player button read them later.
                        FriendsUtils.setFriendID(userID);
                        FriendsUtils.setStatistic(response.getStatistic());
                        // The default avatar is shown at once, then app.getAvatar loads this
                        // player's image with the IMG_PREFIX_B prefix.
                        diffAvatar.setImageDrawable(SoftResources.get(R.drawable.avatar));
                        app.getAvatar(response.getId(), webClient, activity, diffAvatar, PiratesFightApp.IMG_PREFIX_B);
                        activity.showWait(false);

                        diffProfileLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onErrorHandler(errorResponse);
                    }
                });
            }
        }));
    }

	/**
	 * Requests the profile's clan data through the ClanContent owned by the social tab;
	 * DiffProfileClanNotifier fills the profile's clan line from the answer on the UI thread.
	 */
	private void initDiffProfileClanData(long friendID, String userLogin) {
        // Goes through the activity's social tab to its ClanContent, passing a notifier built with
        // this object, the player id and the login.
        activity.getTabSocialContent().getClanContent().sendGetClanDiffProfileDataRequest(friendID, new DiffProfileClanNotifier(this, friendID, userLogin));
    }

    /**
     * Rebuilds the ignore list from the client's cached ignore items with no paging, since
     * createMoreItems does nothing. When the cache is null or empty, the empty text is shown.
     */
    private void initIgnore() {
		ignoreAdapter = new IgnoreAdapter(new ListItemsFactory<IgnoreItem>() {
			@Override
			public void setOnLongClickListener(IgnoreItem o, View view) {
			}

			@Override
			public void setOnClickListener(IgnoreItem item, View view) {
				int id = view.getId();
				// -1 is View.NO_ID, the id of a view without one set. A click from such a view
				// opens the ignored player's profile, and back returns to the friends section.
				if (id == -1) {
					fromFriendsToProfile = true;
					activity.showWait(true);
					initDiffProfile(item.getIgnoreClientID());
					headerFriends.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
					header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
					socialFriendsWrapper.setVisibility(View.GONE);
					friendlayout.setVisibility(View.GONE);
				} else if (id == R.id.img_send_message) {
					showDialogSendMessage(item.getIgnoreClientID(), item.getLogin());
				} else if (id == R.id.img_delete_from_ignore) {
					// Removing sends an IgnoreItem for that client with all three ignore flags
					// off. It then calls remove on the cached list, which drops an entry only if
					// IgnoreItem.equals matches this new object to it, and rebuilds the list.
					IgnoreItem ignoreItem = new IgnoreItem();
					ignoreItem.setIgnoreClientID(item.getIgnoreClientID());
					ignoreItem.setPrivateMessage(false);
					ignoreItem.setForumMessage(false);
					ignoreItem.setBattleMessage(false);
					sendIgnore(ignoreItem);
					app.getClientData().getIgnoreItems().remove(ignoreItem);
					initIgnore();
				}
			}

			@Override
			public void createMoreItems(ListHandler<IgnoreItem> o, int currentSize) {
			}
		});
		// The adapter starts with an empty list and is then filled from the cache with the cache
		// size as the total.
		ignoreAdapter.create(activity, friendlayout, R.string.empty, new ArrayList<IgnoreItem>(), false);
        ClientData clientData = app.getClientData();
		if (clientData.getIgnoreItems() == null || clientData.getIgnoreItems().isEmpty()) {
			friendsEmpty.setVisibility(View.VISIBLE);
			friendsEmpty.setText(resources.getString(R.string.ignoreListEmpty));
		} else {
			friendsEmpty.setText(null);
			ignoreAdapter.takeMoreItems(clientData.getIgnoreItems().size(), clientData.getIgnoreItems());
		}
		// Clearing the tag here lets the other friends buttons load again, since opening the
		// ignore list sends no request.
		ignoreList.setTag(null);
	}

    /**
     * Uses the id and statistics saved by the last profile load.
     */
    private void initStatisticView() {
        statisticContent.initStatisticView(diffClientId, FriendsUtils.getStatistic());
    }

    /**
     * A fresh support adapter on each visit. Paging goes to createMoreSupportMessagesItems, and
     * item clicks do nothing.
     */
    private void initSupportView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_support));
        supportMessageAdapter = new SupportMessageAdapter();
        supportMessageAdapter.setFactory(new ListItemsFactory<SupportMess>() {
            @Override
            public void setOnLongClickListener(SupportMess o, View view) {
            }

            @Override
            public void setOnClickListener(SupportMess o, View view) {
            }

            @Override
            public void createMoreItems(ListHandler<SupportMess> o, int currentSize) {
                createMoreSupportMessagesItems(currentSize);

            }
        });
        supportMessageAdapter.create(activity, supportLayout, 0);
        supportLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
    }

	/**
	 * Resets to the menu: clan content and every section layout are hidden, the normal header and
	 * the menu are shown, and all four from-profile flags are cleared. redirectFromBattle is left
	 * as it is.
	 */
	private void initialState() {
		header.setBackgroundDrawable(null);
		title.setText(null);
		headerView.setVisibility(View.VISIBLE);
		clanContent.hide();
		headerFriends.setVisibility(View.GONE);
		socialWrapper.setVisibility(View.GONE);
		supportLayout.setVisibility(View.GONE);
		newsLayout.setVisibility(View.GONE);
		ratingLayout.setVisibility(View.GONE);
		messagesLayout.setVisibility(View.GONE);
		messagesDialogLayout.setVisibility(View.GONE);
		friendlayout.setVisibility(View.GONE);
		diffProfileLayout.setVisibility(View.GONE);
		socialContentView.setVisibility(View.VISIBLE);
		socialFriendsWrapper.setVisibility(View.GONE);
		tankInfoTankImg.setVisibility(View.GONE);
		fromFriendsToProfile = false;
		fromDialogsToProfile = false;
		fromRatingToProfile = false;
		fromClanToProfile = false;
	}

    /**
     * Sends a reply inside an open conversation. Sender and receiver are copied from the dialog
     * item and swapped when the player was its receiver, so the player is always the sender. For
     * example, an item from 7 to 3 with userId 3 gives a reply from 3 to 7.
     */
    private void sendMessage(String message, final MessageSend.Message currentMessage) {
        MessageSend messageSendTo = new MessageSend();
        messageSendTo.setText(message);
        messageSendTo.setMessageType(MessageType.USER);

        if (userId == currentMessage.getSenderId()) {
            messageSendTo.setSenderId(currentMessage.getSenderId());
            messageSendTo.setSenderLogin(currentMessage.getSenderLogin());
            messageSendTo.setReceiverId(currentMessage.getReceiverId());
            messageSendTo.setReceiverLogin(currentMessage.getReceiverLogin());
        } else {
            messageSendTo.setSenderId(currentMessage.getReceiverId());
            messageSendTo.setSenderLogin(currentMessage.getReceiverLogin());
            messageSendTo.setReceiverId(currentMessage.getSenderId());
            messageSendTo.setReceiverLogin(currentMessage.getSenderLogin());
        }

        final MessageSendRequest messageSendRequest = new MessageSendRequest();
        messageSendRequest.setMessage(messageSendTo);
        webClient.request(new WebRequest<>("/service/message-send", messageSendRequest, MessageSendResponse.class, new WebListener<MessageSendResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                final ErrorResponse error = errorResponse;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onErrorHandler(error);
                    }
                });
            }

            @Override
            public void onResponse(final MessageSendResponse response) {
                final MessageStatus messageStatus = response.getMessageStatus();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String messageFromServer = null;
                        switch (messageStatus) {
                            case IGNORE:
                                if (response.getMessageSend() != null) {
                                    messageFromServer = response.getMessageSend().getText();
                                } else {
                                    messageFromServer = resources.getString(R.string.messageIgnore);
                                }
                                break;
                            case INNER_ERROR: {
                                messageFromServer = resources.getString(R.string.messageInnerError);
                                break;
                            }
                            case LIMIT: {
                                messageFromServer = resources.getString(R.string.messageLimit);
                                break;
                            }
                            case SPAM:
                                messageFromServer = resources.getString(R.string.messageSpam);
                                break;
                            case SUCCESS: {
                                // On SUCCESS the conversation adapter is recreated on its layout
                                // before the success toast.
                                dialogMessagesAdapter.create(activity, messagesDialogLayout, 0);
                                messageFromServer = resources.getString(R.string.messageSuccess);
                            }
                        }
                        app.showToast(activity, messageFromServer);
                    }
                });
            }
        }));
    }

    /**
     * Confirms deleting a conversation. Yes closes the dialog and sends DELETE_DIALOG with the
     * item's message id. The reply empties the dialog adapter, clears the cached MessagesUtils
     * container and recreates the adapter, so the next page starts from an empty cache.
     */
    private void removeMyDialog(final MessageSend.Message message) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout dlgLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        int childCount = dlgLayout.getChildCount();
        // The shared container layout holds several dialog bodies. All of them are hidden, then
        // only confirm_dialog is shown.
        for (int i = 0; i < childCount; ++i) {
            View child = dlgLayout.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        View layoutDialog = dialog.findViewById(R.id.confirm_dialog);
        layoutDialog.setVisibility(View.VISIBLE);

        layoutDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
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

        ((TextView) layoutDialog.findViewById(R.id.title)).setText(resources.getString(R.string.removeDialog));

        layoutDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                MessagesContainerRequest messagesRequest = new MessagesContainerRequest();
                messagesRequest.setMessagesRequestType(MessagesRequestType.DELETE_DIALOG);
                messagesRequest.setMessageId(message.getMessageId());

                webClient.request(new WebRequest<>("/service/messages-container", messagesRequest, MessagesContainerResponse.class, new WebListener<MessagesContainerResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        System.out.println("##### Enter private messages - SocialActivity.onError " + errorResponse.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }

                    @Override
                    public void onResponse(MessagesContainerResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogAdapter.removeAllItems();
                                MessagesUtils.setMessagesContainer(null);
                                dialogAdapter.create(activity, dialogsLayout, 0);
                            }
                        });
                    }
                }));
            }
        });

        layoutDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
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
     * Sends a direct message from the player to receiverID while the wait spinner is shown. On the
     * reply, the notifier runs first on the UI thread, then a toast for the status. A status
     * outside the five handled ones returns before the toast.
     */
    private void sendPrivateMessage(String message, final long receiverID, final ResponseNotifier responseNotifier) {
        activity.showWait(true);
        MessageSend messageSendOneTo = new MessageSend();
        messageSendOneTo.setText(message);
        messageSendOneTo.setSenderId(userId);
        messageSendOneTo.setReceiverId(receiverID);
        messageSendOneTo.setMessageType(MessageType.USER);
        final MessageSendRequest messageSendRequest = new MessageSendRequest();
        messageSendRequest.setMessage(messageSendOneTo);

        webClient.request(new WebRequest<>("/service/message-send", messageSendRequest, MessageSendResponse.class, new WebListener<MessageSendResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onErrorHandler(errorResponse);
                    }
                });
            }

            @Override
            public void onResponse(final MessageSendResponse response) {
                final MessageStatus messageStatus = response.getMessageStatus();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseNotifier != null) {
                            responseNotifier.notifyResponse(response);
                        }
                        String messageFromServer = null;
                        switch (messageStatus) {
                            case IGNORE: {
                                if (response.getMessageSend() != null) {
                                    messageFromServer = response.getMessageSend().getText();
                                } else {
                                    messageFromServer = resources.getString(R.string.messageIgnore);
                                }
                                break;
                            }
                            case INNER_ERROR:
                                messageFromServer = resources.getString(R.string.messageStatusInnerError);
                                break;
                            case LIMIT:
                                messageFromServer = resources.getString(R.string.messageStatusLimit);
                                break;
                            case SPAM:
                                messageFromServer = resources.getString(R.string.messageStatusSpam);
                                break;
                            case SUCCESS: {
                                messageFromServer = resources.getString(R.string.messageStatusSuccess);
                                break;
                            }
                            default:
                                return;
                        }
                        app.showToast(activity, messageFromServer);
                    }
                });
            }
        }));
    }

    /**
     * The userId parameter is the invited player and hides the field that holds the player's own
     * id. FLEET_NOT_EXIST is the only status that does more than a toast: it offers to create a
     * fleet, and a created fleet sends this same invite again.
     */
    private void sendInviteFleet(final long userId, final String inviteMessage) {
        SendInviteRequest sendInviteRequest = new SendInviteRequest();
        sendInviteRequest.setReceiverID(userId);
        sendInviteRequest.setMessage(inviteMessage);
        webClient.request(new WebRequest<>("/service/send-invite", sendInviteRequest, SendInviteResponse.class, new WebListener<SendInviteResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onErrorHandler(errorResponse);
                    }
                });
            }

            @Override
            public void onResponse(final SendInviteResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (response.getStatus()) {
                            case ERROR:
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                break;
                            case FLEET_ALREADY_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusAlreadyExist));
                                break;
                            case FLEET_NOT_EXIST:
                                showNotExistFleetDialog(userId, inviteMessage);
                                break;
                            case FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetIsFull));
                                break;
                            case INVITES_LIMIT:
                                app.showToast(activity, resources.getString(R.string.fleetStatusLimit));
                                break;
                            case INVITE_ALREADY_EXIST:
                                app.showToast(activity, resources.getString(R.string.fleetStatusInviteAlreadyExist));
                                break;
                            case OK:
                                app.showToast(activity, resources.getString(R.string.inviteFleetStatusOK));
                                break;
                            case IGNORE:
                                app.showToast(activity, resources.getString(R.string.ignored));
                                break;
                            case PLAYER_IS_IN_FLEET:
                                app.showToast(activity, resources.getString(R.string.fleetStatusInvitePlayerIsInFleet));
                                break;
                            case YOUR_FLEET_IS_FULL:
                                app.showToast(activity, resources.getString(R.string.fleetStatusYourFleetIsFull));
                                break;
                            case INVITE_ONLY_FRIENDS:
                                app.showToast(activity, resources.getString(R.string.inviteFleetOnlyFriends));
                                break;
                            case INVITE_YOUR_SELF:
                                // INVITE_YOUR_SELF shows the generic fleet error text.
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Declines a friend request. Callers pass the requester's id first and the player's id second.
     * On a confirmed removal the pending counter drops by one, and the friends icon stops pulsing
     * once it reaches zero.
     */
    private void removeRequestFriend(final long userId, final long otherUserId) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(FriendsRequestType.REMOVE_REQUEST);
        request.setSelfId(userId);
        request.setOtherId(otherUserId);
        webClient.request(new WebRequest<>("/service/friends-container-service", request, FriendsContainerResponse.class,
                new WebListener<FriendsContainerResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }

                    @Override
                    public void onResponse(FriendsContainerResponse response) {
                        // A null "removed" flag counts as false, so the counter changes only on
                        // confirmation.
                        if (Boolean.TRUE.equals(response.getFriendsContainer().getRemoved())) {
                            final ClientData clientData = app.getClientData();
                            clientData.decRequestCountFriends();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.updateNotificationPresent();
                                    if (clientData.getRequestCountFriends() == 0) {
                                        friendsMainIcon.setAnimation(null);
                                    }
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Removes a friendship. The reply reloads that player's profile so the friend and fleet
     * actions reflect the new relation.
     */
    private void removeFriend(final long userId, final long otherUserId) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(FriendsRequestType.REMOVE_FRIEND);
        request.setSelfId(userId);
        request.setOtherId(otherUserId);
        webClient.request(new WebRequest<>("/service/friends-container-service", request, FriendsContainerResponse.class,
                new WebListener<FriendsContainerResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }

                    @Override
                    public void onResponse(FriendsContainerResponse response) {
                        initDiffProfile(otherUserId);
                    }
                }));
    }

    /**
     * Removes a member from the player's fleet. OK reloads that player's profile. Balancer and
     * battle states only show a toast. The confirm dialog is closed for any reply status, but not
     * on error.
     */
    private void removeFromFleet(final long otherUserId, final Dialog fleetInfoDialog) {
        FleetActionRequest fleetActionRequest = new FleetActionRequest();
        fleetActionRequest.setClientID(otherUserId);
        fleetActionRequest.setFleetAction(FleetAction.REMOVE_FLEET_MEMBER);

        webClient.request(new WebRequest<>("/service/fleet-action", fleetActionRequest, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        System.out.print("##### Error FLEET_ACTION_SERVICE - readyRequest" + errorResponse.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onErrorHandler(errorResponse);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final FleetActionResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case FLEET_IN_BALANCER: {
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBalancer));
                                        break;
                                    }
                                    case FLEET_IN_BATTLE: {
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBattle));
                                        break;
                                    }
                                    case OK: {
                                        initDiffProfile(otherUserId);
                                    }
                                }
                                try {
                                    if (fleetInfoDialog.isShowing()) {
                                        fleetInfoDialog.dismiss();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Opening ratings always starts on the player top-10 list.
     */
    private void onMainButtonRatingClick() {
        socialWrapper.setVisibility(View.VISIBLE);
        headerFriends.setVisibility(View.GONE);
        initRatingView();
    }

    /**
     * Ignored when the award top-10 button is already selected and was loaded less than 5000 ms
     * ago, or while an award my-position load is running. Example: clicks at 0 and 3000 ms load
     * once, and a click at 6000 ms reloads.
     */
    private void onAwardRatingTabClick() {
        if ((ratingAwardTop10.isSelected() && System.currentTimeMillis() - lastAwardRatingTopClick < 5000) || ratingAwardMyPosition.getTag() != null) {
            return;
        }
        // The tag is set before the view switch, so the award my-position button refuses to load
        // until getAwardRatingTop clears it.
        ratingAwardTop10.setTag("loading");
        initAwardRatingView();
        ratingAwardTop10.setSelected(true);
        ratingAwardTab.setSelected(true);

        ratingTop10.setSelected(false);
        ratingTab.setSelected(false);
        ratingAwardMyPosition.setSelected(false);
        ratingMyPosition.setSelected(false);
        ratingFriends.setSelected(false);
        ratingClanMemberTab.setSelected(false);
        ratingClanTab.setSelected(false);
        ratingClanTabContent.setVisibility(View.GONE);

        ratingClanMemberTab.setSelected(false);
        ratingClanMemberTabContent.setVisibility(View.GONE);
        lastAwardRatingTopClick = System.currentTimeMillis();
    }

    /**
     * Same 5000 ms guard for the player top-10 list. It also refuses while a my-position or
     * friends rating load is running.
     */
    private void onRatingTabClick() {
        if ((ratingTop10.isSelected() && System.currentTimeMillis() - lastRatingTopClick < 5000) || ratingMyPosition.getTag() != null || ratingFriends.getTag() != null) {
            return;
        }
        ratingTop10.setTag("loading");
        initRatingView();
        ratingTop10.setSelected(true);
        ratingTab.setSelected(true);
        ratingAwardTop10.setSelected(false);
        ratingAwardMyPosition.setSelected(false);
        ratingAwardTab.setSelected(false);
        ratingMyPosition.setSelected(false);
        ratingFriends.setSelected(false);
        ratingClanMemberTab.setSelected(false);
        ratingClanTab.setSelected(false);
        ratingClanTabContent.setVisibility(View.GONE);

        ratingClanMemberTab.setSelected(false);
        ratingClanMemberTabContent.setVisibility(View.GONE);
        lastRatingTopClick = System.currentTimeMillis();
    }

    private void onRatingClanTabClick() {
        onRatingClanTabClick(null);
    }

    /**
     * Same 5000 ms guard, written as the condition to proceed. It also sets RatingUtils' client id
     * to null, so the member rating requests carry a null id.
     */
    private void onRatingClanMemberTabClick() {
        if (!ratingClanMemberTop10.isSelected() || !ratingClanMemberTab.isSelected() || System.currentTimeMillis() - lastClanMemberRatingTopClick >= 5000) {
            RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MEMBER_TOP10);
            RatingUtils.setClientID(null);
            ratingClanAdapter.removeAllItems();
            ratingClanAdapter.create(activity, ratingLayout, R.string.empty);

            ratingTop10.setSelected(false);
            ratingAwardTop10.setSelected(false);
            ratingAwardMyPosition.setSelected(false);
            ratingTab.setSelected(false);
            ratingAwardTab.setSelected(false);

            ratingMyPosition.setSelected(false);
            ratingFriends.setSelected(false);
            ratingClanTab.setSelected(false);
            ratingClanTop10.setSelected(false);
            ratingClanMyPosition.setSelected(false);

            ratingTabContent.setVisibility(View.GONE);
            ratingAwardTabContent.setVisibility(View.GONE);
            ratingClanTabContent.setVisibility(View.GONE);

            ratingClanMemberTab.setSelected(true);
            ratingClanMemberTop10.setSelected(true);
            ratingClanMemberTabContent.setVisibility(View.VISIBLE);
            ratingClanMemberMyPosition.setSelected(false);
            lastClanMemberRatingTopClick = System.currentTimeMillis();
        }
    }

    private void sendRequestOnUserBan(long id, BanUserTime banUserTime, String text) {
        BanClientRequest request = new BanClientRequest();
        // The ban time comes from the spinner position in showDialogModeratorBanUser.
        request.setBanUserId(id);
        request.setForumBanUserTime(banUserTime);
        request.setReason(text);
        webClient.request(new WebRequest<BanClientRequest, BanClientResponse>("/service/ban-client",
                request, BanClientResponse.class, new WebListener<BanClientResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors of this call go to ClientUtils.onErrorAction instead of the
                        // activity's error handler.
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }

            @Override
            public void onResponse(final BanClientResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (response.getBanResult()) {
                            case OK:
                                app.showToast(activity, TabSocialContent.this.resources.getString(R.string.banResultOk));
                                break;
                            case BAN_REASON_EMPTY:
                                app.showToast(activity, TabSocialContent.this.resources.getString(R.string.banResultReasonEmptyError));
                                break;
                            case USER_ALREADY_BAN:
                                app.showToast(activity, TabSocialContent.this.resources.getString(R.string.banResultUserAlreadyBan));
                                break;
                            case ERROR:
                                app.showToast(activity, TabSocialContent.this.resources.getString(R.string.banResultError));
                                break;
                            case MODERATOR_ACCESS_ERROR:
                                app.showToast(activity, TabSocialContent.this.resources.getString(R.string.banResultModeratorAccessError));
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Finds the profile page views once and wires its three page buttons. The player button
     * rebuilds the title from FriendsUtils' statistics, the awards button fills awards for
     * FriendsUtils' friend id, and the statistics button shows statistics for the last profile id.
     * The per-player actions are bound later by initDiffProfile.
     */
    private void setDifferentProfile() {

        diffProfileLayout = findViewById(R.id.diff_profile_layout);

        diffAvatar = (ImageView) findViewById(R.id.diff_avatar);
        userName = (TextView) findViewById(R.id.userName);
        playerLevel = (TextView) findViewById(R.id.playerLevel);

        playerClanInfo = (TextView) findViewById(R.id.player_clan_info);

        messageEditText = (EditText) findViewById(R.id.messageEditText);
        messageSendSubmit = findViewById(R.id.messageSend);
        ignoreView = findViewById(R.id.ignoreView);
        fleetIcon = (ImageView) findViewById(R.id.fleetIcon);
        fleetView = findViewById(R.id.fleetView);
        clanView = findViewById(R.id.clanView);
        textFleet = (TextView) findViewById(R.id.textFleet);
        friendsIcon = (ImageView) findViewById(R.id.friendsIcon);
        textFriends = (TextView) findViewById(R.id.textFriends);
        friendsView = findViewById(R.id.friendsView);
        banView = findViewById(R.id.banView);
        awardContent = new AwardContent(activity, webClient,
                (ScrollView) diffProfileLayout.findViewById(R.id.awards_container));
        diffPlayerView = findViewById(R.id.diffPlayerView);

        statisticContent.init(this);
        diffPlayer = findViewById(R.id.diffPlayer);
        diffPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getClientData();
                // Reads the statistics stored by initDiffProfile, so a profile must have been
                // loaded first.
                title.setText(resources.getString(R.string.titleDiffProfile,
                        (FriendsUtils.getStatistic().getCountLoseMaps() + FriendsUtils.getStatistic().getCountWinMaps()),
                        FriendsUtils.getStatistic().getCountWinMaps()));
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                diffPlayerView.setVisibility(View.VISIBLE);
                awardContent.hide();
                statisticContent.hideAll();
                diffPlayer.setSelected(true);
                diffAwards.setSelected(false);
                diffStatistic.setSelected(false);
            }
        });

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
                awardContent.fillAwards(FriendsUtils.getFriendID());
                statisticContent.hideAll();
            }
        });

        diffStatistic = findViewById(R.id.diffStatistic);
        diffStatistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                title.setText(resources.getString(R.string.settings));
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
     * Sends a support message. The input box is cleared for any reply status. SUCCESS also
     * recreates the support adapter so the history is rebuilt with the new message.
     */
    private void sendSupportMessage(String text) {
        SupportSendRequest request = new SupportSendRequest();
        request.setSupportText(text);
        webClient.request(new WebRequest<SupportSendRequest, SupportSendResponse>("/service/support-send",
                request, SupportSendResponse.class, new WebListener<SupportSendResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onErrorHandler(errorResponse);
                    }
                });
            }

            @Override
            public void onResponse(final SupportSendResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        supportEditText.setText(null);
                        switch (response.getSupportStatus()) {
                            case SUCCESS:
                                app.showToast(activity, resources.getString(R.string.supportMessageSuccess));
                                supportMessageAdapter.create(activity, supportLayout, 0);
                                break;
                            case ONE_QUESTION_LIMIT:
                                app.showToast(activity, resources.getString(R.string.supportMessageOneQuestionLimit));
                                break;
                        }
                    }
                });
            }
        }));
    }

    /**
     * Binds the friends section: the header shows pearls, coins, free experience and the current
     * ship's experience, read from ClientData when the tab is built. It then wires the three list
     * buttons, the search box and the search button.
     */
    private void setFriendsView() {
        ClientData clientData = app.getClientData();
        Ship currentShip = clientData.getCurrentTank();
        friendlayout = findViewById(R.id.friends_layout);
        headerFriends = findViewById(R.id.header_friends);
        shipInfoGold = (TextView) headerFriends.findViewById(R.id.ship_info_gold);
        shipInfoSilver = (TextView) headerFriends.findViewById(R.id.ship_info_silver);
        shipInfoClientExp = (TextView) headerFriends.findViewById(R.id.ship_info_client_exp);
        shipInfoShipExp = (TextView) headerFriends.findViewById(R.id.ship_info_ship_exp);
        shipInfoGold.setText(String.valueOf(clientData.getPearls()));
        shipInfoSilver.setText(String.valueOf(clientData.getCoins()));
        shipInfoClientExp.setText(String.valueOf(clientData.getFreeExperience()));
        shipInfoShipExp.setText(String.valueOf(currentShip.getShipExperience()));
        friendsEmpty = (TextView) findViewById(R.id.friendsEmpty);
        myFriends = findViewById(R.id.myFriends);
        myFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list loads only if its button is not already selected and no other list,
                // including a search, is loading. Its own tag then blocks the other buttons.
                if (!myFriends.isSelected() && requestFriend.getTag() == null
                        && ignoreList.getTag() == null && findFriends.getTag() == null) {
                    myFriends.setTag("loading");
                    searchEditText.setText(null);
                    myFriends.setSelected(true);
                    requestFriend.setSelected(false);
                    ignoreList.setSelected(false);
                    currentFriendsType = FriendsRequestType.GET_FRIENDS_MY;
                    FriendsUtils.setFriendsContainer(null);

                    initFriends();
                }
            }
        });
        requestFriend = findViewById(R.id.requestFriend);
        requestFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!requestFriend.isSelected() && myFriends.getTag() == null
                        && ignoreList.getTag() == null && findFriends.getTag() == null) {

                    requestFriend.setTag("loading");

                    searchEditText.setText(null);
                    requestFriend.setSelected(true);
                    myFriends.setSelected(false);
                    ignoreList.setSelected(false);
                    currentFriendsType = FriendsRequestType.GET_FRIENDS_REQUESTS;
                    FriendsUtils.setFriendsContainer(null);
                    initFriends();
                }
            }
        });

        ignoreList = findViewById(R.id.ignoreList);
        ignoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ignore list is built from the client's cache with no request, and initIgnore
                // clears this tag again at its end.
                if (!ignoreList.isSelected() && requestFriend.getTag() == null
                        && myFriends.getTag() == null && findFriends.getTag() == null) {

                    ignoreList.setTag("loading");
                    searchEditText.setText(null);
                    requestFriend.setSelected(false);
                    myFriends.setSelected(false);
                    ignoreList.setSelected(true);
                    initIgnore();
                }
            }
        });

        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Editor actions that arrive without a KeyEvent are ignored, and so are actions
                // while a list button is loading.
                if (event != null) {
                    if (requestFriend.getTag() == null && myFriends.getTag() == null
                            && ignoreList.getTag() == null) {
                        searchLogin = searchEditText.getText().toString().trim();
                        // A search needs at least 3 characters: "ab" only shows the short-word
                        // toast, while "abc" starts a search.
                        if (searchLogin.length() < 3) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.showToast(activity, resources.getString(R.string.shortSearchWord));
                                    app.showToast(activity, resources.getString(R.string.shortSearchWord));
                                }
                            });
                        } else {

                            // The search button's tag blocks the list buttons until a reply
                            // reporting SEARCH_FRIENDS clears it.
                            findFriends.setTag("loading");
                            currentFriendsType = FriendsRequestType.SEARCH_FRIENDS;
                            FriendsUtils.setFriendsContainer(null);
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                            myFriends.setSelected(false);
                            requestFriend.setSelected(false);
                            ignoreList.setSelected(false);
                            initFriends();
                        }
                        // The box is cleared after both rejected and accepted searches.
                        // searchLogin keeps the text for the following pages.
                        searchEditText.setText(null);
                    }
                }
                return false;
            }
        });
        findFriends = findViewById(R.id.findFriends);
        findFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button only opens the keyboard and focuses the box. The search itself
                // starts from the editor action.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                searchEditText.requestFocus();
            }
        });
    }

    /**
     * Finds the menu and wires each menu button to its section. The forum button starts
     * ForumActivity. The three pulse animations used by updateNotification are loaded from the
     * same anim resource, one instance per icon.
     */
    private void setMainView() {
        socialContentView = findViewById(R.id.social_content_view);
        animSocialFriendsScale = AnimationUtils.loadAnimation(activity, R.anim.anim_tab);
        animSocialMailScale = AnimationUtils.loadAnimation(activity, R.anim.anim_tab);
        animSocialClanScale = AnimationUtils.loadAnimation(activity, R.anim.anim_tab);
        friendsMainIcon = findViewById(R.id.friends_icon);
        mailMainIcon = findViewById(R.id.message_icon);
        clanIcon = findViewById(R.id.clan_icon);
        socialWrapper = findViewById(R.id.socialWrapper);
        socialFriendsWrapper = findViewById(R.id.socialFriendsWrapper);
        socialMainButtonForum = findViewById(R.id.social_main_button_forum);
        socialMainButtonForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ForumActivity.class);
                activity.startActivity(intent);
            }
        });
        socialMainButtonRating = findViewById(R.id.social_main_button_rating);
        socialMainButtonRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainButtonRatingClick();
            }
        });
        socialMainButtonFriends = findViewById(R.id.social_main_button_friends);
        socialMainButtonFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                socialWrapper.setVisibility(View.VISIBLE);
                socialFriendsWrapper.setVisibility(View.VISIBLE);
                initFriendsView();
            }
        });
        socialMainButtonNews = findViewById(R.id.social_main_button_news);
        socialMainButtonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                socialWrapper.setVisibility(View.VISIBLE);
                headerFriends.setVisibility(View.GONE);
                initNewsView();
            }
        });
        socialMainButtonMessages = findViewById(R.id.social_main_button_messages);
        socialMainButtonMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                socialWrapper.setVisibility(View.VISIBLE);
                headerFriends.setVisibility(View.GONE);
                initMessagesView();
            }
        });
        socialMainButtonSupport = findViewById(R.id.social_main_button_support);
        socialMainButtonSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                socialWrapper.setVisibility(View.VISIBLE);
                headerFriends.setVisibility(View.GONE);
                initSupportView();
            }
        });
        socialMainButtonClan = findViewById(R.id.social_main_button_clan);
        socialMainButtonClan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClanWindow();
            }
        });
    }

    /**
     * Binds the private-message area. Clicking the dialog row itself opens the conversation, the
     * remove icon asks to delete it, and the login opens the partner's profile. Opening a
     * conversation rebinds the reply box to that dialog and gives dialogMessagesAdapter a factory
     * whose paging loads that dialog's messages.
     */
    private void setMessageView() {
        messagesLayout = findViewById(R.id.messages_layout);

        messagesDialogLayout = findViewById(R.id.messagesDialogLayout);
        dialogsLayout = findViewById(R.id.dialogsLayout);
        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
        dialogsEmpty = findViewById(R.id.dialogsEmpty);

        dialogAdapter = new DialogAdapter(new ListItemsFactory<MessageSend.Message>() {
            @Override
            public void createMoreItems(ListHandler<MessageSend.Message> messageListHandler, int offset) {
                createMoreDialogItems(offset);
            }

            @Override
            public void setOnClickListener(final MessageSend.Message message, View view) {
                int id = view.getId();
                // View.NO_ID identifies a click on a view with no id. That click opens the
                // conversation in place of the dialog list.
                if (id == View.NO_ID) {
                    dialogsLayout.setVisibility(View.GONE);
                    messagesDialogLayout.setVisibility(View.VISIBLE);

                    title.setText(resources.getString(R.string.speechWith, message.getLogin()));

                    editTextMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            // Any editor action sends the trimmed text as a reply in this dialog,
                            // then clears the box.
                            String ms = textView.getText().toString().trim();
                            sendMessage(ms, message);
                            editTextMessage.setText(null);
                            return false;
                        }
                    });

                    dialogMessagesAdapter.setFactory(new ListItemsFactory<MessageSend.Message>() {
                        @Override
                        public void createMoreItems(ListHandler<MessageSend.Message> messageListHandler, int offset) {
                            createMoreDialogMessagesItems(offset, message);
                        }

                        @Override
                        public void setOnClickListener(MessageSend.Message message, View view) {

                        }

                        @Override
                        public void setOnLongClickListener(MessageSend.Message message, View view) {

                        }
                    });

                    dialogMessagesAdapter.create(activity, messagesDialogLayout, R.string.empty);
                } else if (id == R.id.removeDialog) {
                    removeMyDialog(message);
                } else if (id == R.id.login) {
                    activity.showWait(true);
                    messagesLayout.setVisibility(View.GONE);
                    fromDialogsToProfile = true;

                    // The partner is the sender when the player received the item, and the
                    // receiver otherwise.
                    if (userId == message.getReceiverId()) {
                        initDiffProfile(message.getSenderId());
                    } else {
                        initDiffProfile(message.getReceiverId());
                    }
                }
            }

            @Override
            public void setOnLongClickListener(MessageSend.Message message, View view) {

            }
        });

        dialogMessagesAdapter = new DialogMessagesAdapter();
    }

    /**
     * Finds the news views, fills newsList and wires the arrows. Next raises currentNew up to the
     * list size and previous lowers it down to 1. The text shown is always at index size -
     * currentNew and is rendered as HTML with the activity's image getter.
     */
    private void setNewsView() {
        newsLayout = findViewById(R.id.news_layout);

        List<News> listNews = Services.getInstance().getNewsService().getNews();

        if (listNews != null) {
            newsList.clear();
            newsList.addAll(listNews);
        }

        newsTextView = (TextView) findViewById(R.id.newsTextView);

        nextNew = findViewById(R.id.arrows_right);
        nextNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsList != null && !newsList.isEmpty()) {
                    // Example with 4 items: currentNew goes from 3 to 4, index 0 is shown, and the
                    // next arrow hides.
                    if (currentNew + 1 <= newsList.size()) {
                        currentNew += 1;

                        title.setText(resources.getString(R.string.pieceOfNews) + currentNew + resources.getString(R.string.fromNews) + newsList.size());
                        newsTextView.setText(Html.fromHtml(newsList.get(newsList.size() - currentNew).getTextNews(), activity.getImageGetter(), null));
                        // LinkMovementMethod makes the links in the rendered HTML clickable.
                        newsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        if (currentNew == newsList.size()) {
                            nextNew.setVisibility(View.INVISIBLE);
                        }

                        if (currentNew > 1) {
                            prevNew.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        prevNew = findViewById(R.id.arrows_left);
        prevNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsList != null && !newsList.isEmpty()) {
                    // Example with 4 items: currentNew goes from 2 to 1, index 3 is shown, and the
                    // previous arrow hides.
                    if (currentNew - 1 > 0) {
                        currentNew -= 1;

                        title.setText(resources.getString(R.string.pieceOfNews) + currentNew + resources.getString(R.string.fromNews) + newsList.size());
                        newsTextView.setText(Html.fromHtml(newsList.get(newsList.size() - currentNew).getTextNews(), activity.getImageGetter(), null));
                        newsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        if (currentNew == 1) {
                            prevNew.setVisibility(View.INVISIBLE);
                        }

                        if (currentNew < newsList.size()) {
                            nextNew.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // currentNew is counted from the end of newsList, so the first item shown is index 0
        if (newsList != null && !newsList.isEmpty()) {
            currentNew = newsList.size();

            title.setText(resources.getString(R.string.pieceOfNews) + newsList.size() + resources.getString(R.string.fromNews) + newsList.size());
            newsTextView.setText(Html.fromHtml(newsList.get(0).getTextNews(), activity.getImageGetter(), null));
            newsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            newsTextView.setText(R.string.empty);
        }
    }

    /**
     * Binds the rating screen. The tab buttons pick the player, award, clan or clan member list.
     * Sub-buttons pick top 10, my position or friends, set RatingUtils' current type, and recreate
     * the matching adapter. The adapters' paging callbacks mark the active button as loading and
     * request rows for the current type.
     */
    private void setRatingView() {
        ratingLayout = findViewById(R.id.rating_layout);

        ratingTabContent = findViewById(R.id.ratingTabContent);
        ratingAwardTabContent = findViewById(R.id.ratingAwardTabContent);
        ratingListEmpty = (TextView) findViewById(R.id.ratingListEmpty);
        ratingClanTabContent = findViewById(R.id.ratingClanTabContent);
        ratingClanMemberTabContent = findViewById(R.id.ratingClanMemberTabContent);


        ratingTab = findViewById(R.id.ratingTab);
        ratingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab click acts only when the tab is not yet selected. onRatingTabClick applies
                // its own time and loading guards on top.
                if (!ratingTab.isSelected()) {
                    onRatingTabClick();
                    ratingTab.setSelected(true);
                }
            }
        });

        ratingAwardTab = findViewById(R.id.ratingAwardTab);
        ratingAwardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ratingAwardTab.isSelected()) {
                    onAwardRatingTabClick();
                    ratingAwardTab.setSelected(true);
                }
            }
        });

        ratingTop10 = findViewById(R.id.ratingTop10);
        ratingTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-10 sub-button goes through the same guarded path as the tab.
                onRatingTabClick();


            }
        });

        ratingMyPosition = findViewById(R.id.ratingMyPosition);
        ratingMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // My position loads only when it is not selected and neither the top-10 nor the
                // friends list is loading.
                if(!ratingMyPosition.isSelected()
                        && ratingTop10.getTag() == null && ratingFriends.getTag() == null){
                    ratingMyPosition.setTag("loading");

                    RatingUtils.setCurrentRatingType(RatingType.RATING_MY_POSITION);


                    ratingAdapter.removeAllItems();
                    ratingAdapter.create(activity, ratingLayout, R.string.empty);
                    ratingTop10.setSelected(false);
                    ratingAwardMyPosition.setSelected(false);
                    ratingAwardTop10.setSelected(false);
                    ratingTab.setSelected(true);
                    ratingMyPosition.setSelected(true);
                    ratingFriends.setSelected(false);
                    ratingClanMemberTab.setSelected(false);
                    ratingClanTab.setSelected(false);

                }

            }
        });

        ratingAwardTop10 = findViewById(R.id.ratingAwardTop10);
        ratingAwardTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAwardRatingTabClick();


            }
        });

        ratingAwardMyPosition = findViewById(R.id.ratingAwardMyPosition);
        ratingAwardMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Award my position loads only when it is not selected and the award top-10 list
                // is not loading.
                if(!ratingAwardMyPosition.isSelected()
                        && ratingAwardTop10.getTag() == null){
                    ratingAwardMyPosition.setTag("loading");

                    RatingUtils.setCurrentRatingType(RatingType.RATING_AWARD_MY);


                    awardRatingAdapter.removeAllItems();
                    awardRatingAdapter.create(activity, ratingLayout, R.string.empty);

                    ratingTop10.setSelected(false);
                    ratingTab.setSelected(false);
                    ratingMyPosition.setSelected(false);

                    ratingAwardTop10.setSelected(false);
                    ratingFriends.setSelected(false);
                    ratingClanMemberTab.setSelected(false);
                    ratingClanTab.setSelected(false);

                    ratingAwardTab.setSelected(true);
                    ratingAwardMyPosition.setSelected(true);

                }

            }
        });

        ratingFriends = findViewById(R.id.ratingFriends);
        ratingFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friends rating checks only its own selection, then sets its tag and hides
                // every sub-button bar.
                if(!ratingFriends.isSelected()){
                    ratingFriends.setTag("loading");

                    RatingUtils.setCurrentRatingType(RatingType.RATING_FRIENDS);


                    ratingAdapter.removeAllItems();
                    ratingAdapter.create(activity, ratingLayout, R.string.empty);

                    ratingTop10.setSelected(false);
                    ratingTab.setSelected(false);
                    ratingAwardTab.setSelected(false);
                    ratingMyPosition.setSelected(false);
                    ratingClanMemberTab.setSelected(false);
                    ratingClanTab.setSelected(false);

                    ratingFriends.setSelected(true);
                    ratingTabContent.setVisibility(View.GONE);
                    ratingAwardTabContent.setVisibility(View.GONE);
                    ratingClanTabContent.setVisibility(View.GONE);
                    ratingClanMemberTab.setSelected(false);
                    ratingClanMemberTabContent.setVisibility(View.GONE);

                }
            }
        });

        ratingClanTab = findViewById(R.id.ratingClan);
        ratingClanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingClanTabClick();
            }
        });

        ratingClanTop10 = findViewById(R.id.ratingClanTop10);
        ratingClanTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingClanTabClick();
            }
        });

        ratingClanMyPosition = findViewById(R.id.ratingClanMyPosition);
        ratingClanMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clan my position checks only its own selection, and it sets no loading tag.
                if(!ratingClanMyPosition.isSelected()){
                    RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MY);


                    ratingClanAdapter.removeAllItems();
                    ratingClanAdapter.create(activity, ratingLayout, R.string.empty);

                    ratingTop10.setSelected(false);
                    ratingTab.setSelected(false);
                    ratingAwardTab.setSelected(false);
                    ratingMyPosition.setSelected(false);
                    ratingClanMemberTab.setSelected(false);
                    ratingFriends.setSelected(false);

                    ratingClanTab.setSelected(true);
                    ratingClanTop10.setSelected(false);
                    ratingClanMyPosition.setSelected(true);

                    ratingTabContent.setVisibility(View.GONE);
                    ratingAwardTabContent.setVisibility(View.GONE);
                    ratingClanMemberTab.setSelected(false);
                    ratingClanMemberTabContent.setVisibility(View.GONE);
                }

            }
        });

        ratingClanMemberTab = findViewById(R.id.ratingClanMember);
        ratingClanMemberTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingClanMemberTabClick();
            }
        });

        ratingClanMemberTop10 = findViewById(R.id.ratingClanMemberTop10);
        ratingClanMemberTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingClanMemberTabClick();
            }
        });

        ratingClanMemberMyPosition = findViewById(R.id.ratingClanMemberMyPosition);
        ratingClanMemberMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ratingClanMemberMyPosition.isSelected()){
                    RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MEMBER_MY);


                    ratingClanAdapter.removeAllItems();
                    ratingClanAdapter.create(activity, ratingLayout, R.string.empty);

                    ratingTop10.setSelected(false);
                    ratingTab.setSelected(false);
                    ratingAwardTab.setSelected(false);
                    ratingMyPosition.setSelected(false);
                    ratingFriends.setSelected(false);
                    ratingClanTab.setSelected(false);
                    ratingClanTop10.setSelected(false);
                    ratingClanMyPosition.setSelected(false);

                    ratingTabContent.setVisibility(View.GONE);
                    ratingAwardTabContent.setVisibility(View.GONE);

                    ratingClanMemberTab.setSelected(true);
                    ratingClanMemberTop10.setSelected(false);
                    ratingClanMemberTabContent.setVisibility(View.VISIBLE);
                    ratingClanMemberMyPosition.setSelected(true);
                }

            }
        });

        // Each award paging callback first marks the button of the current award type as loading.
        // The plain callback appends rows at index. The head callbacks pass true so the rows are
        // added at the head, and the counted variant also sends the count.
        awardRatingAdapter = new AwardRatingAdapter(new BiDirectionalListItemsFactory<AwardRatingItem>() {
            @Override
            public void createMoreItems(ListHandler<AwardRatingItem> listHandler, int index) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_AWARD_MY: ratingAwardMyPosition.setTag("loading"); break;
                    case RATING_AWARD_TOP10: ratingAwardTop10.setTag("loading"); break;
                }
                createMoreAwardRatingItems(index, 0, false);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<AwardRatingItem> listHandler, int head) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_AWARD_MY: ratingAwardMyPosition.setTag("loading"); break;
                    case RATING_AWARD_TOP10: ratingAwardTop10.setTag("loading"); break;
                }
                createMoreAwardRatingItems(head, 0, true);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<AwardRatingItem> listHandler, int head, int count) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_AWARD_MY: ratingAwardMyPosition.setTag("loading"); break;
                    case RATING_AWARD_TOP10: ratingAwardTop10.setTag("loading"); break;
                }
                createMoreAwardRatingItems(head, count, true);
            }

            @Override
            public void setOnClickListener(AwardRatingItem item, View view) {
                switch (view.getId()){
                    case R.id.user_in_rating: {
                        fromRatingToProfile(item.getClientID());
                    } break;
                }
            }

            @Override
            public void setOnLongClickListener(AwardRatingItem item, View view) {

            }
        });

        // Same scheme for the player rating: the friends, my-position or top-10 button is marked
        // as loading before rows are requested for the current type.
        ratingAdapter = new RatingAdapter(new BiDirectionalListItemsFactory<RatingUnit.RatingItem>() {
            @Override
            public void createMoreItems(ListHandler<RatingUnit.RatingItem> listHandler, int index) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_FRIENDS: ratingFriends.setTag("loading"); break;
                    case RATING_MY_POSITION: ratingMyPosition.setTag("loading"); break;
                    case RATING_TOP10: ratingTop10.setTag("loading"); break;
                }
                createMoreRatingItems(index, 0, false);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<RatingUnit.RatingItem> listHandler, int head) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_FRIENDS: ratingFriends.setTag("loading"); break;
                    case RATING_MY_POSITION: ratingMyPosition.setTag("loading"); break;
                    case RATING_TOP10: ratingTop10.setTag("loading"); break;
                }
                createMoreRatingItems(head, 0, true);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<RatingUnit.RatingItem> listHandler, int head, int count) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_FRIENDS: ratingFriends.setTag("loading"); break;
                    case RATING_MY_POSITION: ratingMyPosition.setTag("loading"); break;
                    case RATING_TOP10: ratingTop10.setTag("loading"); break;
                }
                createMoreRatingItems(head, count, true);
            }

            @Override
            public void setOnClickListener(RatingUnit.RatingItem item, View view) {
                switch (view.getId()){
                    case R.id.user_in_rating: {
                        fromRatingToProfile(item.getClientID());
                    } break;
                }
            }

            @Override
            public void setOnLongClickListener(RatingUnit.RatingItem item, View view) {

            }
        });
        // The clan adapter's callbacks set no loading tags. They only request rows for the current
        // clan type.
        ratingClanAdapter = new ClanRatingAdapter(new BiDirectionalListItemsFactory<ClanRatingUnit>() {
            @Override
            public void createMoreItems(ListHandler<ClanRatingUnit> listHandler, int index) {
                createMoreClanRatingItems(index, 0, false);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<ClanRatingUnit> listHandler, int head) {
                createMoreClanRatingItems(head, 0, true);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<ClanRatingUnit> listHandler, int head, int count) {
                createMoreClanRatingItems(head, count, true);
            }

            @Override
            public void setOnClickListener(ClanRatingUnit item, View view) {
                switch (view.getId()){
                    case R.id.user_in_rating: {
                        // Rows with an id of 0 or below do not open a profile.
                        if(item.getId() > 0)
                            fromRatingToProfile(item.getId());
                    } break;
                }
            }

            @Override
            public void setOnLongClickListener(ClanRatingUnit item, View view) {

            }
        });

    }

    /**
     * Support text must be 5 to 255 characters after trimming. "help" (4 characters) is rejected
     * as too short, and 256 characters as too long. The keyboard is hidden on every editor action
     * before the check.
     */
    private void setSupportView() {
        supportLayout = findViewById(R.id.support_layout);
        supportEditText = (EditText) supportLayout.findViewById(R.id.send_support_edit_text);
        supportEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String message = v.getText().toString().trim();

                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(supportEditText.getWindowToken(), 0);

                if (message.length() == 0 || message.length() < 5) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.showToast(activity, resources.getString(R.string.shortSearchMessage));
                        }
                    });
                } else if (message.length() > 255) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.showToast(activity, resources.getString(R.string.longSearchMessage));
                        }
                    });
                } else {
                    sendSupportMessage(message);
                }
                return false;
            }

        });


    }
	
	/**
	 * Confirmation dialog for adding a friend or accepting a request. The title is "add friend"
	 * for a search and "accept request" otherwise. Yes sends acceptRequest, and for the requests
	 * list it also reloads the list. No declines, but only for the requests list.
	 */
	private void showDialogAddFriend(final FriendUnit item) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog_container);
		LinearLayout l = (LinearLayout)dialog.findViewById(R.id.dialog_parent);
		final int childcount = l.getChildCount();
		// hide every child of the container, then show only the confirmation view
		for (int i=0; i < childcount; i++){
			View v = l.getChildAt(i);
			v.setVisibility(View.GONE);
		}
		final View dialogFindViewById = dialog.findViewById(R.id.confirm_dialog);
		dialogFindViewById.setVisibility(View.VISIBLE);

		dialogFindViewById.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		switch (currentFriendsType) {
		case SEARCH_FRIENDS:
			((TextView)dialogFindViewById.findViewById(R.id.title)).setText(resources.getString(R.string.addFriend, item.getFriendsLogin()));
			break;
		default:
			((TextView)dialogFindViewById.findViewById(R.id.title)).setText(resources.getString(R.string.addRequestFriend, item.getFriendsLogin()));
			// For any type other than a search, showing the dialog also reloads that player's
			// profile.
			initDiffProfile(item.getFriendId());
			break;
		}

		dialogFindViewById.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
				acceptRequest(userId, item.getFriendId(), item.getFriendsLogin());
				switch (currentFriendsType) {
				case GET_FRIENDS_REQUESTS:					
					// The requests list is emptied and recreated at once, before the server has
					// answered the accept.
					friendsAdapter.removeAllItems();
					FriendsUtils.setFriendsContainer(null);
					friendsAdapter.create(activity, friendlayout, 0);
					break;
				}
			}
		});
		dialogFindViewById.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
				switch (currentFriendsType) {
				case GET_FRIENDS_REQUESTS:
					friendsAdapter.removeAllItems();
					FriendsUtils.setFriendsContainer(null);
					// Declining sends the requester's id first and the player's id second, as
					// removeRequestFriend expects.
					removeRequestFriend(item.getFriendId(), userId);
					friendsAdapter.create(activity, friendlayout, 0);
					break;
				}
			}
		});

		if(!activity.isFinishing()){
			dialog.show();
		}
	}
	
	/**
	 * Ban dialog with a reason box and a duration spinner filled from the banTimesItem array.
	 * BanUserTime.valueOf maps the spinner index to a ban time, so the array order must match that
	 * mapping.
	 */
	private void showDialogModeratorBanUser(final long otherUserId) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.moderator_ban_user_dialog);
		final View findViewById = dialog.findViewById(R.id.close);
		findViewById.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		final EditText editText = (EditText)dialog.findViewById(R.id.reasonEditText);
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.banTimesItem));
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		final Spinner spinner = (Spinner)dialog.findViewById(R.id.banTime);
		spinner.setAdapter(arrayAdapter);
		spinner.setPrompt(resources.getString(R.string.banTimes));
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {				
				String reason = editText.getText().toString();				
				// An empty reason keeps the dialog open with a toast. The reason is not trimmed,
				// so text made only of spaces passes this check.
				if(reason.length()==0){
					app.showToast(activity, resources.getString(R.string.banResultReasonEmptyError));					
				}else{					
					sendRequestOnUserBan(otherUserId, BanUserTime.valueOf(spinner.getSelectedItemPosition()), reason);
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) { }					
				}				
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		if(!activity.isFinishing()){
			dialog.show();		
		}		
	}	
	
	/**
	 * Yes leaves the dialog open. removeFromFleet closes it when the server replies.
	 */
	private void showDialogRemoveFleet(final long userId, String userName) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.remove_member_from_fleet_dialog);
		TextView textRemove = (TextView)dialog.findViewById(R.id.textRemove);
		textRemove.setText(resources.getString(R.string.removeMemberFromFleet, userName));
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFromFleet(userId, dialog);
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		if(!activity.isFinishing()){
			dialog.show();		
		}		
	}	
	
	/**
	 * Confirmation dialog for removing a friend or declining a request; the title is chosen from
	 * currentFriendsType. Yes removes the friend for ADDED_FRIENDS and GET_FRIENDS_MY, or declines
	 * for GET_FRIENDS_REQUESTS. It then empties the adapter and the cached container, and
	 * recreates the adapter only for those three types.
	 */
	private void showDialogRemoveFriend(final FriendUnit item) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog_container);
		LinearLayout l = (LinearLayout)dialog.findViewById(R.id.dialog_parent);
		final int c = l.getChildCount();
		// hide every child of the container, then show only the confirmation view
		for (int i=0; i < c; i++){
			View v = l.getChildAt(i);
			v.setVisibility(View.GONE);
		}
		View confirmDialog = dialog.findViewById(R.id.confirm_dialog);
		confirmDialog.setVisibility(View.VISIBLE);
		confirmDialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		switch (currentFriendsType) {
		case GET_FRIENDS_REQUESTS:
			((TextView)dialog.findViewById(R.id.title)).setText(resources.getString(R.string.removeRequestFriend, item.getFriendsLogin()));
			break;
		default:
			((TextView)dialog.findViewById(R.id.title)).setText(resources.getString(R.string.removeFriend, item.getFriendsLogin()));
			break;
		}

		confirmDialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
				switch (currentFriendsType) {
				case ADDED_FRIENDS:
				case GET_FRIENDS_MY:
					removeFriend(userId, item.getFriendId());					
					break;
				case GET_FRIENDS_REQUESTS:
					removeRequestFriend(item.getFriendId(), userId);					
				default:
					break;
				}
				if(friendsAdapter!=null){
					friendsAdapter.removeAllItems();
					FriendsUtils.setFriendsContainer(null);
					switch (currentFriendsType) {
					case ADDED_FRIENDS:
					case GET_FRIENDS_MY:
						friendsAdapter.create(activity, friendlayout, 0);
						break;
					case GET_FRIENDS_REQUESTS:
						friendsAdapter.create(activity, friendlayout, 0);
					default:
						break;
					}
				}
			}
		});

		confirmDialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		if(!activity.isFinishing()){
			dialog.show();
		}
	}
	
	/**
	 * Invite dialog. The last invite text is read from shared preferences as the default and saved
	 * again on send, so the text carries over between invites.
	 */
	private void showInviteFleet(final long inviteUserId) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.invite_eskadra_dialog);
		final View findViewById = dialog.findViewById(R.id.close);
		findViewById.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		String inviteMessage = sharedPreference.getString("inviteMessage", null);
		final EditText editText = (EditText)dialog.findViewById(R.id.message);
		editText.setText(inviteMessage);
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String inviteStr = editText.getText().toString().trim();
				SharedPreference.savePreferences("inviteMessage", inviteStr);
				sendInviteFleet(inviteUserId, inviteStr);
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});
		if(!activity.isFinishing()){
			dialog.show();		
		}		
	}
	
	/**
	 * Offers to create a fleet after an invite found none. Yes calls createFleet with the same
	 * receiver and text, and its OK reply resends the invite.
	 */
	private void showNotExistFleetDialog(final long receiverID, final String inviteStr) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.not_exist_eskadra_dialog);
		final View findViewById = dialog.findViewById(R.id.close);
		findViewById.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				createFleet(receiverID, inviteStr);		
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(!activity.isFinishing()){
			dialog.show();		
		}		
	}
	
	/**
	 * The member my-position button is enabled only when the last reply says the player is in the
	 * clan rating. Its image is then selected or normal depending on its state, and grey when
	 * disabled.
	 */
	private void updateRatingClanMemberMyPositionButton(){
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				ratingClanMemberMyPosition.setEnabled(RatingUtils.isInClanRating());
				int buttonBG = RatingUtils.isInClanRating()? (ratingClanMemberMyPosition.isSelected()	? R.drawable.rating_my_sel : R.drawable.rating_my_btn) : R.drawable.rating_my_button_grey;				
				((ImageView)findViewById(R.id.ratingClanMemberMyPosition)).setImageDrawable(SoftResources.get(buttonBG));				
			}
		});		
	}
	
	/**
	 * The same rule for the clan my-position button: enabled with a selected or normal image when
	 * the player is in the clan rating, disabled and grey otherwise.
	 */
	private void updateRatingClanMyPositionButton(){
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				ratingClanMyPosition.setEnabled(RatingUtils.isInClanRating());
				int buttonBG = RatingUtils.isInClanRating()	? (ratingClanMyPosition.isSelected() ? R.drawable.rating_my_sel : R.drawable.rating_my_btn) : R.drawable.rating_my_button_grey;				
				((ImageView)findViewById(R.id.ratingClanMyPosition)).setImageDrawable(SoftResources.get(buttonBG));				
			}
		});		
	}

	/**
	 * Loads a page of 10 dialogs starting at length. The first reply becomes the cached
	 * MessagesUtils container and later pages are appended to it. When the cached count reaches
	 * the server's total, the unread-dialog counter is set to 0 and the notifications are
	 * refreshed.
	 */
	public void createMoreDialogItems(final int length) {
		MessagesContainerRequest request = new MessagesContainerRequest();
		request.setMessagesRequestType(MessagesRequestType.DIALOGS);
		request.setLimit(10);
		request.setStart(length);
		WebRequest<MessagesContainerRequest, MessagesContainerResponse> webRequest = new WebRequest<MessagesContainerRequest, MessagesContainerResponse>("/service/messages-container", request, MessagesContainerResponse.class, new WebListener<MessagesContainerResponse>() {			
			@Override
			public void onResponse(final MessagesContainerResponse result) {
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {					
						final ClientData clientData = app.getClientData();

						if(MessagesUtils.getMessagesContainer()!=null){							
							if(result.getMessagesContainer()!=null)
								MessagesUtils.getMessagesContainer().getListDialogs().addAll(result.getMessagesContainer().getListDialogs());
						}else{
							MessagesUtils.setMessagesContainer(result.getMessagesContainer());
						}						
						// Example: with 25 dialogs in pages of 10, the third page brings the
						// cached list to 25, which equals the total, and the unread counter is
						// cleared.
						if(clientData.getRequestCountUnreadDialog() > 0 && result.getMessagesContainer() != null) {						
							if(result.getMessagesContainer().getAllCount() == MessagesUtils.getMessagesContainer().getListDialogs().size()) {
								clientData.setRequestCountUnreadDialog(0);
								app.setClientData(clientData);
								activity.updateNotificationPresent();
							}
						}
						// The capacity is taken from the container, and a missing container gives
						// an empty list.
						MessagesContainer container = result.getMessagesContainer();
						List<Message> listItem = new ArrayList<Message>(container == null ? 0 : container.getListDialogs().size());
						if (container != null) {
							for (MessageSend messageSend : container.getListDialogs()) {
								Message message = new Message();

								// Me marks items the player sent.
								if(messageSend.getSenderId() == userId) {
									message.setMe(true);
								}

								message.setClanName(messageSend.getClanName());
								message.setMessageId(messageSend.getMessageId());
								message.setMessageDate(messageSend.getDate());
								// When the player received the item, the row shows the sender's
								// login and the item's read state. When the player sent it, the
								// row shows the receiver and counts as read.
								if(messageSend.getReceiverId() == userId) {
									message.setLogin(messageSend.getSenderLogin());
									message.setRead(messageSend.isRead());
								} else {
									message.setLogin(messageSend.getReceiverLogin());
									message.setRead(true);
								}
								message.setReceiverId(messageSend.getReceiverId());
								message.setSenderId(messageSend.getSenderId());
								// dialog list shows only a short preview of the text
								String str = messageSend.getText();
								if(str.length() > 20) {
									str = str.substring(0, 20) + "...";
								}
								message.setMessageContent(str);
								listItem.add(message);
							}					
							dialogAdapter.takeMoreItems(result.getMessagesContainer().getAllCount(), listItem);
						}
						// This check also runs when container is null, which counts as no
						// dialogs. The empty placeholder appears only for the first page
						// (length 0) with no dialogs.
						if((container == null || container.getListDialogs().isEmpty()) && (length == 0)){
							dialogsEmpty.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onError(final ErrorResponse error) {
				activity.runOnUiThread(new Runnable() {						
					@Override
					public void run() {
						activity.onErrorHandler(error);				
					}
				});							
			}
		});
		webClient.request(webRequest);
	}
	/**
	 * Loads a page of 10 messages of one dialog from length. The reply's message list replaces the
	 * cached list, which is written on the network thread before the UI hop and requires the
	 * container cached by createMoreDialogItems. The cached list is then turned into rows for
	 * dialogMessagesAdapter.
	 */
	public void createMoreDialogMessagesItems(final int length, final Message item) {	
		final ClientData clientData = app.getClientData();
		MessagesContainerRequest request = new MessagesContainerRequest();
		request.setMessagesRequestType(MessagesRequestType.DIALOG_MESSAGES);
		request.setLimit(10);
		request.setStart(length);
		request.setMessageId(item.getMessageId());
		WebRequest<MessagesContainerRequest, MessagesContainerResponse> webRequest = new WebRequest<MessagesContainerRequest, MessagesContainerResponse>("/service/messages-container", request, MessagesContainerResponse.class, new WebListener<MessagesContainerResponse>() {			
			@Override
			public void onResponse(MessagesContainerResponse result) {
				final MessagesContainer container = result.getMessagesContainer();	
				if(container!=null){
					MessagesUtils.getMessagesContainer().setListMessagesDialogs(container.getListMessagesDialogs());
					MessagesUtils.getMessagesContainer().setReceivedAllCount(container.getReceivedAllCount());
				}
				activity.runOnUiThread(new Runnable() {					

					@Override
					public void run() {
						// Only the first load of an unread dialog touches the notifications.
						// Marking the item as read stops later pages from doing it again.
						if(!item.isRead()) {
							if(clientData.getRequestCountUnreadDialog()==0) {
								mailMainIcon.setAnimation(null);
							}					
							activity.updateNotificationPresent();
							item.setRead(true);
						}						
						List<Message> listItem = new ArrayList<Message>(MessagesUtils.getMessagesContainer().getListMessagesDialogs().size());
						List<MessageSend> messagesDialogs = MessagesUtils.getMessagesContainer().getListMessagesDialogs();

						for (MessageSend messageSend : messagesDialogs) {
							Message message = new Message();
							message.setClanName(messageSend.getClanName());

							// The player's own messages are labelled with the "you" string instead
							// of a login.
							if(messageSend.getSenderId() == userId) {
								message.setMe(true);
								message.setLogin(resources.getString(R.string.you));
							}else {
								message.setLogin(messageSend.getSenderLogin());
							}											
							message.setMessageDate(messageSend.getDate());
							message.setMessageContent(messageSend.getText());
							message.setReceiverLogin(messageSend.getReceiverLogin());
							message.setSenderLogin(messageSend.getSenderLogin());

							message.setMessageId(messageSend.getMessageId());
							message.setReceiverId(messageSend.getReceiverId());
							message.setSenderId(messageSend.getSenderId());
							listItem.add(message);
						}						
						// getReceivedAllCount, the message count of this dialog, is passed as the
						// adapter's total.
						dialogMessagesAdapter.takeMoreItems(container.getReceivedAllCount(), listItem);
						dialogMessagesAdapter.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
								((Message)dialogMessagesAdapter.getItem(pos)).isMe();
							}
						});	
					}
				});
			}			
			@Override
			public void onError(final ErrorResponse error) {
				System.out.println("##### Enter private messages - SocialActivity.onError "+error.getMessage());
				activity.runOnUiThread(new Runnable() {						
					@Override
					public void run() {
						activity.onErrorHandler(error);				
					}
				});							
			}
		});
		webClient.request(webRequest);
	}	

    /**
     * Loads a page of 10 of the current friends list from position. A search without a stored
     * login sends nothing. The first reply becomes the cached FriendsUtils container and later
     * pages are appended. Rows are converted according to the request type the reply reports.
     */
    public void createMoreFriendsItems(final int position) {
        FriendsContainerRequest request = new FriendsContainerRequest();
        request.setFriendsRequestType(currentFriendsType);
        switch (currentFriendsType) {
            case SEARCH_FRIENDS:
                // a search page can only be loaded for an entered login
                if (searchLogin == null) {
                    return;
                }
                request.setFriendSearchLogin(searchLogin);
                break;
            default:
                break;
        }
        request.setLimit(10);
        request.setStart(position);
        webClient.request(new WebRequest<>("/service/friends-container-service", request,
                FriendsContainerResponse.class, new WebListener<FriendsContainerResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                System.out.println("##### getMyFriends - MyFriendsActivity.onError " + errorResponse.getMessage());
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }

            @Override
            public void onResponse(final FriendsContainerResponse response) {
                activity.runOnUiThread(() -> {
                    FriendsContainer friendsContainer = response.getFriendsContainer();
                    if (FriendsUtils.getFriendsContainer() != null) {
                        FriendsUtils.getFriendsContainer().getListFriends().addAll(friendsContainer.getListFriends());
                    } else {
                        FriendsUtils.setFriendsContainer(friendsContainer);
                    }
                    if (friendsContainer != null) {
                        friendsAdapter.takeMoreItems(response.getFriendsContainer().getAllFriendsCount(),
                                convertFriendToFriendUnit(response.getFriendsContainer().getFriendsRequestType(),
                                        friendsContainer.getListFriends()));
                        // The tag to clear is chosen by the request type reported in the reply.
                        // Only the search, my-friends and requests types clear a button's tag.
                        switch (response.getFriendsContainer().getFriendsRequestType()) {
                            case SEARCH_FRIENDS:
                                findFriends.setTag(null);
                                break;
                            case MY_FRIENDS:
                                myFriends.setTag(null);
                                break;
                            case REQUEST_FRIENDS:
                                requestFriend.setTag(null);
                                break;
                            default:
                                break;
                        }
                        // The empty text appears only when the first page, at position 0, comes
                        // back empty. Its wording is chosen by currentFriendsType.
                        if (friendsContainer.getListFriends().isEmpty() && position == 0) {
                            switch (currentFriendsType) {
                                case SEARCH_FRIENDS:
                                    friendsEmpty.setText(resources.getString(R.string.users_search_empty));
                                    break;
                                case MY_FRIENDS:
                                    friendsEmpty.setText(resources.getString(R.string.friends_my_empty));
                                    break;
                                case REQUEST_FRIENDS:
                                    friendsEmpty.setText(resources.getString(R.string.friends_request_empty));
                                    break;
                                case ONLINE_FRIENDS:
                                    friendsEmpty.setText(resources.getString(R.string.friends_online_empty));
                                    break;
                                case CHAT_FRIENDS:
                                    friendsEmpty.setText(resources.getString(R.string.no_users_in_chat));
                                    break;
                                default:
                                    break;
                            }
                            friendsEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }));
    }

    public ClanContent getClanContent() {
        return clanContent;
    }

    /**
     * Each clan reply first records whether the player is in the clan rating and refreshes the
     * matching my-position button. It then stores the rows, updates the clan adapter's total and
     * start position when present, and calls fillClanRating.
     */
    public void getClanMemberRatingMy(ClanRatingRequest request, final boolean inHead) {
        webClient.request(new WebRequest<>("/service/clan/get-clan-member-rating-my", request,
                ClanRatingResponse.class, new WebListener<ClanRatingResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }

            @Override
            public void onResponse(final ClanRatingResponse response) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setIsInClanRating(response.isInClanRating());
                    updateRatingClanMemberMyPositionButton();
                    RatingUtils.setClanMemberRatingsMyPosition(response.getClanRatingUnits());
                    if (response.getTotalCount() != null) {
                        ratingClanAdapter.setTotalCount(response.getTotalCount());
                    }
                    if (response.getPosition() != null) {
                        ratingClanAdapter.removeAllItems();
                        ratingClanAdapter.setStartPos(response.getPosition());
                    }
                    fillClanRating(inHead);
                });
            }
        }));
    }

    /**
     * Stores the member top rows. fillClanRating then switches the current type to member my
     * position.
     */
    public void getClanMemberRatingTop(ClanRatingRequest request, final boolean inHead) {
        webClient.request(new WebRequest<>("/service/clan/get-clan-member-rating-top", request,
                ClanRatingResponse.class, new WebListener<ClanRatingResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }

            @Override
            public void onResponse(final ClanRatingResponse response) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setIsInClanRating(response.isInClanRating());
                    updateRatingClanMemberMyPositionButton();
                    RatingUtils.setClanMemberRatings(response.getClanRatingUnits());
                    if (response.getTotalCount() != null) {
                        ratingClanAdapter.setTotalCount(response.getTotalCount());
                    }
                    if (response.getPosition() != null) {
                        ratingClanAdapter.removeAllItems();
                        ratingClanAdapter.setStartPos(response.getPosition());
                    }
                    fillClanRating(inHead);
                });
            }
        }));
    }

    /**
     * Stores the clan my-position rows that fillClanRating adds at the head or the tail.
     */
    public void getClanRatingMy(ClanRatingRequest request, final boolean inHead) {
        webClient.request(new WebRequest<>("/service/clan/get-clan-rating-my", request,
                ClanRatingResponse.class, new WebListener<ClanRatingResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }

            @Override
            public void onResponse(final ClanRatingResponse response) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setIsInClanRating(response.isInClanRating());
                    updateRatingClanMyPositionButton();
                    RatingUtils.setClanRatingsMyPosition(response.getClanRatingUnits());
                    if (response.getTotalCount() != null) {
                        ratingClanAdapter.setTotalCount(response.getTotalCount());
                    }
                    if (response.getPosition() != null) {
                        ratingClanAdapter.removeAllItems();
                        ratingClanAdapter.setStartPos(response.getPosition());
                    }
                    fillClanRating(inHead);
                });
            }
        }));
    }

    /**
     * Stores the clan top rows. fillClanRating then replaces the list with them and switches the
     * current type to clan my position.
     */
    public void getClanRatingTop(ClanRatingRequest request, final boolean inHead) {
        webClient.request(new WebRequest<>("/service/clan/get-clan-rating-top", request,
                ClanRatingResponse.class, new WebListener<ClanRatingResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }

            @Override
            public void onResponse(final ClanRatingResponse response) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setIsInClanRating(response.isInClanRating());
                    updateRatingClanMyPositionButton();
                    RatingUtils.setClanRatings(response.getClanRatingUnits());
                    if (response.getTotalCount() != null) {
                        ratingClanAdapter.setTotalCount(response.getTotalCount());
                    }
                    if (response.getPosition() != null) {
                        ratingClanAdapter.removeAllItems();
                        ratingClanAdapter.setStartPos(response.getPosition());
                    }
                    fillClanRating(inHead);
                });
            }
        }));
    }

    /**
     * Entry point for opening the clan rating from elsewhere. It resets the tab, shows the
     * wrapper, and opens the clan rating in my-position mode with the given client id.
     */
    public void gotoDifferentClanRating(long clientId) {
        onRefresh();
        socialWrapper.setVisibility(View.VISIBLE);
        headerFriends.setVisibility(View.GONE);
        onRatingClanTabClick(clientId);
    }

    /**
     * Sets the flag so that back from the profile shows the clan view again.
     */
    public void gotoToDiffProfileFromClan(long userId) {
        fromClanToProfile = true;
        initDiffProfile(userId);
    }

    /**
     * Hides the tank-related header parts, resets the screen to the menu and restarts the icon
     * animations from the client's counters.
     */
    @Override
    public void onResume() {
        super.onResume();
        header.setBackgroundDrawable(null);
        socialContentView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        tankInfoTankImg.setVisibility(View.GONE);
        tankMarketTransactionButton.setVisibility(View.GONE);
        testDrive.setVisibility(View.GONE);
        testDriveBuyEquipments.setVisibility(View.GONE);
        title.setText(null);
        initialState();
        updateNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also hides the soft keyboard, using the search box's window token.
        initialState();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initialState();
    }

    /**
     * Steps back one level. The level is chosen by the first layout found on screen in a fixed
     * order: support, news, friends, clan, dialog list, ratings, open conversation, profile. If
     * none is shown, the base class handles the press.
     */
    @Override
    public void onBackPressed() {
        // the statistic screen consumes the back press when it handles it
        if (statisticContent.onBackPressed()) {
            return;
        }
        hideHeaderTankInfo();
        // After a redirect from battle, the first back press leaves through the base class.
        if (redirectFromBattle) {
            redirectFromBattle = false;
            super.onBackPressed();
        } else if (supportLayout.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            socialContentView.setVisibility(View.VISIBLE);
            socialWrapper.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
        } else if (newsLayout.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            socialContentView.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);
            socialWrapper.setVisibility(View.GONE);
        } else if (friendlayout.isShown()) {
            socialContentView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            header.setBackgroundDrawable(null);
            title.setText(null);
            friendlayout.setVisibility(View.GONE);
            headerFriends.setVisibility(View.GONE);
            socialWrapper.setVisibility(View.GONE);
            socialFriendsWrapper.setVisibility(View.GONE);
        } else if (clanContent.isShown()) {
            // ClanContent gets the press first. The menu comes back only when ClanContent does not
            // consume it.
            if (!clanContent.onBackPressed()) {
                socialContentView.setVisibility(View.VISIBLE);
                clanContent.hide();
                socialWrapper.setVisibility(View.GONE);
                header.setBackgroundDrawable(null);
                title.setText(null);
            }
        } else if (dialogsLayout.isShown()) {
            socialContentView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            header.setBackgroundDrawable(null);
            title.setText(null);
            messagesLayout.setVisibility(View.GONE);
            socialWrapper.setVisibility(View.GONE);
        } else if (ratingLayout.isShown()) {
            socialContentView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            header.setBackgroundDrawable(null);
            title.setText(null);
            ratingLayout.setVisibility(View.GONE);
            socialWrapper.setVisibility(View.GONE);
        } else if (messagesDialogLayout.isShown()) {
            title.setText(resources.getString(R.string.personalMessage));
            dialogsLayout.setVisibility(View.VISIBLE);
            messagesDialogLayout.setVisibility(View.GONE);
        } else if (diffProfileLayout.isShown()) {
            // The flags are checked in a fixed order: rating, friends, dialogs, clan. Only the
            // first one that is set is cleared and its section shown.
            if (fromRatingToProfile) {
                fromRatingToProfile = false;
                ratingLayout.setVisibility(View.VISIBLE);
                title.setText(resources.getString(R.string.social_rating));
            } else if (fromFriendsToProfile) {
                fromFriendsToProfile = false;
                friendlayout.setVisibility(View.VISIBLE);
                headerFriends.setVisibility(View.VISIBLE);
                socialWrapper.setVisibility(View.VISIBLE);
                socialFriendsWrapper.setVisibility(View.VISIBLE);
                title.setText(null);
                headerView.setVisibility(View.GONE);
            } else if (fromDialogsToProfile) {
                fromDialogsToProfile = false;
                title.setText(resources.getString(R.string.personalMessage));
                messagesLayout.setVisibility(View.VISIBLE);
            } else if (fromClanToProfile) {
                fromClanToProfile = false;
                clanContent.show();
            }
            diffProfileLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
        // After any step the notification state is refreshed, and the mail icon stops pulsing when
        // no unread dialogs remain.
        activity.updateNotificationPresent();
        if (app.getClientData().getRequestCountUnreadDialog() == 0) {
            mailMainIcon.setAnimation(null);
        }
    }

    /**
     * Each menu icon pulses while its counter is above 0 and stops at 0.
     */
    public void updateNotification() {
        ClientData cd = app.getClientData();
        if (cd.getRequestCountFriends() > 0) {
            friendsMainIcon.startAnimation(animSocialFriendsScale);
        } else {
            friendsMainIcon.setAnimation(null);
        }
        if (cd.getRequestCountUnreadDialog() > 0) {
            mailMainIcon.startAnimation(animSocialMailScale);
        } else {
            mailMainIcon.setAnimation(null);
        }
        if (cd.getRequestCountClanInvite() > 0) {
            clanIcon.startAnimation(animSocialClanScale);
        } else {
            clanIcon.setAnimation(null);
        }
        activity.updateNotificationPresent();
    }

    /**
     * With an id, the clan rating opens in my-position mode for that id. Otherwise it opens top 10
     * with a null id. The 5000 ms guard applies whenever top 10 and the clan tab are both already
     * selected, so a call with an id within 5 s of a top-10 load is ignored as well.
     */
    private void onRatingClanTabClick(Long fromUnit) {
        if (!ratingClanTop10.isSelected() || !ratingClanTab.isSelected()
                || System.currentTimeMillis() - lastClanRatingTopClick >= 5 * 1000) {
            initClanRatingView();
            if (fromUnit != null) {
                RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MY);
                RatingUtils.setClientID(fromUnit);
                ratingClanTop10.setSelected(false);
                ratingClanMyPosition.setSelected(true);
            } else {
                RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_TOP10);
                RatingUtils.setClientID(null);
                ratingClanTop10.setSelected(true);
                ratingClanMyPosition.setSelected(false);
            }
            ratingClanAdapter.removeAllItems();
            ratingClanAdapter.create(activity, ratingLayout, R.string.empty);
            ratingTop10.setSelected(false);
            ratingAwardTop10.setSelected(false);
            ratingAwardMyPosition.setSelected(false);
            ratingTab.setSelected(false);
            ratingAwardTab.setSelected(false);
            ratingMyPosition.setSelected(false);
            ratingFriends.setSelected(false);
            ratingClanMemberTab.setSelected(false);
            ratingClanTab.setSelected(true);
            ratingTabContent.setVisibility(View.GONE);
            ratingAwardTabContent.setVisibility(View.GONE);
            ratingClanTabContent.setVisibility(View.VISIBLE);
            ratingClanMemberTab.setSelected(false);
            ratingClanMemberTabContent.setVisibility(View.GONE);
            lastClanRatingTopClick = System.currentTimeMillis();
        }
    }

    /**
     * Shows the clan section in place of the menu.
     */
    public void showClanWindow() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        headerFriends.setVisibility(View.GONE);
        socialContentView.setVisibility(View.GONE);
        socialWrapper.setVisibility(View.VISIBLE);
        clanContent.show();
    }

    /**
     * performClick runs the friends button's listener at once, opening the friends section with
     * the redirect flag already set.
     */
    public void redirectToSocialFriends() {
        redirectFromBattle = true;
        socialMainButtonFriends.performClick();
    }

    /**
     * Dialog for sending a private message. The editor action clicks the submit button. Empty text
     * shows an error inside the dialog. Otherwise the dialog is dismissed and the message sent,
     * and on the reply the notifier clears the box and hides the wait spinner.
     */
    public void showDialogSendMessage(final long friendClientID, final String friendClientName) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clan_pr_msg_dialog_container);
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Logger.error("### dialog.dismiss()", e.getMessage());
            }
        });

        final TextView errorTextView = dialog.findViewById(R.id.message_error);
        TextView message_send_to = dialog.findViewById(R.id.message_send_to);
        message_send_to.setText(resources.getString(R.string.sendTo, friendClientName));
        EditText messageFormTextEdit = dialog.findViewById(R.id.message_edit);
        final EditText messageFormEditText = messageFormTextEdit;
        final View submit = dialog.findViewById(R.id.message_submit);
        messageFormEditText.setOnEditorActionListener((v, actionId, event) -> {
            submit.performClick();
            return false;
        });
        submit.setOnClickListener(v -> {
            String text = messageFormEditText.getText().toString().trim();
            if (text.length() == 0) {
                errorTextView.setText(resources.getString(R.string.textEmptyError));
            } else {
                dismissDialog(dialog);
                ResponseNotifier rn = response -> activity.runOnUiThread(() -> {
                    ((EditText) dialog.findViewById(R.id.message_edit)).setText("");
                    activity.showWait(false);
                });
                sendPrivateMessage(text, friendClientID, rn);
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
