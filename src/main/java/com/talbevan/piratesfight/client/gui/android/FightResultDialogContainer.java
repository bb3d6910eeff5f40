/*
 * Builds and runs the full-screen post-battle result screen. It shows a title band with win or
 * defeat, four bottom tabs, an achievements page (awards, experience, coins, repair cost and an
 * auto-repair toggle) and per-team statistic tables. Callers construct it hidden and call init3D
 * to build the widgets. They then set the game side, the frag list, the location type and the
 * location state before show, which fills the achievements page from the local player's entry. The
 * allies and enemies tables are built lazily the first time their tab is clicked, and the
 * main-menu tab sends a leave-game request and closes the activity.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.content.SharedPreferences;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.FirstLocationState;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.CheckBox2d;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TabComponent;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.util.ShipRepairUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.LeaveGameRequest;
import com.talbevan.tank.common.net.bean.game.LeaveGameResponse;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.statistic.Award;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag;
import com.talbevan.tank.common.types.LocationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Layout is centred on the origin: the screen spans -GLWidth..GLWidth horizontally and
 * -GLHeight..GLHeight vertically, and children are placed by offsets from their parent's anchor,
 * with negative y going down from a top anchor.
 */
public class FightResultDialogContainer extends TouchableContainer {

    private Activity3D activity;
    private ProfileDialogContainer profileDialogContainer;
    /**
     * Profile records for the battle's players, searched by name in getPlayer when another
     * player's row is tapped.
     */
    private List<PlayerInfo> players;

    protected CheckBox2d autoRepair;
    protected Text autoRepairText;
    protected Image titleBattleResIcon;
    protected Container titleContainer;
    /**
     * Height of one horizontal band of the screen. initTitle sets it and every later layout step
     * reads it, so initTitle must run before the achievements and statistics windows are built.
     */
    protected float titleHeight;
    protected Container enemiesContainer;
    protected Container alliesContainer;
    protected Container profitsContainer;
    protected TabComponent tabEnemies;
    protected TabComponent tabAllies;
    protected TabComponent tabAchievements;
    protected TabComponent tabMainMenu;
    /**
     * Half the GL width, so the four tabs side by side span the full 2 * GLWidth.
     */
    protected float tabWidth;
    protected float tabHeight;
    protected float padding;
    protected Container awardsContainer;
    protected TouchableContainer achievementsContainer;
    protected Container awardsList;
    protected Image awardsTitle;
    protected Image goldExperienceIcon;
    protected Image goldCoinIcon;
    protected Image repairCostIcon;
    protected Image silverCoinIcon;
    protected Image silverExperienceIcon;

    /**
     * All players' results in descending damage order; replaced, and sorted in place, by
     * setListStatistic.
     */
    private List<PlayerFrag> listStatistic = new ArrayList<>();
    /**
     * Entries on myGameSide and entries on any other side; both are cleared and refilled on every
     * setListStatistic call and keep the damage order.
     */
    private List<PlayerFrag> myCommand = new ArrayList<>();
    private List<PlayerFrag> opposingCommand = new ArrayList<>();

    /**
     * Filled by init3D in the order awards, allies, enemies.
     */
    private List<Container> tabContents = new ArrayList<>();
    protected Text goldExperienceVal;
    protected Text goldCoinVal;
    protected Text repairCostText;
    protected Text repairCostVal;
    protected Text silverCoinVal;
    protected Text silverExperienceVal;
    /**
     * Set the first time each team table is built and never cleared in this class, so each table
     * shows the team list as it stood at its first opening.
     */
    private boolean isInitializedAlliesStatistic;
    private boolean isInitializedEnemyStatistic;
    /**
     * Compared against "PvE" and "PvP" in show and exit; the default PvE disables the enemies tab
     * and makes exit close the activity directly.
     */
    private String locationType = "PvE";
    /**
     * Must be set before setListStatistic, which uses it to split players into the two teams.
     */
    private GameSide myGameSide = GameSide.PLAYER;
    private LocationState locationState;
    /**
     * Height of the allies and enemies windows, computed in initStatisticWindows and used to size
     * rows and the trailing filler in fillPlayerListStatistic3D.
     */
    private float statisticContainerHeight;

