package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.ClanRatingAdapter;
import com.talbevan.piratesfight.client.adapter.DialogAdapter;
import com.talbevan.piratesfight.client.adapter.DialogMessagesAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesRequestType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;

public class TabSocialContent extends TabBaseContent {

    //MEMORY
    private ClanRatingAdapter ratingClanAdapter;
    private DialogAdapter dialogAdapter;
    private DialogMessagesAdapter dialogMessagesAdapter;

    //VIEWS
    private View socialWrapper;
    private View headerFriends;
    private View friendsMainIcon;
    private View dialogsLayout;
    private View messagesDialogLayout;
    private View ratingLayout;
    private View ratingTab;
    private View ratingTabContent;
    private View ratingFriends;
    private View ratingTop10;
    private View ratingMyPosition;
    private View ratingClanMemberTab;
    private View ratingClanMemberTabContent;
    private View ratingClanMemberTop10;
    private View ratingClanMemberMyPosition;
    private View ratingAwardTab;
    private View ratingAwardTabContent;
    private View ratingAwardTop10;
    private View ratingAwardMyPosition;
    private View ratingClanTab;
    private View ratingClanTabContent;
    private View ratingClanTop10;
    private View ratingClanMyPosition;

    //OTHER
    private long lastRatingTopClick;
    private long lastClanMemberRatingTopClick;
    private long lastAwardRatingTopClick;

