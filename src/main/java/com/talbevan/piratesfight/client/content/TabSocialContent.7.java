package com.talbevan.piratesfight.client.content;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import com.talbevan.list.BiDirectionalListItemsFactory;
import com.talbevan.list.ListHandler;
import com.talbevan.piratesfight.client.adapter.AwardRatingAdapter;
import com.talbevan.piratesfight.client.adapter.AwardRatingItem;
import com.talbevan.piratesfight.client.adapter.ClanRatingAdapter;
import com.talbevan.piratesfight.client.adapter.RatingAdapter;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUnit;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.clan.ClanRatingUnit;

/**
 * Tab host for the social screen: rating lists (player, award, clan, clan member) and the support
 * message box. Selection state of the tab and filter views decides which list is shown.
 */
public class TabSocialContent extends TabBaseContent {

    // views
    private View ratingLayout;
    private View supportLayout;
    private View ratingTabContent;
    private View ratingTab;
    private View ratingTop10;
    private View ratingMyPosition;
    private View ratingFriends;
    private View ratingAwardTabContent;
    private View ratingAwardTab;
    private View ratingAwardTop10;
    private View ratingAwardMyPosition;
    private View ratingClanTabContent;
    private View ratingClanTab;
    private View ratingClanTop10;
    private View ratingClanMyPosition;
    private View ratingClanMemberTabContent;
    private View ratingClanMemberTab;
    private View ratingClanMemberTop10;
    private View ratingClanMemberMyPosition;


    private TextView ratingListEmpty;
    private EditText supportEditText;

    // adapters
    private RatingAdapter ratingAdapter;
    private ClanRatingAdapter ratingClanAdapter;
    private AwardRatingAdapter awardRatingAdapter;

    private boolean fromRatingToProfile;

