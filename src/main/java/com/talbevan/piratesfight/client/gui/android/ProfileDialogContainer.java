/*
 * Shows another player's profile in a popup and lets the viewer invite that player to a fleet, add
 * or remove them as a friend, ignore them, or close the popup. The constructor only sizes the
 * panel, gets the web client and reads the viewer's own id. init3D must run before anything else,
 * because it builds every widget and dialog, hides the panel and registers it with the activity's
 * UI. showDifferentProfile then stores the PlayerInfo, fills the fields it can fill locally, and
 * starts a battle-profile request whose response fills the win figures and the friend state. The
 * buttons and dialogs read the stored playerInfo and differentUserId, and all feedback goes
 * through the one errResponseMsg dialog via showErrMessage.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.content.SharedPreferences;
import android.os.Handler;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientBattleProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientBattleProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.IgnoreRequest;
import com.talbevan.piratesfight.client.bean.client.IgnoreResponse;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.EditTextDialogContainer;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.KillStatisticContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.game.KillStatistic;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.PlayerInfoTank;
import com.talbevan.tank.common.net.bean.game.PlayerInfoTankV35;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V42;
import com.talbevan.tank.common.net.bean.goods.Goods;

/**
 * A touchable panel with three columns (left, centre, right), tank-parameter rows along the
 * bottom, an awards area and three dialogs added as children. Every child field stays null until
 * init3D runs.
 */
public class ProfileDialogContainer extends TouchableContainer {
    protected Activity3D activity;
    protected WebClient webClient;
    protected SharedPreferences sharedPreference;
    protected Container leftContainer;
    protected Container centrContainer;
    protected Container rightContainer;
    private Container awardsContainer;
    /**
     * The viewer's own id, read from shared preferences under "userID", or 0 if that key is
     * absent. It is sent as the self id in friend requests.
     */
    protected long userId;
    /**
     * The pid of the player being shown, set by showDifferentProfile. The fleet-invite and friend
     * dialogs send it as the target.
     */
    protected long differentUserId;
    protected String differentUserLogin;
    protected Image avatar;
    protected Image shipIcon;
    protected Text shipTitle;
    protected Text shipLevel;
    protected Image tankHealthIcon;
    protected Text tankHealthVal;
    protected Image tankArmorIcon;
    protected Text tankArmorVal;
    protected Image tankTowerIcon;
    protected Text tankTowerVal;
    protected Image tankDamageIcon;
    protected Text tankDamageVal;
    protected Image tankArmorPiercingIcon;
    protected Text tankArmorPiercingVal;
    protected Text login;
    protected Text levelPlayer;
    protected Text fightsWon;
    protected Text fragsAverage;
    protected Text fragsInFight;
    protected Text percentWins; // % побед
    protected Text fightsWonVal; // побед/количество боев
    protected Text fragsAverageVal; // средний фраг
    protected Text percentWinsVal;  // % побед
    protected Text levelPlayerVal;
    protected Text fragsInFightVal;

    /**
     * A row below the statistics. It is shown only when killStatisticService holds a record for
     * the shown player.
     */
    protected Container killStatisticContainer;
    protected Text killStatTitle;
    protected Text killStatKillInfo;
    /**
     * Both separators hold "/" and are placed from the widths of their left neighbours by
     * realignKillStatElements.
     */
    protected Text killStatSeparator;
    protected Text killStatSeparator2;
    protected Text killStatDeathInfo;
    protected Text killStatTotalInfo;

    /**
     * These four controls live in the right column. The ban button and its label are hidden after
     * a successful ignore response.
     */
    private Image addBan;
    protected Image addFriend;
    private Text ignore;
    private Text inFriend;

    protected DialogContainer errResponseMsg;  // показать ошибку при запросе в друзья
    protected EditTextDialogContainer addFleetDialog;  // введите сообщение для приглашения
    protected DialogContainer addFriendDialog;  // Добавить в друзья?
    /**
     * Starts as a fresh instance and can be replaced through setKillStatisticService.
     * showDifferentProfile looks up the shown player's kill record here.
     */
    protected KillStatisticContainer killStatisticService = new KillStatisticContainer();

    protected AwardDialogDescription awardDialogDescription;
    protected Container scrollData;
    protected ScrollContainer scrollContainer;

    /**
     * Set by showDifferentProfile. The friend and ban buttons, the friend dialog and the
     * battle-profile response all read it, so a profile must be shown before any of them run.
     */
    protected PlayerInfo playerInfo;

    public static float AVATAR_WIDTH = 0.15f;
    /**
     * These are static and mutable, and init3D overwrites both from the left column's height.
     * Every instance therefore sees the values from the latest init3D call.
     */
    public static float AVATAR_HEIGHT = 1.3f * GLSettings.getGLHeight()/1.7f;


    public static int STRING_MAX_SIZE = 100;

