package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.DialogAdapter;
import com.talbevan.piratesfight.client.adapter.DialogMessagesAdapter;
import com.talbevan.piratesfight.client.adapter.FriendsAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.forum.BanUserTime;
import com.talbevan.piratesfight.client.bean.friends.Friend.FriendUnit;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend.Message;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainer;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesRequestType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen logic for the social tab: friend confirmation dialogs, moderator ban, fleet invites,
 * rating buttons and paged loading of private dialogs and their messages. Dialogs are shown only
 * while the activity is not finishing.
 */
public class TabSocialContent extends TabBaseContent {		
	private FriendsRequestType currentFriendsType;
	private DialogAdapter dialogAdapter;
	private View dialogsEmpty;
	private FriendsAdapter friendsAdapter;	
	private DialogMessagesAdapter dialogMessagesAdapter;
	private View mailMainIcon;
	private View friendlayout;	
	private View ratingClanMemberMyPosition;	
	private View ratingClanMyPosition;	
	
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

		// When searching, the title offers to add the user. Otherwise the title is about an
		// incoming request, and the other user's profile is loaded.
		switch (currentFriendsType) {
		case SEARCH_FRIENDS:
			((TextView)dialogFindViewById.findViewById(R.id.title)).setText(resources.getString(R.string.addFriend, item.getFriendsLogin()));
			break;
		default:
			((TextView)dialogFindViewById.findViewById(R.id.title)).setText(resources.getString(R.string.addRequestFriend, item.getFriendsLogin()));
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
				// The accept request is sent in every mode. Only the incoming-requests list is
				// cleared and reloaded from offset 0 afterwards.
				acceptRequest(userId, item.getFriendId(), item.getFriendsLogin());
				switch (currentFriendsType) {
				case GET_FRIENDS_REQUESTS:					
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
				// Declining applies only to incoming requests. The cached container is dropped so
				// the list is rebuilt from the server.
				switch (currentFriendsType) {
				case GET_FRIENDS_REQUESTS:
					friendsAdapter.removeAllItems();
					FriendsUtils.setFriendsContainer(null);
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
	 * Bans another user for a period chosen from the spinner. An empty reason keeps the dialog
	 * open and shows a toast.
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
				if(reason.length()==0){
					app.showToast(activity, resources.getString(R.string.banResultReasonEmptyError));					
				}else{					
					// The spinner position is mapped directly to BanUserTime, so the order of
					// R.array.banTimesItem must match that mapping.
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
	 * Asks for confirmation before removing the member from the fleet. On yes, the dialog is
	 * passed to removeFromFleet rather than dismissed here.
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
				// GET_FRIENDS_REQUESTS falls through to default, which only breaks. The behaviour
				// matches an explicit break.
				switch (currentFriendsType) {
				case ADDED_FRIENDS:
				case GET_FRIENDS:
					removeFriend(userId, item.getFriendId());					
					break;
				case GET_FRIENDS_REQUESTS:
					removeRequestFriend(item.getFriendId(), userId);					
				default:
					break;
				}
				// After a removal, the cached friends container is cleared so create reloads from
				// offset 0 instead of reusing stale data.
				if(friendsAdapter!=null){
					friendsAdapter.removeAllItems();
					FriendsUtils.setFriendsContainer(null);
					switch (currentFriendsType) {
					case ADDED_FRIENDS:
					case GET_FRIENDS:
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
	 * Invites a user to the fleet. The last invite text is prefilled from preferences.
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
				// The trimmed text is stored before sending, so the next invite dialog starts with
				// it.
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
	 * Shown when the inviter has no fleet. Yes creates a fleet with the pending invite text for
	 * the receiver.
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
	 * Runs on the UI thread. The button is enabled only when the player is in the clan rating. The
	 * drawable is grey when disabled, and otherwise shows the selected or normal state.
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
	 * Same rule as the clan member button, applied to the clan position button.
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
	 * Requests the next page of dialogs, ten at a time, starting at offset length. The response is
	 * merged on the UI thread.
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

						// Later pages are appended to the shared container, and only the first
						// response becomes the container. The total-count comparison below relies
						// on this accumulation.
						if(MessagesUtils.getMessagesContainer()!=null){							
							MessagesUtils.getMessagesContainer().getListDialogs().addAll(result.getMessagesContainer().getListDialogs());
						}else{
							MessagesUtils.setMessagesContainer(result.getMessagesContainer());
						}						
						if(clientData.getRequestCountUnreadDialog() > 0) {						
							// The unread-dialog request counter is cleared only once every dialog
							// has been loaded, that is, when the server's total equals the size of
							// the accumulated list. For example, with a total of 25 and pages of
							// 10, this happens after the third page.
							if(result.getMessagesContainer().getAllCount() == MessagesUtils.getMessagesContainer().getListDialogs().size()) {
								clientData.setRequestCountUnreadDialog(0);
								app.setClientData(clientData);
								activity.updateNotificationPresent();
							}
						}
						// The capacity is read from the result before the null check on container,
						// so a null container already fails on this line.
						List<Message> listItem = new ArrayList<Message>(result.getMessagesContainer().getListDialogs().size());
						MessagesContainer container = result.getMessagesContainer();
						if (container != null) {
							for (MessageSend messageSend : container.getListDialogs()) {
								Message message = new Message();

								// The sender check only sets the "me" flag. The login and read
								// state are chosen by the receiver check below.
								if(messageSend.getSenderId() == userId) {
									message.setMe(true);
								}

								message.setClanName(messageSend.getClanName());
								message.setMessageId(messageSend.getMessageId());
								message.setMessageDate(messageSend.getDate());
								// For incoming dialogs, the partner is the sender and the message
								// keeps its read flag. For outgoing dialogs, the partner is the
								// receiver and the message is always treated as read.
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
								// Previews longer than 20 characters are cut to 20 plus "...". For
								// example, a 30-character text shows its first 20 characters
								// followed by "...".
								if(str.length() > 20) {
									str = str.substring(0, 20) + "...";
								}
								message.setMessageContent(str);
								listItem.add(message);
							}					
							dialogAdapter.takeMoreItems(result.getMessagesContainer().getAllCount(), listItem);
						}
						// This check runs even when container is null, so a response without a
						// container fails here rather than being skipped like the loop above. The
						// empty placeholder appears only for the first page (length 0) with no
						// dialogs.
						if((container.getListDialogs().isEmpty()) && (length == 0)){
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
	 * Requests a page of messages in the dialog of the given item, ten at a time, starting at
	 * offset length. Unlike the dialog list, each response replaces the stored message list
	 * instead of appending to it.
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
				// The container is written off the UI thread, before the UI runnable reads it.
				// This assumes MessagesUtils already holds a container, which the dialog list load
				// sets.
				final MessagesContainer container = result.getMessagesContainer();	
				if(container!=null){
					MessagesUtils.getMessagesContainer().setListMessagesDialogs(container.getListMessagesDialogs());
					MessagesUtils.getMessagesContainer().setReceivedAllCount(container.getReceivedAllCount());
				}
				activity.runOnUiThread(new Runnable() {					

					@Override
					public void run() {
						// Opening an unread dialog marks it read locally. The mail icon animation
						// stops only when no unread dialog requests remain.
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
						// This dereferences container without the null check used above, so a
						// response without a container fails here.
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
}