    /**
     * Looks up the rating views, wires their click listeners and builds the three list adapters.
     * The listeners refer to fields assigned further down and to adapters created at the end. They
     * only run after this method has returned, so every reference is set by then.
     */
    private void setRatingView() {
        ratingLayout = findViewById(R.id.rating_layout);

        ratingTabContent = findViewById(R.id.ratingTabContent);
        ratingAwardTabContent = findViewById(R.id.ratingAwardTabContent);
        ratingListEmpty = (TextView) findViewById(R.id.ratingListEmpty);
        ratingClanTabContent = findViewById(R.id.ratingClanTabContent);
        ratingClanMemberTabContent = findViewById(R.id.ratingClanMemberTabContent);


        ratingTab = findViewById(R.id.ratingTab);
        // Acts only when the tab is not already selected, so a repeated click does not reload the
        // list.
        ratingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Unlike the my-position filter there is no selected or tag guard, so every click reruns
        // the tab handler.
        ratingTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingTabClick();


            }
        });

        ratingMyPosition = findViewById(R.id.ratingMyPosition);
        // A non-null tag ("loading") marks a filter whose request is still in flight. This filter
        // starts only while neither top-10 nor friends is loading. That keeps two player-rating
        // requests from filling the shared ratingAdapter at once.
        ratingMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ratingMyPosition.isSelected()
                        && ratingTop10.getTag() == null && ratingFriends.getTag() == null){
                    // Marked before the adapter is rebuilt, so a second click in the meantime is
                    // refused by the tag check above.
                    ratingMyPosition.setTag("loading");

                    // Set before create(): the adapter factory below reads the current type to
                    // decide which view to tag and what to load.
                    RatingUtils.setCurrentRatingType(RatingType.RATING_MY_POSITION);


                    // Clears the old rows before create() fetches again, so entries from the
                    // previous filter never mix with the new ones.
                    ratingAdapter.removeAllItems();
                    ratingAdapter.create(activity, ratingLayout, R.string.empty);
                    ratingTop10.setSelected(false);
                    ratingAwardMyPosition.setSelected(false);
                    ratingAwardTop10.setSelected(false);
                    // The player-rating tab stays selected together with its my-position filter.
                    // Every other tab and filter is deselected.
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

                // Only the award top-10 tag is checked here. The award list has its own adapter,
                // so player-rating loads do not conflict with it.
                if(!ratingAwardMyPosition.isSelected()
                        && ratingAwardTop10.getTag() == null){
                    ratingAwardMyPosition.setTag("loading");

                    // Must come before create(); the award factory switches on this value.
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

                    // The award tab and its my-position filter end up as the only selected pair.
                    ratingAwardTab.setSelected(true);
                    ratingAwardMyPosition.setSelected(true);

                }

            }
        });

        ratingFriends = findViewById(R.id.ratingFriends);
        ratingFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the my-position filter, no tag of another filter is checked here. Only a
                // repeated click on friends is ignored.
                if(!ratingFriends.isSelected()){
                    // The tag is set before the type change, so the factory's own tagging repeats
                    // the same marker.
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
                    // Friends has no filter row of its own, so all four content panels are hidden.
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

                // No loading tag is used for clan lists; the clan factory below never sets one.
                // Only a repeated click is ignored.
                if(!ratingClanMyPosition.isSelected()){
                    // Set before create() so the clan loader requests the clan "my position" list.
                    RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MY);


                    // The clan and clan-member lists share ratingClanAdapter, so it is cleared
                    // whenever either one changes filter.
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

                // Shares ratingClanAdapter with the clan filter above; the current type set next
                // decides which list it loads.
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
                    // This filter keeps its own content panel visible, unlike the clan my-position
                    // filter, which only hides the other panels.
                    ratingClanMemberTabContent.setVisibility(View.VISIBLE);
                    ratingClanMemberMyPosition.setSelected(true);
                }

            }
        });

        // Each load request first tags the view matching the current award type. This blocks the
        // guarded click handlers until the request ends. Types outside these two cases tag
        // nothing.
        awardRatingAdapter = new AwardRatingAdapter(new BiDirectionalListItemsFactory<AwardRatingItem>() {
            @Override
            public void createMoreItems(ListHandler<AwardRatingItem> listHandler, int index) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_AWARD_MY: ratingAwardMyPosition.setTag("loading"); break;
                    case RATING_AWARD_TOP10: ratingAwardTop10.setTag("loading"); break;
                }
                // A count of 0 together with false is a load after the given index, at the tail of
                // the list.
                createMoreAwardRatingItems(index, 0, false);
            }

            @Override
            public void createMoreItemsInHead(ListHandler<AwardRatingItem> listHandler, int head) {
                switch (RatingUtils.getCurrentRatingType()){
                    case RATING_AWARD_MY: ratingAwardMyPosition.setTag("loading"); break;
                    case RATING_AWARD_TOP10: ratingAwardTop10.setTag("loading"); break;
                }
                // true makes this load go before the given head index. The count-less variant
                // passes 0.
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
                // Only the user row opens a profile. Clicks on any other view id are ignored.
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

        // Same tagging scheme as the award factory, covering the three player-rating types that
        // share this adapter.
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
        // Clan loads set no tags, so the clan click handlers rely only on isSelected().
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
                        // Only a positive id opens a profile. A row with id 0 or a negative id
                        // gives no navigation.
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
     * Wires the support text box: each editor action hides the keyboard, checks the length, then
     * sends the message.
     */
    private void setSupportView() {
        supportLayout = findViewById(R.id.support_layout);
        supportEditText = (EditText) supportLayout.findViewById(R.id.send_support_edit_text);
        supportEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed first, so leading and trailing spaces do not count toward the length
                // limits.
                String message = v.getText().toString().trim();

                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every action, even when the message is then rejected.
                inputMethodManager.hideSoftInputFromWindow(supportEditText.getWindowToken(), 0);

                // Allowed length is 5 to 255 characters after trimming. The zero check is already
                // covered by "< 5". Example: "  hi  " trims to 2 characters and gets the
                // short-message toast.
                if (message.length() == 0 || message.length() < 5) {
                    // Toasts are posted to the UI thread through runOnUiThread.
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
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }

        });


    }

}