    /**
     * Builds only the background panel, 1.8 by 1.3 times the GL width and height, and centred. It
     * reads the viewer id here, once, so a later change to the "userID" preference is not picked
     * up by an existing instance.
     */
    public ProfileDialogContainer(Activity3D activity) {
        super(Atlas.popup_back,
                0, 0,
                1.8f * GLSettings.getGLWidth(),
                1.3f * GLSettings.getGLHeight(),
                false, 101,
                BasePoint.CENTER);

        this.activity = activity;
        webClient = WebClientSingleton.getInstance();

        sharedPreference = PiratesFightApp.getInstance().getSharedPreference();
        this.userId = sharedPreference.getLong("userID", 0);
    }

    /**
     * Requests the battle profile of uid. The response fills the wins/defeats text, the win
     * percentage, the average frags, the friend button's icon and label, and the friend flag on
     * playerInfo that the friend button later reads.
     */
    private void fillStatistic(long uid) {
        ClientBattleProfileRequest request = new ClientBattleProfileRequest();

        request.setUserId(uid);

        webClient.request(new WebRequest<>(
                "/service/client-battle-profile",
                request,
                ClientBattleProfileResponse.class,
                new WebListener<ClientBattleProfileResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // локальное сообщение об ошибке
                        showErrMessage(errorResponse.getMessage(), 2000);
                    }

                    @Override
                    public void onResponse(ClientBattleProfileResponse response) {
                        // Shows wins then defeats, so 2 wins and 1 defeat display as "2/1".
                        fightsWonVal.setText(response.getWinCount() + "/" + response.getDefeatsCount());
                        // The ratio is integer arithmetic before it becomes a float, so 2 and 1
                        // give 66.0, not 66.67; the divisor is wins plus defeats, so this is the
                        // percent of fights won, and no fights gives 0 instead of a division by
                        // zero.
                        float winKof = response.getWinCount() + response.getDefeatsCount() == 0 ? 0 : response.getWinCount() * 100 / (response.getWinCount() + response.getDefeatsCount());
                        percentWinsVal.setText(String.valueOf(winKof));
                        fragsAverageVal.setText(String.valueOf(response.getFragsAvg()));
                        // Boolean.TRUE.equals treats a null flag as "not a friend", so a missing
                        // value shows the add-friend icon and the in_friend label.
                        Boolean isFriend = response.getIsFriend();
                        // переключаю вид кнопки
                        addFriend.setTexture(Boolean.TRUE.equals(isFriend) ? Atlas.remove_friend_icon : Atlas.add_friend_icon);
                        // переключаю надписи в/из друзья на кнопках
                        inFriend.setText(Boolean.TRUE.equals(isFriend) ? activity.getResources().getString(R.string.out_friend) : activity.getResources().getString(R.string.in_friend));
                        // This stores the flag that the addFriend press handler and the friend
                        // dialog's yes handler check, so the button's title and the request type
                        // follow the latest server answer.
                        playerInfo.setFriend(response.getIsFriend());
                    }
                }));
    }

    /**
     * Chains the kill, separator, death, separator and total texts left to right, each starting at
     * the previous one's left plus its width. For example, a kill text at left 0.1 and width 0.05
     * puts the first separator at 0.15. It must run after new text is set, because the widths
     * change with the text.
     */
    private void realignKillStatElements() {
        killStatSeparator.setLeft(killStatKillInfo.getLeft() + killStatKillInfo.getWidth());
        killStatDeathInfo.setLeft(killStatSeparator.getLeft() + killStatSeparator.getWidth());
        killStatSeparator2.setLeft(killStatDeathInfo.getLeft() + killStatDeathInfo.getWidth());
        killStatTotalInfo.setLeft(killStatSeparator2.getLeft() + killStatSeparator2.getWidth());
    }

    /**
     * Sends a fleet invite with the typed message to idReceiver. The response status is mapped to
     * a localized message shown on the UI thread. INVITE_YOUR_SELF and ERROR share the generic
     * fleet error text.
     */
    private void sendInviteFleet(long idReceiver, String message) {
        SendInviteRequest request = new SendInviteRequest();

        request.setReceiverID(idReceiver);
        request.setMessage(message);

        webClient.request(new WebRequest<>(
                "/service/send-invite",
                request,
                SendInviteResponse.class,
                new WebListener<SendInviteResponse>() {
                    @Override
                    public void onResponse(final SendInviteResponse response) {
                        // The message is posted to the UI thread, while the dialog below is hidden
                        // straight away on the calling thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case INVITES_LIMIT:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusLimit), 2000);
                                        break;
                                    case INVITE_ONLY_FRIENDS:
                                        showErrMessage(activity.getResources().getString(R.string.inviteFleetOnlyFriends), 2000);
                                        break;
                                    case OK:
                                        showErrMessage(activity.getResources().getString(R.string.inviteFleetStatusOK), 2000);
                                        break;
                                    case FLEET_ALREADY_EXIST:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusAlreadyExist), 2000);
                                        break;
                                    case YOUR_FLEET_IS_FULL:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusYourFleetIsFull), 2000);
                                        break;
                                    case PLAYER_IS_IN_FLEET:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusInvitePlayerIsInFleet), 2000);
                                        break;
                                    case FLEET_NOT_EXIST:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusInviteFleetNotExist), 2000);
                                        break;
                                    case INVITE_ALREADY_EXIST:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusInviteAlreadyExist), 2000);
                                        break;
                                    case FLEET_IS_FULL:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusFleetIsFull), 2000);
                                        break;
                                    case IGNORE:
                                        showErrMessage(activity.getResources().getString(R.string.ignored), 2000);
                                        break;
                                    case INVITE_YOUR_SELF:
                                    case ERROR:
                                        showErrMessage(activity.getResources().getString(R.string.fleetStatusFleetError), 2000);
                                        break;
                                }
                            }
                        });
                        // The invite dialog closes on every response status, failures included, so
                        // the user sees only the status message. After a request error it stays
                        // open.
                        addFleetDialog.setVisible(false);
                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the server's message first, then hands the error to
                                // ClientUtils.onErrorAction for any further handling.
                                showErrMessage(errorResponse.getMessage(), 2000);
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }
                }
        ));
    }

    ///// переключение режимов прибавить/удалить из друзей
    protected void acceptRequest(long playerId, long idClick, FriendsRequestType type) {
        // Sends a friend request or a friend removal from playerId to idClick, as chosen by type.
        // On success it shows request_sent and re-runs fillStatistic for idClick, so the friend
        // icon, the label and playerInfo's flag are refreshed from the server instead of being
        // flipped locally.
        FriendsContainerRequest request = new FriendsContainerRequest();

        request.setFriendsRequestType(type);
        request.setSelfId(playerId);
        request.setOtherId(idClick);

        webClient.request(new WebRequest<>(
                "/service/friends-container-service",
                request,
                FriendsContainerResponse.class,
                new WebListener<FriendsContainerResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // локальное сообщение об ошибке
                        showErrMessage(errorResponse.getMessage(), 2000);
                    }

                    @Override
                    public void onResponse(FriendsContainerResponse response) {
                        // The same request_sent text is shown for both adding and removing.
                        showErrMessage(activity.getString(R.string.request_sent), 2000);
                        fillStatistic(idClick);
                    }
                }));
    }

    /**
     * Clears the activity's key listener and hides the panel together with the fleet-invite
     * dialog. The close button calls this.
     */
    @Override
    public void hide() {
        activity.setKeyEventListener(null);
        setVisible(false);

        addFleetDialog.setVisible(false);
    }

    /**
     * Builds the whole popup. It must be called once, after the constructor and before
     * showDifferentProfile, because the buttons, dialogs and labels used elsewhere are created
     * only here. The columns are centred at -3/8 of the panel width, 0.05 and +3/8, and are 1/3,
     * 1/2.5 and 1/4 of the panel width wide.
     */
    public void init3D() {
        // ЛЕВО
        leftContainer = new Container(
                -3f / 8 * getWidth(),
                0,
                getWidth()/3, getHeight(),
                true, 0, BasePoint.CENTER);

        // ЦЕНТР
        centrContainer = new Container(
                0.05f,
                0,
                getWidth()/2.5f, getHeight(),
                true, 0, BasePoint.CENTER);

        // ПРАВО
        rightContainer = new Container(
                3f / 8 * getWidth(),
                0,
                getWidth()/4, getHeight(),
                true, 0, BasePoint.CENTER);

        // Coordinates are centred, so height/2 is the top edge, and startY sits 0.1 below it.
        // shift divides the height into eleven row steps. Row k sits at startY - k*shift: the
        // login is at row 0, the labels at rows 1 to 5, the kill statistics at row 6 and the
        // awards at row 7.
        float startY = getHeight() / 2 - 0.1f;
        float shift = getHeight() / 11f;

        // ЛОГИН
        login = new Text(0, startY, "LOGIN", "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);

        // УРОВЕНЬ ИГРОКА
        levelPlayer = new Text(-centrContainer.getWidth()/3 - 0.15f, startY - shift, activity.getResources().getString(R.string.fightsLevelPlayer), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        // Labels start a third of the centre width plus 0.15 left of the column centre, and their
        // values start at half the width minus 0.15. Both are left-anchored, so the columns line
        // up whatever the text length.
        fightsWon = new Text(-centrContainer.getWidth()/3 - 0.15f, startY - shift * 2, activity.getResources().getString(R.string.fightsWon), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        percentWins = new Text(-centrContainer.getWidth()/3 - 0.15f, startY - shift * 3, activity.getResources().getString(R.string.percentWins1), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        fragsAverage = new Text(-centrContainer.getWidth()/3 - 0.15f, startY - shift * 4, activity.getResources().getString(R.string.fragsAverage), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        fragsInFight = new Text(-centrContainer.getWidth()/3 - 0.15f, startY - shift * 5, activity.getResources().getString(R.string.fragsInFight), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);

        levelPlayerVal = new Text(centrContainer.getWidth()/2 - 0.15f, startY - shift, "0", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        fightsWonVal = new Text(centrContainer.getWidth()/2 - 0.15f, startY - shift * 2, "0", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        percentWinsVal = new Text(centrContainer.getWidth()/2 - 0.15f, startY - shift * 3, "0", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        fragsAverageVal = new Text(centrContainer.getWidth()/2 - 0.15f, startY - shift * 4, "0", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        fragsInFightVal = new Text(centrContainer.getWidth()/2 - 0.15f, startY - shift * 5, "0", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);

        // The kill-statistic row is as tall as one label, and its children sit at y 0 inside it.
        // The title and the kill figure reuse the same x offsets as the labels and values above.
        killStatisticContainer = new Container(0, startY - shift * 6, centrContainer.getWidth(), fragsInFight.getHeight(), true, 0, BasePoint.CENTER);
        killStatTitle = new Text(-centrContainer.getWidth()/3 - 0.15f, 0, activity.getResources().getString(R.string.kill_statistic), "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        // "2", "1" and "1" are placeholders. Each following text starts where the previous one
        // ends, which realignKillStatElements repeats once the real figures are set.
        killStatKillInfo = new Text(centrContainer.getWidth()/2 - 0.15f, 0, "2", "arial.ttf", 0.085f, Color.GREEN, true, 0, BasePoint.LEFT_CENTER);
        killStatSeparator = new Text(killStatKillInfo.getLeft() + killStatKillInfo.getWidth(), 0, "/", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        killStatDeathInfo = new Text(killStatSeparator.getLeft() + killStatSeparator.getWidth(), 0, "1", "arial.ttf", 0.085f, Color.RED, true, 0, BasePoint.LEFT_CENTER);
        killStatSeparator2 = new Text(killStatDeathInfo.getLeft() + killStatDeathInfo.getWidth(), 0, "/", "arial.ttf", 0.085f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        killStatTotalInfo = new Text(killStatSeparator2.getLeft() + killStatSeparator2.getWidth(), 0, "1", "arial.ttf", 0.085f, Color.RED, true, 0, BasePoint.LEFT_CENTER);

        killStatisticContainer.add(killStatTitle);
        killStatisticContainer.add(killStatKillInfo);
        killStatisticContainer.add(killStatSeparator);
        killStatisticContainer.add(killStatDeathInfo);
        killStatisticContainer.add(killStatSeparator2);
        killStatisticContainer.add(killStatTotalInfo);

        // Stays hidden until showDifferentProfile finds a kill record for the shown player.
        killStatisticContainer.setVisible(false);

        centrContainer.add(killStatisticContainer);
        centrContainer.add(login);
        centrContainer.add(levelPlayer);
        centrContainer.add(fightsWon);
        centrContainer.add(percentWins);
        centrContainer.add(fragsAverage);
        centrContainer.add(fragsInFight);
        centrContainer.add(levelPlayerVal);
        centrContainer.add(fightsWonVal);
        centrContainer.add(percentWinsVal);
        centrContainer.add(fragsAverageVal);
        centrContainer.add(fragsInFightVal);

        // The awards area is 1.25 times the centre column's width, and its x works out to 0.125 of
        // that width. It is added to the panel itself, so the offset is from the panel centre. It
        // is top-anchored at row 7 and is as tall as the panel minus eight row steps.
        awardsContainer = new Container(
                -centrContainer.getWidth()/2 + centrContainer.getWidth() * 1.25f/2,
                startY - shift * 7,
                centrContainer.getWidth() * 1.25f,
                centrContainer.getHeight() - shift * 8,
                true, 0,
                BasePoint.TOP_CENTER);
        add(awardsContainer);

        // A full-screen award description on layer 201, hidden at first. It is passed to each
        // AwardsContainer built in makeAwards.
        awardDialogDescription = new AwardDialogDescription(GLSettings.getGLWidth(), GLSettings.getGLHeight(), 200);
        awardDialogDescription.hide();
        awardDialogDescription.setLayer(201);
        add(awardDialogDescription);

        ///////////// параметры танка //////
        float i = -width/2 + 0.05f;
        // i is 0.05 inside the panel's left edge and addW is a tenth of the panel width. The upper
        // row, 0.35 above the bottom, holds health at i, damage at i + addW and penetration at i +
        // 2*addW. The lower row, at 0.18, holds armor at i and tower at i + 1.5*addW. Each value
        // text starts at its icon's right edge, and the placeholder numbers are replaced in
        // showDifferentProfile.
        float addW = width / 10;

        tankHealthIcon = new Image(Atlas.info_durability_icon, i, -leftContainer.getHeight() / 2 + 0.35f, Atlas.info_durability_icon.aspect * 0.09f, 0.09f, true, 0, BasePoint.LEFT_CENTER);
        tankHealthVal = new Text(i + tankHealthIcon.getWidth(), -leftContainer.getHeight() / 2 + 0.35f, "1200", "arial.ttf", 0.07f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        tankDamageIcon = new Image(Atlas.info_damage_icon, i + addW, -leftContainer.getHeight() / 2 + 0.35f, Atlas.info_damage_icon.aspect * 0.09f, 0.09f, true, 0, BasePoint.LEFT_CENTER);
        tankDamageVal = new Text(tankDamageIcon.getLeft() + tankDamageIcon.getWidth(), -leftContainer.getHeight() / 2 + 0.35f, "25", "arial.ttf", 0.07f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        tankArmorPiercingIcon = new Image(Atlas.info_penetration_icon, i + addW * 2, -leftContainer.getHeight() / 2 + 0.35f, Atlas.info_penetration_icon.aspect * 0.09f, 0.09f, true, 0, BasePoint.LEFT_CENTER);
        tankArmorPiercingVal = new Text(tankArmorPiercingIcon.getLeft() + tankArmorPiercingIcon.getWidth(), -leftContainer.getHeight() / 2 + 0.35f, "150.0", "arial.ttf", 0.07f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        tankArmorIcon = new Image(Atlas.info_body_armor_icon, i, -leftContainer.getHeight() / 2 + 0.18f, Atlas.info_body_armor_icon.aspect * 0.09f, 0.09f, true, 0, BasePoint.LEFT_CENTER);
        tankArmorVal = new Text(tankArmorIcon.getLeft() + tankArmorIcon.getWidth(), -leftContainer.getHeight() / 2 + 0.18f, "1500", "arial.ttf", 0.07f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        tankTowerIcon = new Image(Atlas.info_tower_armor_icon, i + addW * 1.5f, -leftContainer.getHeight() / 2 + 0.18f, Atlas.info_tower_armor_icon.aspect * 0.09f, 0.09f, true, 0, BasePoint.LEFT_CENTER);
        tankTowerVal = new Text(tankTowerIcon.getLeft() + tankTowerIcon.getWidth(), -leftContainer.getHeight() / 2 + 0.18f, "100/45/45", "arial.ttf", 0.07f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);

        add(tankHealthIcon);
        add(tankArmorIcon);
        add(tankTowerIcon);
        add(tankDamageIcon);
        add(tankArmorPiercingIcon);
        add(tankHealthVal);
        add(tankArmorVal);
        add(tankTowerVal);
        add(tankDamageVal);
        add(tankArmorPiercingVal);

        // аватар
        AVATAR_HEIGHT = leftContainer.getHeight() * 0.45f;
        // The avatar takes 45% of the left column's height, and its width keeps the texture's
        // aspect ratio. These values are written to the shared static fields.
        AVATAR_WIDTH = Atlas.friends_avatar.aspect * AVATAR_HEIGHT;
        avatar = new Image(
                Atlas.friends_avatar,
                0,
                leftContainer.getHeight() / 2 - 0.05f,
                AVATAR_WIDTH,
                AVATAR_HEIGHT,
                true, 0, BasePoint.TOP_CENTER);

        // Top-anchored at the avatar's bottom edge, a quarter of the column width left of centre.
        shipIcon = new Image(
                Atlas.tree_pt_ship,
                -leftContainer.getWidth()/4,
                avatar.getTop() - avatar.getHeight(),
                Atlas.tree_pt_ship.aspect * 0.15f, 0.15f,
                true,
                0,
                BasePoint.TOP_CENTER
        );

        // The x is the ship icon's right edge, because the icon is centred at -width/4. The title
        // sits at the icon's middle height and the level at its bottom. setTankTitle relies on
        // this start point when it computes the room available.
        shipTitle = new Text(-leftContainer.getWidth()/4 + shipIcon.getWidth()/2, avatar.getTop() - avatar.getHeight() - shipIcon.getHeight()/2, "shipTitle", "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        shipLevel = new Text(-leftContainer.getWidth()/4 + shipIcon.getWidth()/2, shipIcon.getTop() - shipIcon.getHeight(), "ур.7", "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);

        leftContainer.add(avatar);
        leftContainer.add(shipTitle);
        leftContainer.add(shipLevel);
        leftContainer.add(shipIcon);

        // приглашение во флот
        TouchableImage invite_icon = new TouchableImage(
                Atlas.invite_icon,
                0,
                leftContainer.getHeight() / 3,
                Atlas.invite_icon.aspect * 0.35f, 0.35f,
                true, 0, BasePoint.CENTER) {
            // Hides the friend dialog first so that only one of the two dialogs is open, then
            // opens the invite dialog and resets its hint.
            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                addFriendDialog.setVisible(false);
                addFleetDialog.setVisible(true);
                addFleetDialog.hintDefault();
                return super.onPress(pointerInfo);
            }
        };

        // добавить в друзья
        addFriend = new TouchableImage(
                Atlas.add_friend_icon,
                0,
                0,
                Atlas.add_friend_icon.aspect * 0.35f, 0.35f,
                true, 0, BasePoint.CENTER) {
            // The title is chosen from playerInfo's friend flag, which fillStatistic refreshes.
            // The yes handler of addFriendDialog checks the same flag, so the question asked and
            // the request sent always match.
            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                addFleetDialog.setVisible(false);
                // проверяю переключение режима
                if (!playerInfo.getFriend())
                    addFriendDialog.setTitle(String.format(activity.getResources().getString(R.string.addFriend), playerInfo.getName()));
                else
                    addFriendDialog.setTitle(String.format(activity.getResources().getString(R.string.removeFriend), playerInfo.getName()));

                addFriendDialog.setVisible(true);
                return super.onPress(pointerInfo);
            }
        };

        // в бан
        addBan = new TouchableImage(
                Atlas.ignore_icon,
                0,
                -leftContainer.getHeight() / 3,
                Atlas.battle_ignore_icon.aspect * 0.35f, 0.35f,
                true, 0, BasePoint.CENTER) {
            // Sends the ignore request at once, with no confirmation dialog. It returns true
            // without calling the base onPress, unlike the invite and friend buttons.
            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                sendIgnore(playerInfo.getPid());
                System.out.println("BIZON addBan.click() ");
                return true;
            }
        };

        // в бане
        ignore = new Text(0, -leftContainer.getHeight() / 3, activity.getResources().getString(R.string.ignoreList), "arial.ttf", 0.08f, Color.WHITE, true, 1, BasePoint.TOP_CENTER);
        Text members = new Text(0, centrContainer.getHeight() / 3, activity.getResources().getString(R.string.inEscadra), "arial.ttf", 0.08f, Color.WHITE, true, 1, BasePoint.TOP_CENTER);
        inFriend = new Text(0, 0, activity.getResources().getString(R.string.in_friend), "arial.ttf", 0.08f, Color.WHITE, true, 1, BasePoint.TOP_CENTER);

        // Both labels wrap at 1.2 times their icon's width and centre each line, so long localized
        // strings stay under the icon.
        members.setMaxLineWidth(invite_icon.getWidth() * 1.2f);
        members.setLineAlign(0.5f);
        inFriend.setLineAlign(0.5f);
        inFriend.setMaxLineWidth(addFriend.getWidth() * 1.2f);

        // кнопка закрыть !!!
        TouchableImage closeBut = new TouchableImage(
                Atlas.battle_delete_icon,
                rightContainer.getWidth() / 2 - 0.025f,
                rightContainer.getHeight() / 2 - 0.025f,
                Atlas.invite_icon.aspect * 0.1f, 0.1f,
                true, 0, BasePoint.RIGHT_TOP) {
            // Sits inset 0.025 from the right column's top-right corner, and pressing it runs the
            // same hide as the panel.
            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                hide();
                return true;
            }
        };

        rightContainer.add(invite_icon);
        rightContainer.add(addFriend);
        rightContainer.add(addBan);
        rightContainer.add(ignore);
        rightContainer.add(members);
        rightContainer.add(inFriend);
        rightContainer.add(closeBut);

        // Adding the columns last puts them after the awards, tank rows and description in the
        // child list.
        add(leftContainer);
        add(centrContainer);
        add(rightContainer);

        ///////////////////////////////// диалоги /////////////////////////////////

        // вопрос для приглашения друга
        addFleetDialog = new EditTextDialogContainer(
                activity,
                activity.getResources().getString(R.string.inputMessage),
                activity.getResources().getString(R.string.Yes),
                activity.getResources().getString(R.string.No))
        {
            // The dialog starts hidden, and the invite button opens it.
            @Override
            protected void init() {
                super.init();
                this.setVisible(false);
            }

            @Override
            public void onCloseButtonClick() {
                super.onCloseButtonClick();
                this.hint.hide();
            }

            @Override
            public void onNoButtonClick() {
                super.onNoButtonClick();
                this.hint.hide();
            }

            // Hides the hint, reads the typed text, saves it under "inviteMessage" and sends the
            // invite to differentUserId. The dialog is not closed here: sendInviteFleet's response
            // handler closes it, and after a request error it stays open.
            @Override
            public void onYesButtonClick() {
                // текст из диалога
                this.hint.hide();
                String message = this.hint.getText();
                // сохранение сообщения как defaultText для следующего диалога
                SharedPreference.savePreferences("inviteMessage", message);
                sendInviteFleet(differentUserId, message);
            }

        };
        add(addFleetDialog);

        // !!!!!!!!!!!!!! добавить в/из друзей !!!!!!!!!!!!!!
        addFriendDialog = new DialogContainer(
                activity,
                String.format(activity.getResources().getString(R.string.addFriend),"AddFriendLogin"),
                activity.getResources().getString(R.string.Yes),
                activity.getResources().getString(R.string.No)) {

            // Starts hidden, with a smaller centred title. The placeholder login in the title is
            // replaced with the real name each time the friend button is pressed.
            @Override
            protected void init() {
                super.init();
                this.setVisible(false);
                this.textTitle.setSize(0.09f);
                this.textTitle.setLineAlign(0.5f);
            }

            // Removes the friend if the flag says friend, and otherwise sends a friend request,
            // using the viewer id and the shown player's id. The dialog closes at once, without
            // waiting for the reply.
            @Override
            public void onYesButtonClick() {
                if (!ProfileDialogContainer.this.playerInfo.getFriend())
                    acceptRequest(ProfileDialogContainer.this.userId, ProfileDialogContainer.this.differentUserId, FriendsRequestType.FRIEND_REQUEST);
                else
                    acceptRequest(ProfileDialogContainer.this.userId, ProfileDialogContainer.this.differentUserId, FriendsRequestType.REMOVE_FRIEND);
                addFriendDialog.setVisible(false);
            }
        };
        add(addFriendDialog);

        // error response !!!!!!!!!!!!!! сообщение об ошибке !!!!!!!!!!!!!!
        errResponseMsg = new DialogContainer(
                activity,
                "Error message",
                "",
                "") {

            // Hides both buttons, their labels and the close image, so only the title remains. The
            // title is centred and wraps at 90% of the dialog width, and only showErrMessage's
            // timer dismisses the dialog.
            @Override
            protected void init() {
                super.init();
                this.textYes.setVisible(false);
                this.textNo.setVisible(false);
                this.buttonNo.setVisible(false);
                this.buttonYes.setVisible(false);
                this.textTitle.setTop(0);
                this.textTitle.setSize(0.09f);
                this.textTitle.setLineAlign(0.5f);
                this.textTitle.setMaxLineWidth(getWidth() * 0.9f);
                this.imgClose.setVisible(false);
            }
        };
        add(errResponseMsg);

        // The panel stays hidden until showDifferentProfile, and the last step registers it with
        // the activity's UI.
        setVisible(false);

        activity.getUi().add(this);
    }

    // создание наград
    public void makeAwards(PlayerFrag_V42 playerFrag) {
        // Rebuilds the awards only when the list is non-null and non-empty. Otherwise the area
        // keeps its old children, but showDifferentProfile has already hidden it. The scroll
        // content is the award grid's height plus 0.075, and the viewport is 90% of the awards
        // area's height, so scrolling starts once the grid is taller than that.
        if (playerFrag.getReceivedAwards() != null && playerFrag.getReceivedAwards().size() > 0) {

            awardsContainer.removeAll();

            scrollData = new Container(0, 0, awardsContainer.getWidth(), awardsContainer.getHeight(), true, 0, BasePoint.TOP_CENTER);

            AwardsContainer ProfileAwardContainer = new AwardsContainer(awardDialogDescription, 0, 0, awardsContainer.getWidth(), 0.17f, -awardsContainer.getWidth() / 2f, 5);
            ProfileAwardContainer.init(playerFrag);
            scrollData.add(ProfileAwardContainer);
            scrollData.setHeight(ProfileAwardContainer.getHeight() + 0.075f);

            scrollContainer = new ScrollContainer(0, 0, awardsContainer.getWidth(), awardsContainer.getHeight() * 0.9f, true, 0, BasePoint.TOP_CENTER);
            scrollContainer.add(scrollData);
            scrollContainer.setClipMode(1);
            scrollContainer.setTouchPriority(1);

            awardsContainer.add(scrollContainer);

            awardsContainer.setVisible(true);
        }
    }

    // в чёрный список !!!!!!!!!!!!!! FOR BAN !!!!!!!!!!!!!!
    protected void sendIgnore(long idClient) {
        // Asks the server to ignore idClient in both battle and private messages. On success the
        // ban button and its label are hidden. The error callback does nothing, so a failed
        // request shows no message and leaves the button in place.
        IgnoreRequest request = new IgnoreRequest();
        IgnoreItem ii = new IgnoreItem();

        ii.setIgnoreClientID(idClient);
        ii.setBattleMessage(true);
        ii.setPrivateMessage(true);

        request.setIgnoreItem(ii);

        webClient.request(new WebRequest<>(
                "/service/ignore",
                request,
                IgnoreResponse.class,
                new WebListener<IgnoreResponse>() {

                    @Override
                    public void onResponse(IgnoreResponse response) {
                        addBan.setVisible(false);
                        ignore.setVisible(false);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                    }

                }));

    }

    /**
     * Puts the default avatar texture back; showDifferentProfile does the same before it starts
     * loading a player's avatar.
     */
    public void setDefaultAvatar() {
        avatar.setTexture(Atlas.friends_avatar);
    }

    public void setKillStatisticService(KillStatisticContainer killStatisticService) {
        this.killStatisticService = killStatisticService;
    }

    /**
     * Always returns null here.
     */
    public Long getVoteMuteClientID() {
        return null;
    }

    // локальное сообщение об ошибке
    public void showErrMessage(String message, final long timeMillis) {
        // установить текст описания ошибки
        errResponseMsg.setTitle(message);
        // The title and visibility are set on the calling thread. The Handler is created inside
        // runOnUiThread so that it is bound to the UI thread's looper, and it hides the dialog
        // after timeMillis. Each call schedules its own hide, so a message shown at 1500 ms is
        // hidden at 2000 ms by a 2000 ms timer started at 0 ms.
        errResponseMsg.setVisible(true);

        // скрыть сообщение через timeMillis
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errResponseMsg.setVisible(false);
                    }
                }, timeMillis);

            }
        });
    }

    /**
     * Without frag data, the awards area stays hidden.
     */
    public void showDifferentProfile(PlayerInfo playerInfo) {
        showDifferentProfile(playerInfo, null);
    }

    /**
     * Stores playerInfo and the target id first, because the buttons, dialogs and the
     * battle-profile response all read them. It casts playerInfo to both PlayerInfoTankV35 and
     * PlayerInfoTank, so the argument must be of both types. The avatar is reset to the default
     * texture before getAvatar3D loads the player's own, so the previous player's picture does not
     * stay on screen.
     */
    public void showDifferentProfile(PlayerInfo playerInfo, PlayerFrag_V42 playerFrag) {
        this.playerInfo = playerInfo;

        this.differentUserId = playerInfo.getPid();
        this.differentUserLogin = playerInfo.getName();
        avatar.setTexture(Atlas.friends_avatar);
        PiratesFightApp.getInstance().getAvatar3D(this.differentUserId, webClient, activity, avatar, PiratesFightApp.IMG_PREFIX_B);

        shipIcon.setTexture(Services.getInstance().getAndroidUIService().getTankTypeItem(playerInfo.getShipType()));
        PlayerInfoTankV35 playerInfoTank = (PlayerInfoTankV35) playerInfo;
        String tag = playerInfoTank.getTag();
        // A tag becomes a bracketed prefix: tag "ABC" and name "Bob" display as "[ABC]Bob".
        if (tag != null) {
            login.setText("[" + tag + "]" + playerInfo.getName());
        } else {
            login.setText(playerInfo.getName());
        }

        MarketUtils marketUtils = Services.getInstance().getMarketUtils();
        PlayerInfoTank tankInfo = (PlayerInfoTank) playerInfo;
        // Armor and tower texts come from the market goods for the player's tank and tower ids,
        // and damage and penetration from the cannon goods, which is cast to CannonGoods.
        Goods tankGoods = marketUtils.getTankGoods(tankInfo.getTankGoodID());
        Goods marketTowerGoods = marketUtils.getTowerGoods(tankInfo.getTowerGoodID());
        CannonGoods cannonGoods = (CannonGoods) marketUtils.getCannonGoods(tankInfo.getCannonGoodID());

        tankHealthVal.setText(String.valueOf(tankInfo.getMaxHealth()));
        tankArmorVal.setText(tankGoods.getmArmoring());
        tankTowerVal.setText(marketTowerGoods.getmArmoring());
        tankDamageVal.setText(String.valueOf(cannonGoods.getDamage()));
        tankArmorPiercingVal.setText(String.valueOf(cannonGoods.getArmorPiercing()));
        setTankTitle(playerInfo.getNameShip());
        shipLevel.setText(activity.getResources().getString(R.string.ShipLvl) + " " + playerInfo.getLevelShip());
        levelPlayerVal.setText(String.valueOf(playerInfo.getLevelUser()));
        fragsInFightVal.setText(String.valueOf(playerInfo.getFragsInFight()));

        // The wins, percentage and average fields are not cleared here, so they keep their earlier
        // text until this request answers.
        fillStatistic(this.playerInfo.getPid());

        KillStatistic killStatistic = killStatisticService.findKillStatistic(this.playerInfo.getPid());
        if (killStatistic != null) {
            killStatisticContainer.setVisible(true);

            killStatKillInfo.setText(killStatistic.youKillAggressorToString());
            killStatDeathInfo.setText(killStatistic.aggressorKillYouToString());
            killStatTotalInfo.setText(killStatistic.statisticToString());

            // A zero or positive balance is coloured green and a negative one red, and realigning
            // after the new text keeps the separators next to the figures.
            killStatTotalInfo.setColor(killStatistic.getStatistic() >= 0 ? Color.GREEN : Color.RED);
            realignKillStatElements();
        } else{
            killStatisticContainer.setVisible(false);
        }

        // Hides the awards first, so they show only when makeAwards gets frag data with at least
        // one award.
        awardsContainer.setVisible(false);
        if (playerFrag != null) {
            makeAwards(playerFrag);
        }

        this.setVisible(true);

    }

    /**
     * Resets the size to 0.1 so that a shrink from an earlier, longer title does not carry over.
     * The room available runs from the title's start, the ship icon's right edge, to the column's
     * right edge: width/2 - (-width/4 + iconWidth/2) = 3/4 width - iconWidth/2. With 0.3 available
     * and a title 0.4 wide, the size becomes 0.1 * 0.3 / 0.4 = 0.075.
     */
    private void setTankTitle(String tankTitle) {
        shipTitle.setSize(0.1f);
        shipTitle.setText(tankTitle);
        float availableWidth = leftContainer.getWidth() * 3/4f - shipIcon.getWidth()/2f;
        if (shipTitle.getWidth() > availableWidth){
            shipTitle.setSize(shipTitle.getSize() * availableWidth/shipTitle.getWidth());
        }
    }

}
