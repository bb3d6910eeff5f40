package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.ClanRatingAdapter;
import com.talbevan.piratesfight.client.adapter.FriendsAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainer;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.clan.ClanRatingRequest;
import com.talbevan.tank.common.net.bean.clan.ClanRatingResponse;

/**
 * Social tab screen: friends lists, ratings, clan, dialogs, news, support and other players'
 * profiles. Back navigation is driven by which layout is currently shown and by the fromXToProfile
 * flags.
 */
public class TabSocialContent extends TabBaseContent {

    /**
     * Time of the last accepted clan rating tab click, in milliseconds, used to throttle repeated
     * reloads of the top-10 clan rating.
     */
    private long lastClanRatingTopClick;
    /**
     * Set when the friends screen was opened from a battle, so the next back press leaves this tab
     * instead of returning to the social menu.
     */
    private boolean redirectFromBattle;
    /**
     * The fromXToProfile flags record which screen opened the other player's profile, so back can
     * return there; each is cleared when it is used.
     */
    private boolean fromRatingToProfile;
    private boolean fromFriendsToProfile;
    private boolean fromClanToProfile;
    private boolean fromDialogsToProfile;
    private String searchLogin;
    private FriendsRequestType currentFriendsType;
    private View socialContentView;
    private View socialWrapper;
    private View socialFriendsWrapper;
    private View dialogsLayout;
    private View newsLayout;
    private View supportLayout;
    private View friendlayout;
    private View ratingLayout;
    private View messagesLayout;
    private View messagesDialogLayout;
    View diffProfileLayout;
    private View myFriends;
    private View ratingFriends;
    private View findFriends;
    private View requestFriend;
    private View ratingTop10;
    private View ratingMyPosition;
    private View ratingTab;
    private View ratingTabContent;
    private View ratingAwardTop10;
    private View ratingAwardMyPosition;
    private View ratingAwardTab;
    private View ratingAwardTabContent;
    private View ratingClanMemberTab;
    private View ratingClanTabContent;
    private View ratingClanMemberTabContent;
    private View socialMainButtonFriends;
    private View ratingClanTab;
    private View ratingClanTop10;
    private View ratingClanMyPosition;
    private View mailMainIcon;
    private View friendsMainIcon;
    private View clanIcon;
    private View headerFriends;
    private EditText searchEditText;
    private FriendsAdapter friendsAdapter;
    private TextView friendsEmpty;
    private ClanRatingAdapter ratingClanAdapter;
    
    ClanContent clanContent;
    
    private StatisticContent statisticContent = new StatisticContent();

    /**
     * Loads the next page of 10 entries of the current friends list, starting at position, and
     * appends it to the shared container and the adapter.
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
        // Page size is fixed at 10; position is the offset of the first entry requested.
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
                    // Later pages are appended to the container that is already stored; only the
                    // first response, when none is stored, replaces it.
                    if (FriendsUtils.getFriendsContainer() != null) {
                        FriendsUtils.getFriendsContainer().getListFriends().addAll(friendsContainer.getListFriends());
                    } else {
                        FriendsUtils.setFriendsContainer(friendsContainer);
                    }
                    // A response without a container still may replace the stored one above, but
                    // it adds nothing to the adapter and shows no empty text.
                    if (friendsContainer != null) {
                        friendsAdapter.takeMoreItems(response.getFriendsContainer().getAllFriendsCount(),
                                convertFriendToFriendUnit(response.getFriendsContainer().getFriendsRequestType(),
                                        friendsContainer.getListFriends()));
                        // Clearing the tag of the button that matches the returned list type; the
                        // switch goes by the type in the response, not by currentFriendsType,
                        // which may have changed meanwhile.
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
                        // The empty-list text is shown only when the first page (position 0) comes
                        // back empty; an empty later page just means the end of the list.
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
     * The four clan rating loaders differ only in endpoint, in which RatingUtils list they fill
     * and in which my-position button they refresh. All of them update state on the UI thread.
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
                    // Total count and start position are optional in the response; when a position
                    // is present, the adapter is emptied and restarts from that position, so the
                    // filled list begins at that rank.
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
     * Resets the tab and opens the clan rating centred on the given client's position, not on the
     * top 10.
     */
    public void gotoDifferentClanRating(long clientId) {
        onRefresh();
        socialWrapper.setVisibility(View.VISIBLE);
        headerFriends.setVisibility(View.GONE);
        onRatingClanTabClick(clientId);
    }

