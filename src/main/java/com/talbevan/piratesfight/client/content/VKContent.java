/*
 * Runs the friend-invitation screen. First it loads promotional images and a message from the game
 * server. Then it fetches the player's friends through the VK SDK and asks the server for the
 * already invited ids, the invite limit and the price, and builds a grid of selectable avatars.
 * Selected friends wait in the VkManager singleton. Confirming starts a chain in which
 * sendWallProcess posts to the first queued friend's wall, the server records the invite, that
 * friend leaves the queue, and the next post begins until the queue is empty. A progress Runnable
 * kept in a field refreshes the dialog after each recorded invite, and captcha, rate-limit and
 * closed-wall errors resume the same chain.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.vk.VkInvitedRequest;
import com.talbevan.piratesfight.client.bean.vk.VkInvitedResponse;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.vk.DownloadImageTask;
import com.talbevan.tank.client.vk.VkCaptchaDialogCustom;
import com.talbevan.tank.client.vk.VkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the invitation state for one activity. The promotional images and message are loaded once
 * and then reused for every wall post built afterwards.
 */
public class VKContent {

    /**
     * Sent as the second attachment of every wall post, after the randomly chosen promotional
     * image.
     */
    private final static String MARKET_URL = "https://play.google.com/store/apps/details?id=com.talbevan.tank.client";

    private TabsMainActivity activity;
    /**
     * Replaced as a whole by the server response, and a null list from the server becomes an empty
     * list, so it is not null once loaded.
     */
    private List<String> promotionalImages = new ArrayList<String>();
    /**
     * Message text of each wall post. It stays empty until the promotional-images response
     * arrives.
     */
    private String vkMessage = "";
    private WebClient webClient;
    private PiratesFightApp app;
    private Random rand = new Random();
    /**
     * Set when the progress dialog closes. The next getVkItems call that finds the limit used up
     * then leaves the invitation view instead of showing a toast, and clears the flag after that
     * single use.
     */
    private boolean needExitIfLimitExceeded;
    /**
     * Makes getVkItems request the promotional images only until the first successful response.
     */
    private boolean promotionalImagesLoaded;
    /**
     * Created when the user confirms sending and run after each invite the server records. It
     * keeps its last value after the dialog closes.
     */
    private Runnable vkSendWallNotifier;

    public VKContent(TabsMainActivity activity) {
        this.activity = activity;
        this.webClient = activity.getWebClient();
        this.app = PiratesFightApp.getInstance();
    }

