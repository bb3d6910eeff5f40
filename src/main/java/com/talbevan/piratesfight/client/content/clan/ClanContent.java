/*
 * Runs the clan screen. It loads the player's clan from the server, then shows either a create
 * panel with pending invites or the clan panel, which holds a menu, an officer grid and a soldier
 * list. Every server call sends a ClanRequest through webClient and handles the reply in a
 * WebListener. Most replies show a toast chosen by the response status, turn off the wait
 * indicator, and often reload through sendGetClanRequest or show(). The methods share the current
 * clan, a member map keyed by client ID, cached officer and soldier counts, and a ClanTimer that
 * counts down a pending clan removal. Inner panels are swapped through showClanInnerContent, which
 * records them in an AndroidViewManager so that back presses can step through them.
 */
package com.talbevan.piratesfight.client.content.clan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.content.EditInputFilter;
import com.talbevan.piratesfight.client.content.TabBaseContent;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AndroidViewManager;
import com.talbevan.tank.common.net.bean.clan.Clan;
import com.talbevan.tank.common.net.bean.clan.ClanInvite;
import com.talbevan.tank.common.net.bean.clan.ClanMember;
import com.talbevan.tank.common.net.bean.clan.ClanMessage;
import com.talbevan.tank.common.net.bean.clan.ClanRank;
import com.talbevan.tank.common.net.bean.clan.ClanRequest;
import com.talbevan.tank.common.net.bean.clan.ClanResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Screen controller for the clan panel. Other screens call its public methods (show, the invite
 * and removal dialogs, the profile requests); everything else is reached from the views and
 * dialogs it wires up.
 */
public class ClanContent {

    private PiratesFightApp app;
    private TabsMainActivity activity;
    private WebClient webClient;
    private TabBaseContent baseContent;

    /**
     * Clan from the last get-clan reply that contained one. It is null until then, so the dialogs
     * that show its name fall back to a placeholder text.
     */
    private Clan clan;

    private View content;
    private View mainContainer;
    private View clanCreateContent;
    private View clanInnerContent;
    private View clanInnerContentMenu;

    private View clanCreateBtn;
    private View clanRemoveBtn;
    private View clanMessageBtn;

    private View clanMembersContent;
    private View clanMembersSoldiersContent;

    /**
     * Countdown for a pending clan removal. showClanWindow creates a new one whenever the clan
     * reports time left, and sendGetClanRequest stops the old one before reloading so two timers
     * never write to the same label.
     */
    private ClanTimer clanTimer;

    private TextView clanOfficersCount;
    private TextView clanSoldiersCount;

    /**
     * Derived from clanMembers by updateSoldiersCount and recomputed before each member list is
     * drawn, so it is never edited directly.
     */
    private int soldiersCount;
    /**
     * Counts every member whose rank is not SOLDIER, whatever that rank is.
     */
    private int officersCount;

    /**
     * The three inner panels (menu, officer grid, soldier list). All of them are hidden before any
     * one is shown, so at most one is visible at a time.
     */
    private List<View> clanInnerContents;

    /**
     * Members keyed by client ID, so a duplicate ID in a reply keeps only the last entry. The map
     * is replaced only when a reply carries a member list. The ClanMember objects are edited in
     * place: setRank after rank changes, and setRating when the soldier list is filled.
     */
    private Map<Long, ClanMember> clanMembers;

    /**
     * Last name and tag the user submitted. They are kept untrimmed so that a reopened
     * registration dialog, for example after a name conflict, shows exactly what was typed.
     */
    private String oldClanName;
    private String oldClanTag;

    /**
     * Minimum player level for creating a clan. It starts at 10 and is replaced when a get-invites
     * reply carries a value. It is checked before the create dialog opens and is also used in the
     * level error toasts.
     */
    private Integer minClientLevel = 10;

    /**
     * Passed to InputFilter.LengthFilter on the registration dialog, so input beyond 30 characters
     * for the name or 4 for the tag is cut off while typing.
     */
    private static final int MAX_LENGTH_CLAN_NAME = 30;
    private static final int MAX_LENGTH_TAG_NAME = 4;

    /**
     * The content view must contain the clan layout ids that initContent looks up. No request is
     * sent here; data is loaded only when show() is called.
     */
    public ClanContent(TabsMainActivity activity, TabBaseContent baseContent, View content) {
        this.clanMembers = new HashMap<>();
        this.androidViewManager = new AndroidViewManager();
        this.activity = activity;
        this.webClient = activity.getWebClient();
        this.app = PiratesFightApp.getInstance();
        this.baseContent = baseContent;
        this.content = content;
        initContent();
    }

