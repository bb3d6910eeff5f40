/*
 * Lets the player pick ships holding experience and exchange a chosen amount of it for game money
 * or real money through the /service/progress-action endpoint. init must run before show: it binds
 * the views, wires the arrow, check-all and per-ship checkbox handlers, and creates the adapter,
 * whose item factory loads data through fillItems. show refreshes via fill at most once per 30
 * seconds, and fillItems fetches ship IDs and prices. Submit leads to sendTransExp, whose dialog
 * sends the exchange and passes the reply to transExpResponseHandler. Prices, step size,
 * exchangeable totals and the ship ID list sit in the shared market utilities, and the selection
 * lives in each ship's checked flag.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.TankExpAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExperienceTankExchangeContent {
    protected WebClient webClient;

    private EditText currentTransExp;

    private TextView gameMoneyText;

    /**
     * Root view of the exchange panel; every view lookup in this class, including findViewById
     * below, goes through it.
     */
    private View shopExp;
    private TextView realMoneyText;
    private View arrowLeftExp;
    private View arrowRightExp;
    /**
     * Created in init; its factory routes item requests to fillItems, and it holds the ships
     * currently shown.
     */
    private TankExpAdapter tankExpAdapter;
    /**
     * Check-all toggle, disabled until a load finds ships with experience; its selected state
     * decides whether the stored maximum or zero is offered.
     */
    private View checkAll;
    private PiratesFightApp app;
    /**
     * Time in milliseconds of the last refresh started by show; starting at zero makes the first
     * show always refresh.
     */
    private long lastUpdate;
    private TabsMainActivity activity;
    protected View content;

    /**
     * Only stores references and looks up no views, so init has to be called before show, fill or
     * any handler relies on the adapter and the check-all view.
     */
    public ExperienceTankExchangeContent(TabsMainActivity activity, View content, View shopExp) {
        webClient = activity.getWebClient();
        app = PiratesFightApp.getInstance();
        this.activity = activity;
        this.content = content;
        this.shopExp = shopExp;
    }

    /**
     * Rebuilds the adapter's list on the list view at page 0 and marks check-all selected again;
     * the adapter's factory answers item requests with fillItems.
     */
    private void fill() {
        tankExpAdapter.create(activity, shopExp.findViewById(R.id.list), 0);
        checkAll.setSelected(true);
    }
    /**
     * Loads the exchangeable ship IDs and prices from the server and fills the panel; each call
     * also re-attaches the editor and submit listeners.
     */
    private void fillItems() {
        ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.GET_SHIPS);
        // These locals shadow the fields of the same names, but they are found in shopExp by the
        // same IDs that init uses, so they point to the same views.
        final TextView gameMoneyText = (TextView) shopExp.findViewById(R.id.game_money);
        final TextView realMoneyText = (TextView) shopExp.findViewById(R.id.real_money);
        final TextView maxTransExp = (TextView) shopExp.findViewById(R.id.maxTransExp);
        final EditText currentTransExp = (EditText) shopExp.findViewById(R.id.currentTransExp);
        final View empty = shopExp.findViewById(R.id.empty);
        final TextView emptyShopExp = (TextView) shopExp.findViewById(R.id.emptyShopExp);
        final View shopExpContent = shopExp.findViewById(R.id.shop_exp_content);
        currentTransExp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Caps a typed value at the current exchangeable experience, and text that is not
                // a whole number is left as it is. Returning false leaves the editor's default
                // action handling in place.
                int currentExp = 0;
                try {
                    currentExp = Integer.parseInt(v.getText().toString());
                    if (currentExp > Services.getInstance().getMarketUtils().getCurrentShipExp())
                        currentTransExp.setText(String.valueOf(Services.getInstance().getMarketUtils().getCurrentShipExp()));
                } catch (Exception ignored){
                }
                return false;
            }
        });
        final View submit = shopExp.findViewById(R.id.submitExp);
        // Stays disabled until a response lists at least one ship with experience.
        submit.setEnabled(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A value below the minimum step and text that fails to parse both produce the
                    // same minimum-amount toast. With a step of 1000, typing 600 shows it, while
                    // 1600 goes on to sendTransExp.
                    int currentExp = Integer.parseInt(currentTransExp.getText().toString());
                    if (currentExp >= Services.getInstance().getMarketUtils().getMinShipExp()) {
                        sendTransExp(currentExp, submit);
                    } else {
                        app.showToast(activity, activity.getString(R.string.minTransExp, String.valueOf(Services.getInstance().getMarketUtils().getMinShipExp())));
                    }

                } catch (Exception e) {
                    app.showToast(activity, activity.getString(R.string.minTransExp, String.valueOf(Services.getInstance().getMarketUtils().getMinShipExp())));
                }
            }
        });
        // Both callbacks post their work to the UI thread before touching views or the wait
        // indicator.
        webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest,
            ProgressActionResponse.class,
            new WebListener<ProgressActionResponse>()
            {
                @Override
                public void onError(final ErrorResponse errorResponse)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.showToast(activity, errorResponse.getMessage());
                            ClientUtils.onErrorAction(errorResponse, activity);
                            activity.showWait(false);
                        }
                    });
                }

                @Override
                public void onResponse(final ProgressActionResponse response)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Services.getInstance().getMarketUtils().setPriceTransGame(response.getPriceGame());
                            Services.getInstance().getMarketUtils().setPriceTransReal(response.getPriceReal());
                            // Counts only ships that are in the returned ID list and checked
                            // locally; the result becomes both the stored maximum and the current
                            // bound for the arrows and the editor.
                            int maxExp = calcMaxExp(response.getShipListIds());
                            Services.getInstance().getMarketUtils().setMaxShipExp(maxExp);
                            Services.getInstance().getMarketUtils().setCurrentShipExp(maxExp);
                            Services.getInstance().getMarketUtils().setMinShipExp(response.getMinShipExp());
                            // Integer division floors to whole steps before multiplying by the
                            // price. With 2500 experience, a step of 1000 and a game price of 50,
                            // 2500 / 1000 = 2 and the label shows 100.
                            gameMoneyText.setText(String.valueOf(maxExp /
                                    Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransGame()));
                            realMoneyText.setText(String.valueOf(maxExp /
                                    Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransReal()));
                            // Prefills the field with the largest multiple of the step not above
                            // the total, so 2500 becomes 2000; a total below one step shows 0.
                            if (maxExp >= Services.getInstance().getMarketUtils().getMinShipExp()) {
                                currentTransExp.setText(String.valueOf(maxExp / Services.getInstance().getMarketUtils().getMinShipExp()
                                        * Services.getInstance().getMarketUtils().getMinShipExp()));
                            } else {
                                currentTransExp.setText("0");
                            }
                            maxTransExp.setText(String.valueOf(maxExp));
                            // Stored so that later checkbox, check-all and send handlers work on
                            // the same ID set as this response.
                            Services.getInstance().getMarketUtils().setShipIdsList(response.getShipListIds());
                            // Keeps ships with positive experience whether they are checked or
                            // not, so this list can be non-empty while the checked total is 0.
                            final List<Ship> ships = getShipsWithExp(response.getShipListIds());
                            // With no such ship, the content is hidden in favor of an empty
                            // message naming the minimum step, and the controls are not enabled
                            // here.
                            if (ships.isEmpty()) {
                                shopExpContent.setVisibility(View.GONE);
                                emptyShopExp.setText(activity.getString(R.string.shipExpEmpty, Services.getInstance().getMarketUtils().getMinShipExp()));
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                shopExpContent.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                arrowLeftExp.setEnabled(true);
                                arrowRightExp.setEnabled(true);
                                checkAll.setEnabled(true);
                            }
                            // Passes the sorted ships to the adapter even when the list is empty.
                            tankExpAdapter.takeMoreItems(ships.size(), ships);
                        }
                    });
                }
            })
        );
    }

    /**
     * Returns the client's ships whose ID appears in the given list and whose experience is
     * positive, sorted by the comparator below; a null or empty list gives an empty result. Each
     * ID match adds the ship, so an ID listed twice adds it twice.
     */
    private List<Ship> getShipsWithExp(List<Long> ships) {
        List<Ship> res = new ArrayList<Ship>();
        if (ships != null && !ships.isEmpty())
            for (Ship ship: app.getClientData().getShipList()) {
                for (Long shipId: ships) {
                    if (ship.getIdGoods() == shipId && ship.getShipExperience() > 0)
                        res.add(ship);
                }
            }
        Collections.sort(res, new Comparator<Ship>() {
            @Override
            public int compare(Ship leftShip, Ship rightShip) {
                int res = 0;
                // Ships lacking a flag sort after flagged ones; ties are broken by level, and
                // ships with equal flag and level compare as equal.
                if (leftShip.getFlag() != null && rightShip.getFlag() != null)
                    res = leftShip.getFlag().compareTo(rightShip.getFlag());
                else if (leftShip.getFlag() != null || rightShip.getFlag() != null)
                    res = leftShip.getFlag() == null ? 1 : -1;
                // For two ships with the same flag at levels 3 and 5, the level 3 ship comes
                // first.
                if (res == 0)
                    res = leftShip.getLevel() > rightShip.getLevel()? 1: leftShip.getLevel() < rightShip.getLevel()? -1: 0;
                return res;
            }
        });
        return res;
    }

    /**
     * Sums the experience of client ships that are checked and whose ID is in the list, and a null
     * or empty list gives 0. Checked ships with 1200 and 800 experience give 2000.
     */
    private int calcMaxExp(List<Long> shipIds) {
        int maxExp = 0;
        if (shipIds != null && !shipIds.isEmpty())
            for (Ship ship : app.getClientData().getShipList()) {
                for (final long shipId : shipIds) {
                    if (ship.getIdGoods() == shipId && ship.isChecked()) {
                        maxExp += ship.getShipExperience();
                        final List<Ship> ships = new ArrayList<Ship>();
                        ships.add(ship);
                    }
                }
            }
        return maxExp;
    }

    /**
     * Rounds the requested amount down to whole steps and shows a confirmation dialog with both
     * prices; each price button sends the exchange with its own money type. With a step of 1000, a
     * request of 2700 becomes 2000.
     */
    private void sendTransExp(final int currentTransExp, final View purchasePerGameMoney) {
        final int currentExp = currentTransExp / Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getMinShipExp();
        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.price_dlg_container);
        TextView shopTv = (TextView) dialog.findViewById(R.id.title);
        // The title is HTML whose img tags are resolved through the activity's image getter,
        // placing icons beside the amount.
        shopTv.setText(Html.fromHtml(activity.getString(R.string.shipTransConfirm,
                "<img src=\"progress_exp1.png\"/> " + currentExp, "<img src=\"progress_exp2.png\"/> "),
                activity.getImageGetter(), null));
        View close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dialog);
            }
        });
        final View virtPrice = dialog.findViewById(R.id.virt_price);
        final View realPrice = dialog.findViewById(R.id.real_price);
        final TextView virtPriceText = (TextView) dialog.findViewById(R.id.virt_price_text_view);
        virtPriceText.setText(String.valueOf(currentExp / Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransGame()));
        final TextView realPriceText = (TextView) dialog.findViewById(R.id.real_price_text_view);
        // Kept as a final local so the real-money reply can report it to analytics; the game-money
        // path reports 0 instead.
        final int goldAmount = currentExp / Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransReal();
        realPriceText.setText(String.valueOf(goldAmount));
        virtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the wait indicator, which transExpResponseHandler hides again for each
                // status it lists.
                activity.showWait(true);
                purchasePerGameMoney.setEnabled(true);
                final ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.SEND_SHIP_EXP);
                final List<Long> shipIds = new ArrayList<Long>();
                // Rebuilds the ship IDs from the current checked flags. Only ships with experience
                // that were in the last loaded ID list are included, so the server sees the
                // present selection rather than the one at load time.
                for (Ship ship : app.getClientData().getShipList()) {
                    if (ship.isChecked() && ship.getShipExperience() > 0)
                        if (Services.getInstance().getMarketUtils().getShipIdsList().contains(ship.getIdGoods()))
                            shipIds.add(ship.getIdGoods());
                }
                progressActionRequest.setExp(currentExp);
                // Apart from the analytics amount, the money type is the only difference from the
                // real-money button.
                progressActionRequest.setMoneyType(MoneyType.GAMEMANEY);
                progressActionRequest.setShipListIds(shipIds);
                webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest,
                        ProgressActionResponse.class,
                        new WebListener<ProgressActionResponse>() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                activity.onErrorHandler(errorResponse);
                            }

                            @Override
                            public void onResponse(ProgressActionResponse response) {
                                transExpResponseHandler(response, dialog, 0);

                            }
                        })
                );
                // Closed right after the request is issued, without waiting for the reply.
                activity.dismissDialog(dialog);
            }
        });
        realPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWait(true);
                purchasePerGameMoney.setEnabled(true);
                final ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.SEND_SHIP_EXP);
                final List<Long> shipIds = new ArrayList<Long>();
                for (Ship ship : app.getClientData().getShipList()) {
                    if (ship.isChecked() && ship.getShipExperience() > 0) {
                        if (Services.getInstance().getMarketUtils().getShipIdsList().contains(ship.getIdGoods()))
                            shipIds.add(ship.getIdGoods());
                    }
                }
                progressActionRequest.setExp(currentExp);
                progressActionRequest.setMoneyType(MoneyType.REALMONEY);
                progressActionRequest.setShipListIds(shipIds);
                webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest,
                        ProgressActionResponse.class,
                        new WebListener<ProgressActionResponse>() {
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                activity.onErrorHandler(errorResponse);

                            }

                            @Override
                            public void onResponse(ProgressActionResponse response) {
                                // Passes goldAmount so the success event records the real-money
                                // price.
                                transExpResponseHandler(response, dialog, goldAmount);

                            }
                        })
                );
                activity.dismissDialog(dialog);
            }
        });
        // Skips showing a window for an activity that is already finishing.
        if (!activity.isFinishing())
        dialog.show();
    }

    /**
     * Handles an exchange reply on the UI thread and closes the confirmation dialog whatever the
     * status.
     */
    private void transExpResponseHandler(final ProgressActionResponse response,
                                         final Dialog dialog,
                                         final int gold_amount) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (response.getStatus()) {
                    // On success the tank data is refreshed first, then the user's money. Only
                    // after both does the list reload and the wait indicator disappear, while the
                    // analytics event is logged once the tank refresh reports back.
                    case TRANS_OK:
                        TabsMainActivity.ResponseClientDataNotifier responseClientDataNotifier =
                                new TabsMainActivity.ResponseClientDataNotifier() {
                            @Override
                            public void notifyResponse() {
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY,
                                        new TabsMainActivity.ResponseClientDataNotifier() {
                                            @Override
                                            public void notifyResponse() {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Clears the adapter before fill so the reloaded
                                                        // ships do not add to the old rows; this reload does
                                                        // not touch lastUpdate.
                                                        tankExpAdapter.removeAllItems();
                                                        fill();
                                                        activity.showWait(false);
                                                        app.showToast(activity, activity.getString(R.string.trans_exp_ok));
                                                    }
                                                });
                                            }
                                        });
                                TankFlurryAgent.logEvent("exp_exchanged", "gold_amount", gold_amount,
                                        "player_level", TankFlurryAgent.getLevelParam());

                            }
                        };
                        activity.updateClientData(ClientDataUpdateType.TANKS, responseClientDataNotifier);
                        break;
                    // Each failure status hides the wait indicator and shows its own message, and
                    // the local selection and totals are left as they were.
                    case TRANS_ERROR:
                        activity.showWait(false);
                        app.showToast(activity, activity.getString(R.string.trans_exp_error));
                        break;
                    case TRANS_NO_EXP:
                        activity.showWait(false);
                        app.showToast(activity, activity.getString(R.string.trans_exp_no_exp));
                        break;
                    case TRANS_NO_MONEY:
                        activity.showWait(false);
                        app.showToast(activity, activity.getString(R.string.trans_exp_no_money));
                        break;
                }
                activity.dismissDialog(dialog);
            }
        });
    }

    /**
     * Looks views up inside the exchange panel rather than the whole activity.
     */
    public View findViewById(int id) {
        return shopExp.findViewById(id);
    }

    /**
     * Only changes visibility; data and selection are kept for the next show.
     */
    public void hide() {
        shopExp.setVisibility(View.GONE);
    }

    /**
     * Binds views and handlers; the arrows and check-all start disabled and are enabled by
     * fillItems when ships with experience arrive.
     */
    public void init() {
        currentTransExp = (EditText) findViewById(R.id.currentTransExp);
        gameMoneyText = (TextView) findViewById(R.id.game_money);
        realMoneyText = (TextView) findViewById(R.id.real_money);
        arrowLeftExp = findViewById(R.id.arrowLeftExp);
        arrowRightExp = findViewById(R.id.arrowRightExp);
        arrowLeftExp.setEnabled(false);
        arrowLeftExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int currentExp = Integer.parseInt(currentTransExp.getText().toString());
                    // Steps the amount down by one step but never below it. With a step of 1000,
                    // 2500 becomes 1500 and 1800 becomes 1000, while 1000 or less leaves the field
                    // unchanged; unparsable text is ignored.
                    if (currentExp > Services.getInstance().getMarketUtils().getMinShipExp()) {
                        currentExp = (currentExp - Services.getInstance().getMarketUtils().getMinShipExp() <= Services.getInstance().getMarketUtils().getMinShipExp()) ?
                            Services.getInstance().getMarketUtils().getMinShipExp() : (currentExp - Services.getInstance().getMarketUtils().getMinShipExp());
                    } else
                        return;
                    currentTransExp.setText(String.valueOf(currentExp));
                    // Prices are charged per whole step, so 1500 at a step of 1000 costs one
                    // step's price.
                    gameMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getPriceTransGame() *
                            (currentExp / Services.getInstance().getMarketUtils().getMinShipExp())));
                    realMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getPriceTransReal() *
                            (currentExp / Services.getInstance().getMarketUtils().getMinShipExp())));
                } catch (Exception ignored) {
                }
            }
        });
        arrowRightExp.setEnabled(false);
        arrowRightExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int currentExp = Integer.parseInt(currentTransExp.getText().toString());
                    // Steps up by one step while the result stays within the current exchangeable
                    // experience. With a step of 1000 and a bound of 2500, 1000 becomes 2000 but
                    // 2000 stays 2000; a value of 0 or less is left as it is, so the right arrow
                    // cannot start from 0.
                    if (currentExp > 0) {
                        currentExp = (currentExp + Services.getInstance().getMarketUtils().getMinShipExp() <=
                                Services.getInstance().getMarketUtils().getCurrentShipExp())? (currentExp +
                                Services.getInstance().getMarketUtils().getMinShipExp()): currentExp;
                    } else
                        return;
                    currentTransExp.setText(String.valueOf(currentExp));
                    gameMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getPriceTransGame() *
                            (currentExp / Services.getInstance().getMarketUtils().getMinShipExp())));
                    realMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getPriceTransReal() *
                            (currentExp / Services.getInstance().getMarketUtils().getMinShipExp())));
                } catch (Exception ignored) {
                }
            }
        });
        // The factory ties the adapter to this panel: item requests trigger a server load, and
        // checkbox clicks update the totals.
        tankExpAdapter = new TankExpAdapter(activity);
        tankExpAdapter.setFactory(new ListItemsFactory<Ship>() {
            @Override
            public void createMoreItems(ListHandler<Ship> shipListHandler, int pageNum) {
                fillItems();
            }

            @Override
            public void setOnClickListener(Ship object, View view) {
                if (view.getId() == R.id.checkbox) {
                    // Recomputes the checked total from the stored ID list and makes it the new
                    // bound for the editor and the right arrow, without changing the stored
                    // maximum that check-all uses.
                    int maxExp = calcMaxExp(Services.getInstance().getMarketUtils().getShipIdsList());
                    Services.getInstance().getMarketUtils().setCurrentShipExp(maxExp);
                    if (maxExp >= Services.getInstance().getMarketUtils().getMinShipExp()) {
                        currentTransExp.setText(String.valueOf(maxExp / Services.getInstance().getMarketUtils().getMinShipExp()
                                * Services.getInstance().getMarketUtils().getMinShipExp()));
                    } else {
                        currentTransExp.setText("0");
                    }
                    // Any positive checked total clears the check-all selection, and a total of 0
                    // leaves it unchanged.
                    if (maxExp > 0)
                        checkAll.setSelected(false);
                    gameMoneyText.setText(String.valueOf(maxExp /
                            Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransGame()));
                    realMoneyText.setText(String.valueOf(maxExp /
                            Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransReal()));

                }
            }

            @Override
            public void setOnLongClickListener(Ship object, View view) {

            }
        });
        // Gives the check-all row the same height as a list item.
        findViewById(R.id.allExp).getLayoutParams().height = tankExpAdapter.getItemHeight();
        checkAll = findViewById(R.id.checkAll);
        checkAll.setEnabled(false);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Applies the new state to every listed ship with experience, then re-adds the
                // ships so the rows show the new checked flags.
                checkAll.setSelected(!checkAll.isSelected());
                final List<Ship> ships = getShipsWithExp(Services.getInstance().getMarketUtils().getShipIdsList());
                for (Ship ship: ships)
                    ship.setChecked(checkAll.isSelected());
                tankExpAdapter.removeAllItems();
                tankExpAdapter.takeMoreItems(ships.size(), ships);
                if (checkAll.isSelected()) {
                    // Restores the stored maximum from the last load, floored to whole steps,
                    // rather than recomputing it from the flags just set.
                    currentTransExp.setText(String.valueOf(Services.getInstance().getMarketUtils().getMaxShipExp() /
                            Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getMinShipExp()));
                    gameMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getMaxShipExp() /
                            Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransGame()));
                    realMoneyText.setText(String.valueOf(Services.getInstance().getMarketUtils().getMaxShipExp() /
                            Services.getInstance().getMarketUtils().getMinShipExp() * Services.getInstance().getMarketUtils().getPriceTransReal()));
                    Services.getInstance().getMarketUtils().setCurrentShipExp(Services.getInstance().getMarketUtils().getMaxShipExp());
                } else {
                    // Clearing sets the bound to 0, so the editor clamps to 0 and the right arrow
                    // cannot step up.
                    Services.getInstance().getMarketUtils().setCurrentShipExp(0);
                    currentTransExp.setText("0");
                    gameMoneyText.setText("0");
                    realMoneyText.setText("0");
                }
            }
        });
        // Starts selected, matching the state that fill sets on each reload.
        checkAll.setSelected(true);

    }

    /**
     * Refreshes only when more than 30000 ms have passed since the last refresh started here, then
     * shows the panel either way; within that window the previous data stays on screen.
     */
    public void show() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdate > 30000) {
            fill();
            lastUpdate = currentTime;
        }
        shopExp.setVisibility(View.VISIBLE);
    }
}
