/*
 * Builds and runs the full-screen dialog shown after a PvP battle. It has a title strip with win
 * or defeat artwork and skill-point badges, four bottom tabs, an achievements page (earnings
 * columns, rating progress, awards, repair cost and an auto-repair checkbox) and two scrollable
 * team tables. The owner calls init3D once to build the static layout. It then calls
 * setMyGameSide, setLocationState, setLocationType, setKillStatisticService and setListStatistic
 * before show(), which fills the achievements page from the local player's entry. Team tables are
 * built lazily on the first press of their tab. The main-menu tab, and the premium button, send a
 * leave-game request and close the activity.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.FirstLocationState;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Atlas.Item;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.CheckBox2d;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.IconTextInfoComponent;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.TabComponent;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.client.KillStatisticContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.KillStatistic;
import com.talbevan.tank.common.net.bean.game.LeaveGameRequest;
import com.talbevan.tank.common.net.bean.game.LeaveGameResponse;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V23;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V27;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V42;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V46;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.LocationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Root container twice the GL width and height, centred one layer below DialogContainer.Z_INDEX;
 * children are laid out with x running from -getGLWidth() on the left to +getGLWidth() on the
 * right.
 */
public class FightResultPvPDialogContainer extends TouchableContainer{

    /**
     * Player rows use full alpha for living players and DEAD_COLOR (alpha 0.33) for players whose
     * dead count is above zero.
     */
    protected static final Color LIVE_COLOR = new Color(1f,1f,1f,1f);
    protected static final Color DEAD_COLOR = new Color(1f,1f,1f,0.33f);

    protected Activity3D activity;
    protected TabComponent tabAchievements;
    protected TabComponent tabAllies;
    protected TabComponent tabEnemies;
    protected TabComponent tabMainMenu;

    protected TouchableContainer achievementsContainer;
    protected Container alliesContainer;
    protected Container enemiesContainer;
    protected Container profitsContainer;
    protected Container titleContainer;

    protected LocationState locationState;
    protected Image titleBattleResIcon;
    /**
     * Four tabs of half the GL width each fill the full 2*getGLWidth() span; the height follows
     * the tab texture's aspect so the artwork keeps its proportions. Both values are read when the
     * object is constructed.
     */
    protected float tabWidth = GLSettings.getGLWidth()/2f;
    protected float tabHeight = tabWidth/Atlas.down_tab4_x2.aspect;
    /**
     * Set by initTitle; the achievements window and statistic windows derive their sizes from it,
     * so initTitle must run before them.
     */
    protected float titleHeight;
    /**
     * Gap left between stacked panels; also scaled (times 8) to lift the totals row off the bottom
     * of a team table.
     */
    protected float padding = 0.0025f;
    protected float paddingLeft = 0.05f;
    protected float paddingText = 0.01f;
    /**
     * Zero until initStatisticWindows runs; fillPlayerListStatistic3D divides it into rows, so
     * tables must not be built before that.
     */
    protected float statisticContainerHeight;
    /**
     * One-shot guards: each team table is built on its first tab press and then reused, so later
     * changes to the player lists do not show in an already built table.
     */
    protected boolean isInitializedAlliesStatistic;
    protected boolean isInitializedEnemyStatistic;

    protected float skillIconHeight;
    protected IconTextInfoComponent skillPointFree;
    protected IconTextInfoComponent skillPointTank;

    /**
     * listStatistic holds every player sorted by damage; myCommand and opposingCommand are the
     * same entries split by game side in setListStatistic.
     */
    protected List<PlayerFrag> listStatistic = new ArrayList<PlayerFrag>();
    protected List<PlayerFrag> myCommand = new ArrayList<PlayerFrag>();
    protected List<PlayerFrag> opposingCommand = new ArrayList<PlayerFrag>();

    /**
     * Compared with "PvE" by isTutor(); that mode hides the premium button, disables the enemies
     * tab and skips the first-location preference update on exit.
     */
    protected String locationType = "PvE";
    protected ScrollContainer scrollProfitsContainer;
    protected Container scrollData;
    protected RatingContainer ratingContainer;
    protected SharedPreferences sharedPreference;
    protected Text repairCostText;

    protected Image repairCostIcon;
    protected CheckBox2d autoRepair;
    protected Text autoRepairText;
    /**
     * Turns true on the first show() and is never reset here.
     */
    protected boolean activated = false;
    /**
     * Starts as an empty container so lookups work before setKillStatisticService supplies the
     * real kill data.
     */
    protected KillStatisticContainer killStatisticService = new KillStatisticContainer();
    protected Image scrollIndicator;
    protected AwardDialogDescription awardDialogDescription;
    protected List<PlayerInfo> players;
    protected ProfileDialogContainer profileDialogContainer;

    public FightResultPvPDialogContainer(Activity3D _activity, ProfileDialogContainer profileDialogContainer,
                                         List<PlayerInfo> players) {
        super(0f, 0f, GLSettings.getGLWidth()*2,  GLSettings.getGLHeight()*2,  false,
                DialogContainer.Z_INDEX-1, BasePoint.CENTER);
        activity = _activity;

        this.profileDialogContainer = profileDialogContainer;
        // The profile popup is put one layer above this dialog so tapping a player row shows it on
        // top.
        profileDialogContainer.setLayer(getLayer()+1);

        this.players = players;
        sharedPreference = PiratesFightApp.getInstance().getSharedPreference();
        // Starts hidden; show() makes it visible after filling the achievements page.
        setVisible(false);
    }

