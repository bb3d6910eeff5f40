/*
 * Shows one team's players as a panel hanging from the top of the screen. Collapsed, it shows a
 * strip of ship icons; a press toggles a full list of rows with tag, name, kill statistic and ship
 * name. fill creates an icon and a row once for each player id, keeping them in iconMap, and on
 * later calls only updates them. update reapplies the last list. While expanded, setGameRequest
 * asks the server for fresh players once five seconds have passed since the last fill. The panel
 * registers itself with the move manager when added, and edit mode disables and collapses it.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.game.IPlayerInfoContainer;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.MovableController;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.KillStatisticContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.KillStatistic;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.PlayerInfoTankV35;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TankPlayerInfoContainer extends TouchableContainer implements IPlayerInfoContainer, MovableController {
	/**
	 * The panel's height is width * ASPECT.
	 */
	private static final float ASPECT = .912f;
    private static final float WIDTH = 0.8f;
    private static final float HEIGHT = 0.7296f;
    
    public static final float ICON_SIZE = UiConst.TEAM_FORM_HEIGHT * 0.6f;
	protected boolean isEnemy = false;
	protected boolean isFull = false;
	protected AligningContainer simpleContainer;
	protected Container fullContainer;
	
	/**
	 * The y offset for the next full-list row. It starts at half an icon and grows with each new
	 * player.
	 */
	protected float rowHeight = (float) (ICON_SIZE / 2);
	private KillStatisticContainer killStatisticContainer = new KillStatisticContainer();
	protected Image closeImage;
	protected List<PlayerInfo> players;
	/**
	 * Keyed by player id, so a player who reappears in a later fill keeps their existing icon and
	 * row.
	 */
	protected Map<Long, PlayerInfoRow> iconMap = new HashMap<Long, PlayerInfoRow>();
	protected float height;
	protected float containerWidth;
	
	public TankPlayerInfoContainer(Atlas.Item undeline, float left, float width, float height, boolean isEnemy) {
		// The panel's top is placed (panelHeight - height) above the GL height, so only a strip of
		// `height` shows. For example, width 100 and height 20 give a 91.2-tall panel with its top
		// at GLHeight + 71.2.
		super(undeline, left, GLSettings.getGLHeight() + (width * ASPECT - height), width, width * ASPECT, false, 2, BasePoint.TOP_CENTER);
		this.setVisible(false);

		this.isEnemy = isEnemy;
		this.height = height;
		this.containerWidth = width;
		
        // The strip is shifted 5% of width inward and centred 0.35 * height below the visible
        // edge, so its 0.7 * height box starts right at that edge.
        this.simpleContainer = new AligningContainer(isEnemy ? - 0.05f * width : 0.05f * width, - (width * ASPECT - height) - 0.7f * height / 2f, 0.9f * width, 0.7f * height, true, 0, BasePoint.CENTER, Aligner.HORIZONTAL_CENTER);
        fullContainer = new Container(isEnemy ? - 0.05f * width : 0.05f * width, 0, 0.9f * width, 0.7f * height, true, 0, BasePoint.TOP_CENTER);
       
        this.add(simpleContainer);
        fullContainer.setVisible(false);
        this.add(fullContainer);
		// The close icon sits at the bottom outer corner: the right corner for enemies, the left
		// for the own team.
		this.closeImage = new Image(Atlas.battle_delete_icon, (isEnemy ? 1 : -1) * (width / 2f - ICON_SIZE * 0.65f), 
				-getHeight() + ICON_SIZE / 2, ICON_SIZE, ICON_SIZE, true, 3, isEnemy ? BasePoint.RIGHT_DOWN : BasePoint.LEFT_DOWN);
		this.closeImage.setVisible(false);
		
		add(closeImage);
	}
	
	/**
	 * Expanding raises the visible part to the full list plus the strip. With a panel 91.2 tall, a
	 * list 50 tall and height 20, the top becomes GLHeight + 21.2, exposing 70. Layer 100 draws it
	 * above the rest of the UI.
	 */
	private void setFull(boolean isFull) {
		this.isFull = isFull;
		simpleContainer.setVisible(!this.isFull);
		fullContainer.setVisible(this.isFull);
		closeImage.setVisible(this.isFull);
		
		if(this.isFull){
			this.setTop(GLSettings.getGLHeight() + (getHeight() - (fullContainer.getHeight() + height)));
		}else{
			this.setTop(GLSettings.getGLHeight() + (getHeight() - height));
		}
		this.setLayer(this.isFull ? 100 : 1);
	}
	
	@Override
	public void checkUpdate(long offset) {}
	
	@Override
	public void fill(List<PlayerInfo> players, TankGameEngine gameEngine) {
		// Resetting the fill time delays the next players request by five seconds.
		changeTime = System.currentTimeMillis();
		// The list is copied so that later changes to the caller's list don't reach update().
		this.players = new ArrayList<PlayerInfo>(players);
		for (int i = 0; i < this.players.size(); i++) {
			PlayerInfo stat = this.players.get(i);
			PlayerInfoRow row = iconMap.get(stat.getPid());
			if (row == null) {
				// A new id requires getTankByClientId to return an object, otherwise this throws
				// NullPointerException.
				row = new PlayerInfoRow(stat, isEnemy, ((MovingObject) gameEngine.getTankByClientId(stat.getPid())).isMyFleet());
				iconMap.put(stat.getPid(), row);
		        simpleContainer.add(row.icon);
		        fullContainer.add(row.row);
		        // With icon size s and strip height h, the first row sits at -s/2 and the list
		        // grows to height s. The second row sits at -(s/2 + h), and so on.
		        row.row.setPosition(0, -rowHeight);
		        rowHeight += simpleContainer.getHeight();
		        fullContainer.setHeight((rowHeight - simpleContainer.getHeight()) + ICON_SIZE * 0.5f);
				fullContainer.setTop(-getHeight() + fullContainer.getHeight() + height);
			}else{
				row.update(stat);
			}
			// The row's id is the player's index in the current list, which is what a row press
			// reports.
			row.row.id = i;
		}
		
		// The panel is visible only when the latest list is non-empty.
		this.setVisible(players.size() > 0);
	}

	@Override
	protected void onAdd(Container container) {
		super.onAdd(container);
		// Managers may not exist yet, in which case the panel is not registered for moving.
		if (getManagers() != null) {
			getManagers().getMoveManager().addController(this);
		}
	}
	
	@Override
	public void onEditDisabled() {
		// Leaving edit mode re-enables touch and restores the normal colour.
		setEnable(true);
		nativeRect.setColorMul(1.0f, 1.0f, 1.0f, 1.0f);
	}
	@Override
	public void onEditEnabled(Color color) {
		// Entering edit mode collapses the panel, disables presses and tints it with the given
		// colour.
		setEnable(false);
		setFull(false);
		nativeRect.setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
	}
	@Override
	public boolean onPress(PointerInfo info) {
		setFull(!this.isFull);
		return true;
	}
	
	@Override
	protected void onRemove(Container container) {
		if (getManagers() != null) {
			getManagers().getMoveManager().removeController(this);
		}
		super.onRemove(container);
	}
	
	protected long changeTime;
	
	@Override
	public void setGameRequest(GameRequest req) {
		if (isFull) {
			// Requests happen only while the panel is expanded and at least 5000 ms after the last
			// fill; a null request is ignored.
			if (System.currentTimeMillis() - changeTime > 5000 && req != null) {
				req.setGetPlayers(true);
			}
		}
	}
	
	public void setKillStatisticContainer(KillStatisticContainer killStatisticContainer) {
		this.killStatisticContainer = killStatisticContainer;
	}

	@Override
	public void update(){
		// The stored list is re-read so that alive state, ship name and kill statistics refresh
		// without a new fill.
		if(players != null){
			for (int i = 0; i < this.players.size(); i++) {
				PlayerInfo stat = this.players.get(i);
				PlayerInfoRow row = iconMap.get(stat.getPid());
				if(row != null){
					row.update(stat);
					row.row.id = i;
				}
			}
		}
	}
	
	class PlayerInfoRow{
		PlayerIcon icon;
		PlayerRow row;
		
		PlayerInfoRow(PlayerInfo stat, boolean isEnemy, boolean isMyFleet){
			icon = new PlayerIcon(stat, isEnemy, isMyFleet);
			row = new PlayerRow(stat, isEnemy, isMyFleet);
		}
		
		void update(PlayerInfo stat){
			icon.update(stat);
			row.update(stat);
		}
	}
	
	class PlayerIcon extends Container{
		Image liveImage;
		Image deadImage;
		
		boolean isMyFleet;
		
		PlayerIcon(PlayerInfo stat, boolean isEnemy, boolean isMyFleet){
			super(0, 0, ICON_SIZE, ICON_SIZE, true, 0, BasePoint.CENTER);

			// The texture name comes from the ship type, and other types leave the bare prefix.
			// HARD gives "…battle_map_tt_dead.png" plus "_tt_enemy", "_tt_gold" for the own fleet,
			// or "_tt_several" for others.
			String texturePrefix = "small_textures/battle_map_";
			switch (stat.getShipType()) {
			    case LIGHT:
			        texturePrefix += "lt";
			    break;
			    case MIDDLE:
			        texturePrefix += "st";
			    break;
			    case HARD:
			        texturePrefix += "tt";
			    break;
			    case ARTILLERY:
			        texturePrefix += "art";
			    break;
			    case AT:
			        texturePrefix += "pt";
			    break;
			}
			deadImage = new Image(Atlas.getIcon(texturePrefix + "_dead.png"), 0, 0,
			        ICON_SIZE, ICON_SIZE, true, 0, BasePoint.CENTER);
			String texturePrefix1 = isEnemy ? texturePrefix + "_enemy": isMyFleet ? texturePrefix + "_gold" : texturePrefix + "_several";
			liveImage = new Image(Atlas.getIcon(texturePrefix1 + ".png"), 0, 0,
			        ICON_SIZE, ICON_SIZE, true, 0, BasePoint.CENTER);
			
			// If getAlive() yields null, neither image is visible.
			liveImage.setVisible(Boolean.TRUE == stat.getAlive());
			deadImage.setVisible(Boolean.FALSE == stat.getAlive());
			
			add(liveImage);
			add(deadImage);
			
		}
		
		void update(PlayerInfo stat){
			liveImage.setVisible(Boolean.TRUE == stat.getAlive());
			deadImage.setVisible(Boolean.FALSE == stat.getAlive());
		}
	}
	
	class PlayerRow extends TouchableContainer{
		int id;
		PlayerInfo player;
		
		Text name;
		Text ping;
		Text killStatisticText;
		Image liveImage;
		Image deadImage;
		
		PlayerRow(PlayerInfo stat, boolean isEnemy, boolean isMyFleet){
			// The row width matches fullContainer's 0.9 * containerWidth.
			super(0, 0, containerWidth * 0.9f, ICON_SIZE, true, 0, BasePoint.CENTER);
			player = stat;
			
			String texturePrefix = "small_textures/battle_map_";
			switch (stat.getShipType()) {
			    case LIGHT:
			        texturePrefix += "lt";
			    break;
			    case MIDDLE:
			        texturePrefix += "st";
			    break;
			    case HARD:
			        texturePrefix += "tt";
			    break;
			    case ARTILLERY:
			        texturePrefix += "art";
			    break;
			    case AT:
			        texturePrefix += "pt";
			    break;
			}
			// The ship images sit at the row's outer edge: left for enemies, right for the own
			// team.
			deadImage = new Image(Atlas.getIcon(texturePrefix + "_dead.png"), (isEnemy ? - 1 : 1) * (width / 2f), 0, 
					ICON_SIZE, ICON_SIZE, true, 0 ,isEnemy ? BasePoint.LEFT_CENTER : BasePoint.RIGHT_CENTER);
			
			String texturePrefix1 = isEnemy ? texturePrefix + "_enemy": isMyFleet ? texturePrefix + "_gold" : texturePrefix + "_several";
			liveImage = new Image(Atlas.getIcon(texturePrefix1 + ".png"), (isEnemy ? - 1 : 1) * (width / 2f), 0, 
					ICON_SIZE, ICON_SIZE, true, 0 ,isEnemy ? BasePoint.LEFT_CENTER : BasePoint.RIGHT_CENTER);
			
			liveImage.setVisible(Boolean.TRUE == stat.getAlive());
			deadImage.setVisible(Boolean.FALSE == stat.getAlive());
			
			add(liveImage);
			add(deadImage);
			
			float size = ICON_SIZE * 0.6f;
			
			Text tag = null;
			float tagWidth = 0;
			// Every player must be a PlayerInfoTankV35 here, otherwise this throws
			// ClassCastException.
			if (((PlayerInfoTankV35) stat).getTag() != null) {
			    tag = new Text(0, 0,
			            "[" + ((PlayerInfoTankV35) stat).getTag() + "]", "comic.ttf",
			            size, Color.WHITE, true, 1,
			            BasePoint.CENTER);
			    tagWidth = tag.getWidth();
			}
			
			BasePoint point = isEnemy ? BasePoint.LEFT_CENTER : BasePoint.RIGHT_CENTER;
			
			name = new Text((isEnemy ? - 1 : 1) * (width / 2f - ICON_SIZE), 0, 
					stat.getNameCutt(), "arial.ttf", size, 
					Color.WHITE, true, 1, point);
			add(name);
			
			// For enemies the tag takes the name's left anchor and the name moves right by the
			// tag's width. For the own team the name is right-anchored and the tag ends where the
			// name begins.
			if (tag != null) {
			    if (isEnemy) {
			        tag.setLeft(name.getLeft());
			        name.setLeft(name.getLeft() + tagWidth);
			    } else {
			        tag.setLeft(name.getLeft() - name.getWidth());
			    }
			    
			    tag.setBasePoint(point);
			    
			    add(tag);
			}
			
			killStatisticText = new Text(0, 0, "(0)", "arial.ttf", size, 
					Color.WHITE, true, 1, 
					isEnemy ? BasePoint.LEFT_CENTER : BasePoint.RIGHT_CENTER);
			updateKillStatistic();
			add(killStatisticText);

			// The text named `ping` shows the ship name at the row's inner edge.
			ping = new Text((isEnemy ? 1 : - 1) * (width / 2f), 0, 
					stat.getNameShip(), "arial.ttf", size, 
					Color.WHITE, true, 1, 
					isEnemy ? BasePoint.RIGHT_CENTER : BasePoint.LEFT_CENTER);
			add(ping);
		}
		
		@Override
		public boolean onPress(PointerInfo info) {
			// The row's list index is reported before the default press handling runs.
			onItemPlayerClick(id);
			return super.onPress(info);
		}
		
		void update(PlayerInfo stat){
			liveImage.setVisible(Boolean.TRUE == stat.getAlive());
			deadImage.setVisible(Boolean.FALSE == stat.getAlive());
			ping.setText(stat.getNameShip());
			updateKillStatistic();
		}
		
		/**
		 * A negative statistic shows in red and anything else in green. The text sits past the
		 * name's far end using the outer isEnemy: an enemy name at x = 10, 30 wide, puts it at 40.
		 * It is hidden when there is no container or no record for this player.
		 */
		public void updateKillStatistic() {
			if (killStatisticContainer != null) {
				KillStatistic killStatistic = killStatisticContainer.findKillStatistic(player.getPid());
				if (killStatistic != null) {
					killStatisticText.setColor(killStatistic.getStatistic() < 0 ? Color.RED : Color.GREEN);
					killStatisticText.setText("(" + killStatistic.statisticToString() + ")");
					killStatisticText.setLeft(name.getLeft() - (isEnemy ? - 1 : 1) * name.getWidth());
					killStatisticText.setVisible(true);
				} else {
					killStatisticText.setVisible(false);
				}
			} else {
				killStatisticText.setVisible(false);
			}
		}
	}
}