    private void sendMessage(String message, final MessageSend.Message currentMessage) {
        MessageSend messageSendTo = new MessageSend();
        messageSendTo.setText(message);
        messageSendTo.setMessageType(MessageType.USER);

        // Build the reply from the current user's side. If the user wrote the selected message,
        // the original sender and receiver are reused. Otherwise the two are swapped, so the reply
        // always goes to the other party of the conversation.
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
        // Network callbacks may arrive off the UI thread, so every UI effect below is posted
        // through runOnUiThread.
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
                        // Every status produces exactly one toast. A status not listed here leaves
                        // the text null, and that null is still passed to showToast.
                        switch (messageStatus) {
                            case IGNORE:
                                // An ignore response can carry text from the server explaining
                                // why. Only when none is sent does the local ignore string get
                                // used.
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
                                // After a successful send, the open conversation is rebuilt from
                                // offset 0, so the new message appears in the list before the
                                // confirmation toast.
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
     * Asks for confirmation before deleting a whole conversation. Only the yes button sends the
     * DELETE_DIALOG request, keyed by the id of the given message.
     */
    private void removeMyDialog(final MessageSend.Message message) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout dlgLayout = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        // The dialog layout is a shared container holding several dialog bodies. All of them are
        // hidden first, so only the confirm body below is visible.
        int childCount = dlgLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = dlgLayout.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        View layoutDialog = dialog.findViewById(R.id.confirm_dialog);
        layoutDialog.setVisibility(View.VISIBLE);

        layoutDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss can throw if the window is already detached. The error is logged and
                // otherwise ignored, so a late tap cannot crash the screen.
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
                // The confirm dialog closes before the request is sent. Closing does not depend on
                // whether the delete succeeds.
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
                                // The cached message container is cleared before the list is
                                // rebuilt. This makes create load fresh data from offset 0 instead
                                // of redisplaying the deleted conversation.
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

        // Showing a dialog for an activity that is finishing makes the window manager throw, so in
        // that case the dialog is never shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends a new private message from the current user to receiverID. The optional notifier lets
     * the caller react to the raw response.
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
                        // The notifier runs before the toast and for every status, including
                        // failures. A null notifier is allowed.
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
                            // A status not listed returns early, so no toast is shown. The
                            // notifier has already been called by this point.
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
     * The userId parameter shadows the field of the same name. Here it is the player who receives
     * the invite, not the current user.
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
                                // A missing fleet is not reported as an error. Instead a dialog
                                // opens that receives the same receiver and invite text.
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
                            // An attempt to invite oneself shows the same generic fleet error text
                            // as ERROR.
                            case INVITE_YOUR_SELF:
                                app.showToast(activity, resources.getString(R.string.fleetStatusFleetError));
                                break;
                        }
                    }
                });
            }
        }));
    }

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
                        // The pending friend-request counter is decremented only when the server
                        // confirms the removal. This keeps the local count in step with the
                        // server. The decrement runs on the callback thread, and only the UI
                        // update is posted.
                        if (Boolean.TRUE.equals(response.getFriendsContainer().getRemoved())) {
                            final ClientData clientData = app.getClientData();
                            clientData.decRequestCountFriends();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.updateNotificationPresent();
                                    // The attention animation on the friends icon stops only when
                                    // no pending requests remain. Removing one of several requests
                                    // leaves it running.
                                    if (clientData.getRequestCountFriends() == 0) {
                                        friendsMainIcon.setAnimation(null);
                                    }
                                }
                            });
                        }
                    }
                }));
    }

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
                        // The profile is reloaded for any response that is not an error, whatever
                        // the server reports.
                        initDiffProfile(otherUserId);
                    }
                }));
    }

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
                                // Statuses other than the ones listed cause no toast and no
                                // profile reload.
                                switch (response.getStatus()) {
                                    case FLEET_IN_BALANCER: {
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBalancer));
                                        break;
                                    }
                                    case FLEET_IN_BATTLE: {
                                        app.showToast(activity, resources.getString(R.string.fleetStatusFleetInBattle));
                                        break;
                                    }
                                    // The profile of the removed member is reloaded only on OK, so
                                    // that it shows the new fleet membership.
                                    case OK: {
                                        initDiffProfile(otherUserId);
                                    }
                                }
                                // The fleet info dialog closes for every status, including the
                                // refusal cases above. Dismiss failures are swallowed.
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
     * Switches the social area from the friends header to the rating view.
     */
    private void onMainButtonRatingClick() {
        socialWrapper.setVisibility(View.VISIBLE);
        headerFriends.setVisibility(View.GONE);
        initRatingView();
    }

    private void onAwardRatingTabClick() {
        // Repeated taps on an already selected top-10 tab are ignored for 5000 ms. The tap is also
        // ignored while the my-position list carries a tag, which marks a load in progress.
        if ((ratingAwardTop10.isSelected() && System.currentTimeMillis() - lastAwardRatingTopClick < 5000) || ratingAwardMyPosition.getTag() != null) {
            return;
        }
        // The tag marks the top-10 list as loading. Other tab handlers check tags like this one to
        // avoid starting a second load.
        ratingAwardTop10.setTag("loading");
        initAwardRatingView();
        ratingAwardTop10.setSelected(true);
        ratingAwardTab.setSelected(true);

        // Only one rating tab and sub-tab may appear selected at a time, so every other selector
        // is cleared here.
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
        // The time is recorded after the switch, so the 5000 ms window is measured from the last
        // accepted tap.
        lastAwardRatingTopClick = System.currentTimeMillis();
    }

    private void onRatingTabClick() {
        // Same 5000 ms throttle as the award tab. A loading tag on either the my-position list or
        // the friends list also blocks the switch.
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

    /**
     * The no-argument form passes null to the overload with the same name.
     */
    private void onRatingClanTabClick() {
        onRatingClanTabClick(null);
    }

    private void onRatingClanMemberTabClick() {
        // The switch runs unless all three conditions hold: the clan member top-10 list is already
        // selected, its tab is selected, and less than 5000 ms have passed since the last accepted
        // tap.
        if (!ratingClanMemberTop10.isSelected() || !ratingClanMemberTab.isSelected() || System.currentTimeMillis() - lastClanMemberRatingTopClick >= 5000) {
            // The global rating type is set and the client id is cleared before create, so the
            // adapter loads the clan member top 10 rather than a position around a specific
            // player.
            RatingUtils.setCurrentRatingType(RatingType.RATING_CLAN_MEMBER_TOP10);
            RatingUtils.setClientID(null);
            ratingClanAdapter.removeAllItems();
            // The list is emptied first, so stale rows from the previous rating do not stay
            // visible while the new data loads.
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

            // The content panels of the other tabs are hidden. Only the clan member panel stays
            // visible, with top 10 as its active sub-tab.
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
}
