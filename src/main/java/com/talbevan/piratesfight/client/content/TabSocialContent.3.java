package com.talbevan.piratesfight.client.content;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.DialogAdapter;
import com.talbevan.piratesfight.client.adapter.FriendsAdapter;
import com.talbevan.piratesfight.client.adapter.IgnoreAdapter;
import com.talbevan.piratesfight.client.adapter.RatingAdapter;
import com.talbevan.piratesfight.client.adapter.SupportMessageAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientProfileResponse;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.friends.Friend.FriendUnit;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageType;
import com.talbevan.piratesfight.client.bean.support.SupportMessage.SupportMess;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Social tab screen: each init*View method hides the social menu (socialContentView) and shows one
 * section, and initialState() hides every section and shows the menu again.
 */
public class TabSocialContent extends TabBaseContent {

	private View socialContentView;
	private View supportLayout;

	private AwardContent awardContent;
	private View headerFriends, socialWrapper, socialFriendsWrapper, friendlayout;

	ClanContent clanContent;

	private RatingAdapter ratingAdapter;
	private FriendsAdapter friendsAdapter;
	private FriendsRequestType currentFriendsType;

	private SupportMessageAdapter supportMessageAdapter;

	private View dialogsLayout, messagesLayout, newsLayout, ratingLayout, messagesDialogLayout;
	View diffProfileLayout;
	private View dialogsEmpty;
	private DialogAdapter dialogAdapter;
	private EditText messageEditText;
	private View messageSendSubmit;
	private View ratingTab, ratingAwardTab, ratingFriends, ratingTop10, ratingClanTab, ratingClanMemberTab;
	private View ratingTabContent, ratingAwardTabContent, ratingClanTabContent, ratingClanMemberTabContent;
	private View ratingMyPosition;

	private View myFriends, requestFriend, ignoreList;
	private TextView friendsEmpty;
	private ImageView diffAvatar;
	private long diffClientId;
	private View diffAwards;
	private View diffStatistic;
	private View diffPlayer;
	private View diffPlayerView;
	private ImageView friendsIcon, fleetIcon;
	private View friendsView, fleetView, ignoreView, banView;
	private TextView textFriends, textFleet;
	private TextView userName, playerLevel;
	private TextView newsTextView;
	private View nextNew, prevNew;
	private EditText searchEditText;
	private IgnoreAdapter ignoreAdapter;

	private int currentNew;
	private List<News> newsList = new ArrayList<News>();

	/**
	 * These four flags record which section opened the other player's profile. initialState()
	 * clears all of them.
	 */
	private boolean fromFriendsToProfile;
	private boolean fromDialogsToProfile;
	private boolean fromRatingToProfile;
	private boolean fromClanToProfile;
	private StatisticContent statisticContent = new StatisticContent();