    /**
     * Rebuilds a team table inside playerListStatistic. It adds a header row of column titles, a
     * clipped scroll area holding one row per entry in playerFrags, and a footer with summed frags
     * and damage. Every entry is cast to PlayerFrag_V42, so an entry of another runtime type
     * throws ClassCastException. Header, rows and footer share the same column x positions so the
     * values line up under their titles.
     */
    private void fillPlayerListStatistic3D(List<PlayerFrag> playerFrags, Container playerListStatistic) {
        // Clears earlier children so a rebuild does not stack a second table on the first.
        playerListStatistic.removeAll();
        Container titleStatisticContainer = new Container(0f, 0f, GLSettings.getGLWidth() * 2, titleHeight / 2, true, 0,
                BasePoint.TOP_CENTER);
        Text titlePlayerText = new Text(-GLSettings.getGLWidth() / 3, -titleStatisticContainer.getHeight() / 2,
                activity.getResources().getString(R.string.youDrown), "arial.ttf", 0.1f, Color.WHITE, true, 0,
                BasePoint.CENTER);
        titleStatisticContainer.add(titlePlayerText);
        Text titleTankNameText = new Text(GLSettings.getGLWidth() * 1.2f / 4, -titleStatisticContainer.getHeight() / 2,
                activity.getResources().getString(R.string.tankName),
                "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        titleStatisticContainer.add(titleTankNameText);

        Text titleDamageText = new Text(GLSettings.getGLWidth() * -0.2f / 3, -titleStatisticContainer.getHeight() / 2,
                activity.getResources().getString(R.string.tank_damage),
                "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        titleStatisticContainer.add(titleDamageText);

        Text titleRatingText = new Text(GLSettings.getGLWidth()*2/3f, -titleStatisticContainer.getHeight()/2,
                activity.getResources().getString(R.string.statisticPvPRatingInBattle),
                "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        titleStatisticContainer.add(titleRatingText);

        playerListStatistic.add(titleStatisticContainer);

        // Seven rows fit in the space below the header, which is titleHeight/2 tall. For example,
        // statisticContainerHeight 1.5 and a header of 0.2 give rows of (1.5-0.2)/7 ≈ 0.186.
        float playerFragHeight = (statisticContainerHeight - titleStatisticContainer.getHeight()) / 7;
        // The inner container grows with the player count (row height plus padding per player) and
        // is 0 tall for an empty list, so the scroll area scrolls only when there are more rows
        // than fit.
        Container internalPlayerListStatistic = new Container(0f, 0f, GLSettings.getGLWidth() * 2,
                (padding + playerFragHeight) * playerFrags.size(), true, 0, BasePoint.TOP_CENTER);

        // The viewport ends one row height above the bottom of the table, leaving room for the
        // totals footer drawn below it.
        ScrollContainer scrollPlayerListStatistic = new ScrollContainer(0f, -titleHeight / 2,
                GLSettings.getGLWidth() * 2, statisticContainerHeight - titleHeight / 2 - playerFragHeight,
                true, 30, BasePoint.TOP_CENTER);
        scrollPlayerListStatistic.add(internalPlayerListStatistic);
        scrollPlayerListStatistic.setClipMode(1);

        // frag and damage accumulate the footer totals; shift moves each row down by one row
        // height, so row i sits at -i*playerFragHeight.
        int frag = 0;
        int damage = 0;
        float shift=0;
        for (int i = 0; i < playerFrags.size(); i++) {
            PlayerFrag_V42 playerFrag = (PlayerFrag_V42) playerFrags.get(i);
            Container playerInfoContainer = new Container(0f, shift, GLSettings.getGLWidth() * 2, playerFragHeight,
                    true, 0, BasePoint.TOP_CENTER);
            // Prefixes the clan tag in brackets when present; tag "ABC" and player "Bob" give
            // "[ABC]Bob".
            String playerName = playerFrag.getTag()==null ? playerFrag.getPlayer() : "["+playerFrag.getTag()+"]"+ playerFrag.getPlayer();
            final Text playerText = new Text(-GLSettings.getGLWidth(), -playerFragHeight / 2,
                    playerName, "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            playerInfoContainer.add(playerText);
            // width of the touchable area over the player name and kill statistic
            float left = playerText.getWidth();

            // Only players found in the kill statistic get the bracketed counters; a null result
            // leaves just the name.
            KillStatistic killStatistic = killStatisticService.findKillStatistic(playerFrag.getClientID());
            if (killStatistic != null) {
                // Dead players get darker variants of the red and green counter colours and a
                // dimmed slash.
                Color killColor = playerFrag.getDead() > 0 ? Color.DARK_RED : Color.RED;
                Color fragColor = playerFrag.getDead() > 0 ? Color.DARK_GREEN : Color.GREEN;
                Color slashColor = playerFrag.getDead() > 0 ? DEAD_COLOR : Color.WHITE;

                // Five texts are chained left to right, each starting at the previous one's left
                // plus width, so together they read as one "(a/b/c)" group after the name.
                Text myAggressorKill = new Text(playerText.getLeft() + playerText.getWidth(), -playerFragHeight / 2,
                        "("+killStatistic.youKillAggressorToString(),
                        "arial.ttf", 0.1f, fragColor, true, 0, BasePoint.LEFT_CENTER);
                Text slash = new Text(myAggressorKill.getLeft() + myAggressorKill.getWidth(), -playerFragHeight / 2,
                        "/", "arial.ttf", 0.1f, slashColor, true, 0, BasePoint.LEFT_CENTER);
                Text aggressorMyKill = new Text(slash.getLeft() + slash.getWidth(), -playerFragHeight / 2,
                        killStatistic.aggressorKillYouToString(),
                        "arial.ttf", 0.1f, killColor, true, 0, BasePoint.LEFT_CENTER);
                Text slash2 = new Text(aggressorMyKill.getLeft() + aggressorMyKill.getWidth(), -playerFragHeight / 2,
                        "/", "arial.ttf", 0.1f, slashColor, true, 0, BasePoint.LEFT_CENTER);
                Text myTotalKill = new Text(slash2.getLeft() + slash2.getWidth(), -playerFragHeight / 2,
                        killStatistic.statisticToString()+")", "arial.ttf", 0.1f,
                        killStatistic.getStatistic() >=0 ?fragColor: killColor, true, 0, BasePoint.LEFT_CENTER);

                playerInfoContainer.add(myAggressorKill);
                playerInfoContainer.add(slash);
                playerInfoContainer.add(aggressorMyKill);
                playerInfoContainer.add(slash2);
                playerInfoContainer.add(myTotalKill);

                // The slash width is counted twice because both separators are single "/" texts in
                // the same font and size.
                left += myAggressorKill.getWidth() + slash.getWidth() * 2 + aggressorMyKill.getWidth() + myTotalKill.getWidth();
            }

            Text billText = new Text(-GLSettings.getGLWidth() / 3, -playerFragHeight / 2,
                    String.valueOf(playerFrag.getFrag()), "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            playerInfoContainer.add(billText);
            Text damageText = new Text(GLSettings.getGLWidth() * -0.2f / 3, -playerFragHeight / 2,
                    String.valueOf(playerFrag.getDamage()), "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            playerInfoContainer.add(damageText);

            Text tankNameText = new Text(GLSettings.getGLWidth() * 1.2f / 4, -playerFragHeight / 2,
                    playerFrag.getTankName(),
                    "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            playerInfoContainer.add(tankNameText);

            Text ratingText = new Text(GLSettings.getGLWidth() * 2 / 3f, -playerFragHeight / 2,
                    String.valueOf(playerFrag.getRating()),
                    "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            playerInfoContainer.add(ratingText);

            frag += playerFrag.getFrag();
            boolean dead = playerFrag.getDead()>0;
            damage += playerFrag.getDamage();

            // The local player's row is found by comparing the stored login with the frag's player
            // name. It gets a highlighted background and no profile link; every other row gets a
            // touchable overlay that opens that player's profile.
            if(PiratesFightApp.getInstance().getClientData().getLogin().equals(playerFrag.getPlayer())) {
                playerInfoContainer.setTexture(Atlas.base_back_sel);
            } else {
                // The overlay starts at the left edge of the row and spans the accumulated
                // name-plus-statistic width at the height of the name text.
                playerInfoContainer.add(new TouchableContainer(-GLSettings.getGLWidth(), -titleStatisticContainer.getHeight()/2,
                        left, playerText.getHeight(), true, 0, BasePoint.LEFT_CENTER) {
                    @Override
                    public boolean onPress(PointerInfo pointInfo) {
                        // getPlayer may return null when no PlayerInfo has the frag's name; the
                        // frag itself is passed along with it.
                        profileDialogContainer.showDifferentProfile(getPlayer(playerFrag), playerFrag);
                        return true;
                    }
                });
            }

            // Dims the plain columns of dead players; the kill counters already picked their dead
            // colours above.
            if(playerFrag.getDead()>0){
                playerText.setColor(DEAD_COLOR);
                billText.setColor(DEAD_COLOR);
                damageText.setColor(DEAD_COLOR);
                tankNameText.setColor(DEAD_COLOR);
                ratingText.setColor(DEAD_COLOR);
            }

            internalPlayerListStatistic.add(playerInfoContainer);
            // Moves the next row down by exactly one row height; the padding counted in the inner
            // container's height is not added here.
            shift -= playerFragHeight;
        }
        playerListStatistic.add(scrollPlayerListStatistic);

        // The footer is anchored by its bottom edge at 8*padding above the table bottom; with
        // padding 0.0025 that is 0.02 above it.
        Container totalPlayerListStatistic = new Container(0f, -statisticContainerHeight + padding*8,
                GLSettings.getGLWidth() * 2,
                playerFragHeight, true, 0, BasePoint.DOWN_CENTER);

        Text titlePlayerTotalText = new Text(GLSettings.getGLWidth() * -3 / 4, 0f,
                activity.getResources().getString(R.string.statisticPvPTotal), "arial.ttf", 0.1f, Color.WHITE, true,
                0, BasePoint.LEFT_DOWN);
        totalPlayerListStatistic.add(titlePlayerTotalText);

        Text totalBillText = new Text(-GLSettings.getGLWidth() / 3, 0f,
                String.valueOf(frag), "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.DOWN_CENTER);
        totalPlayerListStatistic.add(totalBillText);
        Text totalDamageText = new Text(GLSettings.getGLWidth() * -0.2f / 3, 0f,
                String.valueOf(damage), "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.DOWN_CENTER);
        totalPlayerListStatistic.add(totalDamageText);

        playerListStatistic.add(totalPlayerListStatistic);
    }

    /**
     * Linear search of the players passed to the constructor, matching the frag's player name to
     * PlayerInfo.getName(). It returns the first match, or null when the frag has no name or
     * nothing matches.
     */
    private PlayerInfo getPlayer(PlayerFrag playerFrag) {
        for(PlayerInfo playerInfo: players){
            if(playerFrag.getPlayer()!=null)
                if(playerFrag.getPlayer().equals(playerInfo.getName()))
                    return playerInfo;
        }
        return null;
    }

    /**
     * Maps rank indices 0 to 4 onto the strings rating_tank4 to rating_tank8. Any other value,
     * such as 5 or -1, falls back to the rank-0 string, so asking for the rank after the last one
     * never fails.
     */
    public static String getRatingArmyRank(int ratingArmy, Context context) {
        switch (ratingArmy) {
            case 0:
                return context.getResources().getString(R.string.rating_tank4);
            case 1:
                return context.getResources().getString(R.string.rating_tank5);
            case 2:
                return context.getResources().getString(R.string.rating_tank6);
            case 3:
                return context.getResources().getString(R.string.rating_tank7);
            case 4:
                return context.getResources().getString(R.string.rating_tank8);
            default:
                return context.getResources().getString(R.string.rating_tank4);
        }
    }

    /**
     * Uses the non-"res" icon set; see the three-argument overload for the mapping.
     */
    public static Atlas.Item getRatingIcon(int ratingArmy, boolean active) {
        return getRatingIcon(ratingArmy, active, false);
    }

    private boolean isTutor() {
        // The literal comes first in the comparison, so a null locationType yields false instead
        // of throwing.
        return "PvE".equals(locationType);
    }

    /**
     * Inner (non-static) column of the earnings page. It shows a label and three icon rows at y
     * offsets -0.15, -0.30 and -0.45: full experience, base experience and silver. Because it is
     * an inner class it uses the outer dialog's activity, paddingText, tabMainMenu and isTutor().
     */
    class ProfitContainer extends Container {

        protected static final float SIZE_TEXT_ICON = 0.06f;
        int goldExp;
        int silverExp;
        int silver;
        protected Image goldExperienceIcon;
        protected Image silverExperienceIcon;
        protected Image silverCoinIcon;
        protected Text silverExperienceVal;
        protected Text goldExperienceVal;
        protected Text silverCoinVal;
        protected Text mainText;

        /**
         * goldExp, silverExp and silver are only formatted into text here; each value is drawn
         * just to the right of its icon, at the icon's top.
         */
        ProfitContainer(String mainText, int goldExp, int silverExp, int silver, boolean premiumAccount){
            super(0, 0f, 0f);
            this.goldExp = goldExp;
            this.silverExp = silverExp;
            this.silver = silver;
            goldExperienceIcon = new Image(Atlas.gold_exp2, 0f, -0.15f, 0.11f, 0.11f, true, 0, BasePoint.RIGHT_CENTER);
            silverExperienceIcon = new Image(Atlas.silver_exp2, 0f, -0.30f, 0.11f, 0.11f, true, 0, BasePoint.RIGHT_CENTER);
            silverCoinIcon = new Image(Atlas.coin_statistic, 0f, -0.45000002f, 0.11f, 0.11f, true, 0, BasePoint.RIGHT_CENTER);
            silverExperienceVal = new Text(silverExperienceIcon.getLeft()+paddingText, silverExperienceIcon.getTop(),
                    Integer.toString(silverExp), "arial.ttf", SIZE_TEXT_ICON/1.f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            goldExperienceVal = new Text(goldExperienceIcon.getLeft()+paddingText, goldExperienceIcon.getTop(),
                    Integer.toString(goldExp), "arial.ttf", SIZE_TEXT_ICON/1.f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            silverCoinVal = new Text(silverCoinIcon.getLeft()+paddingText, silverCoinIcon.getTop(),
                    Integer.toString(silver), "arial.ttf", SIZE_TEXT_ICON/1.f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            silverExperienceIcon.useFiltering(true);
            silverCoinIcon.useFiltering(true);
            goldExperienceIcon.useFiltering(true);

            this.mainText = new Text(0,0, mainText, "arial.ttf", SIZE_TEXT_ICON, Color.WHITE, true, 0, BasePoint.CENTER);
            add(this.mainText);

            add(goldExperienceIcon);
            add(silverExperienceIcon);
            add(silverCoinIcon);
            add(silverExperienceVal);
            add(goldExperienceVal);
            add(silverCoinVal);

            // For the premium column outside "PvE" mode, the label is hidden and a button is shown
            // in its place. Pressing it sets the app flag to show the premium purchase dialog and
            // runs the main-menu tab's click, which leaves the battle. tabMainMenu must already
            // exist, which holds because init3D builds the tabs before show() creates these
            // columns.
            if(premiumAccount && !isTutor()){
                String premActivate = activity.getResources().getString(R.string.prem_activate);
                buyPremAccText = new Text(0, 0, premActivate, "b_arial.ttf", SIZE_TEXT_ICON*0.8f, Color.WHITE, true,
                        0, BasePoint.CENTER);
                buyPremAccText.setLineAlign(0.5f);
                premBtnContainer = new TouchableContainer(Atlas.prem_btn_battle_up, 0,0,0f,0f, true, 0,
                        BasePoint.CENTER_SHIFT_UP){
                    @Override
                    public boolean onPress(PointerInfo pointInfo) {
                        // Switches to the pressed texture before leaving, so the press is visible
                        // while the exit starts.
                        setTexture(Atlas.prem_btn_battle_down);
                        onClick();
                        return super.onPress(pointInfo);
                    }

                    private void onClick() {
                        PiratesFightApp.getInstance().setNeedShowBuyPremAccDialog(true);
                        tabMainMenu.onClick();
                    }
                };
                // Sizes the button 1.2 times the text width and 1.25 times its height. It must run
                // after buyPremAccText is created, and again whenever that text changes.
                initPremActivateContainer();
                this.mainText.setVisible(false);
                premBtnContainer.add(buyPremAccText);
                add(premBtnContainer);
            }
            // Empty hook for subclasses, run once the children are added.
            init();
        }

        private void initPremActivateContainer() {
            premBtnContainer.setWidth(buyPremAccText.getWidth() * 1.2f);
            premBtnContainer.setHeight(buyPremAccText.getHeight() * 1.25f);
        }

        /**
         * Stays null unless the premium branch ran; setActive checks premBtnContainer for null
         * before touching the button.
         */
        protected Text buyPremAccText;
        protected Container premBtnContainer;

        /**
         * Dims the whole column to alpha 0.33 when inactive and shows it at full alpha when
         * active. When the premium column is active, meaning the player already has premium, the
         * button text switches to the extend string and the button is resized to fit it.
         */
        public void setActive(boolean active) {
            Color color = new Color(Color.WHITE);
            color.setA(active? 1.f: 0.33f);
            goldExperienceIcon.setColor(color);
            silverExperienceIcon.setColor(color);
            silverCoinIcon.setColor(color);
            silverExperienceVal.setColor(color);
            goldExperienceVal.setColor(color);
            silverCoinVal.setColor(color);
            mainText.setColor(color);
            if(premBtnContainer!=null && active) {
                buyPremAccText.setText(activity.getResources().getString(R.string.prem_extend));
                initPremActivateContainer();
            }
        }

        protected void init(){}

        protected void init(float top){}
    }

    /**
     * Middle column of the earnings page. Its three message lines sit at the same y offsets as the
     * ProfitContainer rows so the three columns line up. Below them come a battle-costs section
     * with the ammunition price and a battle-income section with two silver values, normal and
     * premium.
     */
    class BonusContainer extends Container {

        protected static final float SIZE_ICON = 0.11f;
        protected static final float SIZE_TEXT_ICON = 0.06f;
        protected Text freeExpView;
        protected Text expMsgView;
        protected Text coinMsgView;
        protected IconTextInfoComponent silverNormalVal;
        protected IconTextInfoComponent silverPremVal;
        protected Text shellTitle;
        protected IconTextInfoComponent shellPriceVal;

        BonusContainer(String amplifier, String freeExpMsg, String expMsg, String coinMsg, int shellPriceArg, int silverNormalArg,
                       int silverPremArg, boolean premiumArg){
            super(0, 0f, 0f);
            add(new Text(0,0, amplifier, "b_arial.ttf", SIZE_TEXT_ICON, Color.WHITE, true, 0, BasePoint.CENTER));
            freeExpView = new Text(0,-0.15f, freeExpMsg, "arial.ttf", SIZE_TEXT_ICON, Color.WHITE, true, 0, BasePoint.CENTER);
            add(freeExpView);
            expMsgView = new Text(0,-0.30f, expMsg, "arial.ttf", SIZE_TEXT_ICON, Color.WHITE, true, 0, BasePoint.CENTER);
            add(expMsgView);
            coinMsgView = new Text(0,-0.45000002f, coinMsg, "arial.ttf", SIZE_TEXT_ICON, Color.WHITE, true, 0, BasePoint.CENTER);
            add(coinMsgView);

            String battleCostTitle = activity.getString(R.string.battle_costs_title);
            add(new Text(0,-0.57f, battleCostTitle, "b_arial.ttf", SIZE_TEXT_ICON*1.2f, Color.WHITE, true, 0, BasePoint.CENTER));
            String ammoPrice = activity.getString(R.string.ammunition_price);
            shellTitle = new Text(0, -0.69f, ammoPrice, "arial.ttf", SIZE_TEXT_ICON*1.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            add(shellTitle);
            Item rashodAmmunition = Atlas.coin_statistic;
            shellPriceVal = new IconTextInfoComponent(rashodAmmunition, String.valueOf(shellPriceArg), shellTitle.getLeft()+shellTitle.getWidth()/2+0.03f,
                    -0.69f, SIZE_TEXT_ICON, SIZE_ICON);
            add(shellPriceVal);
            String battleAwardTitle = activity.getString(R.string.battle_income);
            add(new Text(0,-0.81f, battleAwardTitle, "b_arial.ttf", SIZE_TEXT_ICON*1.35f, Color.WHITE, true, 0, BasePoint.CENTER));
            // Width of the earnings area, the same expression fillAchievements3D splits into
            // thirds. With getGLWidth() = 1 it is 1 - (0.5 - 0.556) ≈ 1.056, and the two silver
            // values sit at about -0.352 and +0.264.
            float maxWidth = GLSettings.getGLWidth() - (-GLSettings.getGLWidth()/1.8f+GLSettings.getGLWidth()/2);
            Item silver = Atlas.coin_statistic;

            silverNormalVal = new IconTextInfoComponent(silver, String.valueOf(silverNormalArg), true,
                    -maxWidth/3, -0.92999995f, SIZE_TEXT_ICON*1.1f, SIZE_ICON);
            add(silverNormalVal);
            silverPremVal = new IconTextInfoComponent(silver, String.valueOf(silverPremArg), true,
                    maxWidth/4, -0.92999995f, SIZE_TEXT_ICON*1.1f, SIZE_ICON);
            add(silverPremVal);

            // Highlights the silver value that matches the player's account type and dims the
            // other.
            silverPremVal.setActive(premiumArg);
            silverNormalVal.setActive(!premiumArg);
            init();
        }

        protected void init(){}

    }

    /**
     * Panel showing the current and next army rank with their icons. It has two progress bars
     * (effectiveness and rated battles) and three hint lines about what is still needed. Every
     * child goes through the overridden add into wrapper, which is offset vertically by the shift
     * passed to the constructor.
     */
    class RatingContainer extends Container {

        float ratingIconSize = 0.25f;
        float armyIconAspect = Atlas.rating_icon_1.aspect;
        float textScale = 0.8f;

        Container wrapper;
        Text armyRankLeft;
        Text armyRankRight;
        Image armyRankIconLeft;
        Image armyRankIconRight;

        Container progressBack;
        Container progressBack2;

        Text effectiveness;
        Text effectivenessVal;

        Text battlesNumber;
        Text battlesNumberVal;

        Image progressEffectiveness;
        Image progressBattlesNumber;

        Text toImprove;
        Text effectivenessLeft;
        Text battlesNumberLeft;

        /**
         * Position and size are applied through setters after the minimal super constructor;
         * wrapper then reuses the same values, with shift added to its top.
         */
        RatingContainer(float left, float top, float width, float height, float shift) {
            super(0, 0f, 0f);
            setLeft(left);
            setTop(top);
            setWidth(width);
            setHeight(height);
            setBasePoint(BasePoint.CENTER);

            // wrapper must exist before any add call because the overridden add forwards to it;
            // super.add attaches the wrapper itself to this container.
            wrapper = new Container(left, top+shift, width, height, true, 0, BasePoint.CENTER);
            super.add(wrapper);

            float textSize = textScale*0.1f;
            // init(PlayerFrag) later replaces these rank texts, the bar widths and the value texts
            // with the player's data.
            armyRankLeft =  new Text(-width/2.5f, height/4f, activity.getResources().getString(R.string.rating_tank4),"b_arial.ttf", textScale*0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            add(armyRankLeft);
            armyRankRight =  new Text(width/2f, height/4f, activity.getResources().getString(R.string.rating_tank5),"b_arial.ttf", textScale*0.1f, Color.GRAY, true, 0, BasePoint.RIGHT_CENTER);
            add(armyRankRight);

            // Each icon is centred horizontally under its rank label and placed 1.5 text heights
            // plus half an icon below the label.
            armyRankIconLeft = new Image(Atlas.rating_icon_1, armyRankLeft.getLeft()+armyRankLeft.getWidth()/2,
                    armyRankLeft.getTop()-textSize*1.5f-ratingIconSize/2,
                    ratingIconSize, ratingIconSize/Atlas.rating_icon_1.aspect, true, 1, BasePoint.CENTER);
            add(armyRankIconLeft);
            armyRankIconRight = new Image(Atlas.rating_icon_2_disabled, armyRankRight.getLeft()-armyRankRight.getWidth()/2,
                    armyRankRight.getTop()-textSize*1.5f-ratingIconSize/2,
                    ratingIconSize, ratingIconSize/Atlas.rating_icon_2.aspect, true, 1, BasePoint.CENTER);
            add(armyRankIconRight);

            // Both bars span from the left icon's x to the right icon's x. The first bar sits
            // above the icon's vertical centre and the second hangs just below it, separated by
            // padding; each is half the icon height scaled by textScale.
            progressBack = new Container(Atlas.rating_progress_back, armyRankIconLeft.getLeft(), armyRankIconLeft.getTop(),
                    armyRankIconRight.getLeft() - armyRankIconLeft.getLeft(), armyRankIconLeft.getHeight()*textScale/2f,
                    true, 0, BasePoint.LEFT_DOWN);
            add(progressBack);

            progressBack2 = new Container(Atlas.rating_progress_back, armyRankIconLeft.getLeft(), armyRankIconLeft.getTop() - padding,
                    armyRankIconRight.getLeft() - armyRankIconLeft.getLeft(), armyRankIconLeft.getHeight()*textScale/2f,
                    true, 0, BasePoint.LEFT_TOP);
            add(progressBack2);
            float smallTextSize = 0.06f*textScale;
            float middleTextSize = 0.09f*textScale;
            effectiveness = new Text(progressBack.getWidth()/6f, progressBack.getHeight()/2f,
                    activity.getResources().getString(R.string.rating_tank9),"b_arial.ttf", 0.055f, Color.WHITE,
                    true, 1, BasePoint.CUSTOM1);
            progressBack.add(effectiveness);
            effectivenessVal = new Text(progressBack.getWidth()*2/3.1f, progressBack.getHeight()/2f,
                    "56%","b_arial.ttf", middleTextSize, Color.WHITE, true, 1, BasePoint.CUSTOM1);
            progressBack.add(effectivenessVal);

            battlesNumber = new Text(progressBack2.getWidth()/6f, -progressBack2.getHeight()/2f,
                    activity.getResources().getString(R.string.rating_tank10),"b_arial.ttf", smallTextSize, Color.WHITE,
                    true, 1, BasePoint.CUSTOM1);
            progressBack2.add(battlesNumber);
            battlesNumberVal = new Text(progressBack2.getWidth()*2/3.1f, -progressBack2.getHeight()/2f,
                    "9/10","b_arial.ttf", middleTextSize, Color.WHITE, true, 1, BasePoint.CUSTOM1);
            progressBack2.add(battlesNumberVal);

            // Fill bars are anchored at their left edge, so setting the width in init grows them
            // to the right from the bar start.
            progressEffectiveness = new Image(Atlas.rating_progress, 0, progressBack.getHeight()/2f,
                    progressBack.getWidth()*0.56f,progressBack.getHeight()*0.96f,true, 0, BasePoint.LEFT_CENTER);
            progressBack.add(progressEffectiveness);

            progressBattlesNumber = new Image(Atlas.rating_progress, 0, -progressBack2.getHeight()/2f,
                    progressBack2.getWidth()*0.9f,progressBack2.getHeight()*0.96f,true, 0, BasePoint.LEFT_CENTER);
            progressBack2.add(progressBattlesNumber);

            // Hint lines start half an icon plus one text height below the left icon and are
            // stacked one text height apart.
            float improveTop = armyRankIconLeft.getTop()-armyRankIconLeft.getHeight()/2f-textSize;
            toImprove = new Text(armyRankIconLeft.getLeft()-armyRankIconLeft.getWidth()/2f, improveTop,
                    activity.getResources().getString(R.string.rating_tank1), "b_arial.ttf", textSize, Color.GRAY,
                    true, 0, BasePoint.LEFT_CENTER);
            add(toImprove);
            effectivenessLeft = new Text(toImprove.getLeft(), improveTop-1*textSize,
                    activity.getResources().getString(R.string.rating_tank2, "44%"), "b_arial.ttf", textSize, Color.GRAY,
                    true, 0, BasePoint.LEFT_CENTER);
            add(effectivenessLeft);
            battlesNumberLeft = new Text(toImprove.getLeft(), improveTop-2*textSize,
                    activity.getResources().getString(R.string.rating_tank3, "1"), "b_arial.ttf", textSize, Color.GRAY,
                    true, 0, BasePoint.LEFT_CENTER);
            add(battlesNumberLeft);
        }

        /**
         * Sends every child into wrapper so the whole panel moves with the wrapper's shifted
         * position.
         */
        @Override
        public void add(Component component) {
            wrapper.add(component);
        }

        public void init(PlayerFrag p) {
            // The argument is cast to PlayerFrag_V27, so the caller must pass a frag of that type
            // or a subtype of it.
            PlayerFrag_V23 player = (PlayerFrag_V27) p;
            if(player.isGeneral())
                toImprove.setText(activity.getResources().getString(R.string.rating_tank16));
            // Converts the percentage to a bar fraction and caps it at 1. For example, 56 gives
            // 0.56 of the bar width and 130 gives a full bar.
            float effectivenessCord = player.getEffectiveness()/100f;
            if(!(effectivenessCord<=1f))
                effectivenessCord = 1f;
            progressEffectiveness.setWidth(progressBack.getWidth()*effectivenessCord);
            effectivenessVal.setText(player.getEffectiveness()+"%");

            // Rated-battle fraction: 9 of 10 gives 0.9. Reaching or passing the maximum gives a
            // full bar, which also avoids dividing by a zero maximum when both counts are 0.
            float progressBattles = player.getRatingBattleNumber()<player.getRatingMaxBattleNumber() ?
                    player.getRatingBattleNumber()/(1.f*player.getRatingMaxBattleNumber()) : 1f;
            progressBattlesNumber.setWidth(progressBack2.getWidth()*progressBattles);
            battlesNumberVal.setText(player.getRatingBattleNumber()+"/"+player.getRatingMaxBattleNumber());

            // A non-general player sees their current rank (active, icon enlarged 1.2 times) on
            // the left and the next rank (disabled) on the right. A general always sees ranks 3
            // and 4, both active, with the right icon enlarged. Rank 4 plus one falls through to
            // the default entries of the two lookup methods.
            if(!player.isGeneral()) {
                armyRankIconLeft.setTexture(getRatingIcon(player.getRatingTank(), true, true));
                armyRankIconRight.setTexture(getRatingIcon(player.getRatingTank() + 1, false, true));
                armyRankLeft.setText(getRatingArmyRank(player.getRatingTank(), activity));
                armyRankLeft.setColor(Color.WHITE);
                armyRankRight.setText(getRatingArmyRank(player.getRatingTank() + 1, activity));
                armyRankRight.setColor(Color.GRAY);
                armyRankIconLeft.setWidth(ratingIconSize*1.2f);
                armyRankIconLeft.setHeight(ratingIconSize*1.2f/armyIconAspect);

            } else {
                armyRankIconLeft.setTexture(getRatingIcon(3, true, true));
                armyRankIconRight.setTexture(getRatingIcon(4, true, true));
                armyRankLeft.setText(getRatingArmyRank(3, activity));
                armyRankLeft.setColor(Color.WHITE);
                armyRankRight.setText(getRatingArmyRank(4, activity));
                armyRankRight.setColor(Color.WHITE);
                armyRankIconRight.setWidth(ratingIconSize*1.2f);
                armyRankIconRight.setHeight(ratingIconSize*1.2f/armyIconAspect);
            }

            int effectiveness = player.getEffectivenessLeft();
            // A general, or a negative value, uses rating_tank15 with the absolute value (-12
            // becomes "12%"); a zero or positive value uses rating_tank2.
            String toNextTankEffectiveness = player.isGeneral()? activity.getResources().getString(R.string.rating_tank15, Math.abs(effectiveness)+"%") :
                    effectiveness>=0 ?
                            activity.getResources().getString(R.string.rating_tank2, effectiveness+"%") :
                            activity.getResources().getString(R.string.rating_tank15, Math.abs(effectiveness)+"%");
            // Battles still needed, as maximum minus played. A result of zero or more uses
            // rating_tank3. When it is negative (10 maximum, 12 played gives -2), a general gets
            // rating_tank17 with the played count and anyone else gets rating_tank18 with 2.
            int minBatleNumberLeft = player.getRatingMaxBattleNumber() - player.getRatingBattleNumber();
            String toNextTankBattles = minBatleNumberLeft>=0 ?
                    activity.getResources().getString(R.string.rating_tank3, minBatleNumberLeft) :
                    player.isGeneral()?
                            activity.getResources().getString(R.string.rating_tank17, player.getRatingBattleNumber()) :
                            activity.getResources().getString(R.string.rating_tank18, Math.abs(minBatleNumberLeft));

            effectivenessLeft.setText(toNextTankEffectiveness);
            battlesNumberLeft.setText(toNextTankBattles);
        }

    }

    /**
     * Team tables fill the full height minus the tab row, the title strip and three paddings. This
     * reads titleHeight, so it must run after initTitle.
     */
    protected void initStatisticWindows() {
        statisticContainerHeight = GLSettings.getGLHeight()*2 - tabHeight - titleHeight - padding*3;
        initAlliesWindow();
        initEnemiesWindow();
    }

    protected void initAlliesWindow() {
        // Placed just below the title strip and hidden until its tab is pressed; the rows are
        // added later by fillAllies3D.
        alliesContainer = new Container(Atlas.base_back_1, 0, GLSettings.getGLHeight() - titleHeight - padding,
                GLSettings.getGLWidth()*2, statisticContainerHeight, false, 0, BasePoint.TOP_CENTER);
        alliesContainer.setVisible(false);
        add(alliesContainer);
    }

    /**
     * Builds the allies table on first use only. myCommand must already be filled by
     * setListStatistic, because later changes are not redrawn.
     */
    public void fillAllies3D() {
        if(!isInitializedAlliesStatistic) {
            isInitializedAlliesStatistic = true;
            fillPlayerListStatistic3D(myCommand, alliesContainer);
        }
    }

    protected void initEnemiesWindow() {
        enemiesContainer = new Container(Atlas.base_back_1, 0, GLSettings.getGLHeight() - titleHeight - padding,
                GLSettings.getGLWidth()*2, statisticContainerHeight, false, 0, BasePoint.TOP_CENTER);
        enemiesContainer.setVisible(false);
        add(enemiesContainer);
    }

    /**
     * Same lazy, one-time build as fillAllies3D, but for the opposing team.
     */
    public void fillEnemies3D() {
        if(!isInitializedEnemyStatistic) {
            isInitializedEnemyStatistic = true;
            fillPlayerListStatistic3D(opposingCommand, enemiesContainer);
        }
    }

    /**
     * Builds the achievements page: an outer touchable area four title heights plus three paddings
     * tall, holding a profits panel three title heights tall and a repair row near its bottom. The
     * profit columns themselves are added later by fillAchievements3D.
     */
    protected void initAchievementsWindow() {

        achievementsContainer = new TouchableContainer(0,GLSettings.getGLHeight() - titleHeight,
                GLSettings.getGLWidth()*2, titleHeight*4+3*padding, true, 0, BasePoint.TOP_CENTER);
        profitsContainer = new Container(Atlas.base_back_1, 0, GLSettings.getGLHeight()-titleHeight-padding,
                GLSettings.getGLWidth()*2, titleHeight*3+2*padding, false, 0, BasePoint.TOP_CENTER);

        // Measured against titleContainer's height, so initTitle must run first; for example, a
        // title of 0.43 and an outer area of 1.74 put the row at 0.43 - 1.74 + 0.1 = -1.21.
        float repairTop = titleContainer.getHeight() - achievementsContainer.getHeight() + 0.15f - 0.05f;
        // The ship is captured when the page is built, so the checkbox stores the auto-repair
        // setting for that ship's id under the "autoRepairForShipsFromPVP" key.
        Ship ship = PiratesFightApp.getInstance().getClientData().getCurrentTank();
        repairCostText = new Text(GLSettings.getGLWidth()/4, repairTop,
                activity.getResources().getString(R.string.repair),"b_arial.ttf", 0.085f, Color.WHITE, true, 1, BasePoint.RIGHT_CENTER);
        Item icon = Atlas.coin_statistic;
        repairCostIcon = new Image(icon, repairCostText.getLeft()+repairCostText.getWidth()+3*paddingText, repairTop,
                0.15f, 0.15f, true, 1,
                BasePoint.LEFT_CENTER);
        repairCostIcon.useFiltering(true);
        Item checkBox = Atlas.base_checkbox1;
        autoRepair = new CheckBox2d(GLSettings.getGLWidth()/2, repairTop,
                titleHeight*0.5f*checkBox.aspect, titleHeight*0.5f,
                true, 1, BasePoint.RIGHT_CENTER,
                checkBox, Atlas.base_checkbox1_sel){
            @Override
            public void onChange() {
                RepairUtils.setAutoRepair("autoRepairForShipsFromPVP", ship.getId(), isChecked());
            }
        };
        // The checkbox starts from the stored setting for the same key and ship id.
        autoRepair.setChecked(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, ship.getId()));
        autoRepairText = new Text(autoRepair.getLeft()+paddingText*3, repairTop,
                activity.getResources().getString(R.string.autoRepair),"b_arial.ttf", 0.085f, Color.WHITE, true, 1, BasePoint.LEFT_CENTER);


        achievementsContainer.add(repairCostIcon);
        achievementsContainer.add(repairCostText);
        achievementsContainer.add(autoRepair);
        achievementsContainer.add(autoRepairText);
        achievementsContainer.add(profitsContainer);
        add(achievementsContainer);
    }

    /**
     * Returns the first frag whose client id matches, after casting each entry to PlayerFrag_V27,
     * or null when none matches.
     */
    public PlayerFrag getPlayerFrag(long clientId) {
        for (PlayerFrag playerFrag : listStatistic) {
            if(((PlayerFrag_V27)playerFrag).getClientID() == clientId) {
                return playerFrag;
            }
        }
        return null;
    }

    /**
     * Returns the first frag whose player name equals playerName exactly, or null when none
     * matches.
     */
    public PlayerFrag getPlayerFrag(String playerName) {
        for (PlayerFrag playerFrag : listStatistic) {
            if(playerFrag.getPlayer().equals(playerName)) {
                return playerFrag;
            }
        }
        return null;
    }

    /**
     * Fills the achievements page from the local player's frag, found by client id. It computes
     * normal and premium earnings, shows skill-point badges, adds the three earnings columns, and
     * sets the repair cost and the win or defeat artwork. It then builds the scrollable rating and
     * awards area and the scroll indicator. It is called from show() and adds new children each
     * time it runs.
     */
    public void fillAchievements3D() {
        // The award dialog must exist before AwardsContainer receives it and before its scroll
        // touch priority is set further down.
        initAwardDescriptionDialog();

        PlayerFrag_V46 playerFrag = (PlayerFrag_V46) getPlayerFrag(PiratesFightApp.getInstance().getClientData().getId());
        // Without the player's own frag nothing can be shown, so the method logs the login, id and
        // full list, opens TabsMainActivity with FLAG_ACTIVITY_CLEAR_TOP, and leaves the page
        // unfilled.
        if(playerFrag == null){
            Logger.error(" fillAchievements3D playerFrag==null ", "login: "+PiratesFightApp.getInstance().getClientData().getLogin()+
                    " clientId:"+PiratesFightApp.getInstance().getClientData().getId()+
                    " allStatistic: "+listStatistic);
            Intent intent = new Intent(activity, TabsMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return;
        }

        boolean isPremium = playerFrag.isPremium();
        float ActiveFreeSilverFactor = 1.f;
        float FreeSilverFactor = playerFrag.getCoinFactor();

        float ActiveFreeExpFactor = 1.f;
        float FreeExpFactor = playerFrag.getExpFactor();

        // For a non-premium player, the "normal" factors are 1 and the "premium" ones are the
        // frag's factors. For a premium player, the normal side divides by the factor and the
        // premium side uses 1. Non-premium, money 100, coin factor 1.5, shell price 20: normal
        // 100+20=120, premium 150+20=170. Premium, money 150, same factor and price: normal
        // round(150/1.5)+20=120, premium 150+20=170.
        if(isPremium) {
            ActiveFreeSilverFactor = 1.f/playerFrag.getCoinFactor();
            FreeSilverFactor = 1;

            ActiveFreeExpFactor = 1.f/playerFrag.getExpFactor();
            FreeExpFactor = 1;
        }

        int normalBattleProfit = Math.round(ActiveFreeSilverFactor*playerFrag.getMoney().intValue())+playerFrag.getShellPrice();
        int premiumBattleProfit = Math.round(FreeSilverFactor*playerFrag.getMoney().intValue())+playerFrag.getShellPrice();

        // Experience is the free-experience factor times the chosen account factor times battle
        // experience, rounded, plus the amplifier; factor 1.2, account factor 1, experience 100
        // and amplifier 5 give 125.
        int normalBattleExperience = Math.round(playerFrag.getFreeExpFactor()*ActiveFreeExpFactor*playerFrag.getExperience())+playerFrag.getExperienceAmplifier();
        int premiumBattleExperience = Math.round(playerFrag.getFreeExpFactor()*FreeExpFactor*playerFrag.getExperience())+playerFrag.getExperienceAmplifier();

        // Only badges with points above zero are shown. The free badge takes the leftmost slot;
        // when it is shown, the tank badge moves one icon height further right. The variable named
        // skillIconsTop holds an x position.
        int freeSkillPoint = playerFrag.getBattleResultStatistic().getFreeSkillPoints();
        float skillIconsTop = -GLSettings.getGLWidth();
        if(freeSkillPoint>0) {
            skillPointFree.setText(String.valueOf(freeSkillPoint));
            skillPointFree.setLeft(skillIconsTop);
            skillPointFree.setVisible(true);
            skillIconsTop += skillIconHeight;
        }

        int tankSkillPoint = playerFrag.getBattleResultStatistic().getTankSkillPoints();
        if(tankSkillPoint>0) {
            skillPointTank.setText(String.valueOf(tankSkillPoint));
            skillPointTank.setLeft(skillIconsTop);
            skillPointTank.setVisible(true);
        }

        // The first value passed is the full experience; the second is the account-scaled
        // experience without the free factor and amplifier; the third is silver including the
        // shell price.
        ProfitContainer normalProfitContainer = new ProfitContainer(activity.getResources().getString(R.string.statNormalAccount),
                normalBattleExperience, Math.round(ActiveFreeExpFactor*playerFrag.getExperience()),
                normalBattleProfit, false);
        BonusContainer bonusContainer = new BonusContainer(activity.getResources().getString(R.string.amplifier_bonus_title),
                playerFrag.getFreeExpBonusMsg(), playerFrag.getExpBonusMsg(), playerFrag.getSilverBonusMsg(), playerFrag.getShellPrice(),
                Math.round(ActiveFreeSilverFactor*playerFrag.getMoney().intValue()), Math.round(FreeSilverFactor*playerFrag.getMoney().intValue()), isPremium);
        ProfitContainer premiumProfitContainer = new ProfitContainer(activity.getResources().getString(R.string.statPremiumAccount),
                premiumBattleExperience, Math.round(FreeExpFactor*playerFrag.getExperience()),
                premiumBattleProfit, true);

        normalProfitContainer.setTop(-titleHeight/4);
        premiumProfitContainer.setTop(-titleHeight/4);
        bonusContainer.setTop(-titleHeight/4);
        // The earnings area (same width expression as in BonusContainer) is split into three equal
        // columns, each placed at its centre. With getGLWidth() = 1 the width is ≈1.056, giving x
        // ≈ 0.120 for normal, 0.472 for bonus and 0.824 for premium.
        float normalProfitContainerLeft = (GLSettings.getGLWidth() - (-GLSettings.getGLWidth()/1.8f+GLSettings.getGLWidth()/2))/3/2+
                (GLSettings.getGLWidth()/2 - GLSettings.getGLWidth()/1.8f);
        float bonusContainerLeft = normalProfitContainerLeft + (GLSettings.getGLWidth() - (-GLSettings.getGLWidth()/1.8f+GLSettings.getGLWidth()/2))/3;
        float premiumProfitContainerLeft = normalProfitContainerLeft + (GLSettings.getGLWidth() - (-GLSettings.getGLWidth()/1.8f+GLSettings.getGLWidth()/2))/3*2;

        normalProfitContainer.setLeft(normalProfitContainerLeft);

        bonusContainer.setLeft(bonusContainerLeft);

        premiumProfitContainer.setLeft(premiumProfitContainerLeft);
        // Only the column matching the player's account is shown at full alpha; the other is
        // dimmed.
        premiumProfitContainer.setActive(isPremium);
        normalProfitContainer.setActive(!isPremium);

        profitsContainer.add(normalProfitContainer);
        profitsContainer.add(bonusContainer);
        profitsContainer.add(premiumProfitContainer);

        repairCostText.setText(activity.getResources().getString(R.string.repair)+": "+String.valueOf(playerFrag.getRepairCost()));

        repairCostIcon.setLeft(repairCostText.getLeft()+padding);

        float aspectRatio = Atlas.battle_win_text.aspect;
        // Win artwork is used for WIN and WIN_REPEAT; any other state, including null, shows the
        // defeat artwork. The width comes from the chosen texture's aspect so the artwork keeps
        // its proportions.
        if(LocationState.WIN == locationState || LocationState.WIN_REPEAT == locationState) {
            titleBattleResIcon.setTexture(Atlas.battle_win_text);
        } else {
            titleBattleResIcon.setTexture(Atlas.battle_deafeat_text);
            aspectRatio = Atlas.battle_deafeat_text.aspect;
        }

        titleBattleResIcon.setHeight(titleHeight*0.7f);
        titleBattleResIcon.setWidth(titleHeight*0.7f*aspectRatio);

        // Content of the scroll area. Its height is reset to the rating panel's height, plus the
        // awards and a gap when awards exist, so update() can compare it with the viewport.
        scrollData = new Container(0,0, GLSettings.getGLWidth(), profitsContainer.getHeight(), true, 0,
            BasePoint.TOP_CENTER);
        // The rating panel sits a fifth of the panel height down, is half the panel height tall,
        // and its wrapper is shifted back by the same fifth.
        ratingContainer = new RatingContainer(0,-profitsContainer.getHeight()/5, GLSettings.getGLWidth(), profitsContainer.getHeight()*0.5f, profitsContainer.getHeight()/5);
        scrollData.add(ratingContainer);
        scrollData.setHeight(ratingContainer.getHeight());

        // The awards block is added only for a non-empty award list. The local padding (a quarter
        // of the rating panel's height) hides the field of the same name and is the gap between
        // the rating panel and the awards.
        if(playerFrag.getReceivedAwards()!=null && playerFrag.getReceivedAwards().size()>0) {
            float padding = ratingContainer.getHeight() / 4;
            AwardsContainer awardsContainer = new AwardsContainer(awardDialogDescription, 0, -profitsContainer.getHeight()/5-profitsContainer.getHeight()*0.5f/2-padding,
                    GLSettings.getGLWidth(), 4);
            awardsContainer.init(playerFrag);
            scrollData.add(awardsContainer);
            scrollData.setHeight(ratingContainer.getHeight()+awardsContainer.getHeight()+padding);
        }


        // The scroll viewport covers the left part of the profits panel at the panel's full
        // height; the earnings columns sit to its right.
        scrollProfitsContainer = new ScrollContainer(-GLSettings.getGLWidth()/1.8f, 0,
                GLSettings.getGLWidth(), profitsContainer.getHeight(),
                true, 0, BasePoint.TOP_CENTER);
        scrollProfitsContainer.add(scrollData);
        scrollProfitsContainer.setClipMode(1);
        profitsContainer.add(scrollProfitsContainer);

        // Gives the award popup touch priority over the scroll area beneath it.
        awardDialogDescription.setScrollTouchPriority(scrollProfitsContainer.getTouchPriority()+1);
        ratingContainer.init(playerFrag);
        // Hidden until update() finds the content taller than the viewport.
        scrollIndicator = new Image(Atlas.arrow_right, 0, 0, 0.1f, 0.1f, true, 2,
                BasePoint.RIGHT_CENTER);
        scrollIndicator.setLeft(-profitsContainer.getWidth()/2f+0.075f);
        profitsContainer.add(scrollIndicator);
        scrollIndicator.setVisible(false);
    }

    /**
     * Builds the title strip: win or defeat artwork in the centre and two hidden skill-point
     * badges at the left edge. fillAchievements3D sets the artwork and reveals the badges.
     */
    protected void initTitle() {
        // The height left above the tabs, minus a small margin, is split into four title units.
        // With getGLHeight() = 1 and tabHeight 0.25: (2 - 0.25 - 0.0035)/4 - 0.0035 ≈ 0.433.
        titleHeight = (GLSettings.getGLHeight()*2-tabHeight-0.0035f)/4-0.0035f;

        titleContainer = new Container(Atlas.base_back_1, 0f, GLSettings.getGLHeight(), GLSettings.getGLWidth()*2, titleHeight-padding,
                true, 0, BasePoint.TOP_CENTER);

        Item item = Atlas.battle_win_text;

        titleBattleResIcon = new Image(item, 0f, -titleHeight/2f, titleHeight *0.7f *item.aspect, titleHeight *0.7f,
                true, 0, BasePoint.CENTER);

        // Badges are 0.7 of the title height tall; their icon is 0.35 of that wide, and the second
        // badge starts one badge height to the right of the first.
        skillIconHeight = titleHeight*0.7f;
        float skillPointIconWidth = skillIconHeight*0.35f;
        skillPointFree = new IconTextInfoComponent(Atlas.icon_skillpoint_free, "", -GLSettings.getGLWidth(), -titleHeight/2,
                skillPointIconWidth, skillIconHeight, -skillIconHeight/2, BasePoint.LEFT_CENTER, BasePoint.CENTER);
        skillPointTank = new IconTextInfoComponent(Atlas.icon_skillpoint_tank, "", -GLSettings.getGLWidth()+skillIconHeight, -titleHeight/2,
                skillPointIconWidth, skillIconHeight, -skillIconHeight/2, BasePoint.LEFT_CENTER, BasePoint.CENTER);
        skillPointFree.setTextColor(Color.ORANGE);
        skillPointTank.setTextColor(Color.ORANGE);
        skillPointFree.setVisible(false);
        skillPointTank.setVisible(false);


        titleContainer.add(titleBattleResIcon);

        titleContainer.add(skillPointFree);
        titleContainer.add(skillPointTank);

        add(titleContainer);

    }

    /**
     * Creates the four bottom tabs, left to right: main menu, achievements, allies, enemies. Each
     * click handler selects its own tab and deselects the other three. The handlers use the
     * containers created by the later init steps, so they work only after init3D has finished.
     */
    protected void initTabs() {
        float textSize = 0.1f;

        tabMainMenu = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2,
                Atlas.flag_icon,activity.getResources().getString(R.string.inMainMenu),
                -GLSettings.getGLWidth(), -GLSettings.getGLHeight(), tabWidth, tabHeight,
                true, 100, BasePoint.LEFT_DOWN) {

            @Override
            public void onClick() {
                tabAchievements.setSelected(false);
                tabAllies.setSelected(false);
                tabMainMenu.setSelected(true);
                tabEnemies.setSelected(false);
                // Leaving the battle is the main-menu tab's only action; it also runs when the
                // premium button is pressed.
                exit();
            }
        };
        tabAchievements = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2,
                Atlas.achieve_icon,activity.getResources().getString(R.string.statisticPvPMyAchievements),
                -GLSettings.getGLWidth()+tabWidth, -GLSettings.getGLHeight(), tabWidth, tabHeight,
                true, 100, BasePoint.LEFT_DOWN) {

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
        // The achievements label is drawn at 0.75 of the base tab text size, smaller than the
        // other three labels.
        tabAchievements.setTextSize(textSize*0.75f);
        tabAllies = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2,
                Atlas.friends_icon,activity.getResources().getString(R.string.allies),
                -GLSettings.getGLWidth()+tabWidth*2, -GLSettings.getGLHeight(), tabWidth, tabHeight,
                true, 100, BasePoint.LEFT_DOWN) {

            @Override
            public void onClick() {
                // The table is built on first use before the container is shown, so the first
                // press pays the build cost.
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
        tabEnemies = new TabComponent(Atlas.down_tab4_x2, Atlas.down_tab4_sel_x2,
                Atlas.battle_icon,activity.getResources().getString(R.string.enemies),
                -GLSettings.getGLWidth()+tabWidth*3, -GLSettings.getGLHeight(), tabWidth, tabHeight,
                true, 100, BasePoint.LEFT_DOWN) {

            @Override
            public void onClick() {
                // Same lazy build as the allies tab; this tab is disabled in "PvE" mode by show().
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

    /**
     * The order matters: initTitle sets titleHeight, which initAchievementsWindow and
     * initStatisticWindows read, and initAchievementsWindow also reads titleContainer.
     */
    public void init3D() {
        initTabs();
        initTitle();
        initAchievementsWindow();
        initStatisticWindows();
    }

    /**
     * Must be called before setListStatistic, which splits the players by this side.
     */
    public void setMyGameSide(GameSide myGameSide) {
        this.myGameSide = myGameSide;
    }

    /**
     * Side used to split the player list when setMyGameSide is never called.
     */
    protected GameSide myGameSide = GameSide.PLAYER;

    /**
     * Hides the communication-error popup, the profile popup, system messages and the battle UI.
     * It then fills the achievements page, marks its tab as selected and, in "PvE" mode, disables
     * the enemies tab before making the dialog visible. The player list, location state and
     * location type must be set before this call.
     */
    @Override
    public void show() {
        this.activated = true;
        activity.hideCommunicationErrorPopup();
        profileDialogContainer.hide();
        activity.hideSystemMessages();
        activity.getBattleUi().setVisible(false);
        fillAchievements3D();
        tabAchievements.setSelected(true);
        if(isTutor()) {
            tabEnemies.setEnable(false);
        }
        setVisible(true);
    }

    public boolean isActivated() {
        return activated;
    }

    public void setKillStatisticService(KillStatisticContainer killStatisticService) {
        this.killStatisticService = killStatisticService;
    }

    public void setLocationState(LocationState locationState) {
        this.locationState = locationState;
    }

    /**
     * Keeps the caller's list and sorts it in place by damage, highest first. Each entry gets its
     * 1-based position as its rating: damages 300, 500 and 100 become 500 (1), 300 (2) and 100
     * (3). Collections.sort is stable, so equal damage keeps the input order. Entries whose game
     * side equals myGameSide go to myCommand and all others to opposingCommand.
     */
    public void setListStatistic(List<PlayerFrag> listStatistic) {
        this.listStatistic = listStatistic;
        myCommand.clear();
        opposingCommand.clear();
        Collections.sort(listStatistic, new Comparator<PlayerFrag>() {
            @Override
            public int compare(PlayerFrag p1, PlayerFrag p2) {
                return p2.getDamage() - p1.getDamage();
            }
        });
        for (int i = 0; i < listStatistic.size(); i++) {
            listStatistic.get(i).setRating(i+1);
        }
        for (PlayerFrag playerFrag:listStatistic){
            if(myGameSide == playerFrag.getGameSide()){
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
     * Disables the main-menu tab so the exit runs only once. It sends a leave-game request to the
     * host stored under "GAME_HOST", or WebClient.getHost() when none is stored, and closes the
     * activity right away without waiting for the reply. The response body is ignored; errors are
     * shown as a toast.
     */
    public void exit() {
        tabMainMenu.setEnable(false);
        LeaveGameRequest request = new LeaveGameRequest();
        String gameServiceWebHost =  sharedPreference.getString("GAME_HOST", WebClient.getHost());
        WebClientSingleton.getInstance().request(new WebRequest<>(gameServiceWebHost+"/service/leave-game",
                request, LeaveGameResponse.class, new WebListener<LeaveGameResponse>() {
                    @Override
                    public void onResponse(LeaveGameResponse leaveGameResponse) {

                    }
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        // Posts to the UI thread so the toast and the error action run there,
                        // whatever thread the listener is called on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PiratesFightApp.getInstance().showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }
                }));
        if(isTutor()){
            activity.exit();
        } else if(!isTutor()) {
            // Outside "PvE" mode, a first-location flag still in the PvPPROCESS state is moved to
            // PvPFINISH, marking the first PvP battle as done.
            if(FirstLocationState.PvPPROCESS.name().equals(sharedPreference.getString("firstLocation", null))){
                SharedPreference.savePreferences("firstLocation",  FirstLocationState.PvPFINISH.name());
            }
            activity.exit();
        }
    }

    /**
     * icon selects the "res" texture set, and active selects the enabled or disabled version.
     * Indices outside 0 to 4 always return the active rank-0 texture of the chosen set, so (5,
     * false, true) gives rating_res_icon_1.
     */
    public static Item getRatingIcon(int ratingArmy, boolean active, boolean icon) {
        switch (ratingArmy) {
            case 0:
                return icon ?
                        (active ? Atlas.rating_res_icon_1 : Atlas.rating_res_icon_1_disabled) :
                        (active ? Atlas.rating_icon_1 : Atlas.rating_icon_1_disabled);
            case 1:
                return icon ?
                        (active ? Atlas.rating_res_icon_2 : Atlas.rating_res_icon_2_disabled) :
                        (active ? Atlas.rating_icon_2 : Atlas.rating_icon_2_disabled);
            case 2:
                return icon ?
                        (active ? Atlas.rating_res_icon_3 : Atlas.rating_res_icon_3_disabled) :
                        (active ? Atlas.rating_icon_3 : Atlas.rating_icon_3_disabled);
            case 3:
                return icon ?
                        (active ? Atlas.rating_res_icon_4 : Atlas.rating_res_icon_4_disabled) :
                        (active ? Atlas.rating_icon_4 : Atlas.rating_icon_4_disabled);
            case 4:
                return icon ?
                        (active ? Atlas.rating_res_icon_5 : Atlas.rating_res_icon_5_disabled) :
                        (active ? Atlas.rating_icon_5 : Atlas.rating_icon_5_disabled);
            default:
                return icon ? Atlas.rating_res_icon_1 : Atlas.rating_icon_1;
        }
    }

    /**
     * Places the scroll indicator along the profits panel in proportion to the scroll position,
     * and updates the award popup while it is visible. The indicator, scrollData and
     * scrollProfitsContainer are created together in fillAchievements3D, so the single null check
     * covers all three.
     */
    public void update() {
        if(scrollIndicator!=null) {
            scrollIndicator.setVisible(scrollData.getHeight()>scrollProfitsContainer.getHeight());
            // Progress is -scrollY divided by the overflow, clamped to 0..1, and maps onto 80% of
            // the panel height starting 10% down. Content 1.2, viewport 0.8 and scrollY -0.2 give
            // 0.5, so the top is -0.5 times the panel height.
            scrollIndicator.setTop(-profitsContainer.getHeight()*0.1f -
                    Geom.clamp(-scrollProfitsContainer.getScrollY()/(scrollData.getHeight()-scrollProfitsContainer.getHeight()), 0f, 1f)*
                            (profitsContainer.getHeight()*0.8f));
        }
        if(awardDialogDescription!=null && awardDialogDescription.isVisible()) {
            awardDialogDescription.update();
        }
    }

    /**
     * Creates a hidden award popup the size of the GL viewport one layer above this dialog and
     * adds it as a child; fillAchievements3D calls this before building the awards.
     */
    public void initAwardDescriptionDialog() {
        this.awardDialogDescription = new AwardDialogDescription(GLSettings.getGLWidth(), GLSettings.getGLHeight(), this.getLayer()+1);
        this.awardDialogDescription.hide();
        add(awardDialogDescription);
    }


}