    private SharedPreferences sharedPreference;

    public FightResultDialogContainer(Activity3D activity, ProfileDialogContainer profileDialogContainer,
                                      List<PlayerInfo> players) {
        // Sized 2 * GLWidth by 2 * GLHeight and centred at the origin so it covers the whole
        // viewport, one z step below the dialog layer.
        super(0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, DialogContainer.Z_INDEX - 1,
                BasePoint.CENTER);
        tabWidth = GLSettings.getGLWidth() / 2;
        // Deriving the height from the atlas aspect keeps the tab texture undistorted at the
        // chosen width.
        tabHeight = tabWidth / Atlas.down_tab4_x2.aspect;
        padding = 0.0025f;
        this.activity = activity;
        this.profileDialogContainer = profileDialogContainer;
        // Puts the profile dialog one layer above this screen, so a profile opened from a
        // statistic row draws on top of the results.
        this.profileDialogContainer.setLayer(getLayer() + 1);

        this.players = players;
        sharedPreference = PiratesFightApp.getInstance().getSharedPreference();
        // Stays hidden until show() is called after the result data has been supplied.
        setVisible(false);
    }

    /**
     * Builds the widgets once. initTitle must come before initAchievementsWindow and
     * initStatisticWindows because both lay out in multiples of titleHeight. The tab click
     * handlers only touch the containers when clicked, so the tabs can be created before them.
     */
    public void init3D(){
        initTabs();
        initTitle();
        initAchievementsWindow();
        initStatisticWindows();

        tabContents.add(awardsContainer);
        tabContents.add(alliesContainer);
        tabContents.add(enemiesContainer);
    }

    protected void initStatisticWindows(){
        // Four bands plus two paddings. With titleHeight 0.4 and padding 0.0025 this gives 1.6 +
        // 0.005 = 1.605.
        statisticContainerHeight = 4 * titleHeight + 2 * padding;
        initAlliesWindow();
        initEnemiesWindow();
    }

    protected void initTitle(){
        // Splits the height left above the tab bar into four equal bands with 0.0035 gaps. With
        // GLHeight 1 and tabHeight 0.2: (2 - 0.2 - 0.0035) / 4 - 0.0035 = 0.445625.
        titleHeight = (GLSettings.getGLHeight() * 2 - tabHeight - 0.0035f) / 4 - 0.0035f;
        titleContainer = new Container(Atlas.base_back_1, 0,
                GLSettings.getGLHeight(),
                GLSettings.getGLWidth() * 2, titleHeight - padding,
                true, 0, BasePoint.TOP_CENTER);
        // Centred half a band down inside the title strip, 70% of the band high, with the width
        // taken from the texture aspect; fillAchievements3D later swaps the texture and resizes it
        // the same way.
        titleBattleResIcon = new Image(Atlas.battle_win_text, 0, -titleHeight/2,
                titleHeight * 0.7f * Atlas.battle_win_text.aspect, titleHeight * 0.7f, true, 0, BasePoint.CENTER);
        titleContainer.add(titleBattleResIcon);
        add(titleContainer);
    }

