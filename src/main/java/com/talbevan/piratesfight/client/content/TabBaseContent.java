/*
 * Gives the tab screens of the main activity their shared base. The constructor copies the
 * activity's header widgets, web client, preferences and resources into fields. Subclasses then
 * use its dialogs, server calls and tree-drawing helpers, which read and update the app-wide
 * ClientData. Each server listener moves its view work onto the UI thread and writes new money,
 * ship or login data back through app.setClientData before it opens a follow-up dialog or toast. A
 * promo or test ship purchase runs buyPromoTank, then sendTankMarketTransactionRequest, then
 * sendTankPricesRequest for the closing toast.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.StatisticOwnerInterface;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataRequest;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataResponse;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.IgnoreRequest;
import com.talbevan.piratesfight.client.bean.client.IgnoreResponse;
import com.talbevan.piratesfight.client.bean.client.IgnoreStatus;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.client.TankPricesRequest;
import com.talbevan.piratesfight.client.bean.client.TankPricesResponse;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.progress.TreeLink;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipBuyNewPlaceRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipBuyNewPlaceResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.voice.SoundMeter;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.android.AmmoContent;
import com.talbevan.tank.client.gui.android.SoldierConfigContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.progress.WebProgressRequest;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Meets StatisticOwnerInterface by returning the widgets, resources and web client that the
 * constructor cached. Any later change to the activity's header widgets is not seen here unless a
 * new instance is built.
 */
public class TabBaseContent implements StatisticOwnerInterface {
    /**
     * Set at field initialisation, which runs before the constructor body, so the constructor can
     * already read shared preferences through it.
     */
    protected PiratesFightApp app = PiratesFightApp.getInstance();
    protected TabsMainActivity activity;
    protected SharedPreferences sharedPreference;
    protected WebClient webClient;
    protected Resources resources;
    protected boolean redirectToChangeMoney;
    protected TextView title;
    protected TextView tankInfoTankLevel;
    protected TextView tankMarketTransactionButton;
    protected ImageView testDrive;
    protected ImageView testDriveBuyEquipments;
    protected LayoutInflater inflater;
    protected View header;
    protected View headerView;
    protected ImageView tankInfoTankImg;
    protected LinearLayout shopSilver;
    protected View content;
    protected Display display;
    protected String externalDir;
    protected SoundPlayer soundPlayer;
    protected Handler handler;
    protected Animation animSocialFriendsScale;
    protected Animation animSocialClanScale;
    protected Animation animSocialMailScale;
    protected SoundMeter mSensor;
    /**
     * Set only once, in the constructor. It holds the saved "soundVolume" (0.5 when none is
     * stored) while "soundOn" is true, and 0 otherwise, so a preference change made later is not
     * picked up by an existing instance.
     */
    protected float volume = 0f;
    /**
     * Read from the "userID" preference in the constructor. It is 0 when no id has been stored
     * yet.
     */
    protected long userId;
    protected AmmoContent ammoContent;
    protected SoldierConfigContent soldierConfigContent;
    /**
     * Checked by drawArrow. While it is false, every down arrow that drawArrow shows is registered
     * in the tutorial map under key -1.
     */
    private boolean savedDownArrow;
    /**
     * Hidden by the inline change-money branch of showNoMoneyDialog. Nothing in this class assigns
     * it, so a subclass must set it before that branch can run.
     */
    protected View shopContentMain;

    /**
     * Caches the activity's web client, sound player, layout inflater, display and header widgets
     * exactly once. The activity must therefore have created them before any tab content is built.
     * AmmoContent and SoldierConfigContent are built over the same content view as this tab.
     */
    public TabBaseContent(TabsMainActivity activity, View content) {
        this.activity = activity;
        this.content = content;
        sharedPreference = app.getSharedPreference();
        webClient = activity.getWebClient();
        resources = activity.getResources();
        soundPlayer = activity.getSoundPlayer();
        externalDir = activity.getExternalDir();
        inflater = activity.getLayoutInflater();
        display = activity.getWindowManager().getDefaultDisplay();
        mSensor = new SoundMeter();
        userId = sharedPreference.getLong("userID", 0L);
        header = activity.getHeader();
        headerView = activity.getHeaderView();
        title = activity.getHeaderTitle();
        tankInfoTankLevel = activity.getShipInfoShipLevel();
        tankInfoTankImg = activity.getShipInfoShipImg();
        tankMarketTransactionButton = activity.getTankSale();
        testDrive = activity.getTestDrive();
        testDriveBuyEquipments = activity.getTestDriveBuyEquipments();
        ammoContent = new AmmoContent(activity, content);
        soldierConfigContent = new SoldierConfigContent(activity, content);

        // Boolean.TRUE.equals on the autoboxed preference is true only when the stored flag is
        // true. Example: soundOn true with no saved volume gives 0.5, and soundOn false gives 0.
        if (Boolean.TRUE.equals(sharedPreference.getBoolean("soundOn", true))) {
            volume = sharedPreference.getFloat("soundVolume", 0.5f);
        } else {
            volume = 0.0f;
        }
    }

    /**
     * Created lazily. A Handler built without an explicit Looper binds to the calling thread's
     * looper. The only caller is showToastDlg, which showToastDialog always runs on the main
     * thread, so delayed runnables land on the main thread.
     */
    private Handler getHandlerInstance() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    // Sets up a title-less dialog with the given layout and returns the view with the given id
    private View setupDialogView(Dialog dialog, int feature, int layoutId, int viewId) {
        // requestWindowFeature must come before setContentView, because Android rejects a feature
        // request once content has been added. The view returned is searched inside the dialog's
        // own content.
        dialog.requestWindowFeature(feature);
        dialog.setContentView(layoutId);
        // Callers cast the result to a layout or text type, so viewId must name a view of that
        // type in layoutId.
        return dialog.findViewById(viewId);
    }