    /**
     * Replaces the bank tab content with the avatar grid. Selection is capped at 10, so
     * limitInvites 25 gives limit 10 and 4 gives 4. The whole body runs through runOnUiThread
     * because this method is reached from a network callback.
     */
    private void fillVkItems(final VKList<VKApiUserFull> users, final List<Long> invitedIds, final int limitInvites, final int priceInvite) {
        final int limit = limitInvites <= 10 ? limitInvites : 10;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final VkManager vkManager = VkManager.getInstance();
                // Runs before the loop below calls putFriend for each friend that is shown.
                vkManager.clearFriends();
                activity.getTabBankContent().getPricesListView().setBackgroundDrawable(SoftResources.get(R.drawable.ship_info_panel_selector));
                activity.getTabBankContent().getBankItemsView().removeAllViews();
                View root = activity.getWindow().getLayoutInflater().inflate(R.layout.ava_item_container, null);
                root.findViewById(R.id.vk_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The submit button opens the send dialog only when at least one friend is
                        // selected, and otherwise shows a toast.
                        if (vkManager.getFriendsToSendInviteSize() > 0) {
                            showSendFriendsInvite(priceInvite);
                        } else {
                            app.showToast(activity, activity.getString(R.string.vk_select_more_zero_friend));
                        }
                    }
                });
                final TableLayout imagesContainer = (TableLayout) root.findViewById(R.id.imagesContainer);
                final TextView vkSelectProgress = (TextView) root.findViewById(R.id.vk_select_progress);
                final TextView vkPriceInvite = (TextView) root.findViewById(R.id.vk_price_invite);
                activity.getTabBankContent().getBankItemsView().addView(root);
                activity.getTabBankContent().getHeader().setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                activity.getTabBankContent().getTextTitle().setText(activity.getString(R.string.vk));
                int[] displaySize = Services.getInstance().getAndroidUIService()
                        .getDisplaySize(activity);
                // Sets the column count from the display width: below 900 gives 2 avatars per row
                // and anything else gives 3, so the initial 1 is always overwritten.
                int column = 1;
                if (displaySize[0] < 900) {
                    column = 2;
                } else {
                    column = 3;
                }
                TableRow avaRow = new TableRow(activity);
                imagesContainer.addView(avaRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                int i = 0;
                // Skips friends whose wall does not accept posts and friends already in
                // invitedIds. Only kept friends increment i, so row breaks follow the count of
                // shown avatars.
                for (final VKApiUserFull user : users) {
                    if (!user.can_post) {
                        continue;
                    }
                    if (invitedIds != null && invitedIds.contains(Long.valueOf(user.getId()))) {
                        continue;
                    }
                    i++;
                    vkManager.putFriend(user);
                    final View avaItem = activity.getWindow().getLayoutInflater().inflate(R.layout.ava_item, null);
                    avaItem.findViewById(R.id.vk_ava).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VkManager vkManager = VkManager.getInstance();
                            boolean selected = view.isSelected();
                            // Deselecting is always allowed. Selecting needs free space under
                            // limit, and a click on an unselected friend once the cap is reached
                            // opens the send dialog instead.
                            if (selected || vkManager.isExistFreeSpace(limit)) {
                                if (selected) {
                                    vkManager.removeFriendToSendInvite(user);
                                } else {
                                    vkManager.putFriendToSendInvite(user);
                                }
                                ImageView checkbox = (ImageView) avaItem.findViewById(R.id.checkbox);
                                view.setSelected(!selected);
                                checkbox.setImageDrawable(SoftResources.get(!selected ? R.drawable.tree_current_good : android.R.color.transparent));
                                vkSelectProgress.setText("(" + vkManager.getFriendsToSendInviteSize() + "/" + limit + ")");
                            } else {
                                showSendFriendsInvite(priceInvite);
                            }
                        }
                    });
                    // Builds the cached avatar path as <external vk dir>/avatar/<id>_vk.jpg.
                    StringBuilder tmp = new StringBuilder(FileUtils.createExternalDir(activity, "vk").toString());
                    tmp.append("/avatar/").append(String.valueOf(user.getId())).append("_vk.jpg");
                    Drawable imageDrawable = SoftResources.get(tmp.toString());
                    // Captures the row that is current in this iteration, because avaRow may be
                    // reassigned below before a download finishes.
                    final LinearLayout finalAvaRow = avaRow;
                    // A cached avatar is added to its row at once. Otherwise the item is added
                    // only when the download callback runs on the UI thread, so items within a row
                    // can appear in download-completion order.
                    if (imageDrawable != null) {
                        ((ImageView) avaItem.findViewById(R.id.vk_ava)).setImageDrawable(imageDrawable);
                        avaRow.addView(avaItem);
                        ((TextView) avaItem.findViewById(R.id.vk_login)).setText(new StringBuilder(user.first_name).append(" ").append(user.last_name));
                    } else {
                        DownloadImageTask imageTask = new DownloadImageTask(activity, user.getId(), (ImageView) avaItem.findViewById(R.id.vk_ava), new Runnable() {
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((TextView) avaItem.findViewById(R.id.vk_login)).setText(new StringBuilder(user.first_name).append(" ").append(user.last_name));
                                        finalAvaRow.addView(avaItem);
                                    }
                                });
                            }
                        });
                        imageTask.execute(user.photo_100);
                    }
                    // With 3 columns, a new row starts after the 3rd, 6th, and so on, kept friend.
                    // If the last friend fills a row, an empty row is left at the end.
                    if (i % column == 0) {
                        avaRow = new TableRow(activity);
                        imagesContainer.addView(avaRow);
                    }
                }
                // Shows the counter as "(selected/limit)", for example "(0/10)" before any click.
                vkSelectProgress.setText("(" + vkManager.getFriendsToSendInviteSize() + "/" + limit + ")");
                vkPriceInvite.setText(activity.getString(R.string.vk_for_each_friend_500_silver, priceInvite));
                activity.getTabBankContent().getBankContentView().setVisibility(View.GONE);
                activity.getTabBankContent().getHeaderView().setVisibility(View.VISIBLE);
                activity.getTabBankContent().getPricesListView().setVisibility(View.VISIBLE);
                // Hides the wait indicator that getVkItems turned on before the friend request.
                activity.showWait(false);
            }
        });
    }

    /**
     * Builds the send dialog from confirm_dialog_container and hides every child of the dialog's
     * parent layout except vk_progress_dialog. The dialog first shows a confirm part, and the
     * submit button swaps it for a progress part.
     */
    private void showSendFriendsInvite(final int priceInvite) {
        final VkManager vkManager = VkManager.getInstance();
        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        final LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        for (int i = 0, size = dialogParent.getChildCount(); i < size; i++) {
            View view = dialogParent.getChildAt(i);
            view.setVisibility(View.GONE);
        }
        final View vkProgressDialog = dialogParent.findViewById(R.id.vk_progress_dialog);
        vkProgressDialog.setVisibility(View.VISIBLE);
        // Cancel and the OK button both set the flag and call getVkItems again. The grid then
        // reloads without the friends just invited, or the view exits if the limit is now used up.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                needExitIfLimitExceeded = true;
                getVkItems();
                activity.dismissDialog(dialog);
            }
        });
        // Captures the selection size at the moment the dialog opens. Progress is later computed
        // as this number minus the friends still queued.
        final int max = VkManager.getInstance().getFriendsToSendInviteSize();
        final TextView info = (TextView) vkProgressDialog.findViewById(R.id.vk_progress_info);
        final TextView getSilverInfo = (TextView) vkProgressDialog.findViewById(R.id.vk_you_get_silver);
        info.setText("0/" + max);
        vkProgressDialog.findViewById(R.id.vk_progress_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needExitIfLimitExceeded = true;
                getVkItems();
                activity.dismissDialog(dialog);
            }
        });
        ((TextView) vkProgressDialog.findViewById(R.id.vk_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vkProgressDialog.findViewById(R.id.vk_confirm_part_dialog).setVisibility(View.GONE);
                vkProgressDialog.findViewById(R.id.vk_progress_part_dialog).setVisibility(View.VISIBLE);
                final ProgressBar progressBar = (ProgressBar) vkProgressDialog.findViewById(R.id.vk_progress_bar);
                progressBar.setMax(max);
                progressBar.setProgress(0);
                // Example: with max 5 and 2 friends still queued, progress is 3, the text reads
                // "3/5" and the reward shown is priceInvite*3. A negative result is clamped to 0,
                // and the success view appears once progress reaches max.
                vkSendWallNotifier = new Runnable() {
                    @Override
                    public void run() {
                        // The notifier is invoked from the server response callback, so the view
                        // updates are posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int size = vkManager.getFriendsToSendInviteSize();
                                size = max - size;
                                if (size < 0) {
                                    size = 0;
                                }
                                progressBar.setProgress(size);
                                info.setText(size + "/" + max);
                                getSilverInfo.setText(activity.getString(R.string.vk_you_get, String.valueOf(priceInvite * size)));
                                if (size >= max) {
                                    vkProgressDialog.findViewById(R.id.vk_success).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                };
                // Starts the chain with the first queued friend, and each success then triggers
                // the next post.
                sendWallProcess();
            }
        });
        // Skips showing the dialog when the activity is finishing, because a dialog cannot attach
        // to a window that is being torn down.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Joins one randomly chosen promotional image with the store URL, separated by a comma. With 3
     * images and nextInt returning 1, the result is "<image 1>,<url>". With no images, "0" takes
     * the image's place.
     */
    public String getAttachments() {
        String attachments;
        int imageId = 0;
        if (promotionalImages.size() > 0) {
            imageId = rand.nextInt(promotionalImages.size());
            attachments = promotionalImages.get(imageId) + "," + MARKET_URL;
        } else {
            attachments = imageId + "," + MARKET_URL;
        }
        return attachments;
    }

    /**
     * Returns a random index in [0, size). Random.nextInt throws IllegalArgumentException for a
     * bound of 0, so the list must not be empty.
     */
    public int getPhotoId() {
        int imageId = rand.nextInt(promotionalImages.size());
        return imageId;
    }


    /**
     * Works in two phases. The first call only loads the promotional images and then calls itself
     * again. The later call checks authorization, fetches up to 500 friends with the listed fields
     * ordered by "mobile", then asks the server for the invited ids, limit and price before
     * building the grid or handling an exhausted limit.
     */
    public void getVkItems() {
        if (!promotionalImagesLoaded) {
            webClient.request(new WebRequest<>(
                    "/service/vk/get-promotional-images",
                    new VkInvitedRequest(),
                    VkInvitedResponse.class,
                    new WebListener<VkInvitedResponse>() {
                        @Override
                        public void onResponse(VkInvitedResponse response) {
                            // A null image list from the server becomes an empty list, so
                            // getAttachments still works.
                            promotionalImages = response.getPromotionalImages() != null ? response.getPromotionalImages() : new ArrayList<String>();
                            vkMessage = response.getMessage();
                            promotionalImagesLoaded = true;
                            // Re-enters this method with the loaded flag now set, so this time it
                            // goes on to the friend phase.
                            getVkItems();
                        }

                        @Override
                        public void onError(final ErrorResponse errorResponse) {
                            // On failure the flag stays false, so the next call asks for the
                            // promotional images again.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.showToast(activity, errorResponse.getMessage());
                                    activity.showWait(false);
                                    ClientUtils.onErrorAction(errorResponse, activity);
                                }
                            });
                        }
                    }
            ));
            return;
        }
        // When not authorized, only the authorization request is made here, and nothing is loaded
        // until getVkItems is called again.
        if (VkManager.getInstance().isAuthorized()) {
            // Refreshes the player's money before the friend list loads.
            activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, null);
            activity.showWait(true);
            VKRequest vkRequest = VKApi.friends().get(VKParameters.from("count", "500", VKApiConst.FIELDS, "first_name, last_name, photo_100, can_post", "order", "mobile"));
            vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(final VKResponse response) {
                    webClient.request(new WebRequest<>(
                            "/service/vk/get-invited",
                            new VkInvitedRequest(),
                            VkInvitedResponse.class,
                            new WebListener<VkInvitedResponse>() {
                                @Override
                                public void onResponse(VkInvitedResponse invitedResponse) {
                                    // A limit of zero or less never reaches fillVkItems. After a
                                    // closed progress dialog it returns the tab to the bank
                                    // content, and otherwise it shows the limit-exceeded toast.
                                    if (invitedResponse.getLimitInvite() <= 0) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (needExitIfLimitExceeded) {
                                                    activity.getTabBankContent().getHeader().setBackgroundDrawable(null);
                                                    activity.getTabBankContent().getTextTitle().setText(null);
                                                    activity.getTabBankContent().getPricesListView().setVisibility(View.GONE);
                                                    activity.getTabBankContent().getBankContentView().setVisibility(View.VISIBLE);
                                                    needExitIfLimitExceeded = false;
                                                } else {
                                                    app.showToast(activity, activity.getString(R.string.invitations_limit_exceeded));
                                                }
                                                activity.showWait(false);
                                            }
                                        });
                                    } else {
                                        // parsedModel is cast to the friend list that the
                                        // friends().get request above returns.
                                        fillVkItems((VKList) response.parsedModel, invitedResponse.getIds(), invitedResponse.getLimitInvite(), invitedResponse.getPrice());
                                    }
                                }

                                @Override
                                public void onError(final ErrorResponse errorResponse) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            app.showToast(activity, errorResponse.getMessage());
                                            activity.showWait(false);
                                            ClientUtils.onErrorAction(errorResponse, activity);
                                        }
                                    });
                                }
                            }
                    ));
                    // Calls the base listener only after the server request has been started.
                    super.onComplete(response);
                }

                @Override
                public void onError(final VKError error) {
                    // Error code 5 starts a new authorization with wall access. Any other API
                    // error, and any error without an API part, shows the error text and hides the
                    // wait indicator.
                    if (error.apiError != null) {
                        switch (error.apiError.errorCode) {
                            // authorization failed: authorize again with wall access
                            case 5:
                                VKSdk.authorize("wall");
                                break;
                            default:
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        app.showToast(activity, error.toString());
                                        activity.showWait(false);
                                    }
                                });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, error.toString());
                                activity.showWait(false);
                            }
                        });
                    }
                }
            });
        } else {
            VkManager.getInstance().authorize();
        }
    }

    /**
     * Posts to the friend's wall, then reports the invite to the server. Only the server's
     * confirmation removes the friend from the queue, runs the notifier and moves on, so a server
     * error stops the chain with the friend still queued.
     */
    public void sendWallPost(final int userId, VKRequest vkPost) {
        vkPost.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(final VKResponse response) {
                webClient.request(new WebRequest<>(
                        "/service/vk/send-invite",
                        new VkInvitedRequest((long) userId),
                        VkInvitedResponse.class,
                        new WebListener<VkInvitedResponse>() {
                            @Override
                            public void onResponse(VkInvitedResponse response) {
                                // The removal must come first: the notifier then counts this
                                // friend as done, and sendWallProcess picks a different friend
                                // next.
                                VkManager.getInstance().removeFriendToSendInvite(userId);
                                if (vkSendWallNotifier != null) {
                                    vkSendWallNotifier.run();
                                }
                                sendWallProcess();
                            }

                            @Override
                            public void onError(final ErrorResponse errorResponse) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        app.showToast(activity, errorResponse.getMessage());
                                        activity.showWait(false);
                                        ClientUtils.onErrorAction(errorResponse, activity);
                                    }
                                });
                            }
                        }
                ));
            }

            @Override
            public void onError(VKError error) {
                // Codes 14 and 6 are checked first. The -101 branches read error.apiError
                // directly, so they rely on an API part being present for code -101.
                if (error.errorCode == 14) {
                    // captcha required
                    showCaptchaDialog(error);
                } else if (error.errorCode == 6 || (error.errorCode == -101 && error.apiError.errorCode == 6)) {
                    // too many requests: retry after a short delay
                    activity.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries after one second. No friend was removed, so the retry
                            // targets the same friend.
                            sendWallProcess();
                        }
                    }, 1000);
                } else if (error.errorCode == -101 && error.apiError.errorCode == 214) {
                    // A "wall is closed" reply drops that friend from the queue without a server
                    // record or a notifier call and continues with the next friend. Any other 214
                    // reply stops the chain.
                    if (error.apiError.errorMessage.contains("wall is closed")) {
                        VkManager.getInstance().removeFriendToSendInvite(userId);
                        sendWallProcess();
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, activity.getString(R.string.internal_error));
                                activity.showWait(false);
                            }
                        });
                    }
                } else {
                    // Every other error stops the chain with a toast and leaves the friend queued.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.showToast(activity, activity.getString(R.string.internal_error));
                            activity.showWait(false);
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds a wall.post request whose owner is the friend, with the loaded message and fresh
     * random attachments, and sends it through the shared handler.
     */
    public void sendWallPost(final int user_id, boolean wait) {
        final VKRequest request = VKApi.wall().post(VKParameters.from(VKApiConst.OWNER_ID, user_id, VKApiConst.MESSAGE, vkMessage, VKApiConst.ATTACHMENTS, getAttachments()));
        sendWallPost(user_id, request);
    }

    /**
     * Builds the same post plus the captcha sid and the user's answer, used to retry a post that
     * was rejected for a captcha.
     */
    public void sendWallPost(final int user_id, boolean wait, final String captchaSid, final String captchaKey) {
        VKRequest vkRequest = VKApi.wall().post(VKParameters
                .from(VKApiConst.CAPTCHA_SID, captchaSid, VKApiConst.CAPTCHA_KEY, captchaKey, VKApiConst.OWNER_ID, user_id, VKApiConst.MESSAGE, vkMessage, VKApiConst.ATTACHMENTS, getAttachments()));
        sendWallPost(user_id, vkRequest);
    }

    /**
     * Takes the head of the invite queue. When the queue is empty the chain simply ends, and the
     * dialog's success view has already been set by the notifier.
     */
    public void sendWallProcess() {
        final Integer userId = VkManager.getInstance().getFirstFriendToSendInvite();
        if (userId != null) {
            sendWallPost(userId, false);
        }
    }

    /**
     * Shows the captcha taken from the failed post's error and retries once the user answers.
     */
    public void showCaptchaDialog(VKError error) {
        final VkCaptchaDialogCustom vkCaptchaDialog = new VkCaptchaDialogCustom(error);
        vkCaptchaDialog.setCaptchaAnswerNotifier(new Runnable() {
            @Override
            public void run() {
                // Reads the queue head when the answer arrives. Friends leave the queue only after
                // a success, so this is the friend whose post needed the captcha.
                Integer userId = VkManager.getInstance().getFirstFriendToSendInvite();
                if (userId != null) {
                    sendWallPost(userId, false, vkCaptchaDialog.getCaptchaSid(), vkCaptchaDialog.getCaptcha());
                }
            }

        });
        vkCaptchaDialog.show(activity);
    }


}
