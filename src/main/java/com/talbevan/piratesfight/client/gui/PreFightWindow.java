/*
 * Builds a full-screen pre-fight overlay with a top strip for the map title and description, a
 * countdown strip beneath it, two side-by-side player columns for allies and enemies, and an
 * optional red test-tank notice along the bottom edge. The constructor lays out the strips from
 * the GL width and height and leaves the window hidden. fillAllies records the player's own login
 * before filling the ally column, so that row can be highlighted, and fillEnemies fills the other
 * column with kill statistics. setTimeOfStart and update share timeOfStart under the instance
 * lock. update counts down against the synchronizer's server time and calls onGameStart once at
 * zero.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.android.FightResultPvPDialogContainer;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.AutoFightCommand;
import com.talbevan.tank.common.net.bean.game.KillStatistic;

import java.util.List;

public class PreFightWindow extends TouchableContainer {
    public static final float PADDING = 0.005f;
    /**
     * The window uses Z_INDEX - 2 and each of its strips uses Z_INDEX - 1, so the strips are
     * always one layer apart from the window background.
     */
    private static final int Z_INDEX = 260;
    protected Container titleContainer;
    protected Container timeContainer;
    protected Container playersContainer;

    /**
     * Start time on the synchronizer's server clock in milliseconds, since update divides the
     * difference by 1000 to get seconds. It is null until setTimeOfStart is called, and the
     * countdown keeps the loading text while it is null.
     */
    private Long timeOfStart;
    private TimeSynchronizer synchronizer;
    /**
     * Set only by fillAllies. An ally row whose login equals it gets the battle_me_back texture,
     * and a null value disables that highlight.
     */
    private String selfLogin;
    protected Container alliesContainer;
    protected Container enemiesContainer;
    protected Text alliesTitle;
    protected Text enemiesTitle;
    protected Text title;
    protected Text description;
    protected Text leftTimeTitle;
    protected Text leftTimeVal;
    protected Text leftTimeSec;
    protected Container testTankDescriptionContainer;
    protected Text testTankDescription;

    public static final float TITLE_HEIGHT = GLSettings.getGLHeight() * 2 / 5;
    /**
     * TEST_TANK_HEIGHT and PLAYERS_HEIGHT are static but every constructor call rewrites them, so
     * all instances and any other reader see the values chosen by the most recently constructed
     * window.
     */
    public static float TEST_TANK_HEIGHT = TITLE_HEIGHT / 2;
    public static final float TIME_HEIGHT = GLSettings.getGLHeight() * 2 / 6;
    /**
     * The players area takes what is left of the full window height (twice the GL height) after
     * the title strip, the time strip and two paddings. When the test-tank strip is shown, it is
     * carved out of this area later.
     */
    public static final float PLAYERS_HEIGHT0 = GLSettings.getGLHeight() * 2 - 2 * PADDING - TIME_HEIGHT - TITLE_HEIGHT;
    public static float PLAYERS_HEIGHT = PLAYERS_HEIGHT0;

    /**
     * Guards onGameStart so it runs at most once per window. Nothing resets it.
     */
    private boolean wasGameStartCalled;
    protected Activity3D activity;

    public PreFightWindow(Activity3D activity, TimeSynchronizer synchronizer, boolean showTestTank) {
        super(0, 0,
                GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, true,
                Z_INDEX - 2, BasePoint.CENTER);
        // When the notice is shown, it takes half the title height off the bottom of the players
        // area. When hidden, it takes no height and the players area keeps its full size.
        if (!showTestTank) {
            TEST_TANK_HEIGHT = 0;
            PLAYERS_HEIGHT = PLAYERS_HEIGHT0;
        } else {
            TEST_TANK_HEIGHT = TITLE_HEIGHT / 2;
            PLAYERS_HEIGHT = PLAYERS_HEIGHT0 - TEST_TANK_HEIGHT;
        }
        this.synchronizer = synchronizer;
        // The window spans -GLHeight to +GLHeight around its centre. Centring the title at
        // GLHeight - TITLE_HEIGHT/2 therefore puts its top on the top edge, and the time strip is
        // centred so it starts one PADDING below the title.
        titleContainer = new Container("battle/background.png", 0,
                GLSettings.getGLHeight() - TITLE_HEIGHT / 2,
                GLSettings.getGLWidth() * 2, TITLE_HEIGHT, true, Z_INDEX - 1, BasePoint.CENTER);
        timeContainer = new Container("battle/background.png", 0,
                GLSettings.getGLHeight() - TITLE_HEIGHT - PADDING - TIME_HEIGHT / 2,
                GLSettings.getGLWidth() * 2, TIME_HEIGHT, true, Z_INDEX - 1, BasePoint.CENTER);
        // Centred so its bottom rests on the test-tank strip, shifted down by half a PADDING. When
        // that strip has zero height, it rests on the bottom edge instead.
        playersContainer = new Container(0,
                -GLSettings.getGLHeight() + TEST_TANK_HEIGHT + PLAYERS_HEIGHT / 2 - PADDING / 2,
                GLSettings.getGLWidth() * 2, PLAYERS_HEIGHT, true, Z_INDEX - 1, BasePoint.CENTER);

        // The container is created even when showTestTank is false, so the field is always set; in
        // that case it is only hidden.
        testTankDescriptionContainer = new Container("battle/background.png", 0,
                -GLSettings.getGLHeight() + TEST_TANK_HEIGHT / 2,
                GLSettings.getGLWidth() * 2, TEST_TANK_HEIGHT - 3 * PADDING,
                true, Z_INDEX - 1, BasePoint.CENTER);
        String stubTestTank = activity.getResources().getString(R.string.test_tank_battle2);
        testTankDescription = new Text(0, 0, stubTestTank,
                "b_arial.ttf", 0.12f, Color.RED, true, 0, BasePoint.CENTER);
        testTankDescriptionContainer.add(testTankDescription);
        testTankDescriptionContainer.setVisible(showTestTank);

        // Each column is half the window width minus half a PADDING wide and is centred half a GL
        // width plus half a PADDING off centre. Its inner edge therefore stops 0.75 PADDING from x
        // = 0, leaving a 1.5 PADDING gap between the columns.
        alliesContainer = new Container("battle/background.png",
                -GLSettings.getGLWidth() / 2 - PADDING / 2, 0,
                GLSettings.getGLWidth() - PADDING / 2, PLAYERS_HEIGHT, true, Z_INDEX - 1, BasePoint.CENTER);
        enemiesContainer = new Container("battle/background.png",
                GLSettings.getGLWidth() / 2 + PADDING / 2, 0,
                GLSettings.getGLWidth() - PADDING / 2, PLAYERS_HEIGHT, true, Z_INDEX - 1, BasePoint.CENTER);

        String stubAllies = activity.getResources().getString(R.string.allies);
        alliesTitle = new Text(0, 0, stubAllies,
                "arial.ttf", 0.08f, Color.WHITE, true, 0, BasePoint.CENTER);
        // Text offsets are relative to the container centre, so half the container height minus
        // half the text height places the title flush with the column's top edge.
        alliesTitle.setTop(alliesContainer.getHeight() / 2 - alliesTitle.getHeight() / 2);
        String stubEnemies = activity.getResources().getString(R.string.enemies);
        enemiesTitle = new Text(0, 0, stubEnemies,
                "arial.ttf", 0.08f, Color.WHITE, true, 0, BasePoint.CENTER);
        enemiesTitle.setTop(enemiesContainer.getHeight() / 2 - enemiesTitle.getHeight() / 2);

        title = new Text(0, 0, "Title (вставить нужный текст) ",
                "b_arial.ttf", 0.12f, Color.WHITE, true, 0, BasePoint.CENTER);
        title.setTop(titleContainer.getHeight() / 2 - title.getHeight() / 2);
        description = new Text(0, 0, "Description (вставить нужный текст)",
                "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        description.setLineAlign(0.5f);
        // Places the description directly under the title, one PADDING lower.
        description.setTop(titleContainer.getHeight() / 2 - title.getHeight() - description.getHeight() / 2 - PADDING);

        String stubTimeLeft = activity.getResources().getString(R.string.timeLeft);
        leftTimeTitle = new Text(0, 0, stubTimeLeft,
                "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        leftTimeTitle.setTop(timeContainer.getHeight() / 2 - leftTimeTitle.getHeight() / 2);
        // Shows the map-loading text until update has a start time and replaces it with the
        // seconds left.
        String loading = activity.getResources().getString(R.string.loadingMap);
        leftTimeVal = new Text(0, 0, loading,
                "arial.ttf", 0.12f, Color.WHITE, true, 0, BasePoint.CENTER);
        String stubTimeLeftSec = activity.getResources().getString(R.string.timeLeftSec);
        leftTimeSec = new Text(0, 0, stubTimeLeftSec,
                "arial.ttf", 0.12f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        // Stays hidden until update has a number to show; update then moves it to just right of
        // the centred value.
        leftTimeSec.setVisible(false);
        leftTimeVal.setTop(timeContainer.getHeight() / 2 - leftTimeTitle.getHeight() - leftTimeVal.getHeight() / 2);
        leftTimeSec.setTop(leftTimeVal.getTop());

        this.activity = activity;
        titleContainer.add(title);
        titleContainer.add(description);
        timeContainer.add(leftTimeTitle);
        timeContainer.add(leftTimeVal);
        timeContainer.add(leftTimeSec);
        alliesContainer.add(alliesTitle);
        enemiesContainer.add(enemiesTitle);
        playersContainer.add(alliesContainer);
        playersContainer.add(enemiesContainer);

        add(titleContainer);
        add(timeContainer);
        add(playersContainer);
        add(testTankDescriptionContainer);

        // Starts hidden. This class itself only ever hides the window, here and in onGameStart.
        setVisible(false);
    }

    /**
     * Adds one row per player to rootContainer in list order, from the top down, without removing
     * rows added earlier, so a second call stacks another set. Each row holds the ship image and
     * ship title on one side and the rating icon, clan tag, login and (for enemies) kill statistic
     * on the other. killStatistics is only read when left is false.
     */
    private void fillPlayerList(Container rootContainer, List<AutoFightCommand> players, boolean left, List<KillStatistic> killStatistics) {
        final float FONT_SIZE;
        // Font size is a fraction of the row height. Rows are shorter when there are more than
        // eight players, so those rows get the larger fraction 0.8 instead of 0.6.
        if (players.size() <= 8) {
            FONT_SIZE = 0.6f;
        } else {
            FONT_SIZE = 0.8f;
        }
        float rowHeight;
        // Six or more players split the column height, less the column title, into n+1 slots minus
        // 0.005 each. Fewer players get a fixed seventh of it less seven paddings. With height 1.0
        // and title 0.1, 8 players give 0.9/9 - 0.005 = 0.095 and 3 players give (0.9 - 0.035)/7 ≈
        // 0.124. The ally title height is used for both columns.
        if (players.size() >= 6) {
            rowHeight = (rootContainer.getHeight() - alliesTitle.getHeight()) / (players.size() + 1) - 0.005f;
        } else {
            rowHeight = (rootContainer.getHeight() - alliesTitle.getHeight() - PADDING * 7) / 7;
        }

        // Rows start a third of the column height above centre, below the column title, and each
        // next row is rowHeight + 2 PADDING lower. With height 0.9 and rowHeight 0.1, they sit at
        // 0.3, 0.19, 0.08 and so on.
        float y = rootContainer.getHeight() / 3;
        for (AutoFightCommand command : players) {
            Container playerRow = new Container(
                    Atlas.battle_allies_back,
                    0, y,
                    rootContainer.getWidth(), rowHeight,
                    true, 0, BasePoint.CENTER);
            if (!left) {
                playerRow.setTexture(Atlas.battle_opponents_back);
            } else {
                if (selfLogin != null && selfLogin.equals(command.getLogin())) {
                    playerRow.setTexture(Atlas.battle_me_back);
                }
            }
            y -= playerRow.getHeight() + 2 * PADDING;
            // Every rating icon is sized from the aspect of rating_icon_1 at 80% of the row
            // height, whichever icon the rating later selects. For example, rowHeight 0.1 gives an
            // icon height of 0.08.
            float ratingHeight = rowHeight * 0.8f;
            float ratingWidth = ratingHeight * Atlas.rating_icon_1.aspect;

            Atlas.Item tank = Services.getInstance().getAndroidUIService().getTankTypeItem(command.getShipType());
            Text login = new Text(0, 0, activity.cuttLogin(command.getLogin()),
                    "arial.ttf", rowHeight * FONT_SIZE, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            Text tagText;
            Text stat;
            // A player without a tag gets no tag Text, and tagWidth 0 makes the ally login start
            // right after the rating icon.
            if (command.getTag() != null) {
                tagText = new Text(0, 0, "[" + command.getTag() + "]",
                        "arial.ttf", rowHeight * FONT_SIZE, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
            } else {
                tagText = null;
            }
            float tagWidth;
            if (tagText != null) {
                tagWidth = tagText.getWidth();
            } else {
                tagWidth = 0;
            }

            // allies: rating, tag and login from the left edge, ship on the right;
            // enemies are mirrored, with the kill statistic after the login
            float tankLeft;
            float shipTitleLeft;
            float ratingLeft;
            float tagLeft;
            float statLeft;
            float loginLeft;
            BasePoint textBasePoint;
            BasePoint tankBasePoint;
            if (left) {
                // The ship image is anchored by its right edge at the row's right edge, and the
                // right-anchored ship title ends where the image begins. statLeft stays 0 because
                // allies never get a statistic.
                tankLeft = playerRow.getWidth() / 2;
                shipTitleLeft = tankLeft - tank.aspect * rowHeight;
                ratingLeft = -rootContainer.getWidth() / 2 + PADDING;
                tagLeft = ratingLeft + ratingWidth + PADDING;
                statLeft = 0;
                tankBasePoint = BasePoint.RIGHT_CENTER;
                textBasePoint = BasePoint.LEFT_CENTER;
                loginLeft = tagWidth + tagLeft;
                stat = null;
            } else {
                // The ship image is anchored by its left edge at the row's left edge, and the
                // left-anchored ship title starts right after the image.
                tankLeft = -playerRow.getWidth() / 2;
                shipTitleLeft = tank.aspect * rowHeight + tankLeft;
                KillStatistic statistic = getKillStatistic(killStatistics, command);
                float statWidth;
                if (statistic != null) {
                    String statStr = "(" + statistic.statisticToString() + ")";
                    Color color;
                    // A statistic of exactly zero counts as non-negative and is shown in green.
                    if (statistic.getStatistic() >= 0) {
                        color = Color.GREEN;
                    } else {
                        color = Color.RED;
                    }
                    stat = new Text(0, 0, statStr,
                            "arial.ttf", rowHeight * FONT_SIZE, color, true, 0, BasePoint.LEFT_CENTER);
                    statWidth = stat.getWidth();
                } else {
                    statWidth = 0;
                    stat = null;
                }
                // Enemy texts are right-anchored, so each left value is a right edge. The rating
                // ends at width/2 - PADDING, the statistic ends ratingWidth before that, the login
                // ends where the statistic begins, and the tag ends at the login's left edge. This
                // follows from statLeft = loginLeft + statWidth and ratingLeft = statLeft +
                // ratingWidth = width/2 - PADDING.
                loginLeft = rootContainer.getWidth() / 2 - PADDING - statWidth - ratingWidth;
                tagLeft = loginLeft - login.getWidth();
                statLeft = statWidth + loginLeft;
                tankBasePoint = BasePoint.LEFT_CENTER;
                textBasePoint = BasePoint.RIGHT_CENTER;
                ratingLeft = statLeft + ratingWidth;
            }

            login.setLeft(loginLeft);
            login.setBasePoint(textBasePoint);
            if (tagText != null) {
                tagText.setLeft(tagLeft);
                tagText.setBasePoint(textBasePoint);
            }
            if (stat != null) {
                stat.setLeft(statLeft);
                stat.setBasePoint(textBasePoint);
                playerRow.add(stat);
            }
            Atlas.Item ratingItem = FightResultPvPDialogContainer.getRatingIcon(command.getRating().intValue(), true);
            Image icon = new Image(tank,
                    tankLeft,
                    0,
                    tank.aspect * rowHeight, rowHeight, true, 0, tankBasePoint);
            icon.useFiltering(true);
            playerRow.add(icon);

            if (tagText != null) {
                playerRow.add(tagText);
            }
            playerRow.add(login);
            Text shipTitle = new Text(shipTitleLeft, 0, command.getShipTitle(),
                    "arial.ttf", rowHeight * FONT_SIZE, Color.WHITE, true, 0, tankBasePoint);
            playerRow.add(shipTitle);
            Image ratingIcon = new Image(ratingItem,
                    ratingLeft,
                    0,
                    ratingWidth, ratingHeight, true, 0, textBasePoint);
            ratingIcon.useFiltering(true);
            playerRow.add(ratingIcon);
            rootContainer.add(playerRow);
        }
    }

    /**
     * Returns the first statistic whose aggressor ID matches the player's client ID. It returns
     * null when the list is null or nothing matches, and the row then shows no statistic.
     */
    private KillStatistic getKillStatistic(List<KillStatistic> killStatistics, AutoFightCommand command) {
        if (killStatistics != null) {
            for (KillStatistic stat : killStatistics) {
                if (stat.getAggressorID() == command.getClientID()) {
                    return stat;
                }
            }
        }
        return null;
    }

    /**
     * The login is stored before filling because fillPlayerList compares each ally row against it.
     */
    public void fillAllies(List<AutoFightCommand> players, String selfLogin) {
        this.selfLogin = selfLogin;
        fillPlayerList(alliesContainer, players, true, null);
    }

    public void fillEnemies(List<AutoFightCommand> players, List<KillStatistic> killStatistics) {
        fillPlayerList(enemiesContainer, players, false, killStatistics);
    }

    /**
     * Called once from update when the countdown reaches zero. It only hides the window, and
     * subclasses can override it to react to the start.
     */
    protected void onGameStart() {
        setVisible(false);
    }

    public void setMapDescription(String mapDescription) {
        description.setText(mapDescription);
    }

    public void setMapTitle(String mapTitle) {
        title.setText(mapTitle);
    }

    /**
     * Synchronized with update, so a countdown step never reads the start time while it is being
     * replaced.
     */
    public synchronized void setTimeOfStart(Long timeOfStart) {
        this.timeOfStart = timeOfStart;
    }

    /**
     * Each call recomputes the seconds left from the synchronizer's server time. It does nothing
     * until a start time is set.
     */
    public synchronized void update() {
        if (timeOfStart != null) {
            long ms = timeOfStart - synchronizer.getServerTime();
            // Integer division truncates toward zero, so 2500 ms shows 2 and anything from -999 to
            // 999 ms shows 0. A value of 0 already triggers onGameStart, up to a second before the
            // start time, and negative values are displayed after that.
            long timeSec = ms / 1000;
            leftTimeVal.setText(String.valueOf(timeSec));
            leftTimeSec.setVisible(true);
            // leftTimeVal is centred at x = 0, so half its width is its right edge, and the
            // left-anchored unit label starts there.
            leftTimeSec.setLeft(leftTimeVal.getWidth() / 2);
            if (timeSec <= 0 && !wasGameStartCalled) {
                wasGameStartCalled = true;
                onGameStart();
            }
        }
    }
}