    /**
     * Creates four tabs anchored at the bottom-left corner, the k-th starting at x = -GLWidth + k
     * * tabWidth. Each click handler sets its own tab selected and clears the other three.
     */
    protected void initTabs() {
        tabMainMenu = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2, Atlas.flag_icon,
                activity.getResources().getString(R.string.inMainMenu),
                -GLSettings.getGLWidth(), -GLSettings.getGLHeight(), tabWidth, tabHeight, true, 100,
                BasePoint.LEFT_DOWN) {
            // Only updates the selection and leaves; exit() disables this tab and closes the
            // activity.
            @Override
            public void onClick() {
                tabAchievements.setSelected(false);
                tabAllies.setSelected(false);
                tabMainMenu.setSelected(true);
                tabEnemies.setSelected(false);
                FightResultDialogContainer.this.exit();
            }
        };
        tabAchievements = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2, Atlas.achieve_icon,
                activity.getResources().getString(R.string.statisticPvPMyAchievements), -GLSettings.getGLWidth() + tabWidth,
                -GLSettings.getGLHeight(),
                tabWidth, tabHeight, true, 100, BasePoint.LEFT_DOWN) {
            // Shows the achievements page and hides both team tables; the page itself was already
            // filled by show().
            @Override
            public void onClick() {
                achievementsContainer.setVisible(true);
                tabAchievements.setSelected(true);
                enemiesContainer.setVisible(false);
                alliesContainer.setVisible(false);
                tabAllies.setSelected(false);
                tabMainMenu.setSelected(false);
                tabEnemies.setSelected(false);
            }
        };
        tabAchievements.setTextSize(0.075f);
        tabAllies = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2, Atlas.friends_icon,
                activity.getResources().getString(R.string.allies), -GLSettings.getGLWidth() + tabWidth * 2,
                -GLSettings.getGLHeight(),
                tabWidth, tabHeight, true, 100, BasePoint.LEFT_DOWN) {
            // Builds the allies table on first use before making it visible, so the container is
            // not shown empty.
            @Override
            public void onClick() {
                fillAllies3D();
                achievementsContainer.setVisible(false);
                enemiesContainer.setVisible(false);
                alliesContainer.setVisible(true);
                tabAllies.setSelected(true);
                tabMainMenu.setSelected(false);
                tabAchievements.setSelected(false);
                tabEnemies.setSelected(false);
            }
        };
        tabEnemies = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2, Atlas.battle_icon,
                activity.getResources().getString(R.string.enemies), -GLSettings.getGLWidth() + tabWidth * 3,
                -GLSettings.getGLHeight(),
                tabWidth, tabHeight, true, 100, BasePoint.LEFT_DOWN) {
            // Same lazy build as the allies tab, for the opposing team; in PvE show() disables
            // this tab.
            @Override
            public void onClick() {
                fillEnemies3D();
                achievementsContainer.setVisible(false);
                alliesContainer.setVisible(false);
                enemiesContainer.setVisible(true);
                tabEnemies.setSelected(true);
                tabMainMenu.setSelected(false);
                tabAchievements.setSelected(false);
                tabAllies.setSelected(false);
            }
        };
        add(tabMainMenu);
        add(tabAchievements);
        add(tabAllies);
        add(tabEnemies);
    }

    protected void initAchievementsWindow(){
        float paddingLeft = 0.05f;
        float paddingText = 0.01f;
        // Page area anchored just below the title band (top at GLHeight - titleHeight), holding
        // the awards band and the two-band profits block.
        achievementsContainer = new TouchableContainer(0, GLSettings.getGLHeight() - titleHeight,
                2.0f * GLSettings.getGLWidth(), 4 * titleHeight + 3 * padding,
                true, 0, BasePoint.TOP_CENTER);

        // One band high, offset by one padding below the title band.
        awardsContainer = new Container(Atlas.base_back_1, 0, GLSettings.getGLHeight() - titleHeight - padding,
                2.0f * GLSettings.getGLWidth(), titleHeight, false, 0, BasePoint.TOP_CENTER);
        awardsTitle =
                new Image(Atlas.battle_awards_text,
                        -GLSettings.getGLWidth() + paddingLeft,
                        - titleHeight / 2,
                        Atlas.battle_awards_text.aspect * titleHeight * 0.35f,
                        titleHeight * 0.35f,
                        true,
                        0,
                        BasePoint.LEFT_CENTER);
        // Starts to the right of the awards caption with a second paddingLeft gap and takes the
        // remaining width. fillAchievements3D clears and refills it.
        awardsList = new Container(-GLSettings.getGLWidth() + 2 * paddingLeft + awardsTitle.getWidth(),
                - titleHeight / 2,
                2 * GLSettings.getGLWidth() - 2 * paddingLeft - awardsTitle.getWidth(),
                titleHeight,
                true, 0, BasePoint.LEFT_CENTER);

        awardsContainer.add(awardsTitle);
        awardsContainer.add(awardsList);

        // Two bands high, placed directly under the awards band, with the padding counted twice to
        // match the two gaps above it.
        profitsContainer = new Container(Atlas.base_back_1, 0, GLSettings.getGLHeight() - 2 * titleHeight - 2 * padding,
                2.0f * GLSettings.getGLWidth(), 2 * titleHeight, false, 0, BasePoint.TOP_CENTER);
        // Vertical centres of the first and second rows inside the profits block. With titleHeight
        // 0.4 these are -0.2 and -0.6.
        float textYLeft = -titleHeight / 2;
        float textYRight = -3 * titleHeight / 2;
        float sizeTextIcon = 0.1f;
        // Three columns: experience at -GLWidth/3, coins at 0 and repair at GLWidth/2. Each value
        // text starts right after its icon's width, and "999" is only the initial text.
        goldExperienceIcon = new Image(Atlas.gold_exp2,
                -GLSettings.getGLWidth() / 3,
                textYLeft,
                0.15f,
                0.15f,
                true,
                0,
                BasePoint.LEFT_CENTER);
        goldExperienceVal = new Text(-GLSettings.getGLWidth() / 3 + goldExperienceIcon.getWidth(),
                textYLeft,
                "999",
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);
        goldCoinIcon = new Image(Atlas.gold_icon,
                0,
                textYLeft,
                0.15f,
                0.15f,
                true,
                0,
                BasePoint.LEFT_CENTER);
        goldCoinVal = new Text(goldCoinIcon.getWidth(),
                textYLeft,
                "999",
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);
        // Right-aligned at GLWidth/2, so the label ends exactly where the left-aligned repair
        // value begins, with paddingText between them.
        repairCostText = new Text(GLSettings.getGLWidth() / 2,
                textYLeft,
                activity.getResources().getString(R.string.repair),
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.RIGHT_CENTER);
        repairCostVal = new Text(GLSettings.getGLWidth() / 2 + paddingText,
                textYLeft,
                "999",
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);
        // Its x is computed once from the width of the initial "999" text, and later setText calls
        // on repairCostVal do not move it here.
        repairCostIcon = new Image(Atlas.coin_statistic,
                GLSettings.getGLWidth() / 2 + repairCostVal.getWidth() + paddingText,
                textYLeft,
                0.15f,
                0.15f,
                true,
                0,
                BasePoint.LEFT_CENTER);
        silverExperienceIcon = new Image(Atlas.silver_exp2,
                -GLSettings.getGLWidth() / 3,
                textYRight,
                0.15f,
                0.15f,
                true,
                0,
                BasePoint.LEFT_CENTER);
        silverExperienceVal = new Text(-GLSettings.getGLWidth()/3 + silverExperienceIcon.getWidth(),
                textYRight,
                "999",
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);
        silverCoinIcon = new Image(Atlas.coin_statistic,
                0,
                textYRight,
                0.15f,
                0.15f,
                true,
                0,
                BasePoint.LEFT_CENTER);
        silverCoinVal = new Text(silverCoinIcon.getWidth(),
                textYRight,
                "999",
                "arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);

        // The currently selected ship, found by index in the client's ship list; its id keys the
        // auto-repair setting.
        final Ship ship = (Ship) PiratesFightApp.getInstance().getClientData().getShipList().get(ClientUtils.getShipIndex());
        autoRepair = new CheckBox2d(repairCostText.getLeft() - repairCostText.getWidth(),
                textYRight,
                0.5f * titleHeight * Atlas.base_checkbox1.aspect,
                0.5f * titleHeight,
                true,
                0,
                BasePoint.LEFT_CENTER,
                Atlas.base_checkbox1,
                Atlas.base_checkbox1_sel) {
            // Saves the new checked state for this ship whenever the user toggles the box.
            @Override
            public void onChange() {
                ShipRepairUtils.setAutoRepairShip(FightResultDialogContainer.this.activity, ship.getId(), isChecked());
            }
        };
        // Starts from the stored per-ship auto-repair setting, so the box reflects the current
        // preference.
        autoRepair.setChecked(ShipRepairUtils.autoRepairShip(activity, ship.getId()));

        autoRepairText = new Text(autoRepair.getLeft() + autoRepair.getWidth() + paddingText,
                textYRight,
                activity.getResources().getString(R.string.autoRepair),
                "b_arial.ttf",
                sizeTextIcon,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER);

        profitsContainer.add(goldExperienceIcon);
        profitsContainer.add(goldExperienceVal);
        profitsContainer.add(goldCoinIcon);
        profitsContainer.add(goldCoinVal);
        profitsContainer.add(repairCostIcon);
        profitsContainer.add(repairCostText);
        profitsContainer.add(repairCostVal);
        profitsContainer.add(silverExperienceIcon);
        profitsContainer.add(silverExperienceVal);
        profitsContainer.add(silverCoinIcon);
        profitsContainer.add(silverCoinVal);
        profitsContainer.add(autoRepair);
        profitsContainer.add(autoRepairText);

        // Caption at the block's left edge, at y = -titleHeight, the boundary between the two
        // profit rows.
        profitsContainer.add(new Image(Atlas.battle_incomes_text,
                -GLSettings.getGLWidth(),
                -titleHeight,
                Atlas.battle_incomes_text.aspect * titleHeight * 0.35f,
                titleHeight * 0.35f,
                true,
                0,
                BasePoint.LEFT_CENTER));

        achievementsContainer.add(awardsContainer);
        achievementsContainer.add(profitsContainer);
        add(achievementsContainer);
    }

    /**
     * Starts at the same height as the awards band and stays hidden until its tab is clicked. Rows
     * are added later by fillPlayerListStatistic3D.
     */
    protected void initAlliesWindow(){
        alliesContainer = new Container(0, GLSettings.getGLHeight() - titleHeight - padding,
                2.0f * GLSettings.getGLWidth(), statisticContainerHeight, false, 0,
                BasePoint.TOP_CENTER);
        alliesContainer.setVisible(false);
        add(alliesContainer);
    }

    protected void initEnemiesWindow(){
        enemiesContainer = new Container(0, GLSettings.getGLHeight() - titleHeight - padding,
                2.0f * GLSettings.getGLWidth(), statisticContainerHeight, false, 0,
                BasePoint.TOP_CENTER);
        enemiesContainer.setVisible(false);
        add(enemiesContainer);
    }

    /**
     * Sorts the given list in place by damage, writes 1-based ratings across all players, then
     * splits the players into the two team lists. myGameSide must already be set, and the allies
     * and enemies tables built earlier are not rebuilt.
     */
    public void setListStatistic(List<PlayerFrag> listStatistic) {
        this.listStatistic = listStatistic;
        myCommand.clear();
        opposingCommand.clear();

        // Orders by damage, highest first. Collections.sort is stable, so players with equal
        // damage keep their incoming order and get consecutive ratings.
        Comparator ratingComparator = new Comparator<PlayerFrag>() {
            @Override
            public int compare(PlayerFrag o, PlayerFrag o2) {
                int compareResult = o2.getDamage() - o.getDamage();
                return compareResult;
            }
        };
        Collections.sort(listStatistic, ratingComparator);
        // Rating is the position in the damage order. Damages 300, 500, 100 sort to 500, 300, 100
        // and get ratings 1, 2, 3.
        int i = 0;
        for (PlayerFrag playerFrag : listStatistic) {
            playerFrag.setRating(i + 1);
            i++;
        }

        // Anything not equal to myGameSide counts as the opposing team, so a side other than the
        // two teams also lands there.
        for (PlayerFrag playerFrag : listStatistic) {
            if (myGameSide == playerFrag.getGameSide()) {
                myCommand.add(playerFrag);
            } else {
                opposingCommand.add(playerFrag);
            }
        }
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Linear search that returns the first entry whose player name equals name, or null when none
     * matches; each entry's name must be non-null for equals to be called on it.
     */
    public PlayerFrag getPlayerFrag(String name) {
        PlayerFrag playerFrag = null;
        for (PlayerFrag pf : listStatistic) {
            if (pf.getPlayer().equals(name)) {
                playerFrag = pf;
                break;
            }
        }
        return playerFrag;
    }

    /**
     * Hides the other overlays and the battle UI, fills the achievements page, then makes this
     * screen visible with the achievements tab selected. The statistic list and location state
     * must be set first, because fillAchievements3D reads them.
     */
    public void show() {
        profileDialogContainer.hide();
        activity.hideSystemMessages();
        activity.hideInfoMessageContainer();
        activity.getBattleUi().setVisible(false);
        fillAchievements3D();
        tabAchievements.setSelected(true);
        // PvE has no opposing players to list, so the enemies tab is disabled; the allies tab
        // stays available.
        if ("PvE".equals(locationType)) {
            tabEnemies.setEnable(false);
        }
        setVisible(true);
    }

    /**
     * Sends the leave-game request and closes the activity without waiting for the server's
     * answer. Only the "PvE" and "PvP" location types call activity.exit().
     */
    public void exit() {
        // Disabling the tab first keeps further taps on it from triggering another exit.
        tabMainMenu.setEnable(false);
        LeaveGameRequest leaveGameRequest = new LeaveGameRequest();
        // Asynchronous request; a successful response needs no handling because the activity is
        // already closing.
        WebClientSingleton.getInstance().request(new WebRequest<>(WebClient.LEAVE_GAME_SERVICE, leaveGameRequest,
                LeaveGameResponse.class, new WebListener<LeaveGameResponse>() {
            @Override
            public void onResponse(LeaveGameResponse leaveGameResponse) {

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Error callbacks may arrive off the UI thread, so the toast and error handling
                // are posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PiratesFightApp.getInstance().showToast(activity, errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }
        }));
        if ("PvE".equals(locationType)) {
            activity.exit();
        } else if ("PvP".equals(locationType)) {
            // When the stored first-location progress is PvPPROCESS, finishing this PvP battle
            // advances it to PvPFINISH; any other stored value is left unchanged.
            if (FirstLocationState.PvPPROCESS.name().
                    equals(sharedPreference.getString("firstLocation", null))) {
                SharedPreference.savePreferences("firstLocation", FirstLocationState.PvPFINISH.name());
            }
            activity.exit();
        }
    }

    /**
     * Fills the achievements page from the local player's entry, looked up by login in
     * listStatistic, so that entry must be present.
     */
    public void fillAchievements3D() {
        // Clears previous award widgets so repeated calls do not stack them.
        awardsList.removeAll();
        PlayerFrag playerFrag = getPlayerFrag(PiratesFightApp.getInstance().getClientData().getLogin());
        // Gold experience is a tenth of the experience, rounded. Experience 1234 shows 123 here
        // and 1234 on the silver line.
        goldExperienceVal.setText(String.valueOf(Math.round(playerFrag.getExperience() * 0.1f)));
        silverExperienceVal.setText(String.valueOf(playerFrag.getExperience()));
        goldCoinVal.setText(String.valueOf(playerFrag.getRealMoney()));
        silverCoinVal.setText(String.valueOf(playerFrag.getMoney()));
        repairCostVal.setText(String.valueOf(playerFrag.getRepairCost()));
        float battleResAspect = Atlas.battle_win_text.aspect;
        // WIN and WIN_REPEAT show the win title; every other state, including an unset null one,
        // shows defeat.
        if (LocationState.WIN == locationState || LocationState.WIN_REPEAT == locationState) {
            titleBattleResIcon.setTexture(Atlas.battle_win_text);
        } else {
            titleBattleResIcon.setTexture(Atlas.battle_deafeat_text);
            battleResAspect = Atlas.battle_deafeat_text.aspect;
        }
        // Resets the size because the two title textures have different aspects; the height stays
        // at 70% of the band.
        titleBattleResIcon.setHeight(titleHeight * 0.7f);
        titleBattleResIcon.setWidth(titleHeight * 0.7f * battleResAspect);
        if (playerFrag.getAwards() != null && playerFrag.getAwards().size() > 0) {
            float left = 0;
            // Lays the award icons out left to right with a 0.05 gap. With 0.3-wide icons, three
            // awards start at x 0, 0.35 and 0.70.
            for (Award award : playerFrag.getAwards()) {
                Image image = new Image(Atlas.getIcon(award.getPathImage()), left, 0, 0.3f, 0.3f,
                        true, 0,
                        BasePoint.LEFT_CENTER);
                awardsList.add(image);
                left += image.getWidth() + 0.05f;
            }
        } else {
            // With no awards, a message is centred in the awards list instead of icons.
            awardsList.add(new Text(awardsList.getWidth() / 2,
                    0,
                    activity.getResources().getString(R.string.statisticPvPAwardsText),
                    "b_arial.ttf",
                    0.12f,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.CENTER));
        }
    }

    /**
     * Rebuilds a team table: a header strip, one row per player in the list's damage order, a
     * totals row, then a filler background down to the bottom of the window.
     */
    private void fillPlayerListStatistic3D(List<PlayerFrag> playerFrags, Container statisticContainer) {
        statisticContainer.removeAll();
        float textSize = 0.1f;
        // Header strip half a band high at the top of the table; its height also sets the first
        // row's offset.
        Container title = new Container(Atlas.base_back_1,
                0,
                0,
                2 * GLSettings.getGLWidth(),
                titleHeight / 2,
                true,
                0,
                BasePoint.TOP_CENTER);
        // Column x positions: frags at -GLWidth/3, deaths at 0, damage at GLWidth/3 and rating at
        // 2 * GLWidth/3. Names sit left-aligned at -3 * GLWidth/4 in the rows below.
        title.add(new Text(-GLSettings.getGLWidth() / 3,
                -title.getHeight() / 2,
                activity.getResources().getString(R.string.youDrown),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        title.add(new Text(0,
                -title.getHeight() / 2,
                activity.getResources().getString(R.string.youHaveDrowned),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        title.add(new Text(GLSettings.getGLWidth() / 3,
                -title.getHeight() / 2,
                activity.getResources().getString(R.string.playerDamageCaused),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        title.add(new Text(GLSettings.getGLWidth() * 2 / 3,
                -title.getHeight() / 2,
                activity.getResources().getString(R.string.statisticPvPRatingInBattle),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        statisticContainer.add(title);
        // Room for about eight rows under the header. With a window height of 1.605 and a header
        // of 0.2: 1.405 / 8.2 ≈ 0.171.
        float itemHeight = (statisticContainerHeight - title.getHeight()) / 8.2f;
        float top = -title.getHeight();
        int size = playerFrags.size();
        int killedTotal = 0;
        int diedTotal = 0;
        int damageTotal = 0;
        // Rows stack downward from just under the header, each placed at the current top, which
        // then drops by one itemHeight.
        for (int i = 0; i < size; i++) {
            final PlayerFrag playerFrag = playerFrags.get(i);
            final Container itemContainer = new Container(i % 2 == 0 ? Atlas.base_back_1 : Atlas.base_back_1,
                    0,
                    top,
                    2.0f * GLSettings.getGLWidth(),
                    itemHeight,
                    true,
                    0,
                    BasePoint.TOP_CENTER);
            final Text login = new Text(-3 * GLSettings.getGLWidth() / 4,
                    -title.getHeight() / 2,
                    playerFrag.getPlayer(),
                    "arial.ttf",
                    textSize,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.LEFT_CENTER);
            itemContainer.add(login);
            itemContainer.add(new Text(-GLSettings.getGLWidth() / 3,
                    -title.getHeight() / 2,
                    String.valueOf(playerFrag.getFrag()),
                    "arial.ttf",
                    textSize,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.CENTER));
            itemContainer.add(new Text(0,
                    -title.getHeight() / 2,
                    String.valueOf(playerFrag.getDead()),
                    "arial.ttf",
                    textSize,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.CENTER));
            itemContainer.add(new Text(GLSettings.getGLWidth() / 3,
                    -title.getHeight() / 2,
                    String.valueOf(playerFrag.getDamage()),
                    "arial.ttf",
                    textSize,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.CENTER));
            itemContainer.add(new Text(GLSettings.getGLWidth() * 2 / 3,
                    -title.getHeight() / 2,
                    String.valueOf(playerFrag.getRating()),
                    "arial.ttf",
                    textSize,
                    Color.WHITE,
                    true,
                    0,
                    BasePoint.CENTER));
            // Running sums for the totals row. Rating has no total.
            killedTotal += playerFrag.getFrag();
            diedTotal += playerFrag.getDead();
            damageTotal += playerFrag.getDamage();

            // The local player's row gets the highlighted background. Other rows get a touch area
            // over the name that opens that player's profile.
            String myName = PiratesFightApp.getInstance().getClientData().getLogin();
            if (myName.equals(playerFrag.getPlayer())) {
                itemContainer.setTexture(Atlas.base_back_sel);
            } else {
                // tapping another player's name opens their profile
                itemContainer.add(new TouchableContainer(-3 * GLSettings.getGLWidth() / 4,
                        -title.getHeight() / 2,
                        login.getWidth(),
                        login.getHeight(),
                        true,
                        0,
                        BasePoint.LEFT_CENTER) {
                    // Returning true consumes the press. getPlayer maps the row's name to a
                    // PlayerInfo from the list given at construction.
                    @Override
                    public boolean onPress(PointerInfo pointer) {
                        profileDialogContainer.showDifferentProfile(FightResultDialogContainer.this.getPlayer(playerFrag));
                        return true;
                    }
                });
            }
            statisticContainer.add(itemContainer);
            top -= itemHeight;
        }

        // Placed directly under the last player row, at the top value left after the loop.
        final Container itemTotalContainer = new Container(size - 1 == 0 ? Atlas.base_back_1 : Atlas.base_back_1,
                0,
                top,
                2.0f * GLSettings.getGLWidth(),
                itemHeight,
                true,
                0,
                BasePoint.TOP_CENTER);
        itemTotalContainer.add(new Text(-3 * GLSettings.getGLWidth() / 4,
                -title.getHeight() / 2,
                activity.getResources().getString(R.string.statisticPvPTotal),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.LEFT_CENTER));
        itemTotalContainer.add(new Text(-GLSettings.getGLWidth() / 3,
                -title.getHeight() / 2,
                String.valueOf(killedTotal),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        itemTotalContainer.add(new Text(0,
                -title.getHeight() / 2,
                String.valueOf(diedTotal),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        itemTotalContainer.add(new Text(GLSettings.getGLWidth() / 3,
                -title.getHeight() / 2,
                String.valueOf(damageTotal),
                "arial.ttf",
                textSize,
                Color.WHITE,
                true,
                0,
                BasePoint.CENTER));
        statisticContainer.add(itemTotalContainer);

        // top is negative, so this is the height left below the totals row. With 3 players, a
        // header of 0.2 and rows of 0.171: top = -0.713, and 1.605 + (-0.713 - 0.171) ≈ 0.721.
        float endBackHeight = statisticContainerHeight + (top - itemHeight);
        final Container itemEndBackContainer = new Container(size - 1 == 0 ? Atlas.base_back_1 : Atlas.base_back_1,
                0,
                top - itemHeight,
                2.0f * GLSettings.getGLWidth(),
                endBackHeight,
                true,
                0,
                BasePoint.TOP_CENTER);
        statisticContainer.add(itemEndBackContainer);
    }

    /**
     * Builds the allies table only on the first call; later calls keep the existing rows.
     */
    public void fillAllies3D() {
        if (!isInitializedAlliesStatistic) {
            isInitializedAlliesStatistic = true;
            fillPlayerListStatistic3D(myCommand, alliesContainer);
        }
    }

    public void fillEnemies3D() {
        if (!isInitializedEnemyStatistic) {
            isInitializedEnemyStatistic = true;
            fillPlayerListStatistic3D(opposingCommand, enemiesContainer);
        }
    }

    /**
     * Read by fillAchievements3D to choose the win or defeat title, so it must be set before
     * show().
     */
    public void setLocationState(LocationState locationState) {
        this.locationState = locationState;
    }

    /**
     * Returns the first PlayerInfo whose name equals the frag's player name, or null when the name
     * is null or not found.
     */
    private PlayerInfo getPlayer(PlayerFrag playerFrag) {
        PlayerInfo player = null;
        for (PlayerInfo info : players) {
            if (playerFrag.getPlayer() != null && playerFrag.getPlayer().equals(info.getName())) {
                player = info;
                break;
            }
        }
        return player;
    }

    /**
     * Decides which entries setListStatistic puts in the allies list; defaults to GameSide.PLAYER.
     */
    public void setMyGameSide(GameSide myGameSide) {
        this.myGameSide = myGameSide;
    }
}
