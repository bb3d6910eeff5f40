package com.talbevan.piratesfight.client.content;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetRequest;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetResponse;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.RatingRequest;
import com.talbevan.piratesfight.client.bean.friends.RatingResponse;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.support.SupportMessage;
import com.talbevan.piratesfight.client.bean.support.SupportRequest;
import com.talbevan.piratesfight.client.bean.support.SupportResponse;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.award.AwardRatingRequest;
import com.talbevan.tank.common.net.bean.award.AwardRatingUnit;
import com.talbevan.tank.common.net.bean.clan.ClanRatingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller for the social tab: news, support, friends, ignore list, dialogs, ratings,
 * clan and another player's profile. Network replies arrive off the UI thread, so every listener
 * here hops to the UI thread through activity.runOnUiThread before touching views, adapters or
 * client data.
 */
public class TabSocialContent extends TabBaseContent {

    /**
     * Minimum and maximum text length for a support message, in characters.
     */
    private static final int SUPPORT_STRING_LIMIT = 5;
    private static final int SUPPORT_STRING_MAX_LIMIT = 255;
    /**
     * A friend search needs at least this many characters.
     */
    private static final int SEARCH_STRING_LIMIT = 3;
    private static final int DIALOG_MESSAGE_LENGTH = 20;
    private static final int MESSAGE_LENGTH = 255;
    private static final String TAG_LOADING = "loading";
    /**
     * Page size used for support message paging.
     */
    private static final int ITEM_PER_PAGE = 10;


    private int currentNew;
    private long diffClientId;
    private String searchLogin;
    private boolean fromRatingToProfile;
    private boolean fromClanToProfile;
    private boolean fromFriendsToProfile;
    private boolean redirectFromBattle;
    private boolean fromDialogsToProfile;

    private long lastRatingTopClick;
    private long lastClanRatingTopClick;
    private long lastClanMemberRatingTopClick;
    private long lastAwardRatingTopClick;

    private AwardContent awardContent;
    private StatisticContent statisticContent = new StatisticContent();
    private FriendsRequestType currentFriendsType;

    private List<News> newsList = new ArrayList<News>();

    private SupportMessageAdapter supportMessageAdapter;
    private FriendsAdapter friendsAdapter;
    private IgnoreAdapter ignoreAdapter;
    private RatingAdapter ratingAdapter;
    private ClanRatingAdapter ratingClanAdapter;
    private AwardRatingAdapter awardRatingAdapter;
    private DialogAdapter dialogAdapter;
    private DialogMessagesAdapter dialogMessagesAdapter;
    private View socialContentView;

    private View newsLayout;
    private View supportLayout;
    View diffProfileLayout;
    private View dialogsLayout;
    private View messagesDialogLayout;

    private View ignoreView;
    private View ratingLayout;
    private View ratingAwardTabContent;
    private View ratingTabContent;
    private View ratingClanTabContent;
    private View ratingClanMemberTabContent;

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
    private View mailMainIcon;
    private ImageView friendsIcon;
    private View friendsMainIcon;
    private View socialWrapper;
    private View socialFriendsWrapper;
    private View socialMainButtonRating;
    private View socialMainButtonClan;
    private View socialMainButtonForum;
    private View prevNew;
    private View nextNew;
    private View ignoreList;
    private View requestFriend;
    private View myFriends;

    private ImageView fleetIcon;
    private TextView textFleet;
    private TextView textFriends;
    private EditText messageEditText;
    private EditText editTextMessage;
    ClanContent clanContent;

    public TabSocialContent(TabsMainActivity activity, View socialContentView) {
        super(activity, socialContentView);
        initContent();
    }

    /**
     * Accepts a friend request: fromId is sent as this player and id as the requester. ava is not
     * used here.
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
                                // Only a confirmed add lowers the local count of pending friend
                                // requests. A null or false answer leaves the counter and the icon
                                // as they were.
                                if (Boolean.TRUE.equals(response.getFriendsContainer().getAdded())) {
                                    ClientData clientData = app.getClientData();
                                    clientData.decRequestCountFriends();
                                    activity.updateNotificationPresent();
                                    // The friends icon keeps pulsing while requests remain and
                                    // stops when the count reaches 0. A negative count, if the
                                    // local counter ever went below 0, would leave the animation
                                    // running.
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
     * Maps server Friend records to list rows. The request type decides the extra fields: incoming
     * requests are flagged as requests, and only "my friends" and search results carry a
     * last-visit date.
     */
    private List<Friend.FriendUnit> convertFriendToFriendUnit(FriendsRequestType type, List<Friend> friendList) {
        List<Friend.FriendUnit> friendUnitList = new ArrayList<Friend.FriendUnit>();
        for (Friend friend : friendList) {
            Friend.FriendUnit fu = new Friend.FriendUnit();
            fu.setFriendId(friend.getFriendId());
            if (friend.getOnline()) {
                // The drawable resource id is stored as its decimal string, so the row adapter has
                // to parse it back to an int.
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
                // The last-visit time is first shifted by the server-to-client clock difference,
                // so the shown date follows the device clock.
                fu.setLastVisitDate(MUtil.getActualDate(app.getServerTimeDiff(friend.getLastVisitDate())));
            }
            friendUnitList.add(fu);
        }
        return friendUnitList;
    }

