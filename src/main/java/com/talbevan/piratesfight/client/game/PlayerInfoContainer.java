/*
 * Builds and refreshes a player roster panel, either as a compact strip of ship icons or as an
 * expanded list with one row per player. fill(players, engine) copies the list, hiding the panel
 * when it is empty, and fill() dispatches on viewType. SIMPLE and FULL rebuild their widgets and
 * switch to UPDATE_SIMPLE or UPDATE_FILL, after which later fills only recolor icons and reset
 * labels looked up by player name. Tapping the compact strip asks gameRequest for players and
 * switches to FULL, and tapping the close row switches back to SIMPLE. checkUpdate asks for
 * players again once 5000 ms pass after the last expanded build or refresh.
 */
package com.talbevan.piratesfight.client.game;

import android.os.SystemClock;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.PlayerInfoTankV35;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerInfoContainer implements IPlayerInfoContainer{
        /**
         * Side length of ship and close icons; each icon's height is derived from it by that
         * image's aspect ratio.
         */
        public static final float SHIP_ICON_SIZE = UiConst.TEAM_FORM_HEIGHT * 0.9f;
        protected Container parentContainer;
        protected Container mainContainer;
        protected Container openTouchablePanel;
        protected AligningContainer simpleViewRow1;
        protected AligningContainer simpleViewRow2;
        protected float width;
        protected float height;
        protected List<PlayerInfo> players;
        /**
         * Compact-view icons keyed by player name, read by updateSimple; a later player with the
         * same name replaces the earlier entry.
         */
        protected Map<String, Image> shipIconMap = new HashMap<>();
        /**
         * Expanded-view rows keyed by player name, read by updateFull to recolor icons and reset
         * labels without rebuilding.
         */
        protected Map<String, Item> itemMap = new HashMap<>();
        /**
         * elapsedRealtime of the last expanded build or refresh; checkUpdate measures its 5000 ms
         * window from it.
         */
        protected long changeTime;
        protected ViewType viewType = ViewType.SIMPLE;
        /**
         * Mirrors the row layout: true puts the ship icon at the right inner edge and the ship
         * name at the left, false the reverse.
         */
        protected boolean leftContainer;
        protected GameRequest gameRequest;


        public PlayerInfoContainer(Container parentContainer, String id, float x, float y, float width, float height, BasePoint pivot, boolean leftContainer) {
            this.width = width;
            this.height = height;
            this.parentContainer = parentContainer;
            this.leftContainer = leftContainer;
            initConstructor(parentContainer, id, x, y, width, height, pivot);
        }

        @Override
        public void checkUpdate(long loopTime) {
            // loopTime must be on the SystemClock.elapsedRealtime clock, since it is compared with
            // changeTime. Only the expanded view is polled, and the flag keeps being set on each
            // call past the window until updateFull resets changeTime.
            if(loopTime - changeTime > 5000) {
                if(viewType == ViewType.FULL || viewType == ViewType.UPDATE_FILL) {
                    if(gameRequest!=null) {
                        gameRequest.setGetPlayers(true);
                    }
                }
            }
        }


        @Override
        public synchronized void fill(List<PlayerInfo> players, TankGameEngine engine) {
            // Copying means later changes to the caller's list do not alter what the view
            // iterates.
            this.players = new ArrayList<>(players);
            // An empty list hides the panel and leaves viewType as it is, so the next non-empty
            // fill resumes the same mode.
            if(this.players.size() == 0){
                mainContainer.setVisible(false);
                return;
            }
            mainContainer.setVisible(true);
            fill();
        }

        protected synchronized void fillFull() {
            // Switching to UPDATE_FILL first makes later fill calls refresh these rows instead of
            // rebuilding them.
            viewType = ViewType.UPDATE_FILL;
            changeTime = SystemClock.elapsedRealtime();
            // The panel is detached from its parent while its children are rebuilt, and re-added
            // after the close row.
            parentContainer.remove(mainContainer);
            int size = players.size();
            mainContainer.removeAll();
            // One row per player plus the close row. The panel's centre sits half its height below
            // the GL height, less 0.01; e.g. 3 players and height 0.2 give a panel height of 0.8
            // and a top of GLHeight − 0.41.
            mainContainer.setHeight((size+1)*height);
            mainContainer.setTop(GLSettings.getGLHeight()-(size+1)*height/2f-0.01f);
            // The first row's centre starts size·height/2 above the panel centre and each row
            // steps down by height; with 3 players and height 0.2 the rows land at 0.3, 0.1 and
            // −0.1, and the close row at −0.3.
            float top = height*size/2.0f;
            for(int i = 0; i < size; i++) {
                // Every entry must be a PlayerInfoTankV35, otherwise this cast throws
                // ClassCastException.
                PlayerInfo player = (PlayerInfoTankV35) players.get(i);
                String iconPath = "";
                switch(player.getShipType()) {
                    case LIGHT:
                        iconPath = "battle/ship_light_new.png";
                        break;
                    case MIDDLE:
                        iconPath = "battle/ship_middle_new.png";
                        break;
                    case HARD:
                        iconPath = "battle/ship_hard_new.png";
                        break;
                    case ARTILLERY:
                        iconPath = "battle/ship_artillery_new.png";
                        break;
                }
                // Copied into a final local so that each row's press handler reports its own
                // position in players.
                final int index = i;
                final Container item = new TouchableContainer(0, top, width*0.9f, height*0.9f, true, 1, BasePoint.CENTER) {
                    @Override
                    public boolean onPress(PointerInfo pointerInfo) {
                        onItemPlayerClick(index);
                        return true;
                    }
                };
                float shipIconX;
                float nameTeamX;
                // Ship icon and ship name go to opposite inner edges, inset by half the icon size;
                // with width 1 in a left container the icon sits at 0.45 − SHIP_ICON_SIZE/2 and
                // the name at the mirrored x.
                if(leftContainer){
                    shipIconX = width*0.9f/2.0f- SHIP_ICON_SIZE/2.0f;
                }else{
                    shipIconX = (-width)*0.9f/2.0f+ SHIP_ICON_SIZE/2.0f;
                }
                if(leftContainer){
                    nameTeamX = (-width)*0.9f/2.0f+ SHIP_ICON_SIZE/2.0f;
                }else{
                    nameTeamX = width*0.9f/2.0f- SHIP_ICON_SIZE/2.0f;
                }
                // Height follows the 29:20 width-to-height ratio of the ship images.
                Image shipIcon = new Image(
                        iconPath,
                        shipIconX,
                        0,
                        SHIP_ICON_SIZE,
                        SHIP_ICON_SIZE*20f/29f,
                        true,
                        1,
                        BasePoint.CENTER);
                // Dead players are drawn at half opacity.
                if(!player.getAlive()) {
                    shipIcon.setColor(new Color(1, 1, 1, 0.5f));
                }
                // Player name at the row centre; it is not stored in Item, so updateFull never
                // changes it.
                Text name = new Text(
                        0,
                        0,
                        player.getNameCutt(),
                        "comic.ttf",
                        0.13f,
                        UiConst.HEALTH_TEXT_COLOR,
                        true,
                        1,
                        BasePoint.CENTER);
                Text nameTeam = new Text(
                        nameTeamX,
                        0,
                        player.getNameShip(),
                        "comic.ttf",
                        0.13f,
                        UiConst.HEALTH_TEXT_COLOR,
                        true,
                        1,
                        BasePoint.CENTER);
                item.add(shipIcon);
                item.add(name);
                item.add(nameTeam);
                // The ship-name label goes into Item's ping slot, so updateFull's text refresh
                // rewrites it with the ship name.
                itemMap.put(player.getName(), new Item(shipIcon, nameTeam));
                top -= height;
                mainContainer.add(item);
            }
            // Final row below the players: pressing it returns to SIMPLE and rebuilds the compact
            // strip.
            Container panelForClose = new TouchableContainer(0, top, width*0.9f, height*0.9f, true, 1, BasePoint.CENTER) {
                @Override
                public boolean onPress(PointerInfo info) {
                    viewType = ViewType.SIMPLE;
                    fill();
                    return true;
                }
            };
            float closeIconX;
            float textPingX;
            // Same mirrored placement as the player rows, so the close icon lines up with the ship
            // icons.
            if(leftContainer){
                closeIconX = width*0.9f/2.0f - SHIP_ICON_SIZE/2.0f;
            }else{
                closeIconX = (-width)*0.9f/2.0f + SHIP_ICON_SIZE/2.0f;
            }
            if(leftContainer){
                textPingX = (-width)*0.9f/2.0f + SHIP_ICON_SIZE/2.0f;
            }else{
                textPingX = width*0.9f/2.0f - SHIP_ICON_SIZE/2.0f;
            }
            Text textPing = new Text(
                    textPingX,
                    0,
                    "ping",
                    "comic.ttf",
                    0.11f,
                    UiConst.HEALTH_TEXT_COLOR,
                    true,
                    1,
                    BasePoint.CENTER);
            // Height follows a 36:35 width-to-height ratio.
            Image closeIcon = new Image(
                    "battle/close_icon_new.png",
                    closeIconX,
                    0,
                    SHIP_ICON_SIZE,
                    SHIP_ICON_SIZE*35f/36f,
                    true,
                    1,
                    BasePoint.CENTER);
            panelForClose.add(closeIcon);
            panelForClose.add(textPing);
            mainContainer.add(panelForClose);
            parentContainer.add(mainContainer);
        }

        protected synchronized void fillSimple() {
            // Switching to UPDATE_SIMPLE makes later fills recolor these icons instead of
            // rebuilding; changeTime is untouched and checkUpdate ignores this mode.
            viewType = ViewType.UPDATE_SIMPLE;
            parentContainer.remove(mainContainer);
            // Clearing also drops simpleViewRow2, which is added back only when more than five
            // players need it.
            mainContainer.removeAll();
            mainContainer.add(simpleViewRow1);
            // openTouchablePanel is inside mainContainer only in this view, so taps open the
            // expanded list only from the compact strip.
            mainContainer.add(openTouchablePanel);
            simpleViewRow1.removeAll();
            // Six or more players split into two rows, the first holding five and the second the
            // rest, which doubles the panel and touch area height.
            if(players.size() > 5) {
                // Set on every two-row build, since the else branch below resets it to 0.
                simpleViewRow1.setTop(height/2.0f);
                // The second row is created on the first two-row build and reused afterwards.
                if(simpleViewRow2 == null) {
                    simpleViewRow2 = new AligningContainer(0, -height/2.0f, width*0.9f, height*0.9f, true, 1, BasePoint.CENTER, Aligner.BIZON);
                }
                simpleViewRow2.removeAll();
                mainContainer.add(simpleViewRow2);
                mainContainer.setHeight(height*2.0f);
                // The centre sits one full row height below the GL height, less 0.01, so the top
                // edge matches the one-row layout.
                mainContainer.setTop(GLSettings.getGLHeight()-height-0.01f);
                openTouchablePanel.setHeight(height*2.0f);
            } else {
                mainContainer.setHeight(height);
                mainContainer.setTop(GLSettings.getGLHeight()-height/2.0f-0.01f);
                simpleViewRow1.setTop(0);
                openTouchablePanel.setHeight(height);
            }
            for(int i = 0; i < players.size(); i++) {
                PlayerInfo player = players.get(i);
                String iconPath = "";
                switch(player.getShipType()) {
                    case LIGHT:
                        iconPath = "battle/ship_light_new.png";
                        break;
                    case MIDDLE:
                        iconPath = "battle/ship_middle_new.png";
                        break;
                    case HARD:
                        iconPath = "battle/ship_hard_new.png";
                        break;
                    case ARTILLERY:
                        iconPath = "battle/ship_artillery_new.png";
                        break;
                }
                Image shipIcon = new Image(
                        iconPath,
                        0,
                        0,
                        SHIP_ICON_SIZE,
                        SHIP_ICON_SIZE*20f/29f,
                        true,
                        1,
                        BasePoint.LEFT_CENTER);
                // Registered under the player's name so updateSimple can find the icon.
                shipIconMap.put(player.getName(), shipIcon);
                if(!player.getAlive()) {
                    shipIcon.setColor(new Color(1, 1, 1, 0.5f));
                }
                if(i<5){
                    simpleViewRow1.add(shipIcon);
                }else{
                    simpleViewRow2.add(shipIcon);
                }
            }
            parentContainer.add(mainContainer);
        }



        protected void initConstructor(Container parentContainer, String id, float x, float y, float width, float height, BasePoint pivot) {
            mainContainer = new Container(id, x, y, width, height, false, 20, pivot);

            // Touch area over the compact view. A press always asks for player data, but it opens
            // the expanded list only when players are already loaded, since fill iterates them.
            openTouchablePanel = new TouchableContainer(x, y, width, height, false, 10, pivot) {
                @Override
                public boolean onPress(PointerInfo info) {
                    if(gameRequest!=null) {
                        gameRequest.setGetPlayers(true);
                    }
                    if(players != null && players.size() != 0) {
                        viewType = ViewType.FULL;
                        fill();
                    }
                    return true;
                }

            };


            // Hidden until fill receives a non-empty player list.
            mainContainer.setVisible(false);
            // Added now so the compact strip exists before the first fill; fillSimple clears and
            // refills it.
            simpleViewRow1 = new AligningContainer(0, 0, width*0.9f, height*0.9f, true, 1, BasePoint.CENTER, Aligner.BIZON);
            mainContainer.add(simpleViewRow1);

            parentContainer.add(mainContainer);

        }

    @Override
    public void setGameRequest(GameRequest gameRequest) {
        this.gameRequest = gameRequest;
    }

    protected synchronized void updateFull() {
        // Restarts checkUpdate's 5000 ms window each time the expanded rows are refreshed.
        changeTime = SystemClock.elapsedRealtime();
        for(PlayerInfo player : players) {
            // Players absent from itemMap, such as those not present at the last fillFull, are
            // skipped until the list is rebuilt.
            Item item = itemMap.get(player.getName());
            if(item != null) {
                item.ping.setText(player.getNameShip());
                // Both branches set a colour, so a player who is alive again regains full opacity.
                if(!player.getAlive()) {
                    item.shipIcon.setColor(new Color(1, 1, 1, 0.5f));
                } else {
                    item.shipIcon.setColor(new Color(1, 1, 1, 1));
                }
            }
        }
    }

    protected synchronized void updateSimple() {
        // Same refresh as updateFull, applied to the compact icons and without touching
        // changeTime.
        for(PlayerInfo player : players) {
            Image icon = shipIconMap.get(player.getName());
            if(icon != null) {
                if(!player.getAlive()) {
                    icon.setColor(new Color(1, 1, 1, 0.5f));
                } else {
                    icon.setColor(new Color(1, 1, 1, 1));
                }
            }
        }
    }

    /**
     * Handles to the parts of an expanded row that updateFull changes.
     */
    public class Item {
        Image shipIcon;
        Text ping;

        public Item(Image shipIcon, Text ping) {
            this.shipIcon = shipIcon;
            this.ping = ping;
        }
    }

    /**
     * SIMPLE and FULL request a rebuild of that view; UPDATE_SIMPLE and UPDATE_FILL mark it as
     * built, so fill only refreshes it.
     */
    protected enum ViewType {
        SIMPLE, FULL, UPDATE_SIMPLE, UPDATE_FILL;
    }

    @Override
    public void update() {}

    /**
     * A mode change costs one rebuild, because each build method switches to its update state and
     * later calls become refreshes.
     */
    protected synchronized void fill() {
        switch (viewType){
            case SIMPLE: fillSimple(); break;
            case FULL: fillFull(); break;
            case UPDATE_FILL: updateFull(); break;
            case UPDATE_SIMPLE: updateSimple(); break;
        }

    }

    @Override
    public void onItemPlayerClick(int i) {

    }

}
