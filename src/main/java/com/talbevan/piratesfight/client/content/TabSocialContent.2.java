package com.talbevan.piratesfight.client.content;
import android.view.View;
import android.widget.TextView;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.AwardRatingAdapter;
import com.talbevan.piratesfight.client.adapter.ClanRatingAdapter;
import com.talbevan.piratesfight.client.adapter.RatingAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUnit;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.award.AwardRatingRequest;
import com.talbevan.tank.common.net.bean.award.AwardRatingResponse;
import com.talbevan.tank.common.net.bean.clan.ClanRatingUnit;

import java.util.ArrayList;
import java.util.List;

public class TabSocialContent extends TabBaseContent {

    private TextView ratingListEmpty;

    private View ratingAwardTab;
    private View ratingTab;
    private View ratingClanTab;
    private View ratingClanMemberTab;

    private View ratingTabContent;
    private View ratingClanTabContent;
    private View ratingClanMemberTabContent;
    private View ratingAwardTabContent;
    private View ratingAwardTop10;

    private View socialFriendsWrapper;

    private RatingAdapter ratingAdapter;
    private ClanRatingAdapter ratingClanAdapter;
    private AwardRatingAdapter awardRatingAdapter;

    private View ratingLayout;

    private View socialContentView;

    ClanContent clanContent;


    private boolean fromRatingToProfile;