    /**
     * Creates a fleet, and on success invites player id with the given message. The invite is sent
     * only after the server confirms creation, since inviting needs this player to own a fleet.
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
                                // A status with no case here shows nothing to the user.
                                switch (response.getStatus()) {
                                    case OK:
                                        app.showToast(activity, resources.getString(R.string.createFleetStatusOK));
                                        // Local fleet state is set to in-fleet and owner before
                                        // the invite is sent. It is then stored back through
                                        // app.setClientData.
                                        ClientData clientData = app.getClientData();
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
                                    // FLEET_OWNER_ERROR shows the same "player is in fleet" text
                                    // as PLAYER_IS_IN_FLEET.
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

    private void createMoreAwardRatingItems(int position, int count, final boolean addPositionInHead) {
        AwardRatingRequest awardRatingRequest = new AwardRatingRequest();
        // Position and count matter only for the "my place" award rating. The top-10 request is
        // sent with its defaults. A count of 0 leaves the server default in place.
        if (RatingUtils.getCurrentRatingType() == RatingType.RATING_AWARD_MY) {
            awardRatingRequest.setPosition(position);
            if (count != 0) {
                awardRatingRequest.setCount(count);
            }

        }
        // Any other current rating type falls through the switch, so no request is made and
        // nothing is shown.
        switch (RatingUtils.getCurrentRatingType()) {
            case RATING_AWARD_TOP10:
                getAwardRatingTop(awardRatingRequest, addPositionInHead);
                break;
            case RATING_AWARD_MY:
                getAwardRatingMy(awardRatingRequest, addPositionInHead);
                break;
        }
    }

    private void createMoreClanRatingItems(int position, int count, final boolean addPositionInHead) {
        ClanRatingRequest clanRatingRequest = new ClanRatingRequest();
        clanRatingRequest.setId(RatingUtils.getClientID());
        // Clan ratings send position and count only for the "my" variants, as with player ratings.
        // The client id from RatingUtils is always sent, whichever variant is chosen.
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

    private void createMoreRatingItems(int position, int count, final boolean addPositionInHead) {
        RatingRequest ratingRequest = new RatingRequest();
        // Only the position-based and friends ratings page from an offset; the top-10 request
        // leaves position and count unset. A count of 0 means "leave it unset", so the server's
        // default page size applies.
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
                                // The branch is picked from the rating type current when the reply
                                // arrives, not when the request was sent. If the user switches
                                // rating tabs while a request is in flight, the reply is stored
                                // under the new type.
                                switch (RatingUtils.getCurrentRatingType()) {
                                    case RATING_MY_POSITION:
                                        RatingUtils.setRatingsMyPosition(ratingResponse.getRatings());
                                        if (ratingResponse.getTotalCount() != null) {
                                            ratingAdapter.setTotalCount(ratingResponse.getTotalCount());
                                        }
                                        // A position in the reply means the server re-anchored the
                                        // page, for example when jumping to the player's own
                                        // place. The old rows are dropped so the adapter restarts
                                        // numbering from that position rather than appending to
                                        // the previous window.
                                        if (ratingResponse.getPosition() != null) {
                                            ratingAdapter.removeAllItems();
                                            ratingAdapter.setStartPos(ratingResponse.getPosition());
                                        }
                                        // Clearing the tag re-enables the tab button. The tag
                                        // appears to act as a busy marker while a request for that
                                        // rating type is pending.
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
     * Loads one page of support messages starting at offset start, ITEM_PER_PAGE (10) at a time.
     * For example, start 20 asks for items 20 to 29.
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
                                    // Player messages keep the sender id in selfId and support
                                    // replies keep it in supportId. The adapter seems to pick the
                                    // bubble side by which of the two is set.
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
                                // The server's total count goes with each page so the adapter can
                                // tell whether more pages remain.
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
     * Builds award rating rows from the cached list of the current type and hands them to the
     * adapter. An unknown type or a null cache gives an empty list, which shows the empty-list
     * text.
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
                // The player's own row is marked by comparing ids, so it can be highlighted.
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
                    ratingListEmpty.setText(activity.getText(R.string.ignoreListEmpty));
                    ratingListEmpty.setVisibility(View.VISIBLE);
                } else {
                    ratingListEmpty.setVisibility(View.GONE);
                }
                switch (RatingUtils.getCurrentRatingType()) {
                    case RATING_AWARD_MY:
                        if (addPositionInHead) {
                            // The award adapter is given the total count held by ratingAdapter,
                            // not one from an award response, so the paging limit of the award
                            // list follows whatever total the player rating list last stored.
                            awardRatingAdapter.takeMoreItemsInHead(ratingAdapter.getTotalCount(), listRating);
                        } else {
                            awardRatingAdapter.takeMoreItems(ratingAdapter.getTotalCount(), listRating);
                        }
                        break;
                    case RATING_AWARD_TOP10:
                        awardRatingAdapter.removeAllItems();
                        awardRatingAdapter.takeMoreItems(listRating.size(), listRating);
                        // After the first top-10 fill the type switches to RATING_AWARD_MY and the
                        // top-10 rows are copied in as the "my position" data. Later paging
                        // therefore goes through the RATING_AWARD_MY branch, which sets position
                        // and count on the request and appends instead of replacing.
                        RatingUtils.setCurrentRatingType(RatingType.RATING_AWARD_MY);
                        RatingUtils.setRatingsAwardMyPosition(RatingUtils.getRatingsAwardTop10());
                        break;
                }
            }
        });
        // The wait indicator is hidden right away from the calling thread, possibly before the
        // posted UI update has run.
        hideRatingWaiProgress();
    }



}
