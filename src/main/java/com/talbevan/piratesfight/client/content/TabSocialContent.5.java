package com.talbevan.piratesfight.client.content;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.SupportMessageAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.BanClientRequest;
import com.talbevan.piratesfight.client.bean.client.BanClientResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.forum.BanUserTime;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.support.SupportSendRequest;
import com.talbevan.piratesfight.client.bean.support.SupportSendResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;

public class TabSocialContent extends TabBaseContent {

    private ImageView diffAvatar;
    private TextView userName;
    private TextView playerLevel;
    TextView playerClanInfo;

    private View socialMainButtonForum;

    private View socialMainButtonRating;

    private View socialMainButtonFriends;
    private View socialMainButtonNews;
    private View socialMainButtonMessages;
    private View socialMainButtonSupport;
    private View socialMainButtonClan;
    private View headerFriends;

    private EditText messageEditText;
    private View messageSendSubmit;
    private View myFriends;
    private View requestFriend;
    private View ignoreList;
    private View findFriends;
    private EditText searchEditText;
    private View ignoreView;
    private View friendlayout;
    private View fleetView;
    private ImageView fleetIcon;
    private View friendsView;
    private ImageView friendsIcon;
    private TextView textFriends;
    private TextView textFleet;
    private View banView;

    View diffProfileLayout;
    private View diffPlayer;
    private View diffAwards;
    private View diffStatistic;
    private View diffPlayerView;

    private StatisticContent statisticContent = new StatisticContent();
    private TextView shipInfoGold;
    private TextView shipInfoSilver;
    private TextView shipInfoClientExp;
    private TextView shipInfoShipExp;

    private SupportMessageAdapter supportMessageAdapter;
    private EditText supportEditText;
    private View supportLayout;
    private String searchLogin;
    private FriendsRequestType currentFriendsType;
    private TextView friendsEmpty;

    private AwardContent awardContent;
    View clanView;
    private View socialContentView;
    private View socialWrapper;
    private View socialFriendsWrapper;
    private View mailMainIcon;
    private View friendsMainIcon;
    private View clanIcon;

    private void sendRequestOnUserBan(long id, BanUserTime banUserTime, String text) {
        BanClientRequest request = new BanClientRequest();
        request.setBanUserId(id);
        request.setForumBanUserTime(banUserTime);
        request.setReason(text);
        // This asks the server to ban user id for the given period, with text as the reason. Only
        // the server checks whether the reason is empty, the user is already banned or the caller
        // has moderator rights, and the result is reported back through getBanResult.
        webClient.request(new WebRequest<BanClientRequest, BanClientResponse>("/service/ban-client",
                request, BanClientResponse.class, new WebListener<BanClientResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                // Web callbacks are moved onto the UI thread because the toast and error handling
                // touch views.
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
                        // Each ban result the server returns maps to its own toast. A value not
                        // listed here shows nothing. The switch runs on the UI thread because the
                        // listener may be called from the web client's thread.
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
     * This binds the views of another player's profile and wires the three sub-tabs: player,
     * awards and statistics. Each tab handler selects its own button and deselects the other two,
     * and it hides the panels that belong to the other tabs.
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
        // The awards view is looked up inside diffProfileLayout, so that layout must already be
        // found before this line.
        awardContent = new AwardContent(activity, webClient,
                (ScrollView) diffProfileLayout.findViewById(R.id.awards_container));
        diffPlayerView = findViewById(R.id.diffPlayerView);

        statisticContent.init(this);
        diffPlayer = findViewById(R.id.diffPlayer);
        diffPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getClientData();
                // The title shows the total number of maps played (losses plus wins) and the
                // number of wins. For example, 12 losses and 30 wins give 42 and 30.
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
                // The awards are loaded for the friend currently stored in FriendsUtils, so that
                // id must be set before this tab is opened.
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

    private void sendSupportMessage(String text) {
        SupportSendRequest request = new SupportSendRequest();
        request.setSupportText(text);
        // This sends the support text to the server. Errors go to the activity's general handler
        // rather than to ClientUtils as they do for bans.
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
                        // The input box is emptied on every response, so a message that is
                        // rejected by the one-question limit has to be typed again.
                        supportEditText.setText(null);
                        switch (response.getSupportStatus()) {
                            case SUCCESS:
                                app.showToast(activity, resources.getString(R.string.supportMessageSuccess));
                                // Only a successful send rebuilds the message list, so that the
                                // new question appears. When the limit is reached, the list stays
                                // as it was.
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
     * This fills the currency and experience header from the cached client data. It assumes a
     * current ship is set; otherwise getShipExperience fails.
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
                // The tags on the four list controls work as a busy flag: a tab switch starts only
                // when this tab is not already selected and none of the others has a request in
                // flight. The "loading" tag is set first so that a second tap before the list
                // arrives is ignored. Clearing the tag is left to the code that shows the result;
                // if it is never cleared, every tab stays locked.
                if (!myFriends.isSelected() && requestFriend.getTag() == null
                        && ignoreList.getTag() == null && findFriends.getTag() == null) {
                    myFriends.setTag("loading");
                    searchEditText.setText(null);
                    myFriends.setSelected(true);
                    requestFriend.setSelected(false);
                    ignoreList.setSelected(false);
                    currentFriendsType = FriendsRequestType.GET_FRIENDS_MY;
                    // The cached container is dropped so that initFriends reloads the list for the
                    // newly chosen request type.
                    FriendsUtils.setFriendsContainer(null);

                    initFriends();
                }
            }
        });
        requestFriend = findViewById(R.id.requestFriend);
        requestFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same busy-flag rule as the "my friends" tab. It requires that the
                // other three controls have no tag, and it marks this control before the request
                // goes out.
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
                // This uses the same busy-flag rule as the other tabs. Unlike them, it leaves
                // currentFriendsType and the cached friends container alone, because the ignore
                // list is loaded through initIgnore rather than initFriends.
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

                // A null event means the action came from the soft keyboard's action button rather
                // than a key press, so only hardware key events start a search here. Returning
                // false lets the editor's default handling run as well.
                if (event != null) {
                    // findFriends' own tag is not checked here, so a new search can start while an
                    // earlier search is still loading. Only the other three tabs block it.
                    if (requestFriend.getTag() == null && myFriends.getTag() == null
                            && ignoreList.getTag() == null) {
                        searchLogin = searchEditText.getText().toString().trim();
                        // A trimmed login shorter than three characters is never sent. For
                        // example, " ab " trims to "ab", which has length 2 and only produces the
                        // warning toast.
                        if (searchLogin.length() < 3) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.showToast(activity, resources.getString(R.string.shortSearchWord));
                                    app.showToast(activity, resources.getString(R.string.shortSearchWord));
                                }
                            });
                        } else {

                            // The tag is set before initFriends so the tab listeners refuse to
                            // switch while the search is loading. Clearing the container makes the
                            // next load fetch a fresh list instead of reusing the previous tab's
                            // one.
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
                        // The field is cleared whether the search was sent or rejected as too
                        // short. The text typed for the search is kept only in searchLogin.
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
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // This only opens the keyboard and focuses the search box. The search itself
                // starts from the editor-action listener.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                searchEditText.requestFocus();
            }
        });
    }

    /**
     * Each of the three icon animations is loaded separately from the same resource, so that each
     * can run on its own view without sharing state.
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

                // The friends button shows both wrappers and keeps the currency header. The other
                // buttons hide headerFriends, which is bound in setFriendsView, so that method
                // must run before these buttons are tapped.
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


}