    /**
     * Looks up the panels and menu views once and keeps them in fields. It also wires the two menu
     * buttons: officers opens the rank grid, and soldiers opens the full member list sorted by
     * rating with no rank to assign.
     */
    private void initContent() {
        mainContainer = findViewById(R.id.clan_main_content);
        clanCreateContent = mainContainer.findViewById(R.id.clan_create_content);

        clanInnerContent = mainContainer.findViewById(R.id.clan_inner_content);
        clanInnerContentMenu = clanInnerContent.findViewById(R.id.clan_inner_content_menu);
        clanOfficersCount = (TextView) clanInnerContentMenu.findViewById(R.id.clan_officers_btn_title);
        clanSoldiersCount = (TextView) clanInnerContentMenu.findViewById(R.id.clan_staff_btn_title);

        clanInnerContentMenu.findViewById(R.id.clan_officers_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillMembersOfficer();
            }
        });
        clanInnerContentMenu.findViewById(R.id.clan_soldiers_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null rank puts the soldier list in browse mode: every member is listed and
                // tapping a login opens that player's profile instead of a rank dialog.
                fillMembersSoldiers(MemberSoldierSortType.RATING, null);
            }
        });


        clanMembersContent = clanInnerContent.findViewById(R.id.clan_members_content);
        clanMembersSoldiersContent = clanInnerContent.findViewById(R.id.clan_members_soldiers_content);

        clanCreateBtn = clanCreateContent.findViewById(R.id.clan_create_btn);
        clanRemoveBtn = clanInnerContent.findViewById(R.id.clan_remove_btn);
        clanMessageBtn = clanInnerContent.findViewById(R.id.clan_order_btn);

        // An anonymous ArrayList subclass filled in its initializer. Its order does not matter,
        // because showClanInnContent hides every entry.
        clanInnerContents = new ArrayList<View>() {
            {
                add(clanInnerContentMenu);
                add(clanMembersContent);
                add(clanMembersSoldiersContent);
            }
        };
    }

    /**
     * Asks the server to give clanMember the rank clanRank. On OK the rank is changed on the local
     * member object and the officer grid is redrawn from the map without a new get-clan request.
     * Other listed statuses only show a toast. Statuses not in the switch just turn off the wait
     * indicator.
     */
    private void sendGetRankRequest(final ClanMember clanMember, final ClanRank clanRank) {
        activity.showWait(true);
        ClanRequest request = new ClanRequest();
        request.setClientID(clanMember.getClientID());
        request.setClanRank(clanRank);

        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/set-rank", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_rank_set_success));
                        // Changing the cached member before fillMembersOfficer matters, because
                        // the grid and the officer count are rebuilt only from clanMembers.
                        clanMember.setRank(clanRank);
                        fillMembersOfficer();
                        break;
                    case CLAN_MEMBER_UNDEFINED:
                        app.showToast(activity, activity.getString(R.string.clan_member_undefined));
                        break;
                    case ERROR:
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Asks the server to take the officer rank from clanMember. On OK the local copy is demoted to
     * SOLDIER, so the redrawn grid shows that slot as empty and updateSoldiersCount moves the
     * member from the officer count to the soldier count.
     */
    private void sendRemoveRankRequest(final ClanMember clanMember) {
        ClanRequest request = new ClanRequest();
        request.setClientID(clanMember.getClientID());
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/remove-rank", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_rank_remove_success));
                        clanMember.setRank(ClanRank.SOLDIER);
                        fillMembersOfficer();
                        break;
                    case CLAN_MEMBER_UNDEFINED:
                        app.showToast(activity, activity.getString(R.string.clan_member_undefined));
                        break;
                    case ERROR:
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Opens the registration form with no field marked as rejected.
     */
    private void showClanRegistrationDialog() {
        showClanRegistrationDialog(null, null);
    }

    /**
     * Builds the clan name and tag form on the UI thread. A non-null name or tag means the server
     * rejected that value. The matching field gets a colored background and is selected, and a
     * hint toast follows the dialog. The fields are prefilled with the last submitted values, so
     * after a conflict the user edits the earlier input instead of starting over.
     */
    private void showClanRegistrationDialog(final String name, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_rgstr_dlg_cntr);

                final EditText clanEditName = (EditText) dialog.findViewById(R.id.clan_edit_name);
                // The length filter runs before the pattern filter, so characters beyond the limit
                // are dropped whatever they are. The name uses the clan pattern, and the tag uses
                // the stricter login pattern.
                clanEditName.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(MAX_LENGTH_CLAN_NAME),
                        new EditInputFilter(baseContent, ClientUtils.CLAN_PATTERN)
                });


                final EditText clanEditTag = (EditText) dialog.findViewById(R.id.clan_edit_tag);
                clanEditTag.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(MAX_LENGTH_TAG_NAME),
                        new EditInputFilter(baseContent, ClientUtils.LOGIN_PATTERN)
                });

                if (tag != null) {
                    clanEditTag.setBackgroundColor(Color.parseColor("#ff0000"));
                    clanEditTag.setSelected(true);
                }


                if (name != null) {
                    clanEditName.setBackgroundColor(Color.parseColor("#ff0000"));
                    clanEditName.setSelected(true);
                }

                if (oldClanName != null) {
                    clanEditName.setText(oldClanName);
                }

                if (oldClanTag != null) {
                    clanEditTag.setText(oldClanTag);
                }

                // Pressing the keyboard action on the tag field submits the form through the
                // confirm button. Returning false leaves the editor's own default handling of the
                // action in place.
                clanEditTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        dialog.findViewById(R.id.clan_rgstr_confirm_btn).performClick();
                        return false;
                    }
                });

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.clan_rgstr_confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String clanName = clanEditName.getText().toString();
                        String clanTag = clanEditTag.getText().toString();

                        // If either field is empty the dialog stays open and only a hint is shown,
                        // so no request is sent for an incomplete form.
                        if (clanName == null || clanTag == null || clanName.length() == 0 || clanTag.length() == 0) {

                            baseContent.showToastDialog(activity.getString(R.string.clan_registration_hint));

                        } else {
                            // The untrimmed input is saved for prefilling, but the trimmed values
                            // are sent. For example, " Reef " is stored as is and sent as "Reef".
                            oldClanName = clanName;
                            oldClanTag = clanTag;
                            // The dialog is dismissed right after the request starts. A name or
                            // tag conflict in the reply reopens a new dialog through
                            // sendCreateClanRequest.
                            sendCreateClanRequest(clanName.trim(), clanTag.trim());
                            activity.dismissDialog(dialog);
                        }
                    }
                });

                // A dialog cannot be shown on an activity that is finishing, so in that case the
                // dialog is built but never displayed.
                if (!activity.isFinishing()) {
                    dialog.show();
                }

                if (tag != null || name != null) {
                    baseContent.showToastDialog(activity.getString(R.string.clan_registration_edit_hint5));
                }
            }
        });
    }


    /**
     * Fills the create panel from a get-invites reply. It shows the create button, and only when a
     * price is present does it set the price label and a click handler, which checks
     * minClientLevel against the player's level before opening the buy dialog. Invites are laid
     * out two per table row. With no invites, the empty placeholder is shown instead of the grid.
     */
    private void fillInvites(final ClanResponse clanResponse) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clanCreateBtn.setVisibility(View.VISIBLE);

                if (clanResponse.getClanPrice() != null) {
                ((TextView) clanCreateBtn.findViewById(R.id.clan_create_price)).setText(
                        activity.getString(R.string.clan_create_price, clanResponse.getClanPrice()));

                    clanCreateBtn.setVisibility(View.VISIBLE);
                    clanCreateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (minClientLevel <= app.getClientData().getLevel()) {
                                showClanCreateDialog(clanResponse.getClanPrice());
                            } else {
                                app.showToast(activity, activity.getString(R.string.clan_create_lvl_err, minClientLevel));
                            }
                        }
                    });
                }


                // A null list and an empty list are treated the same: both hide the invite grid
                // and show the empty notice.
                if (clanResponse.getClanInvites() == null || clanResponse.getClanInvites().isEmpty()) {
                    clanCreateContent.findViewById(R.id.clan_content).setVisibility(View.GONE);
                    clanCreateContent.findViewById(R.id.clan_empty).setVisibility(View.VISIBLE);
                } else {
                    clanCreateContent.findViewById(R.id.clan_content).setVisibility(View.VISIBLE);
                    clanCreateContent.findViewById(R.id.clan_empty).setVisibility(View.GONE);

                    TableLayout layout = (TableLayout) mainContainer.findViewById(R.id.clan_invites_container);
                    // Rows from a previous fill are cleared first, so reloading the invites never
                    // appends duplicates.
                    layout.removeAllViews();

                    TableRow row = (TableRow) activity.getWindow().getLayoutInflater().inflate(R.layout.clan_invite_item, null);
                    layout.addView(row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    // i counts placed invites. Even values fill the left cell, odd values the
                    // right cell, and after each right cell a fresh row is appended. With three
                    // invites, row one gets left and right, and row two gets only the left. With
                    // two invites, a third, blank row is appended after the second.
                    int i = 0;
                    for (final ClanInvite clanInvite : clanResponse.getClanInvites()) {
                        boolean isLeft = i % 2 == 0;
                        View inviteBtn = row.findViewById(isLeft ? R.id.clan_invite_btn_left : R.id.clan_invite_btn_right);
                        ((TextView) row.findViewById(isLeft ? R.id.clan_invite_title_left : R.id.clan_invite_title_right)).setText(R.string.clan_invite_title);
                        ((TextView) row.findViewById(isLeft ? R.id.clan_name_left : R.id.clan_name_right)).setText(clanInvite.getClanName());
                        inviteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showClanInviteDialog(clanInvite);
                            }
                        });

                        i++;
                        if (i % 2 == 0) {
                            row = (TableRow) activity.getWindow().getLayoutInflater().inflate(R.layout.clan_invite_item, null);
                            layout.addView(row, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows one invite with three actions: close, decline (remove-invite) and accept. Both actions
     * dismiss the dialog at once and pass the clan ID to their request. The reply is handled later
     * in that request's listener.
     */
    private void showClanInviteDialog(final ClanInvite clanInvite) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_invite_dialog);
                ((TextView)dialog.findViewById(R.id.clan_invite_info)).setText(
                        activity.getString(R.string.clan_accept_invite, clanInvite.getClanName()));
                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });
                dialog.findViewById(R.id.clan_remove_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRemoveInviteRequest(clanInvite.getClanID());
                        activity.dismissDialog(dialog);
                    }
                });
                dialog.findViewById(R.id.clan_accept_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendAcceptInviteRequest(clanInvite.getClanID());
                        activity.dismissDialog(dialog);
                    }
                });
                if(!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Turns a get-clan reply into the clan panel. It rebuilds the member map and counts, sets the
     * menu labels, wires the leave, message and removal buttons for the current state, then shows
     * the menu as the active inner panel and puts the clan name in the tab title.
     */
    private void showClanWindow(final ClanResponse clanResponse) {
        // When the reply has no member list, the previous map is kept instead of being cleared, so
        // counts and lists still show the last known members.
        if (clanResponse.getClanMembers() != null) {
            clanMembers.clear();
            for (ClanMember clanMember : clanResponse.getClanMembers()) {
                clanMembers.put(clanMember.getClientID(), clanMember);
            }
        }
        updateSoldiersCount();
        clanOfficersCount.setText(activity.getString(R.string.clan_officer, officersCount));
        // The staff label shows the total. With 3 officers and 7 soldiers, the officer label gets
        // 3 and the staff label gets 10.
        clanSoldiersCount.setText(activity.getString(R.string.clan_staff, (soldiersCount + officersCount)));

        clan = clanResponse.getClan();
        // Default action: open the leave dialog. The removal branches below may replace this
        // listener with a cancel dialog.
        clanRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClanLeaveDialog();
            }

        });

        // Boolean.TRUE.equals treats a missing flag as false, so the message button is locked
        // unless the server explicitly allows it.
        if (Boolean.TRUE.equals(clanResponse.getCanSendClanMessage())) {
            clanMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogClanMessage();
                }

            });
        } else {
            clanMessageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.showToast(activity, activity.getString(R.string.clan_message_lock));
                }
            });
        }



        // Picks one of three states. If the clan has removal time left, a countdown starts, and
        // only the owner's button is rebound to cancel the removal. Otherwise, if this member's
        // own leave request is pending, the button cancels that request. Otherwise the button only
        // gets the plain remove title.
        Long leftTime = clan.getClanRemoveLeftTime();
        if (leftTime != null && leftTime > 0L) {
            ((TextView) clanInnerContentMenu.findViewById(R.id.clan_remove_left_time_title)).setText(activity.getString(R.string.clan_remove_left_time_title));
            // The time is in milliseconds, because ClanTimer formats it with TimeUnit.MILLISECONDS
            // and takes 1000 off per tick.
            clanTimer = new ClanTimer(
                    activity,
                    clanInnerContentMenu.findViewById(R.id.clan_remove_left_time_container),
                    (TextView) clanInnerContentMenu.findViewById(R.id.clan_remove_left_time),
                    clan.getClanRemoveLeftTime());
            clanTimer.start();
            if (clan.isOwner()) {
                clanRemoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showClanRemoveCancelDialog();
                    }
                });
            }

        } else if (Boolean.TRUE.equals(clan.getRemovedRequestExist())) {
            ((TextView) clanInnerContentMenu.findViewById(R.id.clan_remove_left_time_title)).setText(activity.getString(R.string.clan_remove_member_cancel));
            clanRemoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClanMemberRemoveCancelDialog();
                }
            });

        } else {
            ((TextView) clanInnerContentMenu.findViewById(R.id.clan_remove_left_time_title)).setText(activity.getString(R.string.clan_remove));
        }

        // The outer container must be visible before the menu is handed to the view manager, or
        // the chosen panel would stay hidden inside it.
        clanInnerContent.setVisibility(View.VISIBLE);
        showClanInnerContent(clanInnerContentMenu);
        baseContent.getTextTitle().setText(activity.getString(R.string.clan_title2, clan.getName()));
    }

    /**
     * Shows the create panel while the invites load. The create button stays hidden until
     * fillInvites reveals it, so it cannot be pressed before a price and minimum level arrive.
     */
    private void showClanCreateWindow() {
        clanCreateBtn.setVisibility(View.GONE);
        clanCreateContent.setVisibility(View.VISIBLE);
        sendGetInvitesRequest();
    }

    /**
     * Confirms the clan price before the registration form. The create button is disabled while
     * the dialog is built and enabled again afterwards. Choosing buy only opens the name and tag
     * form; the server charges the price when create-clan is sent.
     */
    private void showClanCreateDialog(final int price) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clanCreateBtn.setEnabled(false);
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_create_dialog);

                ((TextView) dialog.findViewById(R.id.clan_title)).setText(activity.getString(R.string.clan_create_dlg_title));
                ((TextView) dialog.findViewById(R.id.clan_info)).setText(activity.getString(R.string.clan_create_price, price));
                dialog.findViewById(R.id.clan_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });
                ((TextView) dialog.findViewById(R.id.clan_price_btn)).setText(String.valueOf(price));
                dialog.findViewById(R.id.clan_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showClanRegistrationDialog();
                        activity.dismissDialog(dialog);
                    }
                });
                if(!activity.isFinishing()) {
                    dialog.show();
                }
                clanCreateBtn.setEnabled(true);
            }
        });
    }

    /**
     * Counts by rank from scratch, so it stays correct after any local rank change. Every
     * non-SOLDIER rank counts as an officer, and an empty map gives zero for both.
     */
    private void updateSoldiersCount() {
        soldiersCount = 0;
        officersCount = 0;
        for (ClanMember clanMember : clanMembers.values()) {
            if (ClanRank.SOLDIER == clanMember.getRank()) {
                soldiersCount++;
            } else {
                officersCount++;
            }
        }
    }

    /**
     * Draws the officer grid, two slots per table row, for every rank except SOLDIER in descending
     * rank id order. Each rank gets as many slots as the larger of the clan's capacity for that
     * rank and the number of members holding it. Occupied slots show the login and, if allowed, a
     * remove-rank button. Empty slots show either a link to assign someone or a vacancy text.
     */
    private void fillMembersOfficer() {
        updateSoldiersCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TableLayout layout = (TableLayout) clanMembersContent.findViewById(R.id.clan_members_container);
                layout.removeAllViews();

                TableRow row = (TableRow) activity.getWindow().getLayoutInflater().inflate(R.layout.clan_member_item, null);
                layout.addView(row, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // The ranks are copied into a mutable list because Arrays.asList gives a
                // fixed-size view, and Collections.sort needs to reorder it.
                final List<ClanRank> clanRanks = new ArrayList<>(Arrays.asList(ClanRank.values()));

                Collections.sort(clanRanks, new Comparator<ClanRank>() {
                    @Override
                    public int compare(ClanRank lhs, ClanRank rhs) {
                        // Subtracting the ids puts the highest id first. The member list below is
                        // sorted the same way, which the slot filling depends on.
                        return rhs.getId() - lhs.getId();
                    }
                });

                // Number of members per rank, used to open extra slots when more members hold a
                // rank than the clan's capacity map allows.
                Map<ClanRank, Integer> membersRankCount = new HashMap<ClanRank, Integer>();
                for (ClanMember clanMember : clanMembers.values()) {
                    Integer count = membersRankCount.get(clanMember.getRank());
                    if (count == null) {
                        membersRankCount.put(clanMember.getRank(), 1);
                    } else {
                        membersRankCount.put(clanMember.getRank(), count + 1);
                    }
                }

                int membersCount = clanMembers.size();

                final List<ClanMember> members = new ArrayList<>(clanMembers.values());

                // The members are sorted by the same descending rank id as clanRanks. This lets
                // one index walk the members once while the ranks are visited in order.
                Collections.sort(members, new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember lhs, ClanMember rhs) {
                        return rhs.getRank().getId() - lhs.getRank().getId();
                    }
                });

                // The current player's own entry, looked up by client ID, so their own login is
                // not linked to a private message dialog.
                final ClanMember myClanMember = clanMembers.get(app.getClientData().getId());

                int i = 0;
                int indexM = 0;
                for (final ClanRank clanRank : clanRanks) {
                    if (ClanRank.SOLDIER == clanRank) {
                        continue;
                    }
                    // A rank missing from either map counts as 1, so every officer rank always
                    // shows at least one slot.
                    Integer clanRankCount = clan.getClanRankMap().get(clanRank);
                    Integer memberRankCount = membersRankCount.get(clanRank);

                    if (clanRankCount == null) {
                        clanRankCount = 1;
                    }

                    if (memberRankCount == null) {
                        memberRankCount = 1;
                    }

                    // For example, if the clan allows 2 MAJOR slots and 1 member is a major, count
                    // is max(2, 1) = 2: the first slot shows that member and the second is empty.
                    int count = Math.max(clanRankCount, memberRankCount);

                    for (int j = 0; j < count; j++) {
                        boolean left = i % 2 == 0;
                        TextView clanRankText = (TextView) row.findViewById(left ? R.id.clan_member_rank_left : R.id.clan_member_rank_right);
                        ImageView clanRankIcon = (ImageView) row.findViewById(left ? R.id.clan_rank_icon_left : R.id.clan_rank_icon_right);
                        ImageView clanRankInfo = (ImageView) row.findViewById(left ? R.id.clan_info_rank_left : R.id.clan_info_rank_right);
                        TextView loginText = (TextView) row.findViewById(left ? R.id.clan_member_login_left : R.id.clan_member_login_right);
                        View clanRankRemoveBtn = row.findViewById(left ? R.id.clan_remove_rank_left : R.id.clan_remove_rank_right);

                        clanRankInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        app.showToast(activity, getRankDescription(clanRank), 30000);
                                    }
                                }
                        );

                        clanRankText.setText(getRankTitle(clanRank));


                        clanRankIcon.setImageDrawable(SoftResources.get(getClanRankImageResourceID(clanRank)));

                        boolean isEmpty = true;

                        // The player may fill an empty slot only when their permitted rank id is
                        // at least this rank's id, so lower ranks can be assigned but higher ones
                        // cannot.
                        boolean canSetRank = clan.getChangeRankID() >= clanRank.getId();

                        // A member is used only when their rank matches the rank whose slots are
                        // being drawn. Otherwise the slot stays empty and indexM waits for a later
                        // rank.
                        if (indexM < membersCount) {
                            final ClanMember clanMember = members.get(indexM);
                            if (clanRank == clanMember.getRank()) {
                                isEmpty = false;
                                loginText.setText(clanMember.getLogin());
                                // Only other members' logins open a private message dialog. The
                                // player's own login gets no click handler.
                                if (myClanMember.getClientID() != clanMember.getClientID()) {
                                    loginText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.getTabSocialContent().showDialogSendMessage(clanMember.getClientID(), clanMember.getLogin());
                                        }
                                    });
                                }
                                clanRankRemoveBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showClanRemoveRankDialog(clanMember, clanMember.getRank());
                                    }
                                });

                                // Moving to the next member right after it is used keeps the next
                                // slot, in this rank or the next one, from showing the same
                                // person.
                                indexM++;
                                // The remove-rank button keeps its layout default visibility
                                // unless the server marks this member's rank as changeable.
                                if (clanMember.isCanChangeRank()) {
                                    clanRankRemoveBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // An empty slot the player may fill opens the soldier list in assign mode
                        // for this rank, so tapping a soldier there leads to the set-rank dialog.
                        if (isEmpty) {
                            if (canSetRank) {
                                loginText.setText(activity.getString(R.string.clan_rank_set));
                                loginText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fillMembersSoldiers(MemberSoldierSortType.RATING, clanRank);
                                    }
                                });

                            } else {
                                loginText.setText(activity.getString(R.string.clan_rank_vacancy));
                            }
                        }


                        i++;
                        // A new row is added after every right-hand cell. A rank's first cell can
                        // therefore land on the right-hand side of the previous rank's last row.
                        if (i % 2 == 0) {
                            row = (TableRow) activity.getWindow().getLayoutInflater().inflate(R.layout.clan_member_item, null);
                            layout.addView(row, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }

                showClanInnerContent(clanMembersContent);
            }
        });
    }


    /**
     * Opening the list from a menu or a slot adds it to the back history, so back returns to where
     * it was opened.
     */
    private void fillMembersSoldiers(final MemberSoldierSortType sortType, final ClanRank clanRankForSet) {
        fillMembersSoldiers(sortType, clanRankForSet, true);
    }

    /**
     * Orders for the member list. RATING is the default from the menu, and the sort buttons switch
     * between orders.
     */
    enum MemberSoldierSortType {
        ALPHABET, LEVEL, RATING, ACTIVITY
    }

    /**
     * Fills the member list sorted by sortType. When clanRankForSet is set, only soldiers are
     * listed and tapping one offers that rank. When it is null, everyone is listed and tapping
     * another member opens their profile. needAddScreenToHistory is false when only the order
     * changes, so changing the sort does not add back steps.
     */
    private void fillMembersSoldiers(final MemberSoldierSortType sortType, final ClanRank clanRankForSet, final boolean needAddScreenToHistory) {
        updateSoldiersCount();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View sortRating = clanMembersSoldiersContent.findViewById(R.id.clan_sort_rating);
                final View sortABet = clanMembersSoldiersContent.findViewById(R.id.clan_sort_alpha_bet);
                final View sortLevel = clanMembersSoldiersContent.findViewById(R.id.clan_sort_level);
                final View sortActivity = clanMembersSoldiersContent.findViewById(R.id.clan_sort_activity);

                final List<View> sortButtons = new ArrayList<View>() {
                    {
                        add(sortRating);
                        add(sortABet);
                        add(sortLevel);
                        add(sortActivity);
                    }
                };

                // All sort buttons are reset to the normal background before the selected one is
                // highlighted, so only one ever appears selected.
                for (View sortButton : sortButtons) {
                    setBackground(sortButton, R.drawable.clan_sort_btn);

                }

                switch (sortType) {
                    case LEVEL:
                        setBackground(sortLevel, R.drawable.clan_sort_btn_sel);
                        break;
                    case RATING:
                        setBackground(sortRating, R.drawable.clan_sort_btn_sel);
                        break;
                    case ACTIVITY:
                        setBackground(sortActivity, R.drawable.clan_sort_btn_sel);
                        break;
                    case ALPHABET:
                        setBackground(sortABet, R.drawable.clan_sort_btn_sel);
                        break;
                }


                // Each sort button keeps the current assign-mode rank, so re-sorting while
                // choosing someone for a rank stays in assign mode.
                sortRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSortBtnClick(sortButtons, MemberSoldierSortType.RATING, clanRankForSet);
                    }
                });

                sortABet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSortBtnClick(sortButtons, MemberSoldierSortType.ALPHABET, clanRankForSet);
                    }
                });

                sortLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSortBtnClick(sortButtons, MemberSoldierSortType.LEVEL, clanRankForSet);
                    }
                });

                TableLayout layout = (TableLayout) clanMembersSoldiersContent.findViewById(R.id.clan_members_soldiers_container);

                final List<ClanMember> members = new ArrayList<>(clanMembers.values());

                // With no cached members the old rows are left as they are and the panel is not
                // switched to, so this call changes only the sort buttons.
                if (!clanMembers.isEmpty()) {
                    layout.removeAllViews();

                    final ClanMember myClanMember = clanMembers.get(app.getClientData().getId());

                    // Ratings are turned into positions before the display sort, so the rating
                    // column shows each member's position even when the list is ordered by level
                    // or name.
                    fillClanRating(members);
                    sortMembersSoldier(members, sortType);


                    for (final ClanMember clanMember : members) {

                        // Equivalent to clanRankForSet == null || rank is SOLDIER: browse mode
                        // lists everyone, and assign mode lists only soldiers.
                        if ((clanRankForSet != null && ClanRank.SOLDIER == clanMember.getRank()) || clanRankForSet == null) {

                            TableRow row = (TableRow) activity.getWindow().getLayoutInflater().inflate(R.layout.clan_member_soldier_item, null);
                            layout.addView(row, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                            View loginBtn = row.findViewById(R.id.clan_member_soldier_login_btn);
                            TextView ratingText = (TextView) row.findViewById(R.id.clan_member_soldier_rating_text);
                            TextView loginText = (TextView) row.findViewById(R.id.clan_member_soldier_login_text);
                            ImageView rankImg = (ImageView) row.findViewById(R.id.clan_rank_icon);

                            TextView levelText = (TextView) row.findViewById(R.id.clan_member_soldier_level_text);

                            TextView activityText = (TextView) row.findViewById(R.id.clan_member_soldier_activity_text);
                            final int rankImageResourceId = getClanRankImageResourceID(clanMember.getRank());
                            // SOLDIER and unknown ranks map to 0, so their icon view keeps the
                            // layout default visibility and no drawable is set.
                            if (rankImageResourceId > 0) {
                                rankImg.setImageDrawable(SoftResources.get(rankImageResourceId));
                                rankImg.setVisibility(View.VISIBLE);
                            }
                            ratingText.setText(String.valueOf(clanMember.getRating()));
                            loginText.setText(clanMember.getLogin());
                            levelText.setText(String.valueOf(clanMember.getLevel()));
                            activityText.setText("");
                            // The player's own row is shown in bold yellow. If the player is
                            // missing from the map, no row is highlighted.
                            if (myClanMember != null) {
                                if (clanMember.getClientID() == myClanMember.getClientID()) {
                                    loginText.setTypeface(null, Typeface.BOLD);
                                    loginText.setTextColor(Color.YELLOW);
                                }
                            }

                            loginBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clanRankForSet != null) {
                                        showClanSetRankDialog(clanMember, clanRankForSet);
                                    } else if (myClanMember != null && clanMember.getClientID() != myClanMember.getClientID()) {
                                        // The clan panel is hidden before the social tab opens the
                                        // profile, so the profile is not drawn under a visible
                                        // clan screen.
                                        hide();
                                        activity.getTabSocialContent().gotoToDiffProfileFromClan(clanMember.getClientID());
                                    }
                                }
                            });
                        }
                    }
                    // Called only after the rows are rebuilt, so the panel never shows with a
                    // half-built table.
                    showClanInnerContent(clanMembersSoldiersContent, needAddScreenToHistory);
                }

            }
        });
    }

    /**
     * Replaces each member's rating with their 1-based position in rating order. The sort uses the
     * current ratings ascending and puts -1 last. For ratings 5, -1, 2 the order is 2, 5, -1, and
     * these become 1, 2, 3. Because positions are stored back, later calls keep the same order.
     */
    private void fillClanRating(List<ClanMember> members) {
        sortMembersSoldier(members, MemberSoldierSortType.RATING);
        int index = 0;
        for (final ClanMember member : members) {
            member.setRating(++index);
        }
    }

    /**
     * Loads the drawable through SoftResources instead of reading the view's own resources.
     */
    private void setBackground(View view, int resource) {
        view.setBackground(SoftResources.get(resource));
    }

    /**
     * Maps an officer rank to its badge drawable. 0 means no badge, and callers that may pass
     * SOLDIER check for a value above 0 before using it.
     */
    private int getClanRankImageResourceID(final ClanRank clanRank) {
        switch (clanRank) {
            case COLONEL:
                return R.drawable.clan_rank_colonel;
            case MAJOR:
                return R.drawable.clan_rank_major;
            case LIEUTENANT:
                return R.drawable.clan_rank_lieutenant;
            case CAPTAIN:
                return R.drawable.clan_rank_captain;
            case SOLDIER:
                return 0;
            default:
                return 0;
        }
    }


    /**
     * Text for the rank info button and the set-rank dialog. SOLDIER and any unlisted rank give an
     * empty string.
     */
    private String getRankDescription(final ClanRank clanRank) {
        switch (clanRank) {
            case COLONEL:
                return activity.getString(R.string.clan_rank_colonel_descr);
            case MAJOR:
                return activity.getString(R.string.clan_rank_major_descr);
            case LIEUTENANT:
                return activity.getString(R.string.clan_rank_lieutenant_descr);
            case CAPTAIN:
                return activity.getString(R.string.clan_rank_captain_descr);
            case SOLDIER:
                return "";
            default:
                return "";
        }
    }

    /**
     * Label shown on grid slots and in the rank dialogs. SOLDIER has no title and gives an empty
     * string.
     */
    private String getRankTitle(final ClanRank clanRank) {
        switch (clanRank) {
            case COLONEL:
                return activity.getString(R.string.clan_rank_colonel);
            case MAJOR:
                return activity.getString(R.string.clan_rank_major);
            case LIEUTENANT:
                return activity.getString(R.string.clan_rank_lieutenant);
            case CAPTAIN:
                return activity.getString(R.string.clan_rank_captain);
            case SOLDIER:
                return "";
            default:
                return "";
        }
    }

    /**
     * Sorts the list in place. Callers rely on this: fillClanRating writes positions into the same
     * list it just sorted.
     */
    private void sortMembersSoldier(List<ClanMember> members, final MemberSoldierSortType sortType) {
        Collections.sort(members, getComparator(sortType));
    }

    /**
     * The raw Comparator type lets the anonymous ClanMember comparators be returned from one
     * method. LEVEL and ACTIVITY put the highest value first by subtracting. RATING puts the
     * lowest value first with -1 last. Any other type, which here means ALPHABET, compares logins
     * with String.compareTo, so it is case-sensitive and uppercase letters come before lowercase.
     */
    private Comparator getComparator(final MemberSoldierSortType sortType) {
        switch (sortType) {
            case LEVEL:
                return new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember lhs, ClanMember rhs) {
                        return rhs.getLevel() - lhs.getLevel();
                    }
                };
            case RATING:
                return new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember lhs, ClanMember rhs) {
                        // members without a rating (-1) are placed last
                        int rating1 = lhs.getRating();
                        int rating2 = rhs.getRating();
                        if (rating1 == -1) return 1;
                        if (rating2 == -1) return -1;
                        return rating1 - rating2;
                    }
                };
            case ACTIVITY:
                return new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember lhs, ClanMember rhs) {
                        return rhs.getActivity() - lhs.getActivity();
                    }
                };
            default:
                return new Comparator<ClanMember>() {
                    @Override
                    public int compare(ClanMember lhs, ClanMember rhs) {
                        return lhs.getLogin().compareTo(rhs.getLogin());
                    }
                };
        }
    }

    /**
     * Redraws the list in the new order without adding a back step, keeping the same assign-mode
     * rank.
     */
    private void onSortBtnClick(final List<View> sortButtons, final MemberSoldierSortType sortType, final ClanRank clanRank) {
        for (View sortButton : sortButtons) {
            setBackground(sortButton, R.drawable.clan_sort_btn);
        }
        fillMembersSoldiers(sortType, clanRank, false);
    }

    /**
     * Asks the player to confirm giving clanRank to clanMember, showing the rank title and
     * description. OK starts set-rank before dismissing. The grid is updated only when the reply
     * arrives.
     */
    private void showClanSetRankDialog(final ClanMember clanMember, final ClanRank clanRank) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);

                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_rank_set_title, clanMember.getLogin(), getRankTitle(clanRank)));

                ((TextView) dialog.findViewById(R.id.description_info)).setText(getRankDescription(clanRank));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGetRankRequest(clanMember, clanRank);
                        activity.dismissDialog(dialog);
                    }
                });
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Confirms taking the current rank from a member. OK dismisses first, then calls remove-rank,
     * whose reply demotes the local copy to SOLDIER.
     */
    private void showClanRemoveRankDialog(final ClanMember clanMember, final ClanRank clanRank) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);

                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_rank_remove_title, clanMember.getLogin(), getRankTitle(clanRank)));


                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendRemoveRankRequest(clanMember);
                    }
                });
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Sends the trimmed name and tag to create-clan. On OK the player's money is refreshed and the
     * screen reloads through show(), which now finds the clan. A name or tag conflict reopens the
     * form with the server's values marking the rejected field. Lack of money opens the
     * place-purchase dialog. Other listed statuses only toast.
     */
    private void sendCreateClanRequest(final String clanName, String clanTag) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setName(clanName);
        request.setTag(clanTag);
        webClient.request(new WebRequest<>("/service/clan/create-clan", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                        app.showToast(activity, activity.getString(R.string.clan_create_success, clanName), 15000);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show();
                            }
                        });
                        break;
                    case CLAN_CREATE_CLIENT_LVL_ERROR:
                        // The level in this message is the cached minClientLevel, which may differ
                        // from the server's real limit if no get-invites reply has updated it.
                        app.showToast(activity, activity.getString(R.string.clan_create_lvl_err, minClientLevel));
                        break;
                    case NAME_OR_TAG_ALREADY_EXIST:
                        showClanRegistrationDialog(clanResponse.getName(), clanResponse.getTag());
                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_already_exist, clanName));
                        break;
                    case NO_MONEY:
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getPlayLocation().showNoMoneyDialogBuyPlace(activity);
                            }
                        });
                        break;
                    case PURCHASE_CANCEL:
                        app.showToast(activity, activity.getString(R.string.newPlaceCanceled));
                        break;
                    case ERROR:
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Loads pending invites plus the clan price and minimum level. minClientLevel is updated
     * before fillInvites runs, so the create button's level check uses the new value.
     */
    private void sendGetInvitesRequest() {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/get-invites", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                if (clanResponse.getMinClientLevel() != null) {
                    minClientLevel = clanResponse.getMinClientLevel();
                }
                fillInvites(clanResponse);
                activity.showWait(false);
            }
        }));
    }

    /**
     * Joins the clan with this ID. On OK, and also when the member limit is reached, the screen
     * reloads through show(), so the player sees either their new clan or a refreshed invite list.
     */
    private void sendAcceptInviteRequest(long clanID) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setClanID(clanID);
        webClient.request(new WebRequest<>("/service/clan/accept-invite", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_invite_accept_success));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show();
                            }
                        });
                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                    case CLAN_MEMBER_LIMIT_EXCEEDED:
                        app.showToast(activity, activity.getString(R.string.clan_member_limit_exceeded));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show();
                            }
                        });
                        break;
                    case CLIENT_ALREADY_IN_CLAN:
                        app.showToast(activity, activity.getString(R.string.clan_already_exist));
                        break;
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Declines an invite. On OK the invite list is fetched again so the declined entry disappears;
     * other statuses do nothing beyond turning off the wait indicator.
     */
    private void sendRemoveInviteRequest(long clanID) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setClanID(clanID);
        webClient.request(new WebRequest<>("/service/clan/remove-invite", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_invite_remove_success));
                        sendGetInvitesRequest();
                        break;
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Withdraws this member's pending request to leave the clan, then reloads the clan so the
     * remove button goes back to its default leave action.
     */
    private void sendCancelRemoveClanMemberRequest() {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/remove-clan-member-cancel", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_member_remove_cancel_resp_success));
                        sendGetClanRequest();
                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Withdraws the owner's pending clan removal. The reload after OK stops the countdown and
     * rebuilds the menu without it.
     */
    private void sendCancelRemoveClan() {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/remove-clan-cancel", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_remove_cancel_resp_success));
                        sendGetClanRequest();

                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Asks the server to remove the whole clan. On OK the toast shows the hours left, 0 if none
     * are given, and the clan reload then shows the countdown.
     */
    private void sendRemoveClan() {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/remove-clan", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        Integer leftTime = clanResponse.getClanRemoveLeftHours();
                        if (leftTime == null) {
                            leftTime = 0;
                        }
                        app.showToast(activity, activity.getString(R.string.clan_remove_response_ok, leftTime));

                        sendGetClanRequest();

                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                    case REMOVE_REQUEST_ALREADY_EXIST:
                        app.showToast(activity, activity.getString(R.string.clan_remove_request_already_exist));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Sends this member's request to leave the clan. On OK the toast shows the hours left, with
     * the same null-to-0 default, and the reload switches the remove button to cancelling the
     * request.
     */
    private void sendRemoveClanMemberRequest() {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/remove-clan-member", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:

                        Integer leftTime = clanResponse.getClanRemoveLeftHours();

                        if (leftTime == null) {
                            leftTime = 0;
                        }

                        app.showToast(activity, activity.getString(R.string.clan_remove_member_response_ok, leftTime));

                        sendGetClanRequest();

                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                    case REMOVE_REQUEST_ALREADY_EXIST:
                        app.showToast(activity, activity.getString(R.string.clan_remove_request_already_exist));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Central reload. The running countdown is stopped first; stop() clears the label tag that
     * ClanTimer.update checks, so the timer created from the new reply can start. The reply is
     * handled on the UI thread, where a clan leads to the clan panel and no clan leads to the
     * create panel.
     */
    private void sendGetClanRequest() {
        if (clanTimer != null) {
            clanTimer.stop();
        }
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/get-clan", new ClanRequest(), ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(final ClanResponse clanResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainContainer.setVisibility(View.VISIBLE);
                        if (clanResponse.getClan() != null) {
                            showClanWindow(clanResponse);
                        } else {
                            showClanCreateWindow();
                        }
                        activity.showWait(false);
                    }
                });
            }

        }));
    }

    /**
     * Loads the player's own clan profile and passes the Clan to the notifier, if one is given. No
     * view in this class changes.
     */
    public void sendGetClanProfileDataRequest(final ResponseNotifier responseNotifier) {
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/clan/get-clan-profile", new ClanRequest(), Clan.class, new WebListener<Clan>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(Clan clan) {
                if (responseNotifier != null) {
                    responseNotifier.notifyResponse(clan);
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Same as the own-profile request, but for the player with clientID.
     */
    public void sendGetClanDiffProfileDataRequest(long clientID, final ResponseNotifier responseNotifier) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setClientID(clientID);
        webClient.request(new WebRequest<>("/service/clan/get-clan-diff-profile", request, Clan.class, new WebListener<Clan>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(Clan clan) {
                if (responseNotifier != null) {
                    responseNotifier.notifyResponse(clan);
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Invites the player with clientID into the current clan. Every listed status only shows a
     * toast.
     */
    public void sendInviteRequest(long clientID) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setClientID(clientID);
        webClient.request(new WebRequest<>("/service/clan/send-invite", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_invite_sended));
                        break;
                    case CLAN_OWNER_ERROR:
                        app.showToast(activity, activity.getString(R.string.clan_invite_owner_error));
                        break;
                    case CLAN_MEMBER_LIMIT_EXCEEDED:
                        app.showToast(activity, activity.getString(R.string.clan_member_limit_exceeded));
                        break;
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Removes another member as an officer. A member who was already removed is treated as
     * success, so the notifier still lets the caller update its view. The toast uses the cached
     * clan name, or a placeholder when no clan is loaded.
     */
    public void sendRemoveClanMemberByOfficerRequest(final ResponseNotifier responseNotifier, long clientID) {
        activity.showWait(true);
        final ClanRequest request = new ClanRequest();
        request.setClientID(clientID);
        webClient.request(new WebRequest<>("/service/clan/remove-clan-member-by-officer", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case CLAN_MEMBER_ALREADY_REMOVED:
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_remove_member_response_ok2, clan != null ? clan.getName() : "undefined"));
                        if (responseNotifier != null) {
                            responseNotifier.notifyResponse(clanResponse);
                        }

                        break;
                    case CLAN_MEMBER_UNDEFINED:
                        app.showToast(activity, activity.getString(R.string.clan_member_undefined));
                        break;
                    case ERROR:
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                }
                activity.showWait(false);
            }
        }));
    }

    /**
     * Sends a text to the whole clan. Reached only through showDialogClanMessage, which trims the
     * text and rejects empty input.
     */
    private void sendClanMessageRequest(String message) {
        activity.showWait(true);
        ClanRequest request = new ClanRequest();
        request.setMessage(message);
        webClient.request(new WebRequest<>("/service/clan/send-clan-message", request, ClanResponse.class, new WebListener<ClanResponse>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanResponse clanResponse) {
                switch (clanResponse.getClanResponseStatus()) {
                    case OK:
                        app.showToast(activity, activity.getString(R.string.clan_message_success));
                        break;
                    case CLAN_NOT_EXIST:
                        app.showToast(activity, activity.getString(R.string.clan_owner_error));
                        break;
                    case CLAN_MEMBER_UNDEFINED:
                        app.showToast(activity, activity.getString(R.string.clan_member_undefined));
                        break;
                    case ERROR:
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                }
                activity.showWait(false);
            }

        }));
    }

    /**
     * Polls for a clan-wide message without showing the wait indicator, and opens the info dialog
     * only when one is present.
     */
    public void checkClanMessage() {
        webClient.request(new WebRequest<>("/service/clan/check-message", new ClanRequest(), ClanMessage.class, new WebListener<ClanMessage>() {
            @Override
            public void onError(ErrorResponse errorException) {
                activity.onErrorHandler(errorException);
            }

            @Override
            public void onResponse(ClanMessage clanMessage) {
                if (clanMessage.getMsg() != null) {
                    showClanMessageInfo(clanMessage.getMsg());
                }
            }

        }));
    }

    /**
     * Looks up ids inside the content view given to the constructor, not the whole activity.
     */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    /**
     * Hides only the outer clan container. The inner panel state and the view history stay as they
     * are.
     */
    public void hide() {
        mainContainer.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return mainContainer.isShown();
    }

    /**
     * Counts down a millisecond time into an HH:MM:SS label. A java.util.Timer fires once a second
     * off the UI thread. Each tick posts to the UI thread, which sends a message to handler h,
     * which draws the time and takes 1000 ms off it. The label's tag marks a running countdown, so
     * a second update on the same label does not start a second Timer.
     */
    public static class ClanTimer {

        public ClanTimer(Activity activity, View textInfoContainer, TextView textInfo, long timeLeft) {
            this.activity = activity;
            this.textInfoContainer = textInfoContainer;
            this.textInfo = textInfo;
            this.timeLeft = timeLeft;
        }

        private Activity activity;
        private TextView textInfo;

        private View textInfoContainer;

        /**
         * Remaining time in milliseconds. It is changed only inside handler h, which runs on the
         * thread that created this object.
         */
        private long timeLeft = 0L;

        private Timer timer;

        /**
         * Starts the countdown by running update, which does nothing but hide the views when no
         * time is left.
         */
        public void start() {
            update();
        }

        /**
         * Stops ticking and, on the UI thread, hides the container and clears the tag. Clearing
         * the tag is what lets a later update on the same label start again.
         */
        public void stop() {
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textInfoContainer.setVisibility(View.GONE);
                    textInfo.setTag(null);
                }
            });
        }

        /**
         * Starts a Timer only when time is left and the label has no tag. The first tick runs at
         * once (delay 0), so the text appears without waiting a second.
         */
        public void update() {
            if (timeLeft <= 0L) {
                stop();
            } else {
                if (textInfo.getTag() == null) {
                    textInfo.setTag("START");
                    timer = new Timer();
                    timer.scheduleAtFixedRate(new ClanTask(), 0, 1000L);
                    textInfoContainer.setVisibility(View.VISIBLE);
                    textInfo.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Handler(Callback) uses the looper of the thread that creates the timer. showClanWindow
         * runs on the UI thread, so the label is drawn there.
         */
        final Handler h = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (timeLeft > 0) {
                    // For example, 3,725,000 ms is 1 hour; 62 minutes minus 60 is 2; 3,725 seconds
                    // minus 3,720 is 5; so the label reads 01:02:05.
                    String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(timeLeft),
                            TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)),
                            TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
                    textInfo.setText(hms);
                    // The time is drawn before the decrement, so the first tick shows the full
                    // remaining time.
                    timeLeft -= 1000L;
                } else {
                    stop();
                }
                // The return value is false, although the handler has no message handling of its
                // own beyond this callback.
                return false;
            }
        });

        /**
         * Timer task that runs off the UI thread. It only posts to the UI thread, where it either
         * stops the countdown or asks handler h to draw the next value.
         */
        class ClanTask extends TimerTask {
            @Override public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeLeft <= 0L) {
                            stop();
                        } else {
                            h.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the social tab by clicking its tab button, then asks the social content to show the
     * clan window.
     */
    private void gotoClan() {
        activity.getTabButtonSocial().performClick();
        activity.getTabSocialContent().showClanWindow();
    }

    /**
     * Offers leaving the clan to any member, and removing the whole clan only to the owner.
     * Leaving sends remove-clan-member at once. Removing first opens a second confirmation through
     * showClanRemoveDialog.
     */
    public void showClanLeaveDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_remove_dialog);

                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_remove_title, clan != null ? clan.getName() : "unknown"));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.clan_remove_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                View removeBtn = dialog.findViewById(R.id.clan_remove_btn);

                if (clan != null && clan.isOwner()) {
                    removeBtn.setVisibility(View.VISIBLE);
                    removeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.dismissDialog(dialog);
                            showClanRemoveDialog();
                        }
                    });
                } else {
                    removeBtn.setVisibility(View.GONE);
                }

                dialog.findViewById(R.id.clan_leave_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendRemoveClanMemberRequest();
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Confirms withdrawing the player's own pending leave request. OK dismisses and sends the
     * cancel request.
     */
    public void showClanMemberRemoveCancelDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);
                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_remove_member_cancel));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendCancelRemoveClanMemberRequest();
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Confirms cancelling the clan's pending removal, which is reachable only by the owner while a
     * countdown is running.
     */
    public void showClanRemoveCancelDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);
                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_remove_cancel, clan != null ? clan.getName() : "unknown"));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendCancelRemoveClan();
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Final confirmation before remove-clan is sent. Only the owner's leave dialog leads here.
     */
    public void showClanRemoveDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);
                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_remove_question, clan != null ? clan.getName() : "unknown"));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendRemoveClan();
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }

            }
        });

    }

    /**
     * Public entry for inviting the player with clientID. The confirmation must be accepted before
     * send-invite is called.
     */
    public void showClanSendInviteDialog(final long clientID) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);
                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_invite_send_question));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendInviteRequest(clientID);
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Asks an officer to confirm removing clientLogin from clanName. The notifier is passed on so
     * the caller learns of success from the removal reply.
     */
    public void showClanMemberRemoveByOfficerDialog(final ResponseNotifier responseNotifier, final long clientID, final String clanName, final String clientLogin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_simple_dialog);
                ((TextView) dialog.findViewById(R.id.info)).setText(activity.getString(R.string.clan_remove_member_question, clanName, clientLogin));

                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        sendRemoveClanMemberByOfficerRequest(responseNotifier, clientID);
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Shows a clan-wide message. Every way out — close, OK, or cancelling with back — dismisses it
     * and goes to the clan screen through gotoClan.
     */
    public void showClanMessageInfo(String message) {
        final String msg = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clan_info_message);
                ((TextView) dialog.findViewById(R.id.info)).setText(msg);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        activity.dismissDialog(dialog);
                        gotoClan();
                    }
                });
                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        gotoClan();
                    }
                });

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(dialog);
                        gotoClan();
                    }
                });

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Returns whatever the view manager reports, so the caller learns whether an inner panel
     * handled the back press.
     */
    public boolean onBackPressed() {
        return androidViewManager.onBackPressed();
    }

    /**
     * Builds the clan message form on the calling thread, unlike the other dialogs, which are
     * posted with runOnUiThread. Empty or blank text shows an error and keeps the form open.
     * Otherwise the form closes and the trimmed text is sent.
     */
    public void showDialogClanMessage() {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clan_pr_msg_dialog_container);

        View close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only when showing, and logging any exception, keeps a close tap on a
                // dialog that is already gone from failing.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final TextView textViewError = ((TextView) dialog.findViewById(R.id.message_error));
        TextView textViewTitle = ((TextView) dialog.findViewById(R.id.message_send_to));
        textViewTitle.setText(activity.getString(R.string.clan_message));

        final EditText messageFormEditText = (EditText) dialog.findViewById(R.id.message_edit);

        final View submit = dialog.findViewById(R.id.message_submit);
        messageFormEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // The keyboard action reuses the submit button's checks by clicking it.
                submit.performClick();
                return false;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = messageFormEditText.getText().toString().trim();
                if (text.length() == 0) {
                    textViewError.setText(activity.getString(R.string.textEmptyError));
                } else {
                    activity.dismissDialog(dialog);
                    sendClanMessageRequest(text);
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Back-stack of inner panels. show() clears it, and showClanInnContent adds to it when history
     * is requested.
     */
    private AndroidViewManager androidViewManager;

    /**
     * Shows an inner panel and adds it to the back history.
     */
    private void showClanInnerContent(final View view) {
        showClanInnerContent(view, true);
    }

    private void showClanInnContent(View view) {
        showClanInnContent(view, true);
    }

    /**
     * Hides every inner panel, then lets the view manager show the chosen one. Without the hiding
     * step, panels shown earlier would stay visible underneath.
     */
    private void showClanInnContent(View view, boolean needAddToHistory) {
        for (View innerContent : clanInnerContents) {
            innerContent.setVisibility(View.GONE);
        }
        androidViewManager.goToScreen(view, needAddToHistory);
    }

    /**
     * View changes must happen on the main thread. This method runs the switch directly when
     * already there and posts it otherwise, so callers on any thread can use it.
     */
    private void showClanInnerContent(final View view, final boolean needAddToHistory) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showClanInnContent(view, needAddToHistory);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showClanInnContent(view, needAddToHistory);
                }
            });
        }
    }

    /**
     * Full refresh. It clears the panel history so back does not return to a stale panel, hides
     * both top-level panels so no old data shows while loading, then asks the server for the clan.
     */
    public void show() {
        androidViewManager.clearScreens();
        clanCreateContent.setVisibility(View.GONE);
        clanInnerContent.setVisibility(View.GONE);
        sendGetClanRequest();
    }
}