    /**
     * Sends an empty request to buy one more ship place and leaves the decision to the server. On
     * OK it raises the local ship limit by one, refreshes the user's money, and then rebuilds the
     * menu's ship list. NO_MONEY opens the play location's no-money dialog, CANCELED shows a
     * toast, and any other status does nothing.
     */
    private void sendBuyNewPlaceRequest() {
        ShipBuyNewPlaceRequest shipBuyNewPlaceRequest = new ShipBuyNewPlaceRequest();
        webClient.request(new WebRequest<>("/service/ship-buy-new-place",
                shipBuyNewPlaceRequest, ShipBuyNewPlaceResponse.class,
                new WebListener<ShipBuyNewPlaceResponse>() {
                    @Override
                    public void onResponse(final ShipBuyNewPlaceResponse response) {
                        // runOnUiThread runs the block at once when already on the main thread and
                        // posts it otherwise. The toast and view updates therefore reach the UI
                        // thread whichever thread delivers the response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case OK:
                                        app.showToast(activity, resources.getString(R.string.newPlaceBought));
                                        ClientData cd = app.getClientData();
                                        // The limit is raised locally before any refresh, so
                                        // isExistFreeSlot sees the new place at once. Example: a
                                        // limit of 3 becomes 4.
                                        cd.setShipLimit(cd.getShipLimit() + 1);
                                        app.setClientData(cd);
                                        // addShips runs only after the money update reports back,
                                        // through the notifier. It is wrapped in runOnUiThread
                                        // again because the notifier may be called off the UI
                                        // thread.
                                        activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY,
                                                new TabsMainActivity.ResponseClientDataNotifier() {
                                                    @Override
                                                    public void notifyResponse() {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.getTabMenuContent().addShips();
                                                            }
                                                        });
                                                    }
                                                });
                                        break;
                                    case NO_MONEY:
                                        activity.getPlayLocation().showNoMoneyDialogBuyPlace(activity);
                                        break;
                                    case CANCELED:
                                        app.showToast(activity, resources.getString(R.string.newPlaceCanceled));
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
                                // Shows the server's message and then hands the error to
                                // ClientUtils.onErrorAction for any follow-up handling.
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }
                }));
    }

    /**
     * Builds and shows a closable message dialog. It must run on the main thread, which
     * showToastDialog ensures. With html true the message goes through Html.fromHtml with the
     * activity's image getter, so inline img tags are resolved. Otherwise it is shown as plain
     * text. The dialog closes on the close button or after delay milliseconds, whichever comes
     * first.
     */
    private void showToastDlg(String message, long delay, boolean html) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        View layout = setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.dialog_toast, R.id.dialog_toast);

        TextView msgView = (TextView) layout.findViewById(R.id.dialog_toast_msg);
        if (html) {
            msgView.setText(Html.fromHtml(message, activity.getImageGetter(), null));
        } else {
            msgView.setText(message);
        }

        // Lets a long message scroll inside the fixed-size text area instead of being cut off.
        msgView.setMovementMethod(new ScrollingMovementMethod());

        View buttonClose = layout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });
        // The delayed dismiss is not cancelled when the user closes the dialog first. In that case
        // activity.dismissDialog receives a second request for the same dialog.
        getHandlerInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog(dialog);
            }
        }, delay);
        // Showing a dialog window for an activity that is already finishing can fail, so the
        // dialog is shown only while the activity is alive. Every dialog in this class repeats
        // this check.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Appends row table rows, each with controlColumns + 1 blank tree_item cells, because the loop
     * uses <=. Example: controlColumns 3 and row 2 add 2 rows of 4 cells. With row 0 nothing is
     * added, but the scroll view still jumps to the top.
     */
    protected void addRowSeparator2(final TableLayout tl, final ScrollView sv, int controlColumns,
                                   int row) {
        for (int r = 0; r < row; r++) {
            final TableRow tableRow = new TableRow(activity);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            for (int c = 0; c <= controlColumns; c++) {
                // Inflating with a null parent means the layout params of the item's XML root are
                // not applied. Each cell instead gets TableRow's default layout.
                final View included = inflater.inflate(R.layout.tree_item, null);
                tableRow.addView(included);
            }
            tl.addView(tableRow);
        }
        sv.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Returns true, after opening the promo purchase dialog, only when the current ship is the
     * promo ship and its finish-battle flag is true. Otherwise it returns false and shows nothing,
     * so the caller can go on to the battle.
     */
    public boolean attemptShowBuyPromoTankDialogBeforeBattle(boolean isFullBattle) {
        final ClientData cd = app.getClientData();
        final long toBuyTankId = cd.getCurrentTank().getIdGoods();
        if (isPromoTank(toBuyTankId)) {
            if (Boolean.TRUE.equals(cd.getIsPromoTankFinishBattle())) {
                buyPromoTank(true, null, false, isFullBattle);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the promo purchase dialog (isProm true) with no extra prompt, outside the tree and not
     * for a full battle.
     */
    protected void buyPromoTank() {
        buyPromoTank(true, null);
    }

    /**
     * Validates the typed login locally before anything is sent to the server. The new login is
     * trimmed and compared with the old one without regard to case. Only a real change of at least
     * 5 characters is sent. Every path hides loginChange when it is given, and the notifier, when
     * given, receives the server response only.
     */
    public void changeLogin(final EditText login, final View loginChange, final ResponseNotifier responseNotifier) {
        final ClientData clientData = app.getClientData();
        final String oldLogin = clientData.getLogin();
        final String newLogin = login.getText().toString().trim();
        // Case is ignored, so changing only the case of the login counts as no change and no
        // request is sent.
        if (newLogin.equalsIgnoreCase(oldLogin)) {
            showChangeLoginToast(resources.getString(R.string.noChange));
            if(loginChange != null) {
                loginChange.setVisibility(View.INVISIBLE);
            }
        } else if (newLogin.length() < 5) {
            showChangeLoginToast(resources.getString(R.string.LoginTooShort));
            if(loginChange != null) {
                loginChange.setVisibility(View.INVISIBLE);
            }
        } else {
            final ChangeDefaultDataRequest changeDefaultDataRequest = new ChangeDefaultDataRequest();
            changeDefaultDataRequest.setLogin(newLogin);
            changeDefaultDataRequest.setChangeDefaultDataType(ChangeDefaultDataType.LOGIN);
            webClient.request(new WebRequest<>("/service/change-default-data",
                    changeDefaultDataRequest, ChangeDefaultDataResponse.class,
                    new WebListener<ChangeDefaultDataResponse>() {
                        @Override
                        public void onResponse(final ChangeDefaultDataResponse changeDefaultDataResponse) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On each failure status the field is reset to the old login.
                                    // A status that is not listed changes nothing in the switch,
                                    // but the code after it still runs.
                                    switch (changeDefaultDataResponse.getStatusLogin()) {
                                        case LOGIN_EXISTS:
                                            showChangeLoginToast(resources.getString(R.string.editLoginExists));
                                            login.setText(oldLogin);
                                            break;
                                        case LOGIN_ERROR:
                                            showChangeLoginToast(resources.getString(R.string.editLoginError));
                                            login.setText(oldLogin);
                                            break;
                                        case LOGIN_SECOND_LOGIN_CHANGE:
                                            showChangeLoginToast(resources.getString(R.string.editLoginSecondChange));
                                            login.setText(oldLogin);
                                            break;
                                        case LOGIN_SUCCESS:
                                            // Success stores the login the server returned, not
                                            // the typed text, in both the saved preferences and
                                            // ClientData, and shows it in the field.
                                            SharedPreference.savePreferences("login", changeDefaultDataResponse.getLogin());
                                            clientData.setLogin(changeDefaultDataResponse.getLogin());
                                            app.setClientData(clientData);
                                            login.setText(changeDefaultDataResponse.getLogin());
                                            showChangeLoginToast(resources.getString(R.string.editLoginSuccess));
                                            // Remind the player to set a mail for password recovery
                                            if (clientData.getMail() == null) {
                                                final Dialog dlgAlert = new Dialog(activity, R.style.MyDialog);
                                                // The id passed in is R.id.close, so the returned
                                                // view is already the close button.
                                                // View.findViewById returns the view itself when its
                                                // own id matches, so closeAl is that same view.
                                                View viewAl = setupDialogView(dlgAlert, Window.FEATURE_NO_TITLE,
                                                        R.layout.dialog_alert, R.id.close);
                                                View closeAl = viewAl.findViewById(R.id.close);
                                                closeAl.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            if (dlgAlert.isShowing()) {
                                                                dlgAlert.dismiss();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                });
                                                TextView header = (TextView) dlgAlert.findViewById(R.id.header);
                                                header.setText(resources.getString(R.string.alertPasswordRemind));
                                                View yes = dlgAlert.findViewById(R.id.yes);
                                                yes.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            if (dlgAlert.isShowing()) {
                                                                dlgAlert.dismiss();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                });
                                                if (!activity.isFinishing()) {
                                                    dlgAlert.show();
                                                }
                                            }
                                            break;
                                    }
                                    // Runs after any status, including ones the switch does not
                                    // list, so the edit control is always hidden and the wait
                                    // indicator cleared.
                                    if(loginChange != null) {
                                        loginChange.setVisibility(View.INVISIBLE);
                                    }
                                    activity.showWait(false);

                                    if (responseNotifier != null) {
                                        responseNotifier.notifyResponse(changeDefaultDataResponse);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final ErrorResponse errorResponse) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A network or server error puts the old login back in the
                                    // field and clears the wait indicator before reporting the
                                    // message.
                                    login.setText(oldLogin);
                                    activity.showWait(false);
                                    showChangeLoginToast(errorResponse.getMessage());
                                    ClientUtils.onErrorAction(errorResponse, activity);
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Drops the first two characters and everything from the last ".png" onward. Example:
     * "f_uk.png" gives "uk". The string must have at least two characters and contain ".png" after
     * them. Otherwise lastIndexOf returns -1 and StringBuilder.delete throws
     * StringIndexOutOfBoundsException.
     */
    protected String convertFlag(String flag) {
        StringBuilder sb = new StringBuilder(flag);
        sb.delete(0, 2);
        sb.delete(sb.lastIndexOf(".png"), sb.length());

        return sb.toString();
    }

    /**
     * Hands the dialog to the activity so that every dialog is closed the same way.
     */
    public void dismissDialog(Dialog dialog) {
        activity.dismissDialog(dialog);
    }

    /**
     * Shows the down arrow in a tree cell only when drawArrowDown finds a link through that cell.
     * While savedDownArrow is false, the arrow view is also stored under key -1 in the tutorial
     * map so the tutorial can point at it.
     */
    protected void drawArrow(Tree tree, View convertView, int convertX, int convertY) {
        ImageView showArrow = (ImageView) convertView.findViewById(R.id.show_arrow_down);
        if (drawArrowDown(tree, convertX, convertY, showArrow)) {
            if (!savedDownArrow) {
                AndroidUIService.tutorTreeItems.put(-1L, showArrow);
            }
            showArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks for items on both sides of the cell, at convertX - 1 and convertX + 1 with the same
     * convertY, and returns true only when a link runs from the first to the second. Example: cell
     * (4, 2) checks for a link from (3, 2) to (5, 2). The arrow is grey when both items are CLOSE.
     */
    protected boolean drawArrowDown(Tree tree, int convertX, int convertY, ImageView anArrowDown) {
        TreeItem treeItem = findItem(tree, convertX - 1, convertY);
        TreeItem nextItem = findItem(tree, convertX + 1, convertY);
        if (treeItem != null && nextItem != null) {
            if (isLinking(tree, treeItem, nextItem)) {
                if (treeItem.getStatus() == TreeItemStatus.CLOSE &&
                        nextItem.getStatus() == TreeItemStatus.CLOSE) {
                    anArrowDown.setImageDrawable(SoftResources.get(R.drawable.show_arrow_down_grey));
                } else {
                    anArrowDown.setImageDrawable(SoftResources.get(R.drawable.show_arrow_down));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tests two layouts in turn. The first is a link from (x, y + 1) to (x, y - 1). The second is
     * the diagonal from (x - 1, y + 1) to (x + 1, y - 1). Example: cell (4, 2) first checks (4, 3)
     * to (4, 1), then (3, 3) to (5, 1). The image is grey only when both ends are CLOSE.
     */
    protected boolean drawArrowLeft(Tree tree, int convertX, int convertY, ImageView anArrowLeft) {
        TreeItem nextItem = findItem(tree, convertX, convertY + 1);
        TreeItem previousItem = findItem(tree, convertX, convertY - 1);
        if (nextItem != null && previousItem != null) {
            if (isLinking(tree, nextItem, previousItem)) {
                if (nextItem.getStatus() == TreeItemStatus.CLOSE &&
                        previousItem.getStatus() == TreeItemStatus.CLOSE) {
                    anArrowLeft.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_left_grey));
                } else {
                    anArrowLeft.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_left));
                }
                return true;
            }
        }
        nextItem = findItem(tree, convertX - 1, convertY + 1);
        previousItem = findItem(tree, convertX + 1, convertY - 1);
        if (nextItem != null && previousItem != null) {
            if (isLinking(tree, nextItem, previousItem)) {
                if (nextItem.getStatus() == TreeItemStatus.CLOSE &&
                        previousItem.getStatus() == TreeItemStatus.CLOSE) {
                    anArrowLeft.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_left_grey));
                } else {
                    anArrowLeft.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_left));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each arrow is made visible independently, so a cell can show both the left and the right
     * arrow.
     */
    protected void drawArrowLeftRight(Tree tree, View convertView, int convertX, int convertY) {
        ImageView showArrowLeft = (ImageView) convertView.findViewById(R.id.show_arrow_left);
        ImageView showArrowRight = (ImageView) convertView.findViewById(R.id.show_arrow_right);
        if (drawArrowLeft(tree, convertX, convertY, showArrowLeft)) {
            showArrowLeft.setVisibility(View.VISIBLE);
        }
        if (drawArrowRight(tree, convertX, convertY, showArrowRight)) {
            showArrowRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors drawArrowLeft with links that run the other way: first from (x, y - 1) to (x, y +
     * 1), then the diagonal from (x - 1, y - 1) to (x + 1, y + 1). Only the diagonal case sets the
     * grey or normal image before it returns true.
     */
    protected boolean drawArrowRight(Tree tree, int convertX, int convertY, ImageView anArrowRight) {
        TreeItem previousItem = findItem(tree, convertX, convertY - 1);
        TreeItem nextItem = findItem(tree, convertX, convertY + 1);
        if (previousItem != null && nextItem != null) {
            if (isLinking(tree, previousItem, nextItem)) {
                return true;
            }
        }
        // Diagonal case. Example: cell (4, 2) checks for a link from (3, 1) to (5, 3).
        previousItem = findItem(tree, convertX - 1, convertY - 1);
        nextItem = findItem(tree, convertX + 1, convertY + 1);
        if (previousItem != null && nextItem != null) {
            if (isLinking(tree, previousItem, nextItem)) {
                if (nextItem.getStatus() == TreeItemStatus.CLOSE &&
                        previousItem.getStatus() == TreeItemStatus.CLOSE) {
                    anArrowRight.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_right_grey));
                } else {
                    anArrowRight.setImageDrawable(SoftResources.get(R.drawable.shop_arrow_right));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the gold-to-silver exchange list from scratch: old rows are removed and one row is
     * inflated for each GOLD money offer that the market utilities keep for this client. It
     * requires a view with id shop_silver inside this tab's content. An analytics event is logged
     * on each call.
     */
    protected void fillChangeMoney() {
        TankFlurryAgent.logEvent("silver_view", "player_level", String.valueOf(TankFlurryAgent.getCachedLevel()));
        shopSilver = (LinearLayout) findViewById(R.id.shop_silver);
        shopSilver.removeAllViews();

        int position = 0;
        final ClientData clientData = app.getClientData();
        // The filtered list is cast to MoneyGoods. This holds because the input list is the money
        // goods list and only GOLD entries are kept.
        List<MoneyGoods> goodsDataList = (List<MoneyGoods>) Services.getInstance().getMarketUtils().filterGoodsData(Services.getInstance().getMarketUtils().getMoneyGoodsList(),
                GoodsType.GOLD, clientData);
        for (final MoneyGoods gold : goodsDataList) {
            View v = inflater.inflate(R.layout.change_money_item, shopSilver, false);
            // Only even positions (0, 2, 4 and so on) get the shaded background, which gives
            // alternating row shading.
            if (position % 2 == 0) {
                v.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
            }

            TextView goldText = (TextView) v.findViewById(R.id.gold_text);
            // The left value is the offer's euroCost and the right value is the silver coins it
            // gives.
            goldText.setText(String.valueOf(gold.getEuroCost()));
            TextView coinsText = (TextView) v.findViewById(R.id.coins_text);
            coinsText.setText(String.valueOf(gold.getCoins()));

            final View change = v.findViewById(R.id.change);
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TankFlurryAgent.logEvent("gold_to_silver_buy_tap",
                            "gold_amt", gold.getEuroCost(),
                            "player_level", String.valueOf(TankFlurryAgent.getCachedLevel()));
                    // The button stays disabled while its purchase dialog is open, so a second tap
                    // cannot open another one. Every way out of the dialog (cancel, close, or buy)
                    // enables it again.
                    change.setEnabled(false);
                    final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.price_dlg_container);
                    // The cancel listener handles the back key and touches outside the dialog,
                    // which do not go through the close button.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dismissDialog(dialog);
                            change.setEnabled(true);
                        }
                    });

                    final View buttonClose = dialog.findViewById(R.id.close);
                    buttonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog(dialog);
                            change.setEnabled(true);
                        }
                    });

                    TextView priceBtn = (TextView) dialog.findViewById(R.id.real_price_text_view);
                    priceBtn.setText(String.valueOf(gold.getEuroCost()));

                    TextView name = (TextView) dialog.findViewById(R.id.title);
                    name.setText(Html.fromHtml(resources.getString(R.string.buyGood, "<b>\"" + gold.getTitle() + "\"</b>")));

                    View coinPrice = dialog.findViewById(R.id.virt_price);
                    // This offer is paid only in real money, so the virtual-price choice is hidden
                    // and only the real-price button stays.
                    coinPrice.setVisibility(View.GONE);

                    LinearLayout realPrice = (LinearLayout) dialog.findViewById(R.id.real_price);
                    realPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog(dialog);
                            // The purchase goes through the shop tree content as one GOLD item
                            // paid with REALMONEY. Its result handling happens there.
                            activity.getTabShopTreeContent().sendRequest(GoodsType.GOLD,
                                    MoneyType.REALMONEY, gold, 1, TypeOperation.BUY, null);
                            change.setEnabled(true);
                        }
                    });

                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }
            });

            shopSilver.addView(v);
            position++;
        }
    }

    /**
     * Linear scan that returns the first item at exactly the given grid coordinates, or null when
     * no item sits there.
     */
    protected TreeItem findItem(Tree tree, int convertX, int convertY) {
        for (TreeItem treeItem : tree.getTreeItems()) {
            if (treeItem.getConvertX() == convertX && treeItem.getConvertY() == convertY) {
                return treeItem;
            }
        }
        return null;
    }

    /**
     * Returns the first item whose goodID equals the given id, or null. It matches on the same
     * field as findTreeItemByGoodsID.
     */
    protected TreeItem findItemByConditionId(Tree tree, long conditionID) {
        for (TreeItem treeItem : tree.getTreeItems()) {
            if (treeItem.getGoodID() == conditionID) {
                return treeItem;
            }
        }
        return null;
    }

    /**
     * Finds the player's owned ship behind a tree item and returns null when the player does not
     * own it. When the tree has no ship id, the ship comes from the goods of the item that links
     * into treeItem. Otherwise it comes from the tree's own ship id, looked up as SHIPS goods.
     * Ships are matched to goods by idGoods.
     */
    protected Ship findShipItem(Tree tree, TreeItem treeItem) {
        final ClientData cd = app.getClientData();
        if (tree.getShipID() == null) {
            long fromID = 0L;

            // Every link into the item is checked and the last match wins. When no link exists,
            // fromID stays 0, and only an item whose id is 0 would be found.
            for (TreeLink treeLink : tree.getTreeLinks()) {
                if (treeLink.getToTreeItemID().longValue() == treeItem.getId()) {
                    fromID = treeLink.getFromTreeItemID();
                }
            }

            TreeItem fromTreeItem = null;
            for (TreeItem fti : tree.getTreeItems()) {
                if (fti.getId() == fromID) {
                    fromTreeItem = fti;
                }
            }

            if (fromTreeItem == null) {
                return null;
            }

            Goods goods = Services.getInstance().getMarketUtils().findGoods(fromTreeItem.getGoodID(), fromTreeItem.getGoodsType());
            if (goods == null) {
                // A missing goods entry is logged with a fresh NullPointerException so the log
                // carries a stack trace. The method then returns null.
                Logger.error("treeItem.getGoodID()=" + fromTreeItem.getGoodID() +
                        ",treeItem.getGoodsType()=" + fromTreeItem.getGoodsType(), new NullPointerException());
            } else {
                List<Ship> shipList = cd.getShipList();
                for (Ship ship : shipList) {
                    if (ship.getIdGoods() == goods.getId()) {
                        return ship;
                    }
                }
            }
        } else {
            Goods goods = Services.getInstance().getMarketUtils().findGoods(tree.getShipID(), GoodsType.SHIPS);
            if (goods == null) {
                Logger.error("treeItem.getGoodID()=" + tree.getShipID() +
                        ",treeItem.getGoodsType()=" + GoodsType.SHIPS, new NullPointerException());
            }

            List<Ship> shipList = cd.getShipList();
            for (Ship ship : shipList) {
                if (ship.getIdGoods() == goods.getId()) {
                    return ship;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first item with the given tree-item id, or null.
     */
    protected TreeItem findTreeItem(Tree tree, long id) {
        for (TreeItem treeItem : tree.getTreeItems()) {
            if (treeItem.getId() == id) {
                return treeItem;
            }
        }
        return null;
    }

    /**
     * Returns the first item whose goodID equals goodsID, or null.
     */
    protected TreeItem findTreeItemByGoodsID(Tree tree, long goodsID) {
        for (TreeItem treeItem : tree.getTreeItems()) {
            if (treeItem.getGoodID() == goodsID) {
                return treeItem;
            }
        }
        return null;
    }

    /**
     * Searches only within this tab's content view, not the whole activity.
     */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    /**
     * Sends a fleet action. A successful response makes no local change. On error the message is
     * shown, ClientUtils.onErrorAction runs, and the wait indicator is cleared.
     */
    protected void fleetActionRequest(FleetAction fleetAction) {
        FleetActionRequest fleetActionRequest = new FleetActionRequest();
        fleetActionRequest.setFleetAction(fleetAction);
        webClient.request(new WebRequest<>("/service/fleet-action",
                fleetActionRequest, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {
                    @Override
                    public void onResponse(FleetActionResponse fleetActionResponse) {
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                                activity.showWait(false);
                            }
                        });
                    }
                }));
    }

    /**
     * These getters return the references cached by the constructor, which StatisticOwnerInterface
     * exposes to its users.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }

    public Display getDisplay() {
        return display;
    }

    @Override
    public String getExternalDir() {
        return externalDir;
    }

    @Override
    public View getHeader() {
        return header;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getMainView() {
        return content;
    }

    /**
     * Returns the source item of the first link that points at treeItem, skipping links whose
     * source and target are the same item. Returns null when no such link exists or its source id
     * is not in the tree.
     */
    protected TreeItem getParentTreeItem(Tree tree, TreeItem treeItem) {
        for (TreeLink treeLink : tree.getTreeLinks()) {
            if (treeLink.getToTreeItemID() != null && treeLink.getToTreeItemID().equals(treeItem.getId())
                    && !treeLink.getToTreeItemID().equals(treeLink.getFromTreeItemID())) {
                return findTreeItem(tree, treeLink.getFromTreeItemID());
            }
        }

        return null;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public ImageView getTankInfoTankImg() {
        return tankInfoTankImg;
    }

    @Override
    public TextView getTextTitle() {
        return title;
    }

    @Override
    public WebClient getWebClient() {
        return webClient;
    }

    /**
     * Hides every ship-specific header widget and both ship-switch arrows, for tabs that are not
     * about one ship.
     */
    protected void hideHeaderTankInfo() {
        tankInfoTankLevel.setVisibility(View.GONE);
        tankInfoTankImg.setVisibility(View.GONE);
        tankMarketTransactionButton.setVisibility(View.GONE);
        testDrive.setVisibility(View.GONE);
        testDriveBuyEquipments.setVisibility(View.GONE);
        hideTankArrows();
    }

    protected void hideTankArrows() {
        activity.getTankHeaderArrowLeft().setVisibility(View.GONE);
        activity.getTankHeaderArrowRight().setVisibility(View.GONE);
    }

    /**
     * Fills the ship info panel of the header and content. Drawable.createFromPath returns null
     * when the image cannot be decoded, which leaves the image view empty. The armour labels
     * switch between truck and tank wording.
     */
    protected void initTankInfoBase(boolean isTruck,
                                   String shipName, String shipType,
                                   String imagePath, String health, String maxArmoring,
                                   String maxTowerArmoring, String maxDamage,
                                   String maxArmorPiercing, String numCanonsString,
                                   int fuelAmount) {
        title.setText(shipName);
        tankInfoTankLevel.setText(shipType);
        final Drawable draw = Drawable.createFromPath(imagePath);
        setImageDrawable(tankInfoTankImg, draw);
        if (isTruck) {
            ((TextView) findViewById(R.id.tank_info_armoring_title)).setText(R.string.truck_armoring);
            ((TextView) findViewById(R.id.tank_info_tower_armoring_title)).setText(R.string.attachment_armoring);
        } else {
            ((TextView) findViewById(R.id.tank_info_armoring_title)).setText(R.string.tank_armoring);
            ((TextView) findViewById(R.id.tank_info_tower_armoring_title)).setText(R.string.tower_armoring);
        }
        ((TextView) findViewById(R.id.tank_info_max_health)).setText(health);
        ((TextView) findViewById(R.id.tank_info_armoring)).setText(maxArmoring);
        ((TextView) findViewById(R.id.tank_info_tower_armoring)).setText(maxTowerArmoring);
        ((TextView) findViewById(R.id.tank_info_damage)).setText(maxDamage);
        ((TextView) findViewById(R.id.tank_info_armor_piercing)).setText(maxArmorPiercing);
        ((TextView) findViewById(R.id.tank_info_ammo)).setText(numCanonsString);
        // The fuel row is shown only when the client data holds a current fuel value. When that
        // value is null, fuelAmount is not displayed.
        if (PiratesFightApp.getInstance().getClientData().getFuelCurrent() != null) {
            ((TextView) findViewById(R.id.tank_info_fuel)).setText(Integer.toString(fuelAmount));
            findViewById(R.id.tank_fuel_row).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tank_fuel_row).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the header's test-drive, buy-equipment and buy/sell buttons for the current ship. It
     * registers new click listeners each time, so it must run again after the current ship or its
     * promo or test flags change.
     */
    public void initTankMarketTransactionButton() {
        ClientData cd = app.getClientData();
        final Tank currTank = cd.getCurrentTank();
        final boolean promoTank = isPromoTank(currTank.getIdGoods());
        final boolean testTank = isTestTank(currTank.getIdGoods());
        final boolean testTankFinished = testTank && Boolean.TRUE.equals(app.getClientData().getIsTestTankFinishBattle());
        final boolean testTankWasPurchased = testTank && Boolean.TRUE.equals(app.getClientData().getIsTestTankWasPurchased());

        tankMarketTransactionButton.setVisibility(View.VISIBLE);
        // The test drive button is hidden for first, promo, test or premium ships, with one
        // exception: a test ship whose test battle is not finished keeps it. Example: a test ship
        // that is unfinished leaves the left side true but negates the right side, so the button
        // is shown. A finished test ship hides it.
        if ((isFirstTank(currTank.getIdGoods()) || promoTank || testTank || isPremiumTankGoods(currTank.getIdGoods()))
                && !(testTank && !testTankFinished)) {
            testDrive.setVisibility(View.GONE);
        } else {
            testDrive.setVisibility(View.VISIBLE);
            testDrive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.sendTestTankRequest(currTank.getIdGoods());
                }
            });
        }

        // The equipment purchase button is offered only after the test ship has been bought. It
        // opens the same promo dialog as the buy button.
        if (testTankWasPurchased) {
            testDriveBuyEquipments.setVisibility(View.VISIBLE);
            testDriveBuyEquipments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBuyPromoDialog(promoTank);
                }
            });
        } else {
            testDriveBuyEquipments.setVisibility(View.GONE);
        }

        // A promo ship or an unbought test ship gets a Buy button that opens the purchase dialog.
        // Every other ship gets a Sale button that opens the sale confirmation.
        if (promoTank || (testTank && !testTankWasPurchased)) {
            tankMarketTransactionButton.setText(activity.getResources().getString(R.string.buy));
            tankMarketTransactionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBuyPromoDialog(promoTank);
                }
            });
        } else {
            tankMarketTransactionButton.setText(activity.getResources().getString(R.string.sale));
            tankMarketTransactionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleCurrTank();
                }
            });
        }
    }

    /**
     * Strict comparison: with 3 ships and a limit of 4 it returns true, and with 4 ships and a
     * limit of 4 it returns false.
     */
    public boolean isExistFreeSlot() {
        ClientData cd = PiratesFightApp.getInstance().getClientData();
        return cd.getShipList().size() < cd.getShipLimit();
    }

    /**
     * True only when the ship goods exist in the market data and are marked as the default goods.
     * Unknown ids give false.
     */
    public boolean isFirstTank(long goodsId) {
        Goods goods = Services.getInstance().getMarketUtils().getTankGoods(goodsId);
        return goods != null && goods.isDefaultGood();
    }

    /**
     * Checks direction: only a link from treeItem to treeItem2 counts, not one from treeItem2 to
     * treeItem.
     */
    protected boolean isLinking(Tree tree, TreeItem treeItem, TreeItem treeItem2) {
        for (TreeLink treeLink : tree.getTreeLinks()) {
            if (treeLink.getFromTreeItemID().longValue() == treeItem.getId()) {
                if (treeLink.getToTreeItemID().longValue() == treeItem2.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Premium means there is no coin price (zero or below) but there is a euro price. Example:
     * coinCost 0 and euroCost 5 give true. A null goods gives false.
     */
    protected boolean isPremiumGoods(Goods goods) {
        return goods != null
                && goods.getCoinCost() <= 0
                && goods.getEuroCost() > 0;
    }

    protected boolean isPremiumTankGoods(long goodID) {
        TankGoods tankGoods = Services.getInstance()
                .getMarketUtils().getTankGoods(goodID);
        return (tankGoods != null) && isPremiumGoods(tankGoods);
    }

    /**
     * The long argument is autoboxed, so Long.equals compares values. When no promo ship id is
     * stored, the result is false.
     */
    public boolean isPromoTank(long tankId) {
        ClientData cd = app.getClientData();
        Long promoTankId = cd.getPromoTankID();
        return promoTankId != null && promoTankId.equals(tankId);
    }

    public boolean isTestTank(long tankId) {
        ClientData cd = app.getClientData();
        Long testTankId = cd.getTestTankID();
        return testTankId != null && testTankId.equals(tankId);
    }

    public boolean isTutorMenu2Mode() {
        return sharedPreference.getBoolean("tutorialNewTankPurchaseStart", false);
    }

    /**
     * Stays true until all three tutorial steps are saved as done. Example: only "tutorialAngar"
     * and "tutorialAngarShop" set still give true.
     */
    public boolean isTutorMenuMode() {
        return !(sharedPreference.getBoolean("tutorialAngar", false)
                && sharedPreference.getBoolean("tutorialAngarShop", false)
                && sharedPreference.getBoolean("tutorialShopTankPurchase", false));
    }

    /**
     * True until the "tutorialAngarShop" step has been saved as done.
     */
    public boolean isTutorTreeMode() {
        return !sharedPreference.getBoolean("tutorialAngarShop", false);
    }

    /**
     * Shows and fills the title only for the two era types listed. A null era type or any other
     * type leaves the title's text and visibility unchanged.
     */
    protected void makeNewEraTitle(TreeItem treeItem, TextView title) {
        if (treeItem.getNewEraType() != null) {
            switch (treeItem.getNewEraType()) {
                case SOCIALIST_COUNTRIES:
                    title.setVisibility(View.VISIBLE);
                    title.setText(resources.getString(R.string.socialist_countries));
                    break;
                case WESTERN_COUNTRIES:
                    title.setVisibility(View.VISIBLE);
                    title.setText(resources.getString(R.string.western_bloc_countries));
                    break;
            }
        }
    }

    public void onBackPressed() {
        activity.myOwnBackPressed();
    }

    /**
     * Only the content view is hidden. Dialogs or pending requests started by the tab are left
     * alone.
     */
    public void onPause() {
        content.setVisibility(View.GONE);
    }

    public void onRefresh() {

    }

    /**
     * Clears any wait indicator left from the previous tab and shows this content. The menu tab
     * hides the main background and every other tab shows it.
     */
    public void onResume() {
        activity.showWait(false);
        content.setVisibility(View.VISIBLE);
        if (this instanceof TabMenuContent) {
            Services.getInstance().getAndroidUIService().hideMainBackground(activity);
        } else {
            Services.getInstance().getAndroidUIService().showMainBackground(activity);
        }
    }

    /**
     * Asks the player to confirm selling the current ship. It requires the current ship's goods to
     * exist in the market data, because its prices are read without a null check.
     */
    protected void saleCurrTank() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        // The container layout holds several dialog variants. All of them are hidden first and
        // only the confirm variant is shown again.
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        final View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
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

        ClientData cd = app.getClientData();
        Ship curShip = cd.getCurrentTank();
        final TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(curShip.getIdGoods());

        // The sale return is 20% of the price, truncated to an int. Ships priced in coins return
        // 20% of the coin cost, for example 1500 coins give 300. Ships with no coin cost convert
        // the euro cost at the client's transGameMoney rate, for example 10 × 100 × 0.2 = 200.
        int saleCost;
        if (tankGoods.getCoinCost() == 0) {
            int gameMoney = cd.getTransGameMoney();
            saleCost = (int) (tankGoods.getEuroCost() * gameMoney * 0.2);
        } else {
            saleCost = (int) (tankGoods.getCoinCost() * 0.2);
        }

        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
        // The sum is drawn after an inline silver icon, which the activity's image getter resolves
        // from the img tag.
        title.setText(Html.fromHtml(resources.getString(R.string.ship_sale,
                "<img src=\"silver_icon.png\"/>" + saleCost),
                activity.getImageGetter(), null));

        View buttonYes = confirmLayout.findViewById(R.id.yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                // Selling is sent as a SHIPS sale paid in game money, marked as not coming from
                // the tree.
                sendTankMarketTransactionRequest(GoodsType.SHIPS, MoneyType.GAMEMANEY, tankGoods, TypeOperation.SALE, false);
            }
        });

        View buttonNo = confirmLayout.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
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
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends the changed ignore settings. On an OK status it updates the cached ignore list: an
     * equal item, compared by IgnoreItem.equals, is removed first and then added back only when at
     * least one of its message flags is set. Clearing every flag therefore removes the user from
     * the list. Other statuses change nothing locally.
     */
    protected void sendIgnore(final IgnoreItem ignoreItem) {
        IgnoreRequest ignoreRequest = new IgnoreRequest();
        ignoreRequest.setIgnoreItem(ignoreItem);
        webClient.request(new WebRequest<>("/service/ignore",
                ignoreRequest, IgnoreResponse.class,
                new WebListener<IgnoreResponse>() {
                    @Override
                    public void onResponse(final IgnoreResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClientData cd = app.getClientData();
                                if (response.getIgnoreStatus() == IgnoreStatus.OK) {
                                    List<IgnoreItem> ignoreItems = cd.getIgnoreItems();
                                    if (ignoreItems != null) {
                                        if (ignoreItems.contains(ignoreItem)) {
                                            ignoreItems.remove(ignoreItem);
                                        }
                                        if (ignoreItem.isPrivateMessage() ||
                                                ignoreItem.isForumMessage() ||
                                                ignoreItem.isBattleMessage()) {
                                            ignoreItems.add(ignoreItem);
                                        }
                                    } else {
                                        // When the client has no ignore list yet, a new list is
                                        // created and stored, even if it stays empty.
                                        ignoreItems = new ArrayList<>();
                                        if (ignoreItem.isPrivateMessage() ||
                                                ignoreItem.isForumMessage() ||
                                                ignoreItem.isBattleMessage()) {
                                            ignoreItems.add(ignoreItem);
                                        }
                                    }
                                    cd.setIgnoreItems(ignoreItems);
                                    app.setClientData(cd);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                                activity.showWait(false);
                            }
                        });
                    }
                }));
    }

    /**
     * Fetches the price of examining a module. The response goes straight to the optional notifier
     * without a thread switch, so any view work in the notifier must be posted to the UI thread by
     * the notifier itself. Errors go to the activity's shared handler.
     */
    public void sendModuleExaminedPricesRequest(long goodsId,
            final ResponseNotifier responseNotifier) {
        WebProgressRequest webProgressRequest = new WebProgressRequest(goodsId);
        webClient.request(new WebRequest<>("/service/progress/get-module-examine-price",
                webProgressRequest, WebProgressResponse.class,
                new WebListener<WebProgressResponse>() {
                    @Override
                    public void onResponse(WebProgressResponse webProgressResponse) {
                        if (responseNotifier != null) {
                            responseNotifier.notifyResponse(webProgressResponse);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        activity.onErrorHandler(errorResponse);
                    }
                }));
    }

    /**
     * Same flow as the examine-price request, but for the purchase price of a tree link and with a
     * link id as the request key.
     */
    public void sendModulePurchasePricesRequest(long treeLinkId,
            final ResponseNotifier responseNotifier) {
        WebProgressRequest webProgressRequest = new WebProgressRequest(treeLinkId);
        webClient.request(new WebRequest<>("/service/progress/get-module-purchase-price",
                webProgressRequest, WebProgressResponse.class,
                new WebListener<WebProgressResponse>() {
            @Override
            public void onResponse(WebProgressResponse response) {
                if (responseNotifier != null) {
                    responseNotifier.notifyResponse(response);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }
        }));
    }

    /**
     * Shorter form of the transaction request with isFullBattle false.
     */
    protected void sendTankMarketTransactionRequest(GoodsType goodsType,
            MoneyType moneyType, TankGoods tankGoods, TypeOperation typeOperation,
            boolean isFromTree) {
        sendTankMarketTransactionRequest(goodsType, moneyType, tankGoods, typeOperation, isFromTree, false);
    }

    /**
     * Requests the prices for one ship. Like the module price requests, it passes the response to
     * the optional notifier on the thread that delivered it.
     */
    public void sendTankPricesRequest(long tankId, final ResponseNotifier responseNotifier) {
        TankPricesRequest tankPricesRequest = new TankPricesRequest(tankId);
        webClient.request(new WebRequest<>("/service/tank-prices-service",
                tankPricesRequest, TankPricesResponse.class,
                new WebListener<TankPricesResponse>() {
                    @Override
                    public void onResponse(TankPricesResponse response) {
                        if (responseNotifier != null) {
                            responseNotifier.notifyResponse(response);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        activity.onErrorHandler(errorResponse);
                    }
                }));
    }

    protected void setBackground(View v, Drawable d) {
        v.setBackground(d);
    }

    protected void setCannonTypeAndCount(CannonGoods cannonGoods, TextView level, TextView cannon) {
        level.setVisibility(View.INVISIBLE);
    }

    protected void setImageDrawable(ImageView iv, Drawable d) {
        iv.setImageDrawable(d);
    }

    /**
     * Opens the promo (isProm true) or test ship purchase dialog with an optional line shown above
     * the main prompt. It is not marked as a tree purchase.
     */
    public void showBuyPromoDialog(boolean isProm, String addPrimaryPrompt) {
        buyPromoTank(isProm, addPrimaryPrompt, false);
    }

    protected void showChangeLoginToast(String message) {
        app.showToast(activity, message);
    }

    protected void showConfirmDialog(String title, Runnable runnable) {
        showConfirmDialog(title, null, null, runnable);
    }

    /**
     * Lets the player pick which kinds of messages from a user to ignore. The three toggles start
     * from the user's current ignore entry, or all off when there is none. Submit sends the
     * selection through sendIgnore and closes the dialog.
     */
    protected void showDialogIgnoreUser(final long userId, final String login) {
        final IgnoreItem ignoreItem = PiratesFightApp.getInstance().isIgnore(userId);
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        View viewAl = setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.ignore_container, R.id.close);
        View closeAl = viewAl.findViewById(R.id.close);
        closeAl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        final View personalMessage = dialog.findViewById(R.id.personal_message_check);
        // The selected state of each view stands in for a checkbox. Each click flips it.
        personalMessage.setSelected(ignoreItem != null ? ignoreItem.isPrivateMessage() : false);
        personalMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalMessage.setSelected(!personalMessage.isSelected());
            }
        });

        final View inBattleMessage = dialog.findViewById(R.id.in_battle_message_check);
        inBattleMessage.setSelected(ignoreItem != null ? ignoreItem.isBattleMessage() : false);
        inBattleMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inBattleMessage.setSelected(!inBattleMessage.isSelected());
            }
        });

        final View forumMessage = dialog.findViewById(R.id.forum_message_check);
        forumMessage.setSelected(ignoreItem != null ? ignoreItem.isForumMessage() : false);
        forumMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forumMessage.setSelected(!forumMessage.isSelected());
            }
        });

        View ok = dialog.findViewById(R.id.submit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not ignored yet gets a new entry built from the toggles. A known
                // entry has its flags and login overwritten before it is sent.
                if (ignoreItem == null) {
                    IgnoreItem ignoreItem = new IgnoreItem();
                    ignoreItem.setIgnoreClientID(userId);
                    ignoreItem.setPrivateMessage(personalMessage.isSelected());
                    ignoreItem.setForumMessage(forumMessage.isSelected());
                    ignoreItem.setBattleMessage(inBattleMessage.isSelected());
                    ignoreItem.setLogin(login);
                    sendIgnore(ignoreItem);
                } else {
                    ignoreItem.setPrivateMessage(personalMessage.isSelected());
                    ignoreItem.setForumMessage(forumMessage.isSelected());
                    ignoreItem.setBattleMessage(inBattleMessage.isSelected());
                    ignoreItem.setLogin(login);

                    sendIgnore(ignoreItem);
                }
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirms buying a new ship place. The caller's shipAction view is expected to be disabled
     * while the dialog is open, and every exit (cancel, close, yes, no) enables it again.
     */
    protected void showNewPlaceDialog(final View shipAction) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                shipAction.setEnabled(true);
            }
        });

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                shipAction.setEnabled(true);
            }
        });

        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
        title.setText(resources.getString(R.string.buyNewPlace));

        View buttonYes = confirmLayout.findViewById(R.id.yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }

                // The request is sent after the dialog is dismissed. Its result arrives
                // asynchronously in sendBuyNewPlaceRequest.
                sendBuyNewPlaceRequest();
                shipAction.setEnabled(true);
            }
        });

        View buttonNo = confirmLayout.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
                shipAction.setEnabled(true);
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Explains which currency the player lacks and offers a way to get it. Game money leads to the
     * silver exchange, real money to the bank, and experience to the experience exchange. The
     * title text depends on the goods type. The wait indicator is cleared at the end in every
     * case.
     */
    protected void showNoMoneyDialog(final Goods goods, final MoneyType moneyType) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        final View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        View buttonYes = confirmLayout.findViewById(R.id.yes);
        switch (moneyType) {
            case GAMEMANEY:
                switch (goods.getGoodsType()) {
                    case CANNON_BALLS:
                        TextView title2 = (TextView) confirmLayout.findViewById(R.id.title);
                        title2.setText(resources.getString(R.string.notEnoughCoinsCannonball));
                        break;
                    case MAGIC:
                        TextView title3 = (TextView) confirmLayout.findViewById(R.id.title);
                        title3.setText(resources.getString(R.string.notEnoughCoinsMagic));
                        break;
                    default:
                        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
                        title.setText(resources.getString(R.string.notEnoughCoinsAmmunition));
                }

                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);

                        // From the menu the activity performs the redirect. In any other tab the
                        // exchange list is built in place: the flag is set, the header is
                        // retitled, the list is filled, and the shop content is swapped for it.
                        if (activity.isMenuContent()) {
                            activity.getTabMenuContent().setRedirectToChangeMoneyFromMenu(true);
                            activity.redirectToChangeMoney();
                        } else {
                            redirectToChangeMoney = true;
                            header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                            title.setText(resources.getString(R.string.changeMoney));

                            fillChangeMoney();
                            headerView.setVisibility(View.VISIBLE);
                            shopSilver.setVisibility(View.VISIBLE);
                            shopContentMain.setVisibility(View.GONE);
                        }

                    }
                });
                break;
            case REALMONEY:
                switch (goods.getGoodsType()) {
                    case CANNON_BALLS:
                        TextView title2 = (TextView) confirmLayout.findViewById(R.id.title);
                        title2.setText(resources.getString(R.string.notEnoughPearlsCannonball));
                        break;
                    case MAGIC:
                        TextView title3 = (TextView) confirmLayout.findViewById(R.id.title);
                        title3.setText(resources.getString(R.string.notEnoughPearlsMagic));
                        break;
                    case GOLD:
                        TextView title4 = (TextView) confirmLayout.findViewById(R.id.title);
                        title4.setText(resources.getString(R.string.notEnoughPearlsChangeMoney));
                        TankFlurryAgent.logEvent("insufficient_gold_to_silver",
                                "player_level", String.valueOf(TankFlurryAgent.getCachedLevel()));
                        break;
                    default:
                        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
                        title.setText(resources.getString(R.string.notEnoughPearlsAmmunition));
                }
                // Every real-money shortage logs the goods and the player's pearl balance. GOLD
                // goods also log their own shortage event first.
                TankFlurryAgent.logEvent("insufficient_gold_prem",
                        "goods_type", goods.getGoodsType().toString(),
                        "goods_title", goods.getTitle(),
                        "good_id", goods.getId(),
                        "gold_amount",PiratesFightApp.getInstance().getClientData().getPearls());
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);
                        activity.redirectToBank();
                    }
                });
                break;
            case EXPERIENCE:
                TextView title8 = (TextView) confirmLayout.findViewById(R.id.title);
                title8.setText(resources.getString(R.string.notEnoughExpGo));
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(dialog);
                        activity.redirectToChangeExperience();
                    }
                });
                break;
        }

        View buttonNo = confirmLayout.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
        // Runs even when the dialog was not shown because the activity is finishing, so the wait
        // indicator never stays on.
        activity.showWait(false);
    }

    /**
     * Shows the price breakdown that buyPromoTank built. No image getter is passed, so only text
     * formatting in the HTML is rendered.
     */
    protected void showPromoTankInDetails(final StringBuilder innerHTML) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        final View confirmLayout = dialog.findViewById(R.id.test_tank_in_detail_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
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

        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
        title.setText(Html.fromHtml(innerHTML.toString(), null, null));

        View buttonYes = confirmLayout.findViewById(R.id.back);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the message dialog for 3000 ms with HTML rendering on, through the overload chain to
     * the three-argument form.
     */
    public void showToastDialog(String message) {
        showToastDialog(message, 3000L);
    }

    protected void buyPromoTank(boolean isProm, String addPrimaryPrompt) {
        buyPromoTank(isProm, addPrimaryPrompt, false);
    }

    /**
     * Buys or sells ship goods on the server. The wait indicator goes on before the request and is
     * cleared on both response and error. On a BUY from outside the tree, balances, ship list and
     * current ship are refreshed, then the ship's prices are fetched for the closing toast.
     * Shortage statuses open the matching no-money dialog.
     */
    protected void sendTankMarketTransactionRequest(final GoodsType goodsType, final MoneyType moneyType,
            final TankGoods tankGoods, TypeOperation typeOperation, final boolean isFromTree,
            boolean isFullBattle) {
        GoodItemRequest goodItemRequest = new GoodItemRequest();
        goodItemRequest.setGoodsId(tankGoods.getId());
        goodItemRequest.setGoodsType(goodsType);
        goodItemRequest.setMoneyType(moneyType);
        goodItemRequest.setTypeOperation(typeOperation);
        activity.showWait(true);
        webClient.request(new WebRequest<>("/service/good-item",
                goodItemRequest, GoodItemResponse.class,
                new WebListener<GoodItemResponse>() {
                    @Override
                    public void onResponse(final GoodItemResponse goodItemResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showWait(false);

                                // Any status not listed, like SALE_FLEET, leaves local data
                                // unchanged.
                                switch (goodItemResponse.getStatus()) {
                                    case SALE: {
                                        // The server's balances, ship list and current ship
                                        // replace the cached ones so the header matches the state
                                        // after the sale.
                                        ClientData cd = app.getClientData();
                                        cd.setPearls(goodItemResponse.getPearls());
                                        cd.setCoins(goodItemResponse.getSilverBank());
                                        cd.setTransGameMoney(goodItemResponse.getTransGameMoney());
                                        cd.setShipList(goodItemResponse.getShipList());
                                        cd.setCurrentTank(goodItemResponse.getTank());
                                        app.setClientData(cd);


                                        ClientData clientData = app.getClientData();
                                        // A fleet member's fleet info is fetched again.
                                        if (clientData.getFleetInfo().isInFleet()) {
                                            activity.updateClientData(ClientDataUpdateType.FLEET_INFO, null);
                                        }
                                    }
                                    break;
                                    case SALE_FLEET:
                                        break;
                                    case BUY:
                                        // Purchases started from the tree update nothing here.
                                        // Their result is left to the caller.
                                        if (!isFromTree) {
                                            ClientData cd = app.getClientData();
                                            cd.setPearls(goodItemResponse.getPearls());
                                            cd.setCoins(goodItemResponse.getSilverBank());
                                            cd.setTransGameMoney(goodItemResponse.getTransGameMoney());
                                            cd.setShipList(goodItemResponse.getShipList());
                                            cd.setCurrentTank(goodItemResponse.getTank());
                                            activity.updateClientData(ClientDataUpdateType.UPDATE_ALL_WITHOUT_GO0DS, null);
                                            app.setClientData(cd);

                                            // The confirmation toast waits for the price response.
                                            // Only an OK status shows it and refreshes the
                                            // activity's last shown content.
                                            sendTankPricesRequest(tankGoods.getId(), new ResponseNotifier() {
                                                public void notifyResponse(ResponseInterface response) {
                                                    switch ((TankPricesResponse.Status) ((TankPricesResponse) response).getStatus()) {
                                                        case OK:
                                                            String changeTank = "";
                                                            // Only SHIPS goods set the text and clear the menu's
                                                            // redirect-to-exchange flag. changeTank is not used
                                                            // in the toast.
                                                            switch (goodsType) {
                                                                case SHIPS:
                                                                    changeTank = app.getResources().getString(R.string.tank);
                                                                    activity.getTabMenuContent().setRedirectToChangeMoneyFromMenu(false);
                                                                    break;
                                                            }
                                                            String promo = "";
                                                            boolean promoTank = isPromoTank(tankGoods.getId());
                                                            if (promoTank || isTestTank(tankGoods.getId())) {
                                                                promo = app.getResources().getString(R.string.this_promo_tank);
                                                            }
                                                            // A promo or test ship gets the promo prefix before
                                                            // its title, all inside one pair of quotes.
                                                            showToastDialog(resources.getString(R.string.buyGoodDescription,
                                                                    "\"" + promo + tankGoods.getTitle() + "\""), true);
                                                            activity.getLastContent().onRefresh();
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    break;
                                    case NO_ENOUGH_MONEY_GAME:
                                        showNoMoneyDialog(tankGoods, MoneyType.GAMEMANEY);
                                        break;
                                    case NO_ENOUGH_MONEY_REAL:
                                        showNoMoneyDialog(tankGoods, MoneyType.REALMONEY);
                                        break;
                                    default:
                                        break;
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

    public void showBuyPromoDialog(boolean isProm) {
        showBuyPromoDialog(isProm, null);
    }

    /**
     * Shows a yes/no dialog with optional replacement button texts. Yes dismisses the dialog and
     * then runs the runnable when one is given. No, close, and cancelling only dismiss it.
     */
    protected void showConfirmDialog(String title, String yesBtnText, String noBtnText,
            final Runnable runnable) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        View view = setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog, R.id.title);
        TextView tvTitle = (TextView) view;
        tvTitle.setText(title);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.dismissDialog(dialog);
            }
        });
        TextView tvYes = (TextView) dialog.findViewById(R.id.yes);
        if (yesBtnText != null) {
            tvYes.setText(yesBtnText);
        }
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dialog);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        TextView tvNo = (TextView) dialog.findViewById(R.id.no);
        if (noBtnText != null) {
            tvNo.setText(noBtnText);
        }
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dialog);
            }
        });
        View viewClose = dialog.findViewById(R.id.close);
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.dismissDialog(dialog);
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showToastDialog(final String message, long delay) {
        showToastDialog(message, delay, true);
    }

    /**
     * Adds isFullBattle false and passes everything on to the full purchase dialog.
     */
    protected void buyPromoTank(boolean isProm, String addPrimaryPrompt, boolean isFromTree) {
        buyPromoTank(isProm, addPrimaryPrompt, isFromTree, false);
    }

    public void showBuyPromoDialog(boolean isProm, boolean isFromTree) {
        buyPromoTank(isProm, null, isFromTree);
    }

    public void showToastDialog(final String message, boolean html) {
        // Plain or HTML message with the default 3000 ms display time.
        showToastDialog(message, 3000, html);
    }

    /**
     * Builds the purchase dialog for the promo ship (isProm) or the test ship and returns at once
     * when that ship's id is not set. Current prices add up to priceToBuy. Pre-discount prices add
     * up to oldPrice, which is shown crossed against it. The details link shows the HTML breakdown
     * built here. Yes sends a REALMONEY SHIPS purchase.
     */
    protected void buyPromoTank(boolean isProm, String addPrimaryPrompt, boolean isFromTree,
            boolean isFullBattle) {
        final ClientData cd = app.getClientData();
        Integer tankSlotPrice = cd.getSlotPrice();
        Float tankSlotDiscount = cd.getSlotDiscount();
        // The slot factor is the fraction of the price still paid. Example: slot price 200 and
        // factor 0.75 give 25% off and a discounted slot of 150. Both slot values are unboxed
        // here, so the client data must supply them.
        final int tankSlotDiscountPercent = (int) ((1.0f - tankSlotDiscount) * 100);
        int discountedTankSlotPrice = (int) (tankSlotPrice * tankSlotDiscount);

        Integer tankExaminePrice;
        Integer tankGoodsPrice;
        Integer tankPremiumPrice;
        int discountedTankExaminePrice;
        int discountedTankGoodsPrice;
        int discountedTankPremiumPrice;
        int tankExamineDiscountPercent;
        int tankPremiumDiscountPercent;
        int tankDiscountPercent;
        long tankId;
        // Promo branch: missing prices count as 0. For each part, the price to pay is divided by
        // its factor to get the price before discount.
        if (isProm) {
            if (cd.getPromoTankID() == null) {
                return;
            }
            tankId = cd.getPromoTankID();
            tankExaminePrice = cd.getPromoTankExaminePrice();
            tankGoodsPrice = cd.getPromoTankGoodsPrice();
            tankPremiumPrice = cd.getPromoTankPremiumPrice();
            tankExaminePrice = (tankExaminePrice != null) ? tankExaminePrice : 0;
            tankGoodsPrice = (tankGoodsPrice != null) ? tankGoodsPrice : 0;
            tankPremiumPrice = (tankPremiumPrice != null) ? tankPremiumPrice : 0;

            final float tankExamineDiscount = cd.getPromoExamineDiscount();
            final float tankDiscount = cd.getPromoTankDiscount();
            final float tankPremiumDiscount = cd.getPromoPremDiscount();

            discountedTankExaminePrice = 0;
            // The division is done only for a positive price and a factor in (0, 1]. Example:
            // examine price 80 and factor 0.5 give 160 before discount. A factor outside that
            // range leaves the figure at 0, which removes that line from the breakdown and from
            // oldPrice.
            if (tankExaminePrice != null && tankExaminePrice > 0 && tankExamineDiscount > 0.0f && tankExamineDiscount <= 1.0f) {
                discountedTankExaminePrice = (int) (tankExaminePrice / tankExamineDiscount);
            }
            discountedTankGoodsPrice = 0;
            if (tankGoodsPrice != null && tankGoodsPrice > 0 && tankDiscount > 0.0f && tankDiscount <= 1.0f) {
                discountedTankGoodsPrice = (int) (tankGoodsPrice / tankDiscount);
            }
            discountedTankPremiumPrice = 0;
            if (tankPremiumPrice != null && tankPremiumPrice > 0 && tankPremiumDiscount > 0.0f && tankPremiumDiscount <= 1.0f) {
                discountedTankPremiumPrice = (int) (tankPremiumPrice / tankPremiumDiscount);
            }
            // Percent off is computed even when the factor is out of range. Example: factor 0.5
            // gives 50 and factor 1.0 gives 0.
            tankExamineDiscountPercent = (int) ((1.0f - tankExamineDiscount) * 100);
            tankPremiumDiscountPercent = (int) ((1.0f - tankPremiumDiscount) * 100);
            tankDiscountPercent = (int) ((1.0f - tankDiscount) * 100);
        } else {
            // Test branch: examine and premium discounts work as in the promo branch, but the
            // goods price has no discount.
            if (cd.getTestTankID() == null) {
                return;
            }
            tankId = cd.getTestTankID();
            tankExaminePrice = cd.getTestTankExaminePrice();
            tankGoodsPrice = cd.getTestTankGoodsPrice();
            tankPremiumPrice = cd.getTestTankPremiumPrice();
            // Once the test ship has been bought, the slot costs nothing, so both slot figures are
            // set to 0.
            if (Boolean.TRUE.equals(app.getClientData().getIsTestTankWasPurchased())) {
                discountedTankSlotPrice = 0;
                tankSlotPrice = 0;
            }

            tankExaminePrice = (tankExaminePrice != null) ? tankExaminePrice : 0;
            tankPremiumPrice = (tankPremiumPrice != null) ? tankPremiumPrice : 0;
            tankGoodsPrice = (tankGoodsPrice != null) ? tankGoodsPrice : 0;

            final float tankExamineDiscount = cd.getTestExamineDiscount();
            final float tankPremiumDiscount = cd.getTestPremDiscount();

            discountedTankExaminePrice = 0;
            if (tankExaminePrice != null && tankExaminePrice > 0 && tankExamineDiscount > 0.0f && tankExamineDiscount <= 1.0f) {
                discountedTankExaminePrice = (int) (tankExaminePrice / tankExamineDiscount);
            }
            discountedTankPremiumPrice = 0;
            if (tankPremiumPrice != null && tankPremiumPrice > 0 && tankPremiumDiscount > 0.0f && tankPremiumDiscount <= 1.0f) {
                discountedTankPremiumPrice = (int) (tankPremiumPrice / tankPremiumDiscount);
            }
            tankExamineDiscountPercent = (int) ((1.0f - tankExamineDiscount) * 100);
            tankPremiumDiscountPercent = (int) ((1.0f - tankPremiumDiscount) * 100);
            tankDiscountPercent = 0;

            // With no discount on the goods price, its before and after values are equal.
            discountedTankGoodsPrice = tankGoodsPrice;
        }

        final TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(tankId);
        // Example promo: examine 80, goods 300, premium 0 and discounted slot 150 give 530.
        // Unknown ship goods or a total of 0 or less show an error toast instead of the dialog.
        final int priceToBuy = tankExaminePrice + tankGoodsPrice + tankPremiumPrice + discountedTankSlotPrice;
        if (tankGoods == null || priceToBuy <= 0) {
            app.showToast(activity, activity.getString(R.string.buy_item_money_error));
            return;
        }
        // Uses the full slot price and the pre-discount figures. Continuing the example: 200 + 160
        // + 300 + 0 = 660.
        final int oldPrice = tankSlotPrice + discountedTankExaminePrice + discountedTankGoodsPrice + discountedTankPremiumPrice;
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // Of the container's hidden variants, only the buy-test-ship layout is shown.
        final View confirmLayout = dialog.findViewById(R.id.buy_test_tank_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        final TextView testTankInDetail = (TextView) confirmLayout.findViewById(R.id.test_tank_in_detail);
        final TextView testTankOldPrice = (TextView) confirmLayout.findViewById(R.id.test_tank_old_price);
        final TextView testTankNewPrice = (TextView) confirmLayout.findViewById(R.id.test_tank_new_price);

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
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

        String newPriceText = String.valueOf(priceToBuy);
        final int pearls = app.getClientData().getPearls();
        // A price higher than the player's pearl balance is shown in bold as a warning.
        if (priceToBuy > pearls) {
            newPriceText = "<b>" + priceToBuy + "</b>";
        }

        final StringBuilder inDetailsHtml = new StringBuilder();
        TextView title = (TextView) confirmLayout.findViewById(R.id.title);
        StringBuilder sb = new StringBuilder();
        if (addPrimaryPrompt != null) {
            sb.append(addPrimaryPrompt).append("<br>");
        }
        sb.append(resources.getString(R.string.buyPromoTank,
                "<b>\"" + tankGoods.getTitle() + "\"</b>"));
        // The struck-out old price is hidden when it is not above the new price, because then
        // there is no saving to show.
        if (oldPrice <= priceToBuy) {
            confirmLayout.findViewById(R.id.test_tank_old_price_container).setVisibility(View.GONE);
        }
        testTankOldPrice.setText(String.valueOf(oldPrice));
        testTankNewPrice.setText(Html.fromHtml(newPriceText, null, null));

        // Each part adds a line with its pre-discount figure and, when discounted, a bold "-N%="
        // followed by the price to pay. Example: "-50%=80" after 160.
        if (discountedTankExaminePrice > 0) {
            inDetailsHtml.append("<br>");
            inDetailsHtml.append(activity.getResources().getString(R.string.test_tank_examine_price));
            inDetailsHtml.append(discountedTankExaminePrice);
        }
        if (tankExaminePrice > 0 && tankExamineDiscountPercent > 0) {
            inDetailsHtml.append("<b>");
            inDetailsHtml.append("-");
            inDetailsHtml.append(tankExamineDiscountPercent);
            inDetailsHtml.append("%");
            inDetailsHtml.append("</b>");
            inDetailsHtml.append("=");
            inDetailsHtml.append(tankExaminePrice);
        }
        if (discountedTankGoodsPrice > 0) {
            inDetailsHtml.append("<br>");
            inDetailsHtml.append(activity.getResources().getString(R.string.test_tank_goods_price));
            inDetailsHtml.append(discountedTankGoodsPrice);
        }
        if (tankGoodsPrice > 0 && tankDiscountPercent > 0) {
            inDetailsHtml.append("<b>");
            inDetailsHtml.append("-");
            inDetailsHtml.append(tankDiscountPercent);
            inDetailsHtml.append("%");
            inDetailsHtml.append("</b>");
            inDetailsHtml.append("=");
            inDetailsHtml.append(tankGoodsPrice);
        }
        if (discountedTankPremiumPrice > 0) {
            inDetailsHtml.append("<br>");
            inDetailsHtml.append(activity.getResources().getString(R.string.test_tank_prem_price));
            inDetailsHtml.append(discountedTankPremiumPrice);
        }
        if (tankPremiumPrice > 0 && tankPremiumDiscountPercent > 0) {
            inDetailsHtml.append("<b>");
            inDetailsHtml.append("-");
            inDetailsHtml.append(tankPremiumDiscountPercent);
            inDetailsHtml.append("%");
            inDetailsHtml.append("</b>");
            inDetailsHtml.append("=");
            inDetailsHtml.append(tankPremiumPrice);
        }
        // The slot line is left out only for a test ship that was already bought, whose slot price
        // was zeroed above.
        if (isProm || !Boolean.TRUE.equals(app.getClientData().getIsTestTankWasPurchased())) {
            if (tankSlotPrice > 0) {
                inDetailsHtml.append("<br>");
                inDetailsHtml.append(activity.getResources().getString(R.string.slot));
                inDetailsHtml.append(tankSlotPrice);
            }
            if (tankSlotDiscountPercent > 0) {
                inDetailsHtml.append("<b>");
                inDetailsHtml.append("-");
                inDetailsHtml.append(tankSlotDiscountPercent);
                inDetailsHtml.append("%");
                inDetailsHtml.append("</b>");
                inDetailsHtml.append("=");
                inDetailsHtml.append(discountedTankSlotPrice);
            }
        }
        inDetailsHtml.append("<br>");
        inDetailsHtml.append(activity.getResources().getString(R.string.test_tank_total_price));
        inDetailsHtml.append(priceToBuy);

        // The saving is shown only when it is positive. Example: 660 - 530 = 130.
        final int discount = oldPrice - priceToBuy;
        if (discount > 0) {
            inDetailsHtml.append(" ");
            inDetailsHtml.append(activity.getResources().getString(R.string.test_tank_discount_price));
            inDetailsHtml.append(" ");
            inDetailsHtml.append(discount);
            inDetailsHtml.append("!");
        }
        title.setText(Html.fromHtml(sb.toString(), activity.getImageGetter(), null));

        testTankInDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromoTankInDetails(inDetailsHtml);
            }
        });


        View buttonYes = confirmLayout.findViewById(R.id.yes);
        // The flags captured by this call go to the transaction, so a tree or full-battle purchase
        // keeps its handling after the network round trip.
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                sendTankMarketTransactionRequest(GoodsType.SHIPS, MoneyType.REALMONEY,
                        tankGoods, TypeOperation.BUY, isFromTree, isFullBattle);
            }
        });

        View buttonNo = confirmLayout.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the message dialog on the main thread. When called from another thread it posts the
     * work with runOnUiThread, so background callers may use it directly.
     */
    public void showToastDialog(final String message, final long delay, final boolean html) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastDlg(message, delay, html);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastDlg(message, delay, html);
                }
            });
        }
    }

    /**
     * Generic shortage dialog with the no-pearls message. Yes goes to the bank. Unlike the
     * goods-specific form, it does not clear the wait indicator.
     */
    protected void showNoMoneyDialog() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
        LinearLayout dlgLayout = (LinearLayout) setupDialogView(dialog, Window.FEATURE_NO_TITLE,
                R.layout.confirm_dialog_container, R.id.dialog_parent);
        for (int i = 0, count = dlgLayout.getChildCount(); i < count; i++) {
            dlgLayout.getChildAt(i).setVisibility(View.GONE);
        }
        final View confirmLayout = dialog.findViewById(R.id.confirm_dialog);
        confirmLayout.setVisibility(View.VISIBLE);

        View buttonClose = confirmLayout.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        View buttonYes = confirmLayout.findViewById(R.id.yes);

        TextView title8 = (TextView) confirmLayout.findViewById(R.id.title);
        title8.setText(resources.getString(R.string.noPearls));
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                activity.redirectToBank();
            }
        });

        View buttonNo = confirmLayout.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
