/*
 * Runs a crew auction screen for the currently selected ship. It polls the server in a chain for
 * the auctions of that ship's crew, lays out one row per crew position with a card per auctioned
 * member, and counts down the time left. Tapping a card opens a skill-tree dialog, whose bet
 * button opens a bet dialog that builds up a raise and posts it over a second web client. Each
 * fresh poll result is stored in the shared response field and redrawn into the member rows. Any
 * open dialog then looks its auction up again by id. show and hide toggle a pause flag that ends
 * the polling chain and the countdown redraw.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankWebClient;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewAuctionBetResponse;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewAuctionRequest;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewAuctionResponse;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewBetAuctionRequest;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewMemberAuction;
import com.talbevan.tank.common.net.bean.crew.auction.WebCrewSkillAuction;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Polling only begins through onResume, which show calls; hide and onPause stop both the request
 * chain and the countdown timer.
 */
public class CrewAuctionContent {
    private TabsMainActivity activity;
    private LinearLayout tableLayout;
    private View rootView;
    private View auctionView;
    private CrewSkillTreeDialog crewSkillTreeDialog;
    private CrewBetDialog crewBetDialog;
    private View crewEmptyAuctionTree;
    /**
     * Market lookup used to resolve crew skill items, their links and their skills when the tree
     * dialog is drawn.
     */
    private MarketUtils marketUtils = Services.getInstance().getMarketUtils();

    /**
     * These four sizes are fractions of the display width (index 0 of getDisplaySize). They are
     * computed once in the constructor and not recomputed later in the shown code.
     */
    private int itemCrewMemberPadding;
    private int itemCrewMemberSize;
    private int itemCrewSkillSize;
    private int itemCrewSkillPaddingSize;

    /**
     * View that the latest skill-cell click listener stores just before calling onSkillClick,
     * which reads this field instead of taking the view as a parameter.
     */
    private View treeItemView;
    /**
     * Currently highlighted skill cell; onSkillClick gives it back its bought background when
     * another cell is picked.
     */
    private View treeItemSelectedView;
    /**
     * Latest poll result that carried auctions, written from the web callback and read by
     * fillMembers, both dialogs and Bet for the step size, container id and silver rate. It is
     * null until the first such reply arrives.
     */
    private WebCrewAuctionResponse response;
    /**
     * Polling client, created lazily in startAuction(int, long) and stopped and set to null by
     * stopWebClient, so switching ships or pausing leads to a fresh client.
     */
    private WebClient webAsyncRequest;
    /**
     * Separate client for bet posts, created once in the constructor; stopWebClient never touches
     * it, so stopping or restarting the poll leaves it in place.
     */
    private WebClient webBetRequest;

    private TextView leftTimeView;
    /**
     * Milliseconds left in the current auction, taken from each fresh reply and reduced by 1000
     * per timer tick; at zero the tick handler does nothing.
     */
    private long leftTime;
    /**
     * Non-null only while a countdown is scheduled; updateLeftTime checks it so repeated calls
     * never start a second timer.
     */
    private Timer timerOffer;

    /**
     * Volatile because the web callbacks read them and may run on another thread. tankID is the id
     * sent to the server (the attachment id for trucks); goodsID is the one used for the header
     * title.
     */
    private volatile long tankID;
    private volatile long goodsID;
    /**
     * Set by hide and cleared by show. While it is set, startAuction(int, long) returns at once,
     * which ends the poll chain, and the countdown no longer redraws its label.
     */
    private boolean pause;


    /**
     * Looks up the auction views inside rootView and builds the two dialogs once for reuse with
     * every auction; no request is sent until show or onResume runs.
     */
    public CrewAuctionContent(TabsMainActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        auctionView = rootView.findViewById(R.id.crew_auction);
        tableLayout = (LinearLayout) auctionView.findViewById(R.id.crew_auction_members);
        crewEmptyAuctionTree = auctionView.findViewById(R.id.crew_empty_auction_tree);
        webBetRequest = Spring.getInstance().newWebClient(WebClientSingleton.getInstance().getSessionId());

        // Example: on a 1080 px wide display the padding is 27, each member card is (1080 - 4*27)
        // / 4 = 243, skill cells are 54 and arrow cells 21 px.
        itemCrewMemberPadding = Services.getInstance().getAndroidUIService().getDisplaySize(this.activity)[0] / 40;
        itemCrewMemberSize = (Services.getInstance().getAndroidUIService().getDisplaySize(this.activity)[0] - itemCrewMemberPadding * 4) / 4;
        itemCrewSkillSize = Services.getInstance().getAndroidUIService().getDisplaySize(this.activity)[0] / 20;
        itemCrewSkillPaddingSize = Services.getInstance().getAndroidUIService().getDisplaySize(this.activity)[0] / 50;

        leftTimeView = (TextView) rootView.findViewById(R.id.crew_auction_time_left);
        // The tree dialog's bet button reads crewBetDialog only when clicked, and the next line
        // has set it by then.
        crewSkillTreeDialog = new CrewSkillTreeDialog(this.activity, R.style.MyDialog3);
        crewBetDialog = new CrewBetDialog(this.activity, R.style.MyDialog3);

        ((TextView)auctionView.findViewById(R.id.crew_auction_descr)).setMovementMethod(new ScrollingMovementMethod());
    }



    /**
     * Shows one auctioned crew member, with a profile card on top and that member's skill tree
     * below; its bet button hands the same auction to the bet dialog.
     */
    class CrewSkillTreeDialog extends Dialog {

        /**
         * Auction last shown; refresh looks up its id in each new response.
         */
        private WebCrewMemberAuction webCrewMemberAuction;

