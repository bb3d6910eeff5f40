/*
 * Drives the crew screen: it fetches one tank's crew skill tree from the server, draws one grid
 * panel per crew member, and runs the dialogs for buying skills, repairs, renaming and changing
 * avatars. show() and the tank arrows pick a tank and call getTree(Tank), which sets `tree` and
 * `tankID` and calls fillTree to rebuild every member panel through addCrewMemberTree. Each
 * purchase or repair sends a request and, on success, refreshes the user's money and usually
 * fetches the tree again, so the screen reflects the server state. Touching a skill cell selects
 * it through onItemClick, and one listener on the tree container handles scrolling and pinch zoom.
 * The class also switches between the tree and a separate auction view.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.android.image_getter.ScalableImageGetter;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.crew.WebClientCrewMember;
import com.talbevan.tank.common.net.bean.crew.WebClientCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairRequest;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairResponse;
import com.talbevan.tank.common.net.bean.crew.WebCrewRequest;
import com.talbevan.tank.common.net.bean.crew.WebCrewResponse;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.types.MoneyType;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class CrewContent extends TabBaseContent {

    /**
     * Index into the client's ship list for the tank being shown; -1 means no ship has been chosen
     * yet. It is static, so every instance shares it and it keeps its value between screens.
     * onResume resets it from ClientUtils.getShipIndex(), and the arrow handlers wrap it around
     * the list.
     */
    public static int currTankIndex = -1;
    private Html.ImageGetter imageGetter;
    private View crewRootView;
    private View crewTreeView;
    /**
     * Last crew tree response from the server. It is replaced on each successful getTree(long,
     * ...) call. Dialogs read prices and free-change flags from it, and changeName / changeAva
     * clear those flags in place after a commander is changed.
     */
    private WebCrewResponse tree;

    /**
     * Cell that most recently got ACTION_DOWN, or that matches currItemID during a rebuild. Its
     * R.id.is_pressed tag tells the container listener whether a lifted finger should still count
     * as a tap on it.
     */
    private View treeItemView;
    /**
     * Cell that currently has the selected background. onItemClick resets the previous one to the
     * normal background before highlighting the new one.
     */
    private View treeItemSelectedView;

    private MarketUtils marketUtils;
    private CrewAuctionContent crewAuctionContent;
    private EditInputFilter inputFilter;
    /**
     * Id of the skill item last selected. It survives rebuilds of the tree, so addCrewMemberTree
     * can reselect that item and refill the description panel after a purchase or a tank reload.
     */
    private long currItemID = 0;
    private long tankID;
    private String tankTitle;
    /**
     * Pixel edge of a skill cell and of a link-arrow cell. initContent derives both from the
     * display width, so the grid scales with the screen.
     */
    private int itemSize;
    private int itemSmallSize;
    private LinearLayout treesContainer;

    /**
     * Gesture state for the tree container's touch listener: DRAG scrolls, SCALE zooms, and NONE
     * ignores moves until the next finger goes down.
     */
    private enum Mode{NONE, DRAG, SCALE};


    /**
     * Gets the market helper, builds a name filter from a regex string resource, creates the
     * auction sub-view over the same root, and makes an HTML image getter scaled to 0.75. It then
     * calls initContent, which needs `content` and the activity to be ready, to size cells and
     * wire the touch handlers.
     */
    public CrewContent(TabsMainActivity activity, View root) {
        super(activity, root);
        marketUtils = Services.getInstance().getMarketUtils();
        crewRootView = root;
        inputFilter = new EditInputFilter(this, Pattern.compile(activity.getString(R.string.crew_regex_pattern)));
        crewTreeView = crewRootView.findViewById(R.id.crew_tree);
        crewAuctionContent = new CrewAuctionContent(activity, root);
        imageGetter = new ScalableImageGetter(activity, 0.75f);
        initContent();
    }

    /**
     * Shows the tree view rather than the auction: it hides the auction timer, wires the header
     * arrows to cycle tanks, resets the market button label, and loads a tree. onResume and the
     * market button both call it, as does back when the auction is showing.
     */
    public void show() {
        crewRootView.findViewById(R.id.crew_auction_time_left).setVisibility(View.GONE);
        activity.getTankHeaderArrowLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevTank();
            }
        });
        activity.getTankHeaderArrowRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextTank();
            }
        });
        TextView textView = (TextView) crewRootView.findViewById(R.id.crew_market_btn_text);
        textView.setText(activity.getString(R.string.crew_auction_btn1));
        crewAuctionContent.hide();
        crewTreeView.setVisibility(View.VISIBLE);
        // With no chosen index it loads the player's current tank. Otherwise the index is clamped
        // into the list (past the end falls back to 0) before it is used, so a shrunken ship list
        // does not go out of bounds.
        if (currTankIndex < 0){
            getTree(PiratesFightApp.getInstance().getClientData().getCurrentTank());
        }else {
            List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
            currTankIndex = (currTankIndex < 0 || currTankIndex >= tankList.size()) ? 0 : currTankIndex;
            getTree((Tank) tankList.get(currTankIndex));
        }
    }

    /**
     * Swaps the tree view for the auction view and switches the shared market button's label to
     * the second text. Pressing the button again, or pressing back, calls show() to return.
     */
    private void showMarket() {
        crewTreeView.setVisibility(View.GONE);
        TextView textView = (TextView) crewRootView.findViewById(R.id.crew_market_btn_text);
        textView.setText(activity.getString(R.string.crew_auction_btn2));
        crewAuctionContent.show();
    }

    /**
     * Confirms repair of the whole crew. The server supplies the HTML message as `value`, and its
     * images go through the scaled image getter. costRepair is received but this method does not
     * read it. Repair closes the dialog and calls sendAllRepair, while close and cancel only
     * dismiss it. Because the dialog cannot be cancelled, the back key does not close it.
     */
    private void showAllRepairDialog(String value, final int costRepair) {
        final Dialog dlg = new Dialog(activity, R.style.MyDialog);
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.crew_repair_dlg);
        dlg.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(dlg);
            }
        });

        // The repair layout is shared with the per-member and per-tank dialogs. The whole-crew
        // repair has no auto-repair option, so its checkbox row is hidden here.
        dlg.findViewById(R.id.repairCheckBxCnt).setVisibility(View.GONE);

        ((TextView) dlg.findViewById(R.id.repairJustForMoneyMainText)).setText(Html.fromHtml(value, imageGetter, null));
        dlg.findViewById(R.id.repairJustForMoneyButtonCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissDialog(dlg);
            }
        });
        dlg.findViewById(R.id.repairJustForMoneyButtonRepair).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.dismissDialog(dlg);
                sendAllRepair();
            }
        });
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    /**
     * Sends an empty repair request to the all-crew endpoint. On OK it reloads the tree for the
     * current index, again clamped to 0 if out of range, and then asks the activity to refresh the
     * user's money. The header is updated on the UI thread once that refresh reports back.
     * NO_MONEY and MONEY_ERROR show a toast, and other statuses are ignored.
     */
    private void sendAllRepair(){
        WebCrewRepairRequest req = new WebCrewRepairRequest();
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRepairRequest, WebCrewRepairResponse>("/service/crew/repair/all", req, WebCrewRepairResponse.class, new WebListener<WebCrewRepairResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewRepairResponse rb) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (rb.getStatus()) {
                            case OK: {
                                // The response arrives off the UI thread, so this whole switch is
                                // posted with runOnUiThread. Reloading the tree here shows the
                                // cleared repair costs.
                                final List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
                                currTankIndex = (currTankIndex < 0 || currTankIndex >= tankList.size()) ? 0 : currTankIndex;
                                getTree((Tank) tankList.get(currTankIndex));
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                break;
                            }
                            case NO_MONEY: {
                                showToastDialog(activity.getString(com.talbevan.tank.client.R.string.buy_item_no_money));
                                break;
                            }
                            case MONEY_ERROR: {
                                showToastDialog(activity.getString(com.talbevan.tank.client.R.string.newPlaceCanceled));
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // This runs after every status, including OK, so the wait indicator shown
                        // before the request is always removed once a response arrives.
                        activity.showWait(false);
                    }
                });
            }
        }));
    }

    /**
     * Per-member repair dialog. It shows an auto-repair checkbox stored per tank under the
     * "CrewTankAutoRepair" key, plus a message built from a string resource, the member's
     * position, the tank title and the repair cost followed by an inline money icon.
     */
    private void showMemberRepairDialog(final WebClientCrewMember crewMember) {
        final Dialog dlg = new Dialog(activity, R.style.MyDialog);
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.crew_repair_dlg);
        dlg.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(dlg);
            }
        });


        // Clicking the checkbox writes its new state at once, whether the user then repairs or
        // cancels. The stored flag is keyed by tankID, the tank whose tree is shown, and not by
        // the member.
        final CheckBox cb = (CheckBox) dlg.findViewById(R.id.repairJustForMoneyCheckBox);
        cb.setChecked(RepairUtils.isAutoRepair("CrewTankAutoRepair", activity, tankID));
        cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RepairUtils.setAutoRepair("CrewTankAutoRepair", tankID, cb.isChecked());
            }
        });

        // The three format arguments carry their own "<br>" and <img> markup, so the string is
        // passed through Html.fromHtml rather than set as plain text.
        String value = activity.getString(R.string.crew_member_repair_dlg, crewMember.getPosition()+"<br>", tankTitle, "<br>"+crewMember.getRepair() + "<img src=\"progress_money1.png\"/><br>");
        ((TextView) dlg.findViewById(R.id.repairJustForMoneyMainText)).setText(Html.fromHtml(value, imageGetter, null));
        dlg.findViewById(R.id.repairJustForMoneyButtonCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissDialog(dlg);
            }
        });
        dlg.findViewById(R.id.repairJustForMoneyButtonRepair).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.dismissDialog(dlg);
                sendMemberRepair(crewMember);
            }
        });
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    /**
     * Asks the member endpoint to repair one crew member, identified by its crew member template
     * id. Its response handling matches sendAllRepair: reload the tree and money on OK, toast on
     * NO_MONEY or MONEY_ERROR, then hide the wait indicator.
     */
    private void sendMemberRepair(final WebClientCrewMember crewMember) {
        WebCrewRepairRequest req = new WebCrewRepairRequest();
        req.setId(crewMember.getCrewMemberTemplateID());
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRepairRequest, WebCrewRepairResponse>("/service/crew/repair/member", req, WebCrewRepairResponse.class, new WebListener<WebCrewRepairResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewRepairResponse rb) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (rb.getStatus()) {
                            case OK: {
                                final List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
                                currTankIndex = (currTankIndex < 0 || currTankIndex >= tankList.size()) ? 0 : currTankIndex;
                                getTree((Tank) tankList.get(currTankIndex));
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                break;
                            }
                            case NO_MONEY: {
                                showToastDialog(activity.getString(com.talbevan.tank.client.R.string.buy_item_no_money));
                                break;
                            }
                            case MONEY_ERROR: {
                                showToastDialog(activity.getString(com.talbevan.tank.client.R.string.newPlaceCanceled));
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        activity.showWait(false);
                    }
                });
            }
        }));
    }

    /**
     * Public repair of a whole tank, used by showTankRepairDialog and callable from outside. On OK
     * it passes the response to onRepair if one is given. When goToBattle is given, failure toasts
     * are suppressed and goToBattle runs after any status, so the caller continues to battle
     * whether or not the repair went through.
     */
    public void sendTankRepair(long tankId, final ResponseNotifier onRepair, final Runnable goToBattle){
        WebCrewRepairRequest req = new WebCrewRepairRequest();
        req.setId(tankId);
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRepairRequest, WebCrewRepairResponse>("/service/crew/repair/tank", req, WebCrewRepairResponse.class, new WebListener<WebCrewRepairResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewRepairResponse rb) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (rb.getStatus()) {
                            case OK: {
                                if (onRepair != null)onRepair.notifyResponse(rb);
                                break;
                            }
                            case NO_MONEY: {
                                if (goToBattle == null)showToastDialog(activity.getString(com.talbevan.tank.client.R.string.buy_item_no_money));
                                break;
                            }
                            case MONEY_ERROR: {
                                if (goToBattle == null)showToastDialog(activity.getString(com.talbevan.tank.client.R.string.newPlaceCanceled));
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        activity.showWait(false);
                        // This runs after showWait(false), so the next step starts with the wait
                        // indicator already gone.
                        if (goToBattle != null)goToBattle.run();
                    }
                });
            }
        }));
    }

    /**
     * Public tank repair prompt shown before battle. Every way out of the dialog (close, the
     * relabelled cancel, or repair after the server answers) ends with goToBattle when one is
     * given. The checkbox persists auto-repair for tankId under "CrewTankAutoRepair".
     */
    public void showTankRepairDialog(String value, final long tankId, final ResponseNotifier onRepair, final Runnable goToBattle) {
        final Dialog dlg = new Dialog(activity, R.style.MyDialog);
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.crew_repair_dlg);
        dlg.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(dlg);
                if (goToBattle != null)goToBattle.run();
            }
        });


        final CheckBox cb = (CheckBox) dlg.findViewById(R.id.repairJustForMoneyCheckBox);
        cb.setChecked(RepairUtils.isAutoRepair("CrewTankAutoRepair", activity, tankId));
        cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RepairUtils.setAutoRepair("CrewTankAutoRepair", tankId, cb.isChecked());
            }
        });

        // In this dialog the cancel button means skipping the repair and going into battle, so its
        // label is replaced.
        TextView cancelBtn = (TextView) dlg.findViewById(R.id.repairJustForMoneyButtonCancel);
        cancelBtn.setText(activity.getString(R.string.crew_goto_battle));

        ((TextView) dlg.findViewById(R.id.repairJustForMoneyMainText)).setText(Html.fromHtml(value, imageGetter, null));
        dlg.findViewById(R.id.repairJustForMoneyButtonCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissDialog(dlg);
                if (goToBattle != null)goToBattle.run();
            }
        });
        dlg.findViewById(R.id.repairJustForMoneyButtonRepair).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.dismissDialog(dlg);
                // goToBattle is not run here. sendTankRepair runs it after the response arrives,
                // so battle starts only once the repair request has finished.
                sendTankRepair(tankId, onRepair, goToBattle);
            }
        });
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }


    /**
     * Returns {rows, columns} for a member's grid: one more than the largest get2X and get2Y found
     * among the items. For example, items at (0,0), (2,4) and (4,2) give {5,5}. An empty list
     * gives {1,1}. A null list would throw.
     */
    public static int[] getTreeDimension(List<WebCrewSkillItem> items){
        int[] res = new int[]{0,0};
        for (WebCrewSkillItem i : items){
            if (i.get2X()>res[0])res[0] = i.get2X();
            if (i.get2Y()>res[1])res[1] = i.get2Y();
        }
        res[0]++;
        res[1]++;
        return res;
    }

    /**
     * Builds one member's panel: a header with name, type, repair button and avatar, and under it
     * a table of maxLX rows by maxLY columns. Skill cells are filled from `tree` and the market
     * data, and link cells get arrow icons. It needs `tree` and `tankID` to be set for the same
     * tank, and it appends the panel to treesContainer.
     */
    private void addCrewMemberTree(Map<Long, List<WebCrewSkillItem>> items, long memberID){

        final List<WebCrewSkillItem> webCrewSkillItems = items.get(memberID);
        final List<WebCrewSkillItemLink> crewSkillItemLinks = marketUtils.getCrewSkillItemLinksByTankIDByMemberID(tankID,  memberID);
        final WebClientCrewMember webClientCrewMember = tree.getWebClientCrewMemberMap().get(memberID);
        int[] lxl = getTreeDimension(webCrewSkillItems);
        int maxLX = lxl[0];
        int maxLY = lxl[1];

        // Indexed [get2X][get2Y], so get2X picks the table row and get2Y the column. Every cell is
        // inflated first, so skills and links can be placed into it by coordinate afterwards.
        final View[][] treeItemViews = new View[maxLX][maxLY];
        final LinearLayout memberTreeLayout = (LinearLayout) inflater.inflate(R.layout.crew_member_tree, null);
        String visitKey = "crew_tank_member_visit_" + memberID;
        // A time of 0 or less means no change to flag. Otherwise it is compared with the stored
        // last-visit time to choose the highlighted or the plain background. For example, a change
        // at time T followed by a last visit at T plus 25 hours gives the plain background.
        if (webClientCrewMember.getTime() > 0){
            long lastVisit = activity.getSharedPref().getLong(visitKey, 0L);
            // highlighted unless the last visit was more than a day after the member's change time
            boolean recentChange = lastVisit <  webClientCrewMember.getTime() || lastVisit - webClientCrewMember.getTime() <= 24 * 60 * 60 * 1000;
            if (recentChange){
                setBackground(memberTreeLayout.findViewById(R.id.crew_member_tree_cnt), SoftResources.get(R.drawable.d_offer_back));
            }else {
                setBackground(memberTreeLayout.findViewById(R.id.crew_member_tree_cnt), SoftResources.get(R.drawable.popup_tank_back));
            }
        }else {
            setBackground(memberTreeLayout.findViewById(R.id.crew_member_tree_cnt), SoftResources.get(R.drawable.popup_tank_back));
        }

        // This is written after the check above, so the current open stores the server time for
        // the next comparison. The highlight therefore appears on the first build after a change
        // and can clear on a later one.
        SharedPreference.savePreferences(visitKey, tree.getNow());

        TextView textView = (TextView) memberTreeLayout.findViewById(R.id.crew_member_position);
        textView.setText(webClientCrewMember.getPosition());
        textView.setSelected(true);
        textView = (TextView) memberTreeLayout.findViewById(R.id.crew_member_fname);
        textView.setText(webClientCrewMember.getfName());
        textView.setSelected(true);
        textView = (TextView) memberTreeLayout.findViewById(R.id.crew_member_lname);
        textView.setText(webClientCrewMember.getlName());
        textView.setSelected(true);
        textView = (TextView) memberTreeLayout.findViewById(R.id.crew_member_type_info);
        textView.setText(webClientCrewMember.getTypeInfo());
        textView.setSelected(true);
        textView.setMovementMethod(new ScrollingMovementMethod());

        // The repair row shows only when this member has a positive repair cost. Its click opens
        // the member repair dialog for this member.
        if (webClientCrewMember.getRepair() > 0) {
            memberTreeLayout.findViewById(R.id.crew_member_repair_cnt).setVisibility(View.VISIBLE);
            textView = (TextView) memberTreeLayout.findViewById(R.id.crew_member_repair);
            textView.setSelected(true);
            textView.setText(activity.getString(R.string.crew_member_repair_btn) + ": " + webClientCrewMember.getRepair());
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMemberRepairDialog(webClientCrewMember);
                }
            });
        }

        final View crewMemberInfoContainer = memberTreeLayout.findViewById(R.id.crew_tree_member_info);
        final ImageView crewMemberIcon = ((ImageView) crewMemberInfoContainer.findViewById(R.id.crew_tree_member_icon));
        final String avaPath = externalDir+"/"+webClientCrewMember.getAvatar();
        // The avatar height depends on the info container's measured height, which is known only
        // after layout. The listener removes itself first so it runs once, then sets the icon to
        // 1.25 times that height before loading the image.
        ViewTreeObserver vto = crewMemberInfoContainer.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    crewMemberInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = crewMemberInfoContainer.getHeight();
                    crewMemberIcon.getLayoutParams().height = (int)(height * 1.25);
                    crewMemberIcon.setImageDrawable(SoftResources.get(avaPath));
                }
            });
        }

        final TextView crewMemberFname = (TextView) memberTreeLayout.findViewById(R.id.crew_member_fname);
        final TextView crewMemberLname = (TextView) memberTreeLayout.findViewById(R.id.crew_member_lname);
        crewMemberIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCrewMemberDlg(crewMemberIcon, crewMemberFname, crewMemberLname, webClientCrewMember);
            }
        });
        final TableLayout treeTable = (TableLayout) memberTreeLayout.findViewById(R.id.crew_member_tree);
        // The minimum table width fits three full cells and three arrow cells. On a 1080 px wide
        // display that is 54*3 + 21*3 = 225 px.
        int memberContainerContentSize = (itemSize * 3) + (itemSmallSize*3);
        treeTable.setMinimumWidth(memberContainerContentSize);

        for (int x=0; x<maxLX; x++){
            TableRow tableRow = new TableRow(activity);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            for (int y=0; y<maxLY; y++ ){
                View itemView = inflater.inflate(R.layout.crew_tree_item, null);
                treeItemViews[x][y] = itemView;
                tableRow.addView(itemView);
            }
            treeTable.addView(tableRow);
        }

        // Each defined skill item is placed in its cell. Items with no entry in the client's skill
        // map are skipped and keep the blank inflated cell, without the bought background or a
        // touch handler.
        for (final WebCrewSkillItem item : webCrewSkillItems){
            View itemView = treeItemViews[item.get2X()][item.get2Y()];
            WebClientCrewSkill clientCrewSkill = tree.getWebClientCrewSkillMap().get(item.getId());
            if (clientCrewSkill == null) continue;
            final WebCrewSkill skill = marketUtils.getCrewSkill(clientCrewSkill.getCrewSkillID());
            setBackground(itemView, SoftResources.get(R.drawable.tree_back_bought));

            Drawable res;

            ImageView crewSkillIcon = (ImageView) itemView.findViewById(R.id.crew_tree_item_icon);
            // Icon choice: a hidden skill gets the generic hidden icon. A skill with level above 0
            // that is not locked gets its picture. Otherwise the picture path has ".png" replaced
            // by "_disabled.png", so "a/b.png" becomes "a/b_disabled.png".
            if (clientCrewSkill.isHidden()){
                res = SoftResources.get(R.drawable.crew_hide_skill);
            }else {
                if (clientCrewSkill.getLevel() > 0 && !clientCrewSkill.isLocked()) {
                    String pathIcon = skill.getPicture();
                    res = SoftResources.get(externalDir + "/" + pathIcon);
                } else {
                    String pathIcon = skill.getPicture().replace(".png", "_disabled.png");
                    res = SoftResources.get(externalDir + "/" + pathIcon);
                }
            }
            if (res == null){
                System.out.println("TRACE can't find drawable resource pathIcon: "+skill.getPicture());
            }
            crewSkillIcon.setImageDrawable(res);
            // The level badge uses AwardContent.tankLvlResourceIDs[level-1] and shows only for
            // levels 1 to 10. Level 11 or higher gets no badge, though the max marker below can
            // still appear.
            if (clientCrewSkill.getLevel() > 0) {
                int index = clientCrewSkill.getLevel()-1;
                if (index >= 0 && index < 10) {
                    ImageView lvlIc = (ImageView) itemView.findViewById(R.id.crew_skill_level);
                    lvlIc.setVisibility(View.VISIBLE);
                    lvlIc.setImageDrawable(SoftResources.get(AwardContent.tankLvlResourceIDs[index]));
                }
                // When the level has reached multiLevel, the skill's maximum, a marker of half the
                // cell size is shown. A level above the maximum also gets it.
                if (clientCrewSkill.getLevel() >= skill.getMultiLevel()){
                    ImageView crewSkillMaxLevel = (ImageView) itemView.findViewById(R.id.crew_skill_max_level);
                    crewSkillMaxLevel.setVisibility(View.VISIBLE);
                    crewSkillMaxLevel.getLayoutParams().width = itemSize/2;
                    crewSkillMaxLevel.getLayoutParams().height = itemSize/2;
                }
            }

            // Skill cells are square at itemSize, with the icon at 90% of that. Link cells are
            // resized to itemSmallSize further down.
            itemView.getLayoutParams().height = itemSize;
            itemView.getLayoutParams().width = itemSize;
            crewSkillIcon.getLayoutParams().height = (int)((float)itemSize * 0.9);
            crewSkillIcon.getLayoutParams().width = (int)((float) itemSize * 0.9);
            // DOWN records this cell and marks it pressed, and UP selects it. Returning false
            // leaves the gesture to the container listener, which clears the pressed mark on drag
            // or pinch. On release it re-sends the UP to this cell only if the cell is still
            // marked pressed.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            treeItemView = v;
                            treeItemView.setTag(R.id.is_pressed, true);
                            break;
                        }
                        case MotionEvent.ACTION_UP:{
                            onItemClick(clientCrewSkill, item, skill);
                            break;
                        }
                    }
                    return false;
                }
            });
            // Reselects the previously chosen item after a rebuild, so the description and buy
            // button come back. The new view has no last-click tag, so the one-second guard in
            // onItemClick lets it through.
            if (item.getId() == currItemID){
                treeItemView = itemView;
                onItemClick(clientCrewSkill, item, skill);
            }
        }

        // links are drawn as arrows in the cells between linked skills
        for (WebCrewSkillItemLink itemLink : crewSkillItemLinks){
            // A link is drawn only when both ends exist in the market data and in this tree's
            // client skill map. Otherwise the loop moves to the next link.
            WebCrewSkillItem from = marketUtils.getCrewSkillItem(itemLink.getFromItemID());
            WebCrewSkillItem to = marketUtils.getCrewSkillItem(itemLink.getToItemID());
            if (from == null || to == null) continue;
           if (tree.getWebClientCrewSkillMap().get(from.getId()) == null || tree.getWebClientCrewSkillMap().get(to.getId()) == null)continue;
           int ax = 0;
           int ay = 0;
           int res = 0;
            // The arrow goes in the cell next to `from`, one step toward `to`. A later row gives
            // row+1 with column-1, the same column or column+1. The same row gives column+1 or
            // column-1. For example, from (0,2) to (2,0) puts crew_arrow_l at (1,0+... ) (1,1).
            // Other layouts, such as `to` in an earlier row, leave ax, ay and res at 0.
            if (from.get2X() < to.get2X() && to.get2Y() < from.get2Y()){
                ax = from.get2X() +1;
                ay = from.get2Y() - 1;
                res = R.drawable.crew_arrow_l;
            }else if (from.get2X() < to.get2X() && to.get2Y() == from.get2Y()){
                ax = from.get2X() +1;
                ay = from.get2Y() ;
                res = R.drawable.crew_arrow_d;
            }else if (from.get2X() < to.get2X() && to.get2Y() > from.get2Y()){
                ax = from.get2X() +1;
                ay = from.get2Y() + 1;
                res = R.drawable.crew_arrow_r;
            }else if (from.get2X() == to.get2X() && to.get2Y() > from.get2Y()){
                ax = from.get2X();
                ay = from.get2Y() + 1;
                res = R.drawable.crew_arrow_hr;
            }else if (from.get2X() == to.get2X() && to.get2Y() < from.get2Y()){
                ax = from.get2X();
                ay = from.get2Y() - 1;
                res = R.drawable.crew_arrow_hl;
            }

            // Skips arrow cells that would fall outside the grid, for example a from at column 0
            // linking to an earlier column, which gives ay = -1.
            if (ax < 0 || ax >= maxLX || ay < 0 || ay>=maxLY)continue;


            View g = treeItemViews[ax][ay];
            if (g == null) continue;
            ImageView itemIcon =  (ImageView)g.findViewById(R.id.crew_tree_item_icon);
            if (res > 0){
                itemIcon.setImageDrawable(SoftResources.get(res));
            }
            // The arrow cell is shrunk to itemSmallSize, even when res stayed 0 and no arrow image
            // was set. So cell (0,0) can be shrunk by a link whose layout matched none of the
            // branches.
            g.getLayoutParams().height = itemSmallSize;
            g.getLayoutParams().width = itemSmallSize;
            itemIcon.getLayoutParams().height = itemSmallSize;
            itemIcon.getLayoutParams().width = itemSmallSize;

        }


        // Panels are appended in call order. fillTree clears the container first, so only the
        // current tank's panels are present.
        treesContainer.addView(memberTreeLayout);

    }

    /**
     * Moves to the next ship, wrapping at the end. For a list of 3, index 2 goes to 0, and an
     * invalid index also restarts at 0. It then loads that ship's tree.
     */
    private void nextTank(){
        List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
        currTankIndex = (currTankIndex < 0 || currTankIndex >= tankList.size()-1) ? 0 : currTankIndex+1;
        getTree((Tank) tankList.get(currTankIndex));
    }
    /**
     * Moves to the previous ship, wrapping at the start. For a list of 3, index 0 goes to 2, and
     * an out-of-range index also goes to the last ship.
     */
    private void prevTank(){
        List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
        currTankIndex = (currTankIndex > 0 && currTankIndex < tankList.size()) ? currTankIndex-1 : tankList.size()-1;
        getTree((Tank) tankList.get(currTankIndex));
    }

    /**
     * Selects a skill cell. It uses treeItemView, which the caller must set to the touched or
     * restored cell first, and always stores item's id in currItemID. Within one second of the
     * last accepted click on the same view it does nothing more than clear the pressed flag, so
     * the duplicate UP that the container re-sends does not repeat the work.
     */
    private void onItemClick(final WebClientCrewSkill clientCrewSkill, final WebCrewSkillItem item, final WebCrewSkill skill){
        currItemID = item.getId();

        Object lastClickTag = treeItemView.getTag(R.id.last_click_time);
        Long lastClick = lastClickTag == null ? null : (Long) lastClickTag;

        if ( lastClick == null || (System.currentTimeMillis() - lastClick) > 1000){
            treeItemView.setTag(R.id.last_click_time, System.currentTimeMillis());

            // Only one cell is highlighted at a time: the old one goes back to the bought
            // background unless it is the same view.
            if (treeItemSelectedView != null && treeItemSelectedView != treeItemView){
                setBackground(treeItemSelectedView, SoftResources.get(R.drawable.tree_back_bought));
            }
            treeItemSelectedView = treeItemView;
            setBackground(treeItemSelectedView, SoftResources.get(R.drawable.tree_back_premium));

            TextView txtTitle = (TextView) crewTreeView.findViewById(R.id.crew_member_title);
            TextView txtDescr = (TextView) crewTreeView.findViewById(R.id.crew_member_descr);
            txtDescr.setMovementMethod(new ScrollingMovementMethod());
            if ( clientCrewSkill.isHidden() ){
                txtTitle.setVisibility(View.GONE);
                txtDescr.setText(tree.getHideElementDescription());
            }else {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(skill.getTitle() + "(" + clientCrewSkill.getLevel() + "/" + skill.getMultiLevel() + ")");
                txtDescr.setText(skill.getDescription());
            }
            View buyBtn = crewTreeView.findViewById(R.id.crew_skill_buy_btn);
            // Buying is offered only for a visible, unlocked skill below its maximum level.
            // Otherwise the button is made INVISIBLE rather than GONE, so the layout does not
            // shift.
            if ( !clientCrewSkill.isHidden() && clientCrewSkill.getLevel() < skill.getMultiLevel() && !clientCrewSkill.isLocked() ){
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOpenDlg(item, skill);
                    }
                });
            }else {
                buyBtn.setVisibility(View.INVISIBLE);
            }
        }
        // Cleared on every call so that a later container UP does not re-dispatch to this cell
        // without a fresh ACTION_DOWN.
        treeItemView.setTag(R.id.is_pressed, false);
    }

    /**
     * Member profile dialog with avatar, names, reset-skills price and buttons to change either
     * name or the avatar. For commanders, the tree's free-change flags replace the price label
     * with a plain "change". After a successful change this dialog is dismissed and built again,
     * so labels and prices reflect the cleared free flags.
     */
    private void showCrewMemberDlg(final ImageView crewMemberIcon, final TextView fnameView, final TextView lnameView, final WebClientCrewMember webClientCrewMember){

        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog4);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.crew_member_dlg_cnt);
        ImageView crewMemberAva = (ImageView) mainDialog.findViewById(R.id.crew_member_ava);
        crewMemberAva.setImageDrawable(SoftResources.get(externalDir+"/"+webClientCrewMember.getAvatar()));
        TextView txt = (TextView) mainDialog.findViewById(R.id.crew_member_f_name);
        txt.setText(webClientCrewMember.getfName());
        txt = (TextView) mainDialog.findViewById(R.id.crew_member_l_name);
        txt.setText(webClientCrewMember.getlName());

        final TextView changeAva = (TextView) mainDialog.findViewById(R.id.crew_change_ava);
        final TextView changeFName = (TextView) mainDialog.findViewById(R.id.crew_change_fname);
        final TextView changeLName = (TextView) mainDialog.findViewById(R.id.crew_change_lname);
        // Boolean.TRUE.equals treats a null flag from the server as false, so a missing flag shows
        // the paid label.
        if (webClientCrewMember.isCommander() && Boolean.TRUE.equals(tree.getFreeChangeFName())){
            changeFName.setText(activity.getString(R.string.change));
        }else {
            final String text = activity.getString(R.string.crew_member_edit);
            changeFName.setText(Html.fromHtml(text+" "+tree.getChangeNamePrice()+"<img src=\"progress_money2.png\"/>", activity.getImageGetter(), null));
        }
        if (webClientCrewMember.isCommander() && Boolean.TRUE.equals(tree.getFreeChangeLName())){
            changeLName.setText(activity.getString(R.string.change));
        }else {
            final String text = activity.getString(R.string.crew_member_edit);
            changeLName.setText(Html.fromHtml(text+" "+tree.getChangeNamePrice()+"<img src=\"progress_money2.png\"/>", activity.getImageGetter(), null));
        }

        if (webClientCrewMember.isCommander() && Boolean.TRUE.equals(tree.getFreeChangeAva())){
            changeAva.setText(activity.getString(R.string.change));
        }else {
            final String text = activity.getString(R.string.crew_member_edit);
            changeAva.setText(Html.fromHtml(text+" "+tree.getChangeAvaPrice()+"<img src=\"progress_money2.png\"/>", activity.getImageGetter(), null));
        }

        txt = (TextView) mainDialog.findViewById(R.id.crew_member_reset_skills_price);
        txt.setText(String.valueOf(tree.getResetSkillsPrice()));

        // The callback runs after the server accepts the new name, which changeName has already
        // stored on the member. It copies the name into the tree panel's TextView and reopens this
        // dialog.
        mainDialog.findViewById(R.id.crew_change_fname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponseNotifier responseNotifier = new ResponseNotifier() {
                    @Override
                    public void notifyResponse(ResponseInterface responseInterface) {
                        fnameView.setText(webClientCrewMember.getfName());
                        dismissDialog(mainDialog);
                        showCrewMemberDlg(crewMemberIcon, fnameView, lnameView, webClientCrewMember);
                    }
                };
                showChangeNameDlg(webClientCrewMember, webClientCrewMember.getfName(), responseNotifier, true);
            }
        });

        mainDialog.findViewById(R.id.crew_change_lname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponseNotifier responseNotifier = new ResponseNotifier() {
                    @Override
                    public void notifyResponse(ResponseInterface responseInterface) {
                        lnameView.setText(webClientCrewMember.getlName());
                        dismissDialog(mainDialog);
                        showCrewMemberDlg(crewMemberIcon, fnameView, lnameView, webClientCrewMember);
                    }
                };
                showChangeNameDlg(webClientCrewMember, webClientCrewMember.getlName(), responseNotifier, false);
            }
        });

        // Opens the reset confirmation with this dialog as parent, so a confirmed reset closes
        // both.
        mainDialog.findViewById(R.id.crew_reset_skills).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetSkillsDlg(mainDialog, webClientCrewMember.getCrewMemberTemplateID());
            }
        });

        mainDialog.findViewById(R.id.close_crew_open_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog(mainDialog);
            }
        });

        // After a successful avatar change only the dialog is rebuilt, because the confirm step
        // has already updated both avatar images.
        changeAva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponseNotifier responseNotifier = new ResponseNotifier() {
                    @Override
                    public void notifyResponse(ResponseInterface responseInterface) {
                        dismissDialog(mainDialog);
                        showCrewMemberDlg(crewMemberIcon, fnameView, lnameView, webClientCrewMember);
                    }
                };
                showCrewMemberAvaDlg(webClientCrewMember, crewMemberIcon, crewMemberAva, responseNotifier);
            }
        });

        // Text sizes are in pixels tied to the cell size: itemSize 54 gives 27 px text, matching
        // the tree's scaling.
        changeAva.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.itemSize/2);
        changeFName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.itemSize/2);
        changeLName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.itemSize/2);
        txt = (TextView) mainDialog.findViewById(R.id.crew_member_reset_skill_text);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.itemSize/2);
        txt = (TextView) mainDialog.findViewById(R.id.crew_member_reset_skills_price);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.itemSize/2);

        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Offers every file found in the avatar folder under externalDir as a choice. The list is read
     * from disk each time the dialog opens, and a click opens the confirm dialog before this
     * picker is dismissed.
     */
    private void showCrewMemberAvaDlg(final WebClientCrewMember webClientCrewMember, final ImageView iv1, final ImageView iv2, final ResponseNotifier responseNotifier){
        List<String> avaList = FileUtils.getFileNamesFromDir(externalDir+"/goods/crew/avatar");
        System.out.println("TRACE showCrewMemberAvaDlg(): "+avaList);

        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog4);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.crew_member_ava_dialog);
        LinearLayout avaListContainer = (LinearLayout) mainDialog.findViewById(R.id.crew_member_ava_cnt);
        avaListContainer.removeAllViews();

        for (final String ava : avaList ){
            View avaItem = inflater.inflate(R.layout.crew_ava_item, null);
            ImageView ic = (ImageView) avaItem.findViewById(R.id.crew_ava);
            ic.setImageDrawable(SoftResources.get(externalDir+"/goods/crew/avatar/"+ava));
            avaItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing the avatar the member already has does nothing. The comparison uses
                    // the "/goods/crew/avatar/" prefix because that is the form the member's
                    // avatar path is stored in.
                    if (ava != null && !("/goods/crew/avatar/"+ava).equals(webClientCrewMember.getAvatar())){
                        showCrewMemberChangeAvaConfirmDlg(webClientCrewMember, iv1, iv2, ava, responseNotifier);
                        dismissDialog(mainDialog);
                    }
                }
            });
            avaListContainer.addView(avaItem);
        }

        mainDialog.findViewById(R.id.close_crew_open_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog(mainDialog);
            }
        });

        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Confirms an avatar change. It reuses the shared confirm container by hiding every child and
     * showing only the avatar section. On OK it sends changeAva and closes at once. The callback
     * updates the member's avatar, clears the commander's free flag, sets both passed image views
     * and then calls the caller's notifier.
     */
    protected void showCrewMemberChangeAvaConfirmDlg(final WebClientCrewMember webClientCrewMember, final ImageView iv1, final ImageView iv2, final String ava, final ResponseNotifier responseNotifier){
        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog3);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout confirmContainer = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
        for (int i=0; i<confirmContainer.getChildCount(); i++) {
            confirmContainer.getChildAt(i).setVisibility(View.GONE);
        }
        View crewSkillBuyDlg = mainDialog.findViewById(R.id.crew_ava_change_confirm_dlg);
        crewSkillBuyDlg.setVisibility(View.VISIBLE);
        ImageView crewSkillIC = (ImageView) crewSkillBuyDlg.findViewById(R.id.ava_icon);
        crewSkillIC.setImageDrawable(SoftResources.get(externalDir+"/goods/crew/avatar/"+ava));

        TextView titleView = (TextView) crewSkillBuyDlg.findViewById(R.id.title);
        if (webClientCrewMember.isCommander() && Boolean.TRUE.equals(tree.getFreeChangeAva())){
            titleView.setText(activity.getString(R.string.change));
        }else {
            titleView.setText(Html.fromHtml(activity.getString(R.string.crew_member_change_anket, tree.getChangeAvaPrice()+"<img src=\"progress_money2.png\"/>"), activity.getImageGetter(), null));
        }

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog(mainDialog);
            }
        });

        crewSkillBuyDlg.findViewById(R.id.close_crew_open_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });


        crewSkillBuyDlg.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponseNotifier responseNotifier1 = new ResponseNotifier() {
                    @Override
                    public void notifyResponse(ResponseInterface responseInterface) {
                        webClientCrewMember.setAvatar("/goods/crew/avatar/" + ava);
                        if (webClientCrewMember.isCommander()) tree.setFreeChangeAva(false);
                        iv1.setImageDrawable(SoftResources.get(externalDir + "/goods/crew/avatar/" + ava));
                        iv2.setImageDrawable(SoftResources.get(externalDir + "/goods/crew/avatar/" + ava));
                        if (responseNotifier != null) responseNotifier.notifyResponse(responseInterface);
                    }
                };
                changeAva(webClientCrewMember.getCrewMemberTemplateID(), ava, responseNotifier1);
                dismissDialog(mainDialog);
            }
        });

        crewSkillBuyDlg.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });
        if (!activity.isFinishing()) {
            mainDialog.show();
        }

    }

    /**
     * Shows the crew introduction message as a toast dialog. Both the hint button and the server's
     * first-time flag in fillTree call it.
     */
    private void showCrewHintInfo(){
        showToastDialog(activity.getString(com.talbevan.tank.client.R.string.crew_first_msg), 60000, false);
    }


    /**
     * Low-level tree fetch for a goods id. It shows the wait indicator and delivers the response
     * to the notifier on the UI thread. Callers read the result only through the notifier.
     */
    private void getTree(long tankId, final ResponseNotifier responseNotifier){
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRequest, WebCrewResponse>("/service/crew/get-tree", new WebCrewRequest(tankId), WebCrewResponse.class, new WebListener<WebCrewResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewResponse responseBase) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (responseNotifier != null)responseNotifier.notifyResponse(responseBase);
                        activity.showWait(false);
                    }
                });
            }
        }));
    }

    /**
     * Loads the crew tree for a ship. Trucks use their attachment id and other ships their goods
     * id, and that id names the header and becomes tankID. Test and promo tanks show the
     * empty-tree view without a request, leaving tankID and `tree` from the previous tank.
     */
    private void getTree(Tank tank){
        long idGoods = (!tank.isTruck() ? tank.getIdGoods() : tank.getAttachmentID()) ;
        tankTitle = Services.getInstance().getMarketUtils().getTankGoods(idGoods).getTitle();
        activity.getHeaderTitle().setText(activity.getString(R.string.crew_of, "(" + tankTitle + ")"));
        boolean testTank = isTestTank(tank.getIdGoods());
        boolean promoTank = isPromoTank(tank.getIdGoods());
        if (testTank || promoTank){
            fillTree(true);
        }else {
            final long nextTankID = idGoods;
            getTree(idGoods, new ResponseNotifier() {
                @Override
                public void notifyResponse(ResponseInterface responseInterface) {
                    // tankID and tree are set together only when the response arrives, so the
                    // all-repair button and fillTree always read the same tank's data.
                    tankID = nextTankID;
                    tree = (WebCrewResponse) responseInterface;

                    View crewRepairAllCnt = crewRootView.findViewById(R.id.crew_repair_all_cnt);
                    // A null or non-positive all-repair cost hides the repair-all row. A positive
                    // one shows the cost, and its click opens the confirmation with the server's
                    // message.
                    if (tree.getRepairAll() != null && tree.getRepairAll().intValue() > 0){
                        crewRepairAllCnt.setVisibility(View.VISIBLE);
                        TextView crewRepairAll = (TextView) crewRepairAllCnt.findViewById(R.id.crew_repair_all);
                        crewRepairAll.setText(activity.getString(R.string.crew_member_repair_btn) + ": " + tree.getRepairAll());
                        crewRepairAllCnt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAllRepairDialog(tree.getMsg(), tree.getRepairAll());
                            }
                        });
                    }else {
                        if (crewRepairAllCnt != null){
                            crewRepairAllCnt.setVisibility(View.GONE);
                        }
                    }

                    fillTree();
                }
            });
        }
    }

    private void fillTree(){
        fillTree(false);
    }

    /**
     * With clear=true it hides the description panel and shows the empty-tree notice. Otherwise it
     * fills the skill-point counters, resets the description to the tree's default text, hides the
     * buy button and rebuilds one panel per crew member for tankID.
     */
    private void fillTree(boolean clear){
        treesContainer.removeAllViews();
        if (clear){
            crewTreeView.findViewById(R.id.crew_member_descr_cnt).setVisibility(View.GONE);
            content.findViewById(R.id.crew_empty_tree).setVisibility(View.VISIBLE);
            return;
        }
        content.findViewById(R.id.crew_empty_tree).setVisibility(View.GONE);
        TextView txt = (TextView) activity.getCrewSkillPointsView().findViewById(R.id.skillpoint_free);
        txt.setText(String.valueOf(tree.getFreeCrewSkillPoints()));
        txt = (TextView) activity.getCrewSkillPointsView().findViewById(R.id.skillpoint_tank);
        txt.setText(String.valueOf(tree.getTankCrewSkillPoints()));

        crewTreeView.findViewById(R.id.crew_member_descr_cnt).setVisibility(View.VISIBLE);
        crewTreeView.findViewById(R.id.crew_member_title).setVisibility(View.GONE);
        txt = (TextView) crewTreeView.findViewById(R.id.crew_member_descr);
        txt.setText(tree.getDefaultDescription());
        txt.setMovementMethod(new ScrollingMovementMethod());

        crewTreeView.findViewById(R.id.crew_skill_buy_btn).setVisibility(View.INVISIBLE);

        final Map<Long, List<WebCrewSkillItem>> items = marketUtils.getCrewSkillItemsByTankID(tankID);
        // Copying the keys into a TreeSet orders the panels by ascending member id, whatever order
        // the map has.
        final Set<Long> keys = new TreeSet<Long>(items.keySet());
        for (Long crewMemberID : keys) {
            addCrewMemberTree(items, crewMemberID);
        }
        // The hint is shown after the panels are built, and only when the server flag is exactly
        // TRUE.
        if (Boolean.TRUE.equals(tree.getFirstMsg())){
            showCrewHintInfo();
        }
    }

    /**
     * Name entry dialog for the first name (isFName) or the last name. The title shows "change"
     * when a commander's matching free flag is set, and the price otherwise. The old value is
     * shown as a hint, not as text to edit.
     */
    private void showChangeNameDlg(final WebClientCrewMember webClientCrewMember, String oldValue, final ResponseNotifier responseNotifier, final boolean isFName){

        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog3);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.crew_change_name_dlg);
        TextView titleView = (TextView) mainDialog.findViewById(R.id.title);
        if (webClientCrewMember.isCommander() && ( (isFName && Boolean.TRUE.equals(tree.getFreeChangeFName())) ||  (!isFName && Boolean.TRUE.equals(tree.getFreeChangeLName())) ) ){
            titleView.setText(activity.getString(R.string.change));
        }else {
            titleView.setText(Html.fromHtml(activity.getString(R.string.crew_member_change_anket, tree.getChangeNamePrice()+" <img src=\"progress_money2.png\"/>"), activity.getImageGetter(), null));
        }

        final EditText editName = (EditText) mainDialog.findViewById(R.id.crew_edit_name);
        // Input is capped at 16 characters and passed through the regex-based EditInputFilter
        // built in the constructor.
        editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), inputFilter});
        editName.setSelected(true);
        editName.setHint(oldValue);

        mainDialog.findViewById(R.id.close_crew_open_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog(mainDialog);
            }
        });


        mainDialog.findViewById(R.id.crew_change_name_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editName.getText().toString();
                // An empty entry shows a hint toast and leaves the dialog open. A non-empty one is
                // sent and the dialog closes without waiting for the server.
                if ( name == null || name.length() == 0 ){
                    showToastDialog(activity.getString(R.string.clan_registration_hint));
                }else {
                    changeName(webClientCrewMember, name, isFName, responseNotifier);
                    activity.dismissDialog(mainDialog);
                }
            }
        });

        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Confirms a paid skill reset with the price from `tree`. Yes sends resetSkills and closes
     * both this dialog and the member dialog, while no, close and cancel dismiss only this one.
     */
    protected void showResetSkillsDlg(final Dialog parentDlg, final long crewMemberID){
        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog3);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.confirm_dialog);
        TextView titleView = (TextView) mainDialog.findViewById(R.id.title);
        String text = activity.getString(R.string.crew_member_reset_skill);
        titleView.setText(Html.fromHtml(text + tree.getResetSkillsPrice() + "<img src=\"progress_money2.png\"/> ?", activity.getImageGetter(), null));
        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.dismissDialog(mainDialog);
            }
        });
        mainDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSkills(crewMemberID);
                dismissDialog(mainDialog);
                dismissDialog(parentDlg);
            }
        });
        mainDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(mainDialog);
            }
        });

        mainDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(mainDialog);
            }
        });

        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Purchase dialog for a skill item, offering gold or skill points as payment. Prices the
     * player cannot afford are shown in red, but both buy buttons stay active and the server
     * decides. Either choice sends buySkill and closes the dialog.
     */
    protected void showOpenDlg(final WebCrewSkillItem item, final WebCrewSkill skill){
        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog3);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout confirmContainer = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
        for (int i=0; i<confirmContainer.getChildCount(); i++) {
            confirmContainer.getChildAt(i).setVisibility(View.GONE);
        }
        View crewSkillBuyDlg = mainDialog.findViewById(R.id.crew_skill_buy_dialog);
        crewSkillBuyDlg.setVisibility(View.VISIBLE);
        ImageView crewSkillIC = (ImageView) crewSkillBuyDlg.findViewById(R.id.crew_skill_icon);
        // The picture path is added to externalDir directly, with no "/" between them as used
        // elsewhere.
        crewSkillIC.setImageDrawable(SoftResources.get(externalDir + skill.getPicture()));

        WebClientCrewSkill clientCrewSkill = tree.getWebClientCrewSkillMap().get(item.getId());
        String crewSkillTitle = skill.getTitle();
        if ( clientCrewSkill != null )crewSkillTitle = crewSkillTitle+"("+clientCrewSkill.getLevel()+"/"+skill.getMultiLevel()+")";
        TextView crewTitle = (TextView) crewSkillBuyDlg.findViewById(R.id.crew_skill_title);
        crewTitle.setText(crewSkillTitle);
        TextView crewDescr = (TextView) crewSkillBuyDlg.findViewById(R.id.crew_skill_descr);
        crewDescr.setText(skill.getDescription());
        crewDescr.setMovementMethod(new ScrollingMovementMethod());

        TextView crewOpenGoldPrice = (TextView) crewSkillBuyDlg.findViewById(R.id.crew_skill_open_gold_price);
        String text = "<img src=\"progress_money2.png\"/> " + item.getPriceGold();
        crewOpenGoldPrice.setText(Html.fromHtml(text, activity.getImageGetter(), null));
        // Compares the gold price with the client's cached pearls count. Refreshing money after
        // purchases keeps that count current.
        if (item.getPriceGold() > app.getClientData().getPearls()){
            crewOpenGoldPrice.setTextColor(Color.RED);
        }

        TextView crewTankPrice = (TextView) crewSkillBuyDlg.findViewById(R.id.crew_skill_tank_skill_points_price);
        TextView crewFreePrice = (TextView) crewSkillBuyDlg.findViewById(R.id.crew_skill_free_skill_points_price);
        // Tank points are spent first. With a price of 10 and 6 tank points, it shows 6 tank
        // points and 4 free points, and the free line turns red if fewer than 4 free points
        // remain. When tank points cover the price, only the tank line is set.
        if (tree.getTankCrewSkillPoints() > 0) {
            if (item.getPriceSkillPoints() <= tree.getTankCrewSkillPoints()) {
                String tankText = "<img src=\"icon_skillpoint_tank.png\"/> " + item.getPriceSkillPoints();
                crewTankPrice.setText(Html.fromHtml(tankText, activity.getImageGetter(), null));
            }else {
                String tankText = "<img src=\"icon_skillpoint_tank.png\"/> " + tree.getTankCrewSkillPoints();
                crewTankPrice.setText(Html.fromHtml(tankText, activity.getImageGetter(), null));
                int remains = item.getPriceSkillPoints() - tree.getTankCrewSkillPoints();
                String freeText = "<img src=\"icon_skillpoint_free.png\"/> " + remains;
                crewFreePrice.setText(Html.fromHtml(freeText, activity.getImageGetter(), null));
                if (remains>tree.getFreeCrewSkillPoints()) crewFreePrice.setTextColor(Color.RED);
            }
        }else {
            // With no tank points, the free-point price is shown in the tank-price view using the
            // free-points icon, and the separate free-price view is left as is.
            String freeText = "<img src=\"icon_skillpoint_free.png\"/> " + item.getPriceSkillPoints();
            crewTankPrice.setText(Html.fromHtml(freeText, activity.getImageGetter(), null));
            crewTankPrice.setVisibility(View.VISIBLE);
            if (item.getPriceSkillPoints() > tree.getFreeCrewSkillPoints()) crewTankPrice.setTextColor(Color.RED);
        }

        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog(mainDialog);
            }
        });

        crewSkillBuyDlg.findViewById(R.id.close_crew_open_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(mainDialog);
            }
        });
        crewSkillBuyDlg.findViewById(R.id.crew_skill_open_by_skill_points_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buySkill(item, MoneyType.SKILL_POINTS);
                dismissDialog(mainDialog);
            }
        });
        crewSkillBuyDlg.findViewById(R.id.crew_skill_open_by_gold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buySkill(item, MoneyType.REALMONEY);
                dismissDialog(mainDialog);
            }
        });
        if (!activity.isFinishing()) {
            mainDialog.show();
        }
    }

    /**
     * Sends a skill purchase with the chosen currency. The wait indicator is hidden before the
     * result is handled. On OK it refreshes money, confirms with a toast and reloads the tree for
     * the item's tank, which restores the selection through currItemID.
     */
    private void buySkill(final WebCrewSkillItem item, MoneyType moneyType){
        activity.showWait(true);
        WebCrewRequest req = new WebCrewRequest(item.getId() );
        req.setMoneyType(moneyType);
        webClient.request(new WebRequest<WebCrewRequest, WebCrewResponse>("/service/crew/buy-skill", req, WebCrewResponse.class, new WebListener<WebCrewResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewResponse response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.showWait(false);
                        // NO_MONEY and NO_EXP share one toast. NO_GOLD instead opens the no-money
                        // dialog. Results not listed here fall through silently.
                        switch (response.getPurchaseResult()) {
                            case OK: {
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                showToastDialog(resources.getString(R.string.treeItemOpen));
                                getTree(app.getClientData().getTank(item.getTankID()));
                                break;
                            }
                            case NO_MONEY:
                            case NO_EXP:{
                                showToastDialog(activity.getString(R.string.buy_item_no_money));
                                break;
                            }
                            case NO_GOLD: {
                                showNoMoneyDialog();
                                break;
                            }
                            case CANCEL: {
                                showToastDialog(resources.getString(R.string.newPlaceCanceled));
                                break;
                            }
                            case NOT_OPEN: {
                                showToastDialog(resources.getString(R.string.treeItemNotAvailableForOpen));
                                break;
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Sends a new first or last name, picking the endpoint by isFname. On OK it stores the name on
     * the local member object and clears the commander's free flag, so the rebuilt member dialog
     * shows the price. It then calls the notifier and refreshes money.
     */
    protected void changeName(final WebClientCrewMember crewMember, String name, final boolean isFname, final ResponseNotifier responseNotifier){
        WebCrewRequest req = new WebCrewRequest();
        req.setId(crewMember.getCrewMemberTemplateID());
        req.setValue(name);
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRequest, WebCrewResponse>((isFname ? "/service/crew/change-fname" : "/service/crew/change-lname"), req, WebCrewResponse.class, new WebListener<WebCrewResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewResponse response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.showWait(false);
                        switch (response.getPurchaseResult()) {
                            case OK: {
                                if (isFname){
                                    crewMember.setfName(name);
                                    if (crewMember.isCommander()) tree.setFreeChangeFName(false);
                                }else {
                                    crewMember.setlName(name);
                                    if (crewMember.isCommander()) tree.setFreeChangeLName(false);
                                }
                                // The notifier runs before the money refresh is requested. The
                                // member dialog it reopens does not read money, so it need not
                                // wait for the refresh.
                                if (responseNotifier != null)responseNotifier.notifyResponse(response);
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                break;
                            }
                            case NO_MONEY:
                            case NO_GOLD:
                            case NO_EXP:{
                                showNoMoneyDialog();
                                break;
                            }
                            case ALREADY_BOUGHT_ERROR: {
                                showToastDialog(resources.getString(R.string.fuel_bought));
                                break;
                            }
                            case CANCEL: {
                                showToastDialog(resources.getString(R.string.newPlaceCanceled));
                                break;
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Sends the avatar file name for a crew member template id. On OK it only calls the notifier
     * and refreshes money. Updating the local member and the images is left to the notifier built
     * in the confirm dialog.
     */
    protected void changeAva(long crewMemberID, String ava, final ResponseNotifier responseNotifier){
        WebCrewRequest req = new WebCrewRequest();
        req.setId(crewMemberID);
        req.setValue(ava);

        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRequest, WebCrewResponse>("/service/crew/change-avatar", req, WebCrewResponse.class, new WebListener<WebCrewResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewResponse response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.showWait(false);
                        switch (response.getPurchaseResult()) {
                            case OK: {
                                if (responseNotifier != null)responseNotifier.notifyResponse(response);
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                break;
                            }
                            case NO_MONEY:
                            case NO_GOLD:
                            case NO_EXP:{
                                showNoMoneyDialog();
                                break;
                            }
                            case ALREADY_BOUGHT_ERROR: {
                                showToastDialog(resources.getString(R.string.fuel_bought));
                                break;
                            }
                            case CANCEL: {
                                showToastDialog(resources.getString(R.string.newPlaceCanceled));
                                break;
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Sends a skill reset for one crew member. On OK it refreshes money and reloads the tree
     * through the client's tank for tankID, so the reset skills and returned points are shown.
     */
    protected void resetSkills(long crewMemberID){
        WebCrewRequest req = new WebCrewRequest();
        req.setId(crewMemberID);
        activity.showWait(true);
        webClient.request(new WebRequest<WebCrewRequest, WebCrewResponse>("/service/crew/reset-skills", req, WebCrewResponse.class, new WebListener<WebCrewResponse>() {
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            public void onResponse(final WebCrewResponse response) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.showWait(false);
                        switch (response.getPurchaseResult()) {
                            case OK: {
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY, new TabsMainActivity.ResponseClientDataNotifier() {
                                    public void notifyResponse() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.updateHeaderClientInfo();
                                            }
                                        });
                                    }
                                });
                                getTree(app.getClientData().getTank(tankID));
                                break;
                            }
                            case NO_MONEY:
                            case NO_GOLD:
                            case NO_EXP:{
                                showNoMoneyDialog();
                                break;
                            }
                            case ALREADY_BOUGHT_ERROR: {
                                showToastDialog(resources.getString(R.string.fuel_bought));
                                break;
                            }
                            case CANCEL: {
                                showToastDialog(resources.getString(R.string.newPlaceCanceled));
                                break;
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Scales a view around a pivot given in the view's own coordinates. The pivot is set before
     * the scale so that this zoom uses the new point.
     */
    public void zoom(View view, Float scaleX, Float scaleY, PointF point){
        view.setPivotX(point.x);
        view.setPivotY(point.y);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /**
     * Sizes cells from the display width (for 1080 px: itemSize 54, itemSmallSize 21), finds the
     * panels container, and wires the hint and market buttons and the tree's scroll and zoom
     * handler. It runs once, from the constructor.
     */
    private void initContent(){
        itemSize = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[0]/20;
        itemSmallSize = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[0]/50;
        treesContainer = (LinearLayout) content.findViewById(R.id.crew_trees_container);
        crewRootView.findViewById(R.id.crew_hint_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCrewHintInfo();
            }
        });
        // The same button toggles between the two views: from the auction it returns through
        // show(), otherwise it opens the market.
        crewRootView.findViewById(R.id.crew_market_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crewAuctionContent.isShown()){
                    show();
                }else {
                    showMarket();
                }
            }
        });

        // one finger scrolls the tree, two fingers zoom it
        content.findViewById(R.id.crew_tree_main_container).setOnTouchListener(new View.OnTouchListener() {

            // Per-listener gesture state: mx and my hold the last drag point, oldDist the finger
            // spacing at the last zoom step, and pointFx and pointFy the zoom pivot. Scale moves
            // in 0.05 steps and stays strictly between 0.5 and 1.5.
            Mode   mode;
            float  mx = 0, my = 0;
            float  oldDist = 0;
            float pointFx = 0;
            float pointFy = 0;
            float scale = 1;
            float step = 0.05f;
            float minScale = 0.5f;
            float maxScale = 1.5f;

            // Distance in pixels between the first two pointers, or 0 when fewer than two are
            // down.
            private float spacing(MotionEvent event) {
                float x = 0;
                float y = 0;
                if (event.getPointerCount() >= 2) {
                    x = event.getX(0) - event.getX(1);
                    y = event.getY(0) - event.getY(1);
                }
                return (float)Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        mx = event.getX();
                        my = event.getY();
                        mode = Mode.DRAG;
                        break;
                    }
                    // A second finger switches to SCALE only when it lands more than 5 px from the
                    // first. It also cancels any pending tap on a cell, so a pinch never selects a
                    // skill.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if ((oldDist = spacing(event))>5){
                            mode = Mode.SCALE;
                            if (treeItemView != null) treeItemView.setTag(R.id.is_pressed, false);
                            // The pivot is the absolute x and y distance between the two fingers,
                            // not their midpoint. For fingers at (100,200) and (300,260) it is
                            // (200,60).
                            pointFx = Math.abs(event.getX(1) - event.getX(0));
                            pointFy = Math.abs(event.getY(1)-event.getY(0));
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        mode = Mode.NONE;
                        break;
                    }
                    // In DRAG, the finger's movement scrolls both scroll views by the opposite
                    // amount: moving left 30 px scrolls 30 px to the right. A move over 10 px on
                    // either axis turns the press into a drag, so releasing will not select the
                    // cell.
                    case MotionEvent.ACTION_MOVE: {
                        switch (mode){
                            case DRAG:{
                                float x = event.getX();
                                float y = event.getY();
                                content.findViewById(R.id.crew_tree_v_ccroll).scrollBy((int) (mx - x), (int) (my - y));
                                content.findViewById(R.id.crew_tree_h_ccroll).scrollBy((int) (mx - x), (int) (my - y));

                                if ( (Math.abs(mx - x) > 10 || Math.abs(my - y) > 10) && treeItemView != null){
                                    treeItemView.setTag(R.id.is_pressed, false);
                                }

                                mx = x;
                                my = y;
                                break;
                            }
                            case SCALE:{
                                float newDist = spacing(event);
                                // The scale changes only after the spacing shifts by more than 80
                                // px since the last step, one step per shift. Fingers moving from
                                // 300 to 400 apart raise the scale from 1.0 to 1.05 and store 400.
                                // The limits are strict, so the scale stops one step short of 0.5
                                // and 1.5.
                                if (Math.abs(oldDist - newDist) > 80) {
                                    if (oldDist > newDist) {
                                        if (scale - step > minScale) {
                                            scale -= step;
                                            zoom(treesContainer, scale, scale, new PointF(pointFx, pointFy));
                                        }
                                    } else {
                                        if (oldDist < newDist) {
                                            if (scale + step < maxScale) {
                                                scale += step;
                                                zoom(treesContainer, scale, scale, new PointF(pointFx, pointFy));
                                            }
                                        }
                                    }
                                    oldDist = newDist;
                                }
                                break;
                            }
                        }
                        break;
                    }
                    // Releasing ends the gesture. If the touched cell is still marked pressed,
                    // meaning no drag or pinch cancelled it, the UP is sent to that cell so its
                    // listener selects it.
                    case MotionEvent.ACTION_UP: {
                        mode = Mode.NONE;
                        if (treeItemView != null && Boolean.TRUE.equals(treeItemView.getTag(R.id.is_pressed))){
                            treeItemView.dispatchTouchEvent(event);
                        }
                        break;
                    }
                }
                // Returning true keeps the gesture's following events, such as moves and the final
                // UP, coming to this listener.
                return true;
            }
        });

        // Starts the panels container at scale 1 with pivot (0,0), matching the listener's initial
        // scale.
        zoom(treesContainer, 1f, 1f, new PointF(0,0));
    }

    /**
     * Each time the tab resumes it resets the header, takes the ship index from ClientUtils, shows
     * both tank arrows and loads that ship's tree through show().
     */
    @Override
    public void onResume() {
        super.onResume();

        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        headerView.setVisibility(View.VISIBLE);
        title.setText("");

        hideHeaderTankInfo();
        currTankIndex = ClientUtils.getShipIndex();
        activity.getTankHeaderArrowLeft().setVisibility(View.VISIBLE);
        activity.getTankHeaderArrowRight().setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Hides the header tank info on leaving, as onResume does on entering, so the header is
     * consistent whichever tab comes next.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideHeaderTankInfo();
    }

    /**
     * Back from the auction returns to the tree. Only back from the tree leaves the screen through
     * the base handling.
     */
    @Override
    public void onBackPressed() {
        if (crewAuctionContent.isShown()){
            show();
        }else {
            super.onBackPressed();
        }
    }

}