    /**
     * Fills the clan list for the current rating type. A TOP10 type replaces the whole list, then
     * switches to the matching MY type, so later calls add pages instead of replacing.
     */
    private void fillClanRating(boolean headItem) {
        // Adapter and view changes run on the UI thread. hideRatingWaiProgress below does not wait
        // for this task and runs on the calling thread right away.
        activity.runOnUiThread(() -> {
            switch (RatingUtils.getCurrentRatingType()) {
                case RATING_CLAN_TOP10:
                    // TOP10 always starts from an empty adapter, so repeated loads do not
                    // duplicate rows.
                    ratingClanAdapter.removeAllItems();
                    List<ClanRatingUnit> r = RatingUtils.getClanRatings();

                    if (r != null) {
                        // A null list adds nothing, but the type switch and empty-message handling
                        // below still run.
                        ratingClanAdapter.takeMoreItems(r.size(), r);
                    }

                    // After the first page, paging continues in MY mode. The MY-position data is
                    // seeded from the top list just shown.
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
                    // In MY mode the list is added at the adapter's current total count. headItem
                    // picks prepending (paging upward) or appending (paging downward).
                    r = RatingUtils.getClanRatingsMyPosition();

                    if (r != null) {
                        if (headItem) {
                            // Adds the rows before the ones already shown.
                            ratingClanAdapter.takeMoreItemsInHead(ratingClanAdapter.getTotalCount(), r);
                        } else {
                            ratingClanAdapter.takeMoreItems(ratingClanAdapter.getTotalCount(), r);
                        }
                    }

                    // A null or empty page shows the empty message even when earlier pages are
                    // still in the adapter.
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

                    // Same hand-off as the clan case: member TOP10 switches to member MY, seeded
                    // from the member list.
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
                    // Null and empty are both shown as an empty list.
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
     * Turns the RatingUnit list for the current type into adapter items. Unlisted types leave
     * rating null, which gives an empty list.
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

        // This list is built on the calling thread and then only read inside the UI task.
        List<RatingUnit.RatingItem> listRating = new ArrayList<>();

        if (rating != null) {
            for (int i = 0; i < rating.size(); i++) {
                RatingUnit ratingItem = rating.get(i);
                RatingUnit.RatingItem listItem = new RatingUnit.RatingItem();
                // The number shown is the server position as text, not the index in this list. For
                // example, position 57 shows "57" even when it is the first row.
                listItem.setNumber(String.valueOf(ratingItem.getPosition()));
                listItem.setLogin(ratingItem.getLogin());
                listItem.setClientID(ratingItem.getClientID());
                listItem.setClanTag(ratingItem.getClanTag());

                // Marks the row whose client ID equals this user's ID, so it can be highlighted.
                if(ratingItem.getClientID() == userId) {
                    listItem.setMe(true);
                }

                listRating.add(listItem);
            }
        }

        activity.runOnUiThread(() -> {
            // вывод сообщения, если списка нет.
            if (listRating.isEmpty()) {
                // Friends use the ignore-list empty text. All other rating types use the generic
                // rating-empty text.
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

            // The type is read again here, on the UI thread, after the list was built.
            switch (RatingUtils.getCurrentRatingType()) {
                case RATING_MY_POSITION:
                case RATING_FRIENDS:
                    if (headItem) {
                        ratingAdapter.takeMoreItemsInHead(ratingAdapter.getTotalCount(), listRating);
                    } else {
                        ratingAdapter.takeMoreItems(ratingAdapter.getTotalCount(), listRating);
                    }
                    break;

                // TOP10 replaces the list, then switches to MY_POSITION so that further pages
                // append or prepend. The MY-position data is seeded from the top-10 list.
                case RATING_TOP10:
                    ratingAdapter.removeAllItems();
                    ratingAdapter.takeMoreItems(listRating.size(), listRating);
                    RatingUtils.setCurrentRatingType(RatingType.RATING_MY_POSITION);
                    RatingUtils.setRatingsMyPosition(RatingUtils.getRatingsTop10());
                    break;
            }
        });
        hideRatingWaiProgress();
    }

    /**
     * Hides the rating and friends views and sets fromRatingToProfile, then opens the other
     * player's profile. The flag marks that the profile was opened from the rating.
     */
    private void fromRatingToProfile(long clientId) {
        activity.showWait(true);
        ratingLayout.setVisibility(View.GONE);
        socialFriendsWrapper.setVisibility(View.GONE);
        fromRatingToProfile = true;
        initDiffProfile(clientId);
    }

    /**
     * Requests the award rating around this player's position. The response is handled on the UI
     * thread before filling the list.
     */
    private void getAwardRatingMy(AwardRatingRequest AwardRatingRequest, final boolean headItem) {
        webClient.request(new WebRequest<>("/service/awards/get-award-rating-my", AwardRatingRequest, AwardRatingResponse.class, new WebListener<AwardRatingResponse>() {
            @Override
            public void onResponse(final AwardRatingResponse AwardRatingResponse) {
                activity.runOnUiThread(() -> {
                    RatingUtils.setRatingsAwardMyPosition(AwardRatingResponse.getAwardRatingUnits());
                    // The adapter's total count changes only when the server sends one, so a
                    // missing value keeps the previous total.
                    if (AwardRatingResponse.getTotalCount() != null) {
                        awardRatingAdapter.setTotalCount(AwardRatingResponse.getTotalCount());
                    }
                    // A returned position starts a new window. The existing rows are cleared and
                    // numbering restarts at that position.
                    if (AwardRatingResponse.getPosition() != null) {
                        awardRatingAdapter.removeAllItems();
                        awardRatingAdapter.setStartPos(AwardRatingResponse.getPosition());
                    }
                    // Clears the tag on the my-position tab once its data has arrived.
                    ratingAwardMyPosition.setTag(null);

                    fillAwardRating(headItem);
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                // Errors go to the activity's handler on the UI thread. No adapter or tag state is
                // changed here.
                activity.runOnUiThread(() -> activity.onErrorHandler(errorResponse));
            }
        }));
    }

    /**
     * Same as getAwardRatingMy, but for the top list. Its data is stored as the award top-10 and
     * the tag is cleared on the top-10 tab.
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
     * Removes the loading footer from all three adapters, whatever list is visible.
     */
    private void hideRatingWaiProgress() {
        ratingAdapter.removeFooterView();
        ratingClanAdapter.removeFooterView();
        awardRatingAdapter.removeFooterView();
    }

    /**
     * Shows the award rating with its top-10 sub-tab selected. The adapter is reset and recreated
     * on ratingLayout.
     */
    private void initAwardRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));

        RatingUtils.setCurrentRatingType(RatingType.RATING_AWARD_TOP10);
        awardRatingAdapter.removeAllItems();
        awardRatingAdapter.create(activity, ratingLayout, R.string.empty);
        ratingAwardTop10.setSelected(true);

        // Only the award tab is selected. All other tabs and sub-tabs are deselected so that only
        // one reads as active.
        ratingAwardTab.setSelected(true);
        ratingTop10.setSelected(false);
        ratingTab.setSelected(false);
        ratingFriends.setSelected(false);
        ratingMyPosition.setSelected(false);
        ratingClanTab.setSelected(false);
        ratingClanMemberTab.setSelected(false);
        ratingLayout.setVisibility(View.VISIBLE);
        // Only the award tab content stays visible.
        socialContentView.setVisibility(View.GONE);
        ratingAwardTabContent.setVisibility(View.VISIBLE);
        ratingTabContent.setVisibility(View.GONE);
        ratingClanTabContent.setVisibility(View.GONE);
        ratingClanMemberTabContent.setVisibility(View.GONE);
    }

    /**
     * Shows the rating layout for the clan tab. Tab selection is left unchanged here.
     */
    private void initClanRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));

        ratingLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
    }

    private View ratingAwardMyPosition;

    private View ratingMyPosition;

    private View ratingTop10;

    private View ratingFriends;

    /**
     * clanContent is created before the view setters run, so any of them can use it.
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



}