        public CrewSkillTreeDialog(Context context, int theme) {
            super(context, theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.crew_auction_skill_tree_cnt);

            // The close button and back-cancel both go through activity.dismissDialog rather than
            // calling dismiss directly.
            findViewById(R.id.close_crew_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.dismissDialog(CrewSkillTreeDialog.this);
                }
            });

            setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    activity.dismissDialog(CrewSkillTreeDialog.this);
                }
            });

            findViewById(R.id.crew_bet_open_dlg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    crewBetDialog.show(webCrewMemberAuction);
                }
            });
        }

        /**
         * Called after every poll through refreshAll. When the dialog is open, it takes the
         * auction with the same id from the new response and redraws only the profile card (isDraw
         * false), so the tree and the selected cell stay as they are. If that id is no longer in
         * the map, nothing changes.
         */
        public void refresh() {
            if (isShowing()) {
                WebCrewMemberAuction webCrewMemberAuctionTmp = response.getCrewMemberAuctionMap().get(webCrewMemberAuction.getId());
                if (webCrewMemberAuctionTmp != null) {
                    show(webCrewMemberAuctionTmp, false);
                }
            }
        }

        /**
         * The profile card is always rebuilt, with a height of 0.6 of the card width, e.g. 243 by
         * 145 px. Only when isDraw is true are the tree cleared, the title and description
         * blanked, the tree rebuilt and the dialog shown; it is not shown once the activity is
         * finishing.
         */
        public void show(WebCrewMemberAuction webCrewMemberAuction, boolean isDraw) {
            this.webCrewMemberAuction = webCrewMemberAuction;
            makeCrewMemberProfile(webCrewMemberAuction, findViewById(R.id.crew_member_profile), itemCrewMemberSize, (int) (itemCrewMemberSize * 0.6f));

            if (isDraw) {
                TableLayout tableLayout = (TableLayout) findViewById(R.id.crew_auction_skill_tree);
                tableLayout.removeAllViews();

                TextView crewSkillTitle = (TextView) findViewById(R.id.crew_auction_skill_title);
                TextView crewSkillDescr = (TextView) findViewById(R.id.crew_auction_skill_descr);

                crewSkillTitle.setText("");
                crewSkillDescr.setText("");

                fillCrewSkillTree(tableLayout, crewSkillTitle, crewSkillDescr, webCrewMemberAuction, itemCrewSkillSize, itemCrewSkillPaddingSize);

                if (!activity.isFinishing()) {
                    show();
                }
            }
        }

    }


    /**
     * Accumulates a raise in gold units for one auction. The money type only records which raise
     * button was pressed last, and the silver figure is derived from the gold total at the
     * response's exchange rate.
     */
    private class Bet {
        private MoneyType betType = MoneyType.REALMONEY;
        private int bet = 0;
        private WebCrewMemberAuction webCrewMemberAuction;

        public Bet() {
        }

        public Bet(WebCrewMemberAuction webCrewMemberAuction) {
            this();
            this.webCrewMemberAuction = webCrewMemberAuction;
        }

        /**
         * Compares the accumulated gold total with the given step; an equal value counts as
         * reached.
         */
        public boolean check(int betStep) {
            return bet >= betStep;
        }

        /**
         * Adds to the total rather than replacing it and overwrites the money type, so mixing gold
         * and silver clicks sends the whole total under the last type pressed.
         */
        private void bet(MoneyType betType, int bet1) {
            this.betType = betType;
            bet += bet1;
        }

        // The first raise starts from the current gold price, later ones add the auction step
        private void bet(MoneyType betType) {
            // Example: with a gold price of 50 and a step of 10, successive clicks give totals of
            // 50, 60 and 70. The step is read from the current response on each click.
            if (bet > 0) {
                bet(betType, response.getStepBetGold());
            } else {
                bet(betType, webCrewMemberAuction.getGoldPrice());
            }
        }

        public void betGold() {
            bet(MoneyType.REALMONEY);
        }

        public void betSilver() {
            bet(MoneyType.GAMEMANEY);
        }

        public int getBetGold() {
            return bet;
        }

        /**
         * Example: a 60 gold total at 100 silver per gold shows as 6000.
         */
        public int getBetSilver() {
            return bet * response.getSilverIn1Gold();
        }


        /**
         * Called when the bet dialog closes, so reopening it starts from zero with the REALMONEY
         * type and no auction.
         */
        public void reset() {
            betType = MoneyType.REALMONEY;
            bet = 0;
            webCrewMemberAuction = null;
        }

        /**
         * Does nothing without an auction. Otherwise it posts the step and container of the
         * auction and response being shown, together with the total and the type, so the request
         * matches what the player saw.
         */
        private void send() {
            if (webCrewMemberAuction == null) {
                return;
            }

            activity.showWait(true);

            WebCrewBetAuctionRequest webCrewBetAuctionRequest = new WebCrewBetAuctionRequest();
            webCrewBetAuctionRequest.setStepID(webCrewMemberAuction.getStep());
            webCrewBetAuctionRequest.setContainerID(response.getContainerID());

            webCrewBetAuctionRequest.setTankID(webCrewMemberAuction.getTankID());
            webCrewBetAuctionRequest.setAuctionID(webCrewMemberAuction.getId());
            webCrewBetAuctionRequest.setBet(bet);
            webCrewBetAuctionRequest.setMoneyType(betType);


            webBetRequest.request(new WebRequest<>("/service/crew/auction/bet/raise", webCrewBetAuctionRequest, WebCrewAuctionBetResponse.class, new WebListener<WebCrewAuctionBetResponse>() {
                @Override
                public void onResponse(final WebCrewAuctionBetResponse response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showWait(false);
                            switch (response.getState()) {
                                case OK:
                                    crewBetDialog.close();
                                    activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                                    break;
                            }
                            if (response.getMsg() != null) {
                                activity.getLastContent().showToastDialog(response.getMsg());
                            }

                        }
                    });

                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    activity.showWait(false);
                    activity.onErrorHandler(errorResponse);
                }
            }));
        }
    }

    /**
     * Shows the current price in gold and silver next to the player's pending raise, with buttons
     * to add one increment in either currency and to send. It keeps one Bet, which close resets
     * and show replaces when a different auction arrives.
     */
    private class CrewBetDialog extends Dialog {

        private Bet bet = new Bet();

        public CrewBetDialog(Context context, int theme) {
            super(context, theme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.crew_auction_bet_cnt);

            findViewById(R.id.close_crew_bet_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });

            setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    close();
                }
            });


            // Each raise button adds to the Bet and then redraws through betUp with the auction
            // the Bet holds.
            findViewById(R.id.crew_bet_up_gold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bet.betGold();
                    betUp();
                }
            });

            findViewById(R.id.crew_bet_up_silver).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bet.betSilver();
                    betUp();
                }
            });

            findViewById(R.id.crew_auction_bet_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bet.send();
                }
            });

        }

        /**
         * Resets before dismissing, so the next show starts a fresh bet. It is used by the close
         * button, back-cancel, a successful send and hideDialogs.
         */
        private void close() {
            bet.reset();
            activity.dismissDialog(CrewBetDialog.this);
        }

        /**
         * Redraws with the Bet's own auction; show then leaves the Bet unchanged because the id
         * and step already match.
         */
        public void betUp() {
            show(bet.webCrewMemberAuction);
        }

        /**
         * When open, reloads the same auction id from the new response so the prices and colours
         * follow other bids, while the Bet's total is kept.
         */
        public void refresh() {
            if (isShowing()) {
                WebCrewMemberAuction webCrewMemberAuctionTmp = response.getCrewMemberAuctionMap().get(bet.webCrewMemberAuction.getId());
                if (webCrewMemberAuctionTmp != null) {
                    show(webCrewMemberAuctionTmp);
                }
            }
        }

        /**
         * A matching id keeps the Bet as it is, and a different id starts a new Bet with a zero
         * total. After a reset (null auction) or when the step has moved, the Bet simply adopts
         * the given auction and keeps any amount already added.
         */
        public void show(WebCrewMemberAuction webCrewMemberAuction) {
            if (bet.webCrewMemberAuction != null && bet.webCrewMemberAuction.getId() != webCrewMemberAuction.getId()) {
                bet = new Bet(webCrewMemberAuction);
            }

            if (bet.webCrewMemberAuction == null || bet.webCrewMemberAuction.getStep() != webCrewMemberAuction.getStep()) {
                bet.webCrewMemberAuction = webCrewMemberAuction;
            }

            TextView currentGoldBetValView = (TextView) findViewById(R.id.crew_current_bet_val_gold);
            TextView currentSilverBetValView = (TextView) findViewById(R.id.crew_current_bet_val_silver);
            TextView yourSilverBetValView = (TextView) findViewById(R.id.crew_your_bet_val_silver);
            TextView yourGoldBetValView = (TextView) findViewById(R.id.crew_your_bet_val_gold);

            // Prices are drawn as HTML with an inline image resolved by the activity's image
            // getter, so the number and the currency icon share one TextView.
            currentGoldBetValView.setText(Html.fromHtml(webCrewMemberAuction.getGoldPrice() + "<img src=\"progress_money2.png\"/> ", activity.getImageGetter(), null));
            yourGoldBetValView.setText(Html.fromHtml(bet.getBetGold() + "<img src=\"progress_money2.png\"/> ", activity.getImageGetter(), null));
            currentSilverBetValView.setText(Html.fromHtml(webCrewMemberAuction.getCoinPrice() + "<img src=\"silver_icon.png\"/> ", activity.getImageGetter(), null));
            yourSilverBetValView.setText(Html.fromHtml(bet.getBetSilver() + "<img src=\"silver_icon.png\"/> ", activity.getImageGetter(), null));


            // Green marks an auction whose isMyBet is true and grey any other; the profile cards
            // use the same rule.
            if (webCrewMemberAuction.isMyBet()) {
                currentGoldBetValView.setTextColor(Color.GREEN);
                currentSilverBetValView.setTextColor(Color.GREEN);
            } else {
                currentGoldBetValView.setTextColor(Color.LTGRAY);
                currentSilverBetValView.setTextColor(Color.LTGRAY);
            }


            // The highlighted "your bet" box follows the type of the last raise button pressed;
            // there is no separate currency selector.
            switch (bet.betType) {
                case REALMONEY:
                    yourSilverBetValView.setTextColor(Color.LTGRAY);
                    yourGoldBetValView.setTextColor(Color.WHITE);

                    activity.getLastContent().setBackground(findViewById(R.id.your_bet_gold_cnt), SoftResources.get(R.drawable.forum_pages));
                    activity.getLastContent().setBackground(findViewById(R.id.your_bet_silver_cnt), null);

                    break;
                case GAMEMANEY:
                    yourGoldBetValView.setTextColor(Color.LTGRAY);
                    yourSilverBetValView.setTextColor(Color.WHITE);

                    activity.getLastContent().setBackground(findViewById(R.id.your_bet_silver_cnt), SoftResources.get(R.drawable.forum_pages));
                    activity.getLastContent().setBackground(findViewById(R.id.your_bet_gold_cnt), null);
                    break;
            }


            TextView upSilverBetView = (TextView) findViewById(R.id.crew_bet_up_silver_info);
            TextView upGoldBetView = (TextView) findViewById(R.id.crew_bet_up_gold_info);

            // Mirrors Bet.bet(MoneyType): before any raise the next increment is the full gold
            // price, and afterwards it is the step. Example: with a price of 50, a step of 10 and
            // 100 silver per gold, the hints read +50 and +5000 first, then +10 and +1000.
            int stepBet = response.getStepBetGold();
            if (bet.getBetGold() == 0) {
                stepBet = webCrewMemberAuction.getGoldPrice();
            }
            upGoldBetView.setText(Html.fromHtml("+" + stepBet + "<img src=\"progress_money2.png\"/>", activity.getImageGetter(), null));
            upSilverBetView.setText(Html.fromHtml("+" + stepBet * response.getSilverIn1Gold() + "<img src=\"silver_icon.png\"/> ", activity.getImageGetter(), null));


            // Dialog.show is only called when the dialog is not yet visible, so refreshes and
            // raises redraw it in place.
            if (!activity.isFinishing() && !isShowing()) {
                show();
            }
        }


    }

    /**
     * Builds the tree as a grid of inflated cells sized by CrewContent.getTreeDimension ([rows,
     * columns]), then decorates cells that hold auctioned skills and cells that carry link arrows.
     * Items are placed with get2X as the row and get2Y as the column. Cells that neither pass
     * touches keep the layout's default look. It runs under this object's lock, the same one
     * fillMembers and makeCrewMemberProfile hold.
     */
    private void fillCrewSkillTree(TableLayout tableLayout, TextView crewSkillTitleView, TextView crewSkillDescrView, final WebCrewMemberAuction webCrewMemberAuction, int itemCrewSkillSize, int itemIconSize) {
        synchronized (this) {
            Map<Long, List<WebCrewSkillItem>> crewSkillItemsByTankID = marketUtils.getCrewSkillItemsByTankID(webCrewMemberAuction.getTankID());
            List<WebCrewSkillItem> itemList = crewSkillItemsByTankID.get(webCrewMemberAuction.getCrewMemberTemplateID());

            List<WebCrewSkillItemLink> crewSkillItemLinks = marketUtils.getCrewSkillItemLinksByTankIDByMemberID(webCrewMemberAuction.getTankID(), webCrewMemberAuction.getCrewMemberTemplateID());
            int[] treeDim = CrewContent.getTreeDimension(itemList);
            int d2_row = treeDim[0];
            int d2_col = treeDim[1];

            View[][] crewSkillItemsView = new View[d2_row][d2_col];
            // The minimum width allows three skill cells plus three arrow cells, e.g. 3*54 + 3*21
            // = 225 px.
            tableLayout.setMinimumWidth(itemCrewSkillSize * 3 + itemIconSize * 3);
            for (int i = 0; i < d2_row; i++) {
                TableRow tableRow = new TableRow(activity);
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                for (int j = 0; j < d2_col; j++) {
                    crewSkillItemsView[i][j] = activity.getLayoutInflater().inflate(R.layout.crew_tree_item, null);
                    tableRow.addView(crewSkillItemsView[i][j]);
                }
                tableLayout.addView(tableRow);
            }

            for (WebCrewSkillItem crewSkillItem : itemList) {
                View view = crewSkillItemsView[crewSkillItem.get2X()][crewSkillItem.get2Y()];
                // Only items with an auction entry for this member get an icon and a click
                // handler. The icon is the skill picture with ".png" replaced by "_disabled.png",
                // loaded from the external dir; if that file is missing, a message is printed and
                // the icon is set to null.
                WebCrewSkillAuction webCrewAuctionSkillItem = response.getWebCrewSkillAuctionByAuctionIDByCrewSkillItemID(webCrewMemberAuction.getId(), crewSkillItem.getId());
                if (webCrewAuctionSkillItem != null) {
                    WebCrewSkill crewSkill = marketUtils.getCrewSkill(webCrewAuctionSkillItem.getCrewSkillID());
                    activity.getLastContent().setBackground(view, SoftResources.get(R.drawable.tree_back_bought));
                    ImageView icon = (ImageView) view.findViewById(R.id.crew_tree_item_icon);

                    Drawable drawable = SoftResources.get(activity.getExternalDir() + "/" + crewSkill.getPicture().replace(".png", "_disabled.png"));
                    if (drawable == null) {
                        System.out.println("BIZON can't find drawable resource pathIcon: " + crewSkill.getPicture());
                    }
                    icon.setImageDrawable(drawable);

                    // Skill cells are square at itemCrewSkillSize with the icon at 90 percent of
                    // it, e.g. 54 and 48 px.
                    view.getLayoutParams().height = itemCrewSkillSize;
                    view.getLayoutParams().width = itemCrewSkillSize;
                    icon.getLayoutParams().height = (int) (itemCrewSkillSize * 0.9);
                    icon.getLayoutParams().width = (int) (itemCrewSkillSize * 0.9);

                    // The listener stores the clicked cell in treeItemView before calling
                    // onSkillClick, which reads that field.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            treeItemView = view;
                            onSkillClick(crewSkillTitleView, crewSkillDescrView, webCrewAuctionSkillItem.getId(), crewSkill);
                        }
                    });
                }

            }

            // Arrows between linked skills are drawn in the cell next to the source item, toward the target
            for (WebCrewSkillItemLink crewSkillItemLink : crewSkillItemLinks) {
                WebCrewSkillItem from = marketUtils.getCrewSkillItem(crewSkillItemLink.getFromItemID());
                WebCrewSkillItem to = marketUtils.getCrewSkillItem(crewSkillItemLink.getToItemID());
                if (from == null || to == null) {
                    continue;
                }
                View view1;
                int icon1Int = 0;
                int x = 0, y = 0;
                // Five directions are handled: target one row or more below and to the left,
                // straight below, below and to the right, and to the right or to the left in the
                // same row. Example: a link from (0,2) to (2,0) puts arrow_l in cell (1,1).
                if (from.get2X() < to.get2X() && to.get2Y() < from.get2Y()) {
                    x = from.get2X() + 1;
                    y = from.get2Y() - 1;
                    icon1Int = R.drawable.crew_arrow_l;
                } else if (from.get2X() < to.get2X() && to.get2Y() == from.get2Y()) {
                    x = from.get2X() + 1;
                    y = from.get2Y();
                    icon1Int = R.drawable.crew_arrow_d;
                } else if (from.get2X() < to.get2X() && to.get2Y() > from.get2Y()) {
                    x = from.get2X() + 1;
                    y = from.get2Y() + 1;
                    icon1Int = R.drawable.crew_arrow_r;
                } else if (from.get2X() == to.get2X() && to.get2Y() > from.get2Y()) {
                    x = from.get2X();
                    y = from.get2Y() + 1;
                    icon1Int = R.drawable.crew_arrow_hr;
                } else if (from.get2X() == to.get2X() && to.get2Y() < from.get2Y()) {
                    x = from.get2X();
                    y = from.get2Y() - 1;
                    icon1Int = R.drawable.crew_arrow_hl;
                }

                // Arrow positions outside the grid are skipped. Inside it, the icon is replaced
                // only when a direction matched (resource ids are positive), and the cell is
                // shrunk to itemIconSize.
                if (x < 0 || x >= d2_row || y < 0 || y >= d2_col) {
                    continue;
                }
                view1 = crewSkillItemsView[x][y];
                if (view1 == null) {
                    continue;
                }
                ImageView icon1 = (ImageView) view1.findViewById(R.id.crew_tree_item_icon);
                if (icon1Int > 0) {
                    icon1.setImageDrawable(SoftResources.get(icon1Int));
                }

                view1.getLayoutParams().height = itemIconSize;
                view1.getLayoutParams().width = itemIconSize;
                icon1.getLayoutParams().height = itemIconSize;
                icon1.getLayoutParams().width = itemIconSize;
            }
        }


    }

    /**
     * Ignores repeat taps on the same cell within 1000 ms, using the last_click_time tag stored on
     * that view. Otherwise it gives the previously selected cell back its bought background, marks
     * this cell with the premium background and shows the skill's title and description. The
     * is_pressed tag is cleared on every call, whether the tap was ignored or not.
     */
    private void onSkillClick(TextView crewSkillTitleView, TextView crewSkillDescrView, long webCrewAuctionSkillItemID, WebCrewSkill crewSkill) {
        synchronized (this) {
            Object isClick = treeItemView.getTag(R.id.last_click_time);
            if (isClick == null || System.currentTimeMillis() - ((long) isClick) > 1000) {
                treeItemView.setTag(R.id.last_click_time, System.currentTimeMillis());
                if (treeItemSelectedView != null && treeItemSelectedView != treeItemView) {
                    activity.getLastContent().setBackground(treeItemSelectedView, SoftResources.get(R.drawable.tree_back_bought));
                }
                treeItemSelectedView = treeItemView;
                activity.getLastContent().setBackground(treeItemSelectedView, SoftResources.get(R.drawable.tree_back_premium));
                crewSkillTitleView.setText(crewSkill.getTitle());
                crewSkillDescrView.setText(crewSkill.getDescription());
            }
            treeItemView.setTag(R.id.is_pressed, false);
        }
    }

    /**
     * Fills a member card and scales its text and icons from the card height. Names are height/8.5
     * px, prices and labels 90 percent of that, and the coin icons square at the name size; e.g. a
     * 121 px card gives 14 px names and 12.6 px prices. The avatar width is 30 percent of
     * itemCrewMemberSize, not of the given width, with the height taken from the drawable's aspect
     * ratio. Without a drawable, the avatar keeps its layout size.
     */
    private void makeCrewMemberProfile(WebCrewMemberAuction webCrewMemberAuction, View view, int width, int height) {
        synchronized (this) {
            int nameSize = (int) (height / 8.5);


            TextView firstName = (TextView) view.findViewById(R.id.crew_auction_member_fname);
            TextView lastName = (TextView) view.findViewById(R.id.crew_auction_member_lname);

            firstName.setText(webCrewMemberAuction.getFname());
            lastName.setText(webCrewMemberAuction.getlName());

            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;

            ImageView crewMemberAvatar = (ImageView) view.findViewById(R.id.crew_auction_member_icon);
            Drawable drawable = SoftResources.get(activity.getExternalDir() + webCrewMemberAuction.getAvatar());

            if (drawable != null) {
                float imageRatio = drawable.getMinimumHeight() / (float) drawable.getMinimumWidth();
                int rectSize = (int) (itemCrewMemberSize * 0.3f);
                crewMemberAvatar.getLayoutParams().width = rectSize;
                crewMemberAvatar.getLayoutParams().height = (int) (rectSize * imageRatio);
                crewMemberAvatar.setImageDrawable(drawable);
            }

            TextView coinBetVal = (TextView) view.findViewById(R.id.crew_member_auction_coin_bet);
            TextView betC = (TextView) view.findViewById(R.id.crew_bet_title);
            TextView orC = (TextView) view.findViewById(R.id.crew_bet_or);
            coinBetVal.setText(String.valueOf(webCrewMemberAuction.getCoinPrice()));

            TextView goldBetVal = (TextView) view.findViewById(R.id.crew_member_auction_gold_bet);
            goldBetVal.setText(String.valueOf(webCrewMemberAuction.getGoldPrice()));

            if (webCrewMemberAuction.isMyBet()) {
                coinBetVal.setTextColor(Color.GREEN);
                goldBetVal.setTextColor(Color.GREEN);
                betC.setTextColor(Color.GREEN);
                orC.setTextColor(Color.GREEN);
            } else {
                coinBetVal.setTextColor(Color.LTGRAY);
                goldBetVal.setTextColor(Color.LTGRAY);
                betC.setTextColor(Color.LTGRAY);
                orC.setTextColor(Color.LTGRAY);
            }



            firstName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
            lastName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
            coinBetVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize * 0.9f);
            goldBetVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize * 0.9f);
            betC.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize * 0.9f);
            orC.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize * 0.9f);

            ImageView silverIcon = (ImageView)view.findViewById(R.id.crew_auction_silver_icon);
            ImageView goldIcon = (ImageView)view.findViewById(R.id.crew_auction_gold_icon);

            silverIcon.getLayoutParams().width = nameSize;
            silverIcon.getLayoutParams().height = nameSize;
            goldIcon.getLayoutParams().width = nameSize;
            goldIcon.getLayoutParams().height = nameSize;
        }
    }

    /**
     * Sets the header to the ship's name (the attachment's title for trucks). It then either shows
     * the empty placeholder and stops, or rebuilds every row from response. There is one row per
     * crew member template id, sorted ascending by the TreeSet, and each row is a left margin, a
     * position cell, then each auction card followed by a margin. It finishes by starting the
     * countdown if needed and refreshing open dialogs on the main thread.
     */
    private synchronized void fillMembers(boolean isEmpty, long currTankID) {
        TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(currTankID);
        String tankName = tankGoods.isTruck() ? Services.getInstance().getMarketUtils().getAttachmentGoods(tankGoods.getAttachmentID()).getTitle() : tankGoods.getTitle();
        activity.getHeaderTitle().setText(activity.getString(R.string.crew_of, "(" + tankName + ")"));

        // The empty branch returns before reading response, which may still be null for test or
        // promo ships.
        if (isEmpty) {
            crewEmptyAuctionTree.setVisibility(View.VISIBLE);
            return;
        } else {
            crewEmptyAuctionTree.setVisibility(View.GONE);
        }


        // Group the auctions by crew member template (position)
        Map<Long, List<WebCrewMemberAuction>> stringListMap = new HashMap<>();
        // The double-brace list is an anonymous ArrayList subclass seeded with the first auction
        // seen for a template.
        for (final WebCrewMemberAuction webCrewMemberAuction : response.getCrewMemberAuctionMap().values()) {
            List<WebCrewMemberAuction> webCrewMemberAuctions = stringListMap.get(webCrewMemberAuction.getCrewMemberTemplateID());
            if (webCrewMemberAuctions == null) {
                stringListMap.put(webCrewMemberAuction.getCrewMemberTemplateID(), new ArrayList<WebCrewMemberAuction>() {{
                    add(webCrewMemberAuction);
                }});
            } else {
                webCrewMemberAuctions.add(webCrewMemberAuction);
            }
        }

        tableLayout.removeAllViews();

        int mSize = itemCrewMemberSize;
        // Row height is half the card width, e.g. 121 px for a 243 px card; margins are
        // LinearLayouts of zero height and itemCrewMemberPadding width.
        int mHeight = (int) (mSize * 0.5f);

        Set<Long> keys = new TreeSet<>(stringListMap.keySet());
        for (Long key : keys) {
            final List<WebCrewMemberAuction> webCrewMemberAuctions = stringListMap.get(key);
            LinearLayout tableRow = new LinearLayout(activity);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tableRow.getLayoutParams().height = mHeight;

            LinearLayout margin = new LinearLayout(activity);
            tableRow.addView(margin);
            margin.getLayoutParams().width = itemCrewMemberPadding;
            margin.getLayoutParams().height = 0;


            View view = activity.getLayoutInflater().inflate(R.layout.crew_auction_pos_item, null);
            tableRow.addView(view);
            view.getLayoutParams().width = mSize;
            view.getLayoutParams().height = mHeight;

            // The position icon is half a card wide with the drawable's aspect ratio, and the crit
            // icon is square at 40 percent of that width, e.g. 121 and 48 px.
            Drawable drawable = SoftResources.get(R.drawable.info_pirates_icon);

            ImageView critIcon = (ImageView) view.findViewById(R.id.crew_auction_member_crit_icon);
            ImageView icon = (ImageView) view.findViewById(R.id.crew_auction_pos_icon);
            if (drawable != null) {
                float imageRatio = drawable.getMinimumHeight() / (float) drawable.getMinimumWidth();
                int rectSize = (int) (itemCrewMemberSize * 0.5f);
                icon.getLayoutParams().width = rectSize;
                icon.getLayoutParams().height = (int) (rectSize * imageRatio);
                int rectSize1 = (int) (rectSize * 0.4f);
                critIcon.getLayoutParams().width = rectSize1;
                critIcon.getLayoutParams().height = rectSize1;
            }


            // The position name and the crit group icon come only from whichever auction is first
            // in the group's list.
            boolean isOnce = true;
            for (final WebCrewMemberAuction auction : webCrewMemberAuctions) {

                View view2 = activity.getLayoutInflater().inflate(R.layout.crew_member_auction_item, null);
                tableRow.addView(view2);
                makeCrewMemberProfile(auction, view2, mSize, mHeight);

                LinearLayout margin2 = new LinearLayout(activity);
                tableRow.addView(margin2);
                margin2.getLayoutParams().width = itemCrewMemberPadding;
                margin2.getLayoutParams().height = 0;

                if (isOnce) {
                    TextView posName = (TextView) view.findViewById(R.id.crew_auction_member_position);
                    posName.setText(auction.getPosition());
                    critIcon.setImageDrawable(SoftResources.get(activity.getExternalDir() + "/" + auction.getCritGroupIcon()));
                    isOnce = false;
                }

                // Opening a card draws its full tree (isDraw true); later polls only refresh the
                // profile through refreshAll.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        crewSkillTreeDialog.show(auction, true);
                    }
                });
            }

            tableLayout.addView(tableRow);

            // Invisible spacer row between positions
            LinearLayout tableRow2 = new LinearLayout(activity);
            tableRow2.setGravity(Gravity.CENTER_VERTICAL);
            tableRow2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            View view4 = activity.getLayoutInflater().inflate(R.layout.crew_member_auction_item, null);
            view4.setVisibility(View.INVISIBLE);
            tableRow2.addView(view4);

            tableLayout.addView(tableRow2);
            // The spacer holds an invisible card so it keeps a card's width, with a height of one
            // eighth of a row, e.g. 15 px.
            tableRow2.getLayoutParams().height = mHeight / 8;
        }

        // Starts the countdown only if the new response left time on the clock and no timer is
        // running yet.
        updateLeftTime();

        // refreshAll touches the dialogs, so it is posted to the UI thread when fillMembers runs
        // on another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshAll();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshAll();
                }
            });
        }

    }

    /**
     * Updates whichever dialogs are open from the new response; each refresh does nothing when its
     * dialog is closed.
     */
    private synchronized void refreshAll() {
        crewSkillTreeDialog.refresh();
        crewBetDialog.refresh();
    }

    /**
     * Runs on the Timer's own thread every second and only forwards to the UI thread, where the
     * handler does the decrement and the redraw.
     */
    class TimerTask extends java.util.TimerTask {

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (leftTime > 0) {
                        timeLeftHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that constructs this object. Each tick removes a second
     * from leftTime and formats hours:minutes:seconds. Example: 3,725,000 ms becomes 3,724,000,
     * i.e. 3724 s, which gives 4 s, then 62 min splits into 2 min and 1 h, shown as 01:02:04.
     * Hours are not wrapped. While paused, the count still drops but the label is not redrawn.
     */
    final Handler timeLeftHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (leftTime > 0) {
                leftTime -= 1000;

                if (!pause) {
                    int lt = (int) (leftTime / 1000);
                    int sec = lt % 60;
                    lt /= 60;
                    int min = lt % 60;
                    int hours = lt / 60;
                    leftTimeView.setText(activity.getString(R.string.crew_auction_time_left, String.format("%02d:%02d:%02d", hours, min, sec)));
                }
            }

            // Returning false lets Handler.handleMessage see the message too; it is not overridden
            // here, so nothing more happens.
            return false;
        }
    });

    /**
     * Clears the pause flag first, because startAuction(int, long) returns at once while it is
     * set. It then swaps the repair container for the time-left label and restarts polling through
     * onResume.
     */
    public synchronized void show() {
        pause = false;
        rootView.findViewById(R.id.crew_auction_time_left).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.crew_repair_all_cnt).setVisibility(View.GONE);
        auctionView.setVisibility(View.VISIBLE);
        onResume();
    }

    /**
     * The pause flag is set before onPause, so a reply that arrives afterwards and tries to chain
     * another poll finds the flag set and stops.
     */
    public void hide() {
        pause = true;
        auctionView.setVisibility(View.GONE);
        onPause();
    }

    public boolean isShown() {
        return auctionView.isShown();
    }

    /**
     * Stops the poll chain and the countdown. onResume starts polling again, and the countdown
     * resumes when a fresh reply sets leftTime.
     */
    public void onPause() {
        stopWebClient();
        timerStop();
    }

    private synchronized void stopWebClient() {
        if (webAsyncRequest != null) {
            webAsyncRequest.stop();
            webAsyncRequest = null;
        }
    }

    /**
     * Zeroing leftTime first makes any tick already queued on the UI thread do nothing; purge
     * drops cancelled tasks and cancel ends the timer.
     */
    private void timerStop() {
        leftTime = 0;
        if (timerOffer != null) {
            timerOffer.purge();
            timerOffer.cancel();
            timerOffer = null;
        }
    }

    /**
     * Sets up the header for switching ships and starts polling the ship at
     * CrewContent.currTankIndex, the static index that nextTank and prevTank also update. The
     * arrow listeners are reassigned on every resume and replace any set before.
     */
    public void onResume() {
        activity.getHeader().setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        activity.getHeaderView().setVisibility(View.VISIBLE);
        activity.getLastContent().hideHeaderTankInfo();
        activity.getTankHeaderArrowLeft().setVisibility(View.VISIBLE);
        activity.getTankHeaderArrowRight().setVisibility(View.VISIBLE);

        List<Ship> shipList = PiratesFightApp.getInstance().getClientData().getShipList();
        startAuction((Tank) shipList.get(CrewContent.currTankIndex));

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
    }

    /**
     * Wraps to 0 after the last ship or when the index is out of range; e.g. with 3 ships, index 2
     * goes to 0 and index 0 goes to 1.
     */
    private synchronized void nextTank() {
        List<Ship> shipList = PiratesFightApp.getInstance().getClientData().getShipList();
        int currTankIndex = CrewContent.currTankIndex >= 0 && CrewContent.currTankIndex < shipList.size() - 1 ? CrewContent.currTankIndex + 1 : 0;
        CrewContent.currTankIndex = currTankIndex;
        startAuction((Tank) shipList.get(CrewContent.currTankIndex));
    }

    /**
     * Moves back one, wrapping to the last ship from index 0 or from an out-of-range index.
     * Example with 3 ships: index 0 is first set to 3 and then decremented to 2, while index 2
     * becomes 1.
     */
    private synchronized void prevTank() {
        List<Ship> shipList = PiratesFightApp.getInstance().getClientData().getShipList();
        int currTankIndex = CrewContent.currTankIndex > 0 && CrewContent.currTankIndex < shipList.size() ? CrewContent.currTankIndex : shipList.size();
        CrewContent.currTankIndex = --currTankIndex;
        startAuction((Tank) shipList.get(CrewContent.currTankIndex));
    }

    /**
     * Start time of the most recent poll request; each callback compares it with its own start
     * time to drop replies to requests that a later call has superseded.
     */
    private volatile long lastTact;

    /**
     * One step of the poll chain. It sends the last seen step and container ids for tankID, and on
     * reply calls itself again with the reply's ids while both are positive. A reply is applied
     * only when its step or container differs from what was sent and it carries a member map.
     * Starting from (0, 0) means any reply with positive ids counts as new, and errors wait 3 s
     * and restart from (0, 0).
     */
    private synchronized void startAuction(int stepID, long containerID) {
        if (pause) {
            return;
        }


        final long now = System.currentTimeMillis();
        lastTact = now;
        // goodsID is captured now so the header title belongs to the ship the request was made
        // for, even if the user switches ships before the reply.
        final long currGoodsID = goodsID;
        WebCrewAuctionRequest webCrewAuctionRequest = new WebCrewAuctionRequest();
        webCrewAuctionRequest.setStepID(stepID);
        webCrewAuctionRequest.setContainerID(containerID);
        webCrewAuctionRequest.setTankID(tankID);

        // After stopWebClient this field is null, so each restart following a ship switch or pause
        // creates a new client.
        if (webAsyncRequest == null) {
            webAsyncRequest = Spring.getInstance().newWebClient(WebClientSingleton.getInstance().getSessionId());
        }

        System.out.println("BIZON TYPE1 startAuction { ((TankWebClient)webAsyncRequest).INSTANCE_ID.get(): " + ((TankWebClient) webAsyncRequest).INSTANCE_ID.get() + ", containerID: " + webCrewAuctionRequest.getContainerID() + ", stepID: " + webCrewAuctionRequest.getStepID() + ", tankID: " + tankID + "}");

        webAsyncRequest.request(new WebRequest<>("/servlet/async/crew/auction/get/tank", webCrewAuctionRequest, WebCrewAuctionResponse.class, new WebListener<WebCrewAuctionResponse>() {
            @Override
            public void onResponse(final WebCrewAuctionResponse response) {

                // Ignore responses of requests that were superseded by a newer one
                if (lastTact > 0 && now < lastTact) {
                    return;
                }

                System.out.println("BIZON TYPE1 WebCrewAuctionResponse  ((TankWebClient)webAsyncRequest).INSTANCE_ID.get(): " + ((TankWebClient) webAsyncRequest).INSTANCE_ID.get() + ", response.getContainerID(): " + response.getContainerID() + ", response response.getStepID(): " + response.getStepID() + ", tankID: " + tankID);

                if (!(containerID == response.getContainerID() && stepID == response.getStepID()) && response.getCrewMemberAuctionMap() != null) {

                    // A changed container id closes both dialogs on the UI thread, since the
                    // auctions they show came from the previous container's response.
                    if (containerID != response.getContainerID()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogs();
                            }
                        });
                    }

                    CrewAuctionContent.this.response = response;
                    // leftTime comes from the reply and is zero when absent; fillMembers then
                    // starts the countdown through updateLeftTime.
                    leftTime = response.getLeftTime() != null ? response.getLeftTime() : 0;
                    activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillMembers(false, currGoodsID);
                        }
                    });
                }

                // The next request carries the reply's ids; a reply with a zero id ends the chain
                // until startAuction is called again.
                if (response.getStepID() > 0 && response.getContainerID() > 0) {
                    startAuction(response.getStepID(), response.getContainerID());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                System.out.println("BIZON TYPE1 startAuction onError errorResponse: " + errorResponse);
                try {
                    // Sleeps on the callback's thread before retrying from (0, 0); the retry
                    // returns at once if pause was set in the meantime.
                    Thread.sleep(3000);
                    startAuction(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The bet dialog goes through close so its Bet is reset; the tree dialog is dismissed through
     * the activity.
     */
    private void hideDialogs() {
        if (crewBetDialog != null && crewBetDialog.isShowing()) {
            crewBetDialog.close();
        }

        if (crewSkillTreeDialog != null && crewSkillTreeDialog.isShowing()) {
            activity.dismissDialog(crewSkillTreeDialog);
        }
    }

    /**
     * Stops the running poll first. Test and promo ships only get the empty placeholder, with no
     * request. Any other ship sets tankID (the attachment id for trucks, otherwise the goods id)
     * and starts a new chain from (0, 0), whose later lastTact makes replies to older requests be
     * ignored.
     */
    private synchronized void startAuction(Tank tank) {
        stopWebClient();
        goodsID = tank.getIdGoods();
        boolean isTestTank = activity.getLastContent().isTestTank(tank.getIdGoods());
        boolean isPromoTank = activity.getLastContent().isPromoTank(tank.getIdGoods());
        if (isTestTank || isPromoTank) {
            tankID = tank.getIdGoods();
            fillMembers(true, tankID);
        } else {
            tankID = !tank.isTruck() ? tank.getIdGoods() : tank.getAttachmentID();
            startAuction(0, 0);
        }

    }

    /**
     * Schedules a one-second tick with no initial delay, only while time is left and no timer
     * exists. Once started, the timer keeps running until timerStop, and ticks after leftTime
     * reaches 0 do nothing.
     */
    public synchronized void updateLeftTime() {
        if (leftTime > 0 && timerOffer == null) {
            timerOffer = new Timer();
            timerOffer.scheduleAtFixedRate(new TimerTask(), 0, 1000);
        }
    }
}