    private void initRatingView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_rating));
        // The rating screen always opens on the top-10 list of the main rating tab. The other tabs
        // and their content are reset to unselected and hidden.
        RatingUtils.setCurrentRatingType(RatingType.RATING_TOP10);
        // Old rows are removed before create(), so no rows from the previous rating type remain.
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

	private void initNewsView() {
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		title.setText(resources.getString(R.string.news));

		List<News> tmpList = Services.getInstance().getNewsService().getNews();
		if (tmpList != null) {
			newsList.clear();
			newsList.addAll(tmpList);
		}
		// newsList is created at field initialisation and never reassigned, so only the isEmpty()
		// test matters here. A null result from the service keeps the previous list instead of
		// clearing it.
		if (newsList == null || newsList.isEmpty()) {
			newsTextView.setText(R.string.empty);
		} else {
			// currentNew is set to the list size, so the check below it is false straight after
			// loading. Whenever the list is non-empty, "next" is hidden and "prev" is shown.
			currentNew = newsList.size();
			// The title shows the list size in both places, for example "5" and "5" for five
			// items. Yet the text displayed is element 0, not element size-1.
			title.setText(resources.getString(R.string.pieceOfNews) + newsList.size()
					+ resources.getString(R.string.fromNews) + newsList.size());

			newsTextView.setText(Html.fromHtml(newsList.get(0).getTextNews(), activity.getImageGetter(), null));
		}
		// If the news list is empty, currentNew keeps whatever value it had from an earlier load.
		// That stale value can be larger than 0 and show the "next" arrow.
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

    private void initMessagesView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.personalMessage));
        // The empty-dialogs notice starts hidden, and any decision to show it rests with the
        // dialog adapter after it loads.
        dialogsEmpty.setVisibility(View.GONE);
        dialogsLayout.setVisibility(View.VISIBLE);
        dialogAdapter.create(activity, dialogsLayout, R.string.empty);
        socialContentView.setVisibility(View.GONE);
        messagesLayout.setVisibility(View.VISIBLE);
    }

    private void initFriendsView() {
		headerView.setVisibility(View.GONE);
		headerFriends.setVisibility(View.VISIBLE);
		socialContentView.setVisibility(View.GONE);
		friendlayout.setVisibility(View.VISIBLE);
		searchEditText.setText(null);
		// The friend list loads only when none of the three tabs carries a tag. A tag marks a load
		// in progress. Reopening the section while "loading" is set skips the reload and leaves
		// the current adapter as it is.
		if (myFriends.getTag() == null && requestFriend.getTag() == null && ignoreList.getTag() == null) {
			myFriends.setSelected(true);
			requestFriend.setSelected(false);
			ignoreList.setSelected(false);
			myFriends.setTag("loading");
			currentFriendsType = FriendsRequestType.GET_FRIENDS_MY;
			// The cached friends container is cleared before a new adapter is built, so
			// GET_FRIENDS_MY starts from an empty set.
			FriendsUtils.setFriendsContainer(null);
			initFriends();
		}
	}

	/**
	 * Replaces friendsAdapter with a new one bound to friendlayout. Paging is delegated to
	 * createMoreFriendsItems with the size the list already holds.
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
					activity.showWait(true);
					// The flag must be set before the asynchronous profile load, so that
					// navigation away from the profile knows to return to the friends section.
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
     * Fetches another player's profile and rebuilds the profile screen in the UI-thread callback.
     * diffClientId is stored straight away, before the response arrives. The statistic view reads
     * it later together with FriendsUtils.getStatistic().
     */
    final void initDiffProfile(final long userID) {
        this.diffClientId = userID;
        ClientProfileRequest request = new ClientProfileRequest();
        request.setUserId(userID);
        // The callbacks arrive off the UI thread, so every view change is posted through
        // runOnUiThread.
        webClient.request(new WebRequest<ClientProfileResponse>("/service/client-profile", request,
                ClientProfileResponse.class, new WebListener<ClientProfileResponse>() {
            @Override
            public void onResponse(final ClientProfileResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDiffProfileClanData(userID, response.getLogin());
                        // The first title argument is the total maps played (wins + losses) and
                        // the second is the wins. For example, 30 wins and 20 losses gives 50 and
                        // 30.
                        title.setText(resources.getString(R.string.titleDiffProfile,
                                response.getStatistic().getCountWinMaps() + response.getStatistic().getCountLoseMaps(),
                                response.getStatistic().getCountWinMaps()));
                        diffPlayerView.setVisibility(View.VISIBLE);
                        statisticContent.hideAll();
                        awardContent.hide();
                        // Every open of the profile starts on the player sub-tab with statistics
                        // and awards hidden.
                        diffPlayer.setSelected(true);
                        diffAwards.setSelected(false);
                        diffStatistic.setSelected(false);
                        userName.setText(response.getLogin());
                        playerLevel.setText(resources.getString(R.string.level_profile) + " " + response.getLevel());
                        if (!response.isFriend()) {
                            friendsIcon.setImageDrawable(SoftResources.get(R.drawable.add_friend_icon));
                            textFriends.setText(resources.getString(R.string.in_friend));
                            // The click listeners are replaced on each load, so they always act on
                            // the latest response's id and login, never on a previous profile's.
                            friendsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FriendUnit friendUnit = new FriendUnit();
                                    friendUnit.setFriendsLogin(response.getLogin());
                                    friendUnit.setFriendId(response.getId());
                                    // Each branch sets currentFriendsType for its dialog:
                                    // SEARCH_FRIENDS when adding and GET_FRIENDS_MY when removing.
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
                                // An empty message after trimming only moves focus back to the
                                // edit field, and nothing is sent.
                                String message = messageEditText.getText().toString().trim();
                                if (message.length() == 0) {
                                    messageEditText.requestFocus();
                                } else {
                                    // The button stays disabled while the request is in flight,
                                    // which blocks double sends. Both onResponse and onError turn
                                    // it back on.
                                    messageSendSubmit.setEnabled(false);
                                    MessageSend send = new MessageSend();
                                    send.setText(message);
                                    send.setSenderId(userId);
                                    send.setReceiverId(response.getId());
                                    send.setMessageType(MessageType.USER);

                                    MessageSendRequest request = new MessageSendRequest();
                                    request.setMessage(send);

                                    webClient.request(new WebRequest<MessageSendResponse>("/service/message-send",
                                            request, MessageSendResponse.class, new WebListener<MessageSendResponse>() {
                                        @Override
                                        public void onResponse(final MessageSendResponse messageResponse) {
                                            final MessageStatus messageStatus = messageResponse.getMessageStatus();
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    messageSendSubmit.setEnabled(true);
                                                    // A status not listed here leaves the button enabled
                                                    // and shows no toast.
                                                    switch (messageStatus) {
                                                        case IGNORE:
                                                            // For IGNORE the server may supply its own text in
                                                            // messageSend. Without it the local "ignored" string
                                                            // is shown.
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
                                // The field is cleared even when the input was blank and nothing
                                // was sent.
                                messageEditText.setText(null);
                            }
                        });
                        // The profile id and statistics are kept in FriendsUtils for the
                        // statistics and clan views opened from this screen.
                        FriendsUtils.setFriendID(userID);
                        FriendsUtils.setStatistic(response.getStatistic());
                        // A placeholder avatar is set first, and getAvatar then loads the large
                        // image into the same view.
                        diffAvatar.setImageDrawable(SoftResources.get(R.drawable.avatar));
                        app.getAvatar(response.getId(), webClient, activity, diffAvatar, PiratesFightApp.IMG_PREFIX_B);
                        // The wait indicator is turned off only on success. onError below does not
                        // call showWait(false).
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
	 * Requests the profile's clan data through the ClanContent owned by the social tab, and stores
	 * the result in FriendsUtils on the UI thread. userLoginEw is not used.
	 */
	private void initDiffProfileClanData(long friendID, String userLoginEw) {
        activity.getTabSocialContent().getClanContent().sendGetClanDiffProfileDataRequest(friendID, new GetClanDiffProfileListener() {
            @Override
            public void onResponse(final ClanDiffProfileItems responseItem) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FriendsUtils.setClanDiffProfileItems(responseItem);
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
        });
    }

    private void initIgnore() {
		ignoreAdapter = new IgnoreAdapter(new ListItemsFactory<IgnoreItem>() {
			@Override
			public void setOnLongClickListener(IgnoreItem o, View view) {
			}

			@Override
			public void setOnClickListener(IgnoreItem item, View view) {
				int id = view.getId();
				// An id of -1 stands for a click on the row itself rather than on one of its
				// buttons, and it opens the profile of the ignored player.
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
					// Sending an item with all three message flags false removes the ignore on
					// that client. The item is built again here so that only the id and the
					// cleared flags are sent.
					IgnoreItem ignoreItem = new IgnoreItem();
					ignoreItem.setIgnoreClientID(item.getIgnoreClientID());
					ignoreItem.setPrivateMessage(false);
					ignoreItem.setForumMessage(false);
					ignoreItem.setBattleMessage(false);
					sendIgnore(ignoreItem);
					// The local list is changed without waiting for the server reply. Removal
					// relies on IgnoreItem equality matching the stored entry.
					app.getClientData().getIgnoreItems().remove(ignoreItem);
					// Rebuilding the adapter redraws the list from the updated client data.
					initIgnore();
				}
			}

			@Override
			public void createMoreItems(ListHandler<IgnoreItem> o, int currentSize) {
			}
		});
		// The adapter starts empty and paging is off, since the whole ignore list comes from the
		// local client data in a single takeMoreItems call.
		ignoreAdapter.create(activity, friendlayout, R.string.empty, new ArrayList<IgnoreItem>(), false);
        ClientData clientData = app.getClientData();
		// A null list and an empty list are treated alike, and both show the "ignore list empty"
		// text.
		if (clientData.getIgnoreItems() == null || clientData.getIgnoreItems().isEmpty()) {
			friendsEmpty.setVisibility(View.VISIBLE);
			friendsEmpty.setText(resources.getString(R.string.ignoreListEmpty));
		} else {
			friendsEmpty.setText(null);
			ignoreAdapter.takeMoreItems(clientData.getIgnoreItems().size(), clientData.getIgnoreItems());
		}
		// Clears the "loading" mark, so initFriendsView can reload the friends section later.
		ignoreList.setTag(null);
	}

    private void initStatisticView() {
        statisticContent.initStatisticView(diffClientId, FriendsUtils.getStatistic());
    }

    private void initSupportView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.social_support));
        // A new support adapter is made on every open. Paging goes to
        // createMoreSupportMessagesItems.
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
        // Passing 0 gives no empty-list string resource, unlike the other adapters, which use
        // R.string.empty.
        supportMessageAdapter.create(activity, supportLayout, 0);
        supportLayout.setVisibility(View.VISIBLE);
        socialContentView.setVisibility(View.GONE);
    }

	private void initialState() {
		// The header background and title are cleared here because every section sets its own on
		// open.
		header.setBackgroundDrawable(null);
		title.setText(null);
		headerView.setVisibility(View.VISIBLE);
		// The clan section has its own hide(), so it is hidden through that call rather than by a
		// visibility change.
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

}