    /**
     * Marks the clan screen as the origin so back from the profile shows the clan again.
     */
    public void gotoToDiffProfileFromClan(long userId) {
        fromClanToProfile = true;
        initDiffProfile(userId);
    }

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
        // Every resume, pause and refresh goes back to the initial state, so sub-screens never
        // survive leaving the tab.
        initialState();
        updateNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        initialState();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that the friend search field may have opened, so it does not stay
        // over the next screen.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initialState();
    }

    @Override
    public void onBackPressed() {
        // the statistic screen consumes the back press when it handles it
        if (statisticContent.onBackPressed()) {
            return;
        }
        hideHeaderTankInfo();
        // Opened from battle: back leaves the tab at once, whatever screen is shown, and clears
        // the flag for the next visit.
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
            // The clan screen handles its own inner back first; it is hidden only when it reports
            // nothing left to go back to.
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
            // Returns to the screen that opened the profile. If no flag is set, the profile is
            // just hidden.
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
        activity.updateNotificationPresent();
        // The mail icon stops animating once there are no unread dialogs left.
        if (app.getClientData().getRequestCountUnreadDialog() == 0) {
            mailMainIcon.setAnimation(null);
        }
    }

    /**
     * Each social icon animates only while its pending count (friend requests, unread dialogs,
     * clan invites) is above zero.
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
     * A null fromUnit opens the top-10 clan rating; a client id opens that client's position. When
     * the top-10 view is already selected, clicks within 5 seconds (5 * 1000 ms) of the last
     * accepted one are ignored.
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
            // The adapter is cleared and rebuilt before the tab selections change, so rows from an
            // earlier rating type are not kept.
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
            // Stamped only when the click is accepted, so ignored clicks do not extend the 5
            // second window.
            lastClanRatingTopClick = System.currentTimeMillis();
        }
    }

    public void showClanWindow() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        headerFriends.setVisibility(View.GONE);
        socialContentView.setVisibility(View.GONE);
        socialWrapper.setVisibility(View.VISIBLE);
        clanContent.show();
    }

    /**
     * Sets the battle flag before the simulated click, so the friends screen it opens knows that
     * back should leave the tab.
     */
    public void redirectToSocialFriends() {
        redirectFromBattle = true;
        socialMainButtonFriends.performClick();
    }

    /**
     * Shows a dialog for writing a private message to one friend. Blank text after trimming gives
     * an error message and is not sent.
     */
    public void showDialogSendMessage(final long friendClientID, final String friendClientName) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clan_pr_msg_dialog_container);
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            // Dismissing can throw once the window is gone; it is logged rather than allowed to
            // crash the click.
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
        // The editor action (e.g. the keyboard's send key) uses the same path as the submit
        // button; returning false lets the default handling run as well.
        messageFormEditText.setOnEditorActionListener((v, actionId, event) -> {
            submit.performClick();
            return false;
        });
        submit.setOnClickListener(v -> {
            String text = messageFormEditText.getText().toString().trim();
            if (text.length() == 0) {
                errorTextView.setText(resources.getString(R.string.textEmptyError));
            } else {
                // The dialog is closed before sending. The callback clears the field and hides the
                // wait indicator on the UI thread, whatever the response is.
                dismissDialog(dialog);
                ResponseNotifier rn = response -> activity.runOnUiThread(() -> {
                    ((EditText) dialog.findViewById(R.id.message_edit)).setText("");
                    activity.showWait(false);
                });
                sendPrivateMessage(text, friendClientID, rn);
            }
        });
        // A dialog cannot be shown once the activity is finishing, so the show call is skipped
        // then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }


}
