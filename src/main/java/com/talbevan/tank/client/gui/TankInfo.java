/*
 * Floating label drawn over a tank in battle. It shows a health bar with its numbers, a rating
 * icon, hit counters on either side, the nickname and tank name, an optional kill-statistic or
 * recharge text, a crit bar, a chat icon that pulses and fades, and a rocking repair icon. Setters
 * store state and then call updateNameColor for colour or realign for layout. realign restacks
 * every visible row upward from the health bar, so it must run after any visibility change.
 * update(elapsed) has to be called each frame to run the chat fade and the repair countdown, and
 * setDistance drives both sort order and draw depth.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.android.FightResultPvPDialogContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.client.gui.minimap.TankMarker;
import com.talbevan.tank.common.net.bean.game.KillStatistic;

import java.util.Comparator;

public class TankInfo extends Container{
	/**
	 * Name colours per player type, each paired with a darker _DEAD variant that updateNameColor
	 * picks while isDead is set; the two hit colours tint myHitText and othersHitText.
	 */
	public static final Color TEAM_COLOR = new Color(0.24705882f, 0.36862746f, 0.13725491f, 1),
			ENEMY_COLOR = new Color(0.666666667f, 0.101960786f, 0.031372549f, 1),
			FLEET_COLOR = new Color(0.8156863f, 0.8352941f, 0.2901961f, 1),
            MY_SOLDIER_COLOR = new Color(1, 0.5f, 0.18f, 1),
			ENEMY_COLOR_DEAD = new Color(0.30196078f, 0.231372549f, 0.21960784f, 1),
			TEAM_COLOR_DEAD = new Color(0.227450980f, 0.262745098f, 0.19607843f, 1),
			FLEET_COLOR_DEAD = new Color(0.584313725f, 0.584313725f, 0.337254902f, 1),
            MY_SOLDIER_COLOR_DEAD = new Color(0.5f, 0.25f, 0.09f, 1),
			OTHER_HIT_COLOR = new Color(1, 0.219607843f, 0.137254902f, 1),
			MY_HIT_COLOR = new Color(1, 1, 0.031372549f, 1),
            ADMIN_COLOR = new Color(0.4f, 0.4f, 0.9f, 1),
            ADMIN_COLOR_DEAD = new Color(0.4f, 0.4f, 0.4f, 1),
            RECHARGE_COLOR = new Color(1, 0.5f, 0.18f, 1),
            EMPTY_COLOR = new Color(1, 0, 0, 1);
	
	/**
	 * WIDTH is the health bar width, and its half marks where the hit texts attach; HEALTH_HEIGHT
	 * is both the bar height and every text's font size.
	 */
	private static final float
			WIDTH = 0.25f,
			HEALTH_WIDTH = 4.3166666f,
			HEALTH_HEIGHT = 0.057915058f;

	/**
	 * Orders labels by ascending distance, nearest first.
	 */
	private static final Comparator<TankInfo> comparator = new Comparator<TankInfo>() {
				@Override
				public int compare(TankInfo lhs, TankInfo rhs) {
					return Float.compare(lhs.getDistance(), rhs.getDistance());
				}
			};
	public static Comparator<TankInfo> getComparator() {
		return comparator;
	}

    /**
     * Phase of the chat-icon fade, advanced in update and reset to 0 by fastChatMessage.
     */
    protected float beamStage;
    /**
     * Reused each frame: only its alpha changes, and it is then applied as the chat icon's
     * additive colour.
     */
    protected Color beamColor = new Color(0,0,0,0);
    protected boolean currentVisible = false;
    protected boolean isAdmin = false;
    protected boolean isSoldier = false;

	protected HealthBar healthBar;
	protected float ratingPadding;
	protected Container ratingContainer;
	protected Image rating;
	protected Text myHitText,
			othersHitText,
			nickname,
			tankname,
            killStatisticText,
            rechargeCount;
	protected AligningContainer critBar;
	protected TankMarker.type playerType;
	protected boolean isDead;
    /**
     * Set by setRating when the rating is -1; while true, nickname and rating visibility requests
     * are ignored.
     */
    protected boolean isBot;
    protected boolean myFleet;
	protected float distance;
    protected Image chatImage;
	
	protected KillStatistic killStatistic;
	
	// Ремонт
	protected Image repairImage;
	/**
	 * Time since the repair icon appeared, which drives its rocking angle; reset only when the
	 * icon goes from hidden to shown.
	 */
	protected float repairTime;
	/**
	 * Countdown until the repair icon hides itself, in the same units as update's elapsed; every
	 * setRepairVisible(true) refills it to 2000.
	 */
	protected float repairTimeLeft;

	public TankInfo() {
		super(0, 0,0);
		// The health bar is anchored at its bottom centre on the label origin. setLoad is
		// overridden so the fill spans 97% of the bar scaled by the load, clamped to 0..100, and
		// starts 2% in from the left edge. Example: width 0.25 and load 0.5 give a fill 0.12125
		// wide whose left is -0.12.
		add(healthBar = new HealthBar(Atlas.battle_tank_hp_1, Atlas.battle_tank_hp_back, 0, 0, WIDTH, HEALTH_HEIGHT, true, 0, BasePoint.DOWN_CENTER) {
			@Override
			public void setLoad(float value) {
				image.setWidth(Math.min(Math.max((getWidth()) * value * 0.97f, 0), 100));
				image.setLeft(getWidth() * 0.02f - getWidth() / 2);
			}
		});
        // The rating icon keeps the atlas aspect at a fixed height of 0.10135135, and its gap to
        // the hit text is 12% of that width.
        float imgWidth = Atlas.rating_icon_1.aspect * 0.10135135f;
		ratingPadding = 0.12f * imgWidth;
		// With a RIGHT_CENTER base point at the bar's left end, the rating box extends leftward
		// from the health bar; it stays hidden until setTankRatingVisible shows it.
		ratingContainer = new Container(-healthBar.getWidth() / 2, HEALTH_HEIGHT / 2,   imgWidth, 0.10135135f, true, 0, BasePoint.RIGHT_CENTER);
		rating = new Image(Atlas.rating_icon_1, -ratingContainer.getWidth() / 2, 0, imgWidth, 0.10135135f, true, 0, BasePoint.CENTER);
		ratingContainer.add(rating);
		ratingContainer.setVisible(false);
		add(ratingContainer);
		// Own hits are right-aligned to the bar's left end and others' hits left-aligned to its
		// right end; realign shifts myHitText further left while the rating icon shows.
		add(myHitText = new Text(-WIDTH / 2, 0.034749035f, "", "arial.ttf", HEALTH_HEIGHT, MY_HIT_COLOR, true, 1, BasePoint.RIGHT_CENTER));
		add(othersHitText = new Text(WIDTH / 2, 0.034749035f, "", "arial.ttf", HEALTH_HEIGHT, OTHER_HIT_COLOR, true, 1, BasePoint.LEFT_CENTER));
		// Names start as placeholder strings until setName and setTankName fill them; all rows
		// share one height, so realign can stack them in equal steps.
		nickname = new Text(0, 0.06949807f, "nick", "arial.ttf", HEALTH_HEIGHT, new Color(0.24705882f, 0.36862746f, 0.13725491f, 1), true, 0, BasePoint.DOWN_CENTER);
		tankname = new Text(0, 0.06949807f, "tank_name", "arial.ttf", HEALTH_HEIGHT, new Color(0.24705882f, 0.36862746f, 0.13725491f, 1), true, 0, BasePoint.DOWN_CENTER);
        // The kill statistic and recharge texts share a row with a name and stay hidden until
        // setKillStatistic or setSoldier turn them on.
        killStatisticText = new Text(0, 0.06949807f, "", "arial.ttf", HEALTH_HEIGHT, Color.RED, true, 0, BasePoint.DOWN_CENTER);
        killStatisticText.setVisible(false);
        rechargeCount = new Text(0, 0.06949807f, "", "arial.ttf", HEALTH_HEIGHT, Color.RED, true, 0, BasePoint.DOWN_CENTER);
		rechargeCount.setVisible(false);
        // The crit bar spans the bar width from its left end and centres its children
        // horizontally.
        critBar = new AligningContainer(-WIDTH / 2, 0.12162162f, WIDTH, 1 / 100f, true, 1, BasePoint.LEFT_DOWN, Aligner.HOR_CENTER);
        add(nickname);
        add(tankname);
        add(killStatisticText);
		add(critBar);
        add(rechargeCount);

        chatImage = new Image(Atlas.battle_command_atack_button, 0, 0, 0.23166023f, 0.23166023f, true, 0, BasePoint.DOWN_CENTER);
        chatImage.useFiltering(true);
        add(chatImage);
        chatImage.setVisible(false);
        chatImage.useFiltering(true);

		// Shown by setRepairVisible, which also starts the countdown that update runs down.
		repairImage = new Image("battle/repair.png", 0, 0, 0.17374517f, 0.17374517f, true, 0, BasePoint.REPAIR);
		repairImage.setVisible(false);
        repairImage.useFiltering(true);
		add(repairImage);
		
		// Places all children once now that every one has been added.
		realign();
	}
	
	private boolean isExistKillStatistic(){
        return killStatistic != null;
    }
	
	/**
	 * Precedence is admin, then a soldier label whose type is MY_SOLDIERS, then the team switch;
	 * each branch uses the dead variant when isDead. Before setEnemy gives a type, nothing
	 * changes. A MY_SOLDIERS type on a non-soldier matches no case, so the colours stay as they
	 * were.
	 */
	private void updateNameColor(){
        if(playerType == null)
            return;
        if(this.isAdmin){
            nickname.setColor(this.isDead ? ADMIN_COLOR_DEAD : ADMIN_COLOR);
            tankname.setColor(this.isDead ? ADMIN_COLOR_DEAD : ADMIN_COLOR);
        }else if(isSoldier && playerType.equals(TankMarker.type.MY_SOLDIERS)) {
            nickname.setColor(this.isDead ? MY_SOLDIER_COLOR_DEAD : MY_SOLDIER_COLOR);
            tankname.setColor(this.isDead ? MY_SOLDIER_COLOR_DEAD : MY_SOLDIER_COLOR);

            // A dead soldier's recharge text is hidden here, and this method never shows it again.
            if(isDead)
                rechargeCount.setVisible(false);
        } else {
            switch (this.playerType) {
                case MY_TEAM: {
                    nickname.setColor(this.isDead ? TEAM_COLOR_DEAD : TEAM_COLOR);
                    tankname.setColor(this.isDead ? TEAM_COLOR_DEAD : TEAM_COLOR);
                }
                break;
                case ENEMY_TEAM: {
                    nickname.setColor(this.isDead ? ENEMY_COLOR_DEAD : ENEMY_COLOR);
                    tankname.setColor(this.isDead ? ENEMY_COLOR_DEAD : ENEMY_COLOR);
                }
                break;
                case FLEET: {
                    nickname.setColor(this.isDead ? FLEET_COLOR_DEAD : FLEET_COLOR);
                    tankname.setColor(this.isDead ? FLEET_COLOR_DEAD : FLEET_COLOR);
                }
                break;
            }
        }
    }

    /**
     * Each call restarts the fade from phase 0, even while an earlier message is still showing.
     */
    public void fastChatMessage(Atlas.Item message){
        chatImage.setVisible(true);
        chatImage.setTexture(message);
        beamStage = 0;
    }

	public AligningContainer getCritBar() {
		return critBar;
	}

	public float getDistance() {
		return distance;
	}

	public Text getMyHitText() {
		return myHitText;
	}

	public Text getOthersHitText() {
		return othersHitText;
	}

	/**
	 * Rebuilds the vertical stack above the health bar from current visibility; rows are
	 * 0.06949807 apart, and each visible element pushes later ones up. Example for a non-soldier
	 * with tank name, nickname and crit bar visible: tank name at 0.0695, nickname at 0.139, crit
	 * bar at 0.2085, chat icon at 0.278.
	 */
	protected void realign() {
        healthBar.setTop(0);

		// vertical position of the next element stacked above the health bar
		float top = 0.13899614f;
		// The rating width plus padding, or 0 while the icon is hidden, shifts myHitText clear of
		// the icon.
		float ratingW = ratingContainer.isVisible() ? ratingContainer.getWidth() + ratingPadding : 0;
		myHitText.setLeft(-WIDTH / 2 - ratingW);
		myHitText.setTop(0.034749035f);
		othersHitText.setTop(0.034749035f);

        // Soldiers show only the tank name, with the recharge count on the same row; the nickname
        // is forced hidden.
        if(isSoldier){
            tankname.setTop(0.06949807f);
            tankname.setVisible(true);
            nickname.setVisible(false);
            rechargeCount.setTop(0.06949807f);
            // Offsetting by half of both widths makes the centred recharge text start where the
            // centred tank name ends.
            rechargeCount.setLeft(tankname.getWidth()/2 + rechargeCount.getWidth()/2);
            if(critBar.isVisible()) {
                critBar.setTop(0.13899614f);
                top = 0.20849422f;
            }

            if(repairImage.isVisible()) {
                // The repair icon sits 0.1158 above the current top and reserves 0.2027 of height,
                // so the chat icon goes above it.
                repairImage.setTop(0.115830116f + top);
                top += 0.2027027f;
            }

            chatImage.setTop(top);
        } else {
            if (tankname.isVisible()) {
                tankname.setTop(0.06949807f);
                if (killStatisticText.isVisible()) {
                    killStatisticText.setTop(0.06949807f);
                    killStatisticText.setLeft(tankname.getWidth() / 2 + killStatisticText.getWidth() / 2);
                }
            } else {
                // With no tank name, the nickname takes the first row instead of the second.
                top = 0.06949807f;
            }
            if (nickname.isVisible()) {
                nickname.setTop(top);
                // When both names show, the kill statistic ends up beside the nickname, because
                // this placement overwrites the one made next to the tank name.
                if (killStatisticText.isVisible()) {
                    killStatisticText.setTop(top);
                    killStatisticText.setLeft(nickname.getWidth() / 2 + killStatisticText.getWidth() / 2);
                }
                top += 0.06949807f;
            }
            // With both names hidden, the kill statistic gets its own centred row.
            if ((!tankname.isVisible()) && (!nickname.isVisible()) && (killStatisticText.isVisible())) {
                killStatisticText.setTop(top);
                killStatisticText.setLeft(0);
                top += 0.06949807f;
            }

            if (critBar.isVisible()) {
                critBar.setTop(top);
                top += 0.06949807f;
            }

            if (repairImage.isVisible()) {
                repairImage.setTop(0.115830116f + top);
                top += 0.2027027f;
            }

            chatImage.setTop(top);
        }
	}
	
	public void setAdmin(boolean val){
        this.isAdmin = val;
        updateNameColor();
    }

	/**
	 * The synchronized setters share this label's monitor, so their changes and realign calls do
	 * not interleave with each other.
	 */
	public synchronized void setCritBarVisible(boolean visible) {
		critBar.setVisible(visible);
		realign();
	}
	
	/**
	 * Death hides the health bar and the rating icon and switches names to the dead colour.
	 * Revival shows the bar again but leaves the rating hidden until setTankRatingVisible is
	 * called.
	 */
	public void setDead(boolean value) {
		isDead = value;
        healthBar.setVisible(!value);
		if (isDead && ratingContainer.isVisible()) {
			ratingContainer.setVisible(false);
		}
        updateNameColor();
	}
	
	/**
	 * Depth is the negated distance, so nearer labels get a higher Z.
	 */
	public void setDistance(float value) {
		distance = value;
		setZ(-value);
	}

	/**
	 * The front texture changes only when the type differs; a type with no case keeps the current
	 * texture but is still stored.
	 */
	public void setEnemy(TankMarker.type te) {
		
		if (playerType != te)
			switch (te) {
				case MY_TEAM: {
					healthBar.setFrontTexture(Atlas.battle_tank_hp_1);
				}
				break;
				case ENEMY_TEAM: {
					healthBar.setFrontTexture(Atlas.battle_tank_hp_2);
				}
				break;
				case FLEET: {
					healthBar.setFrontTexture(Atlas.battle_tank_hp_3);
				}
				break;
                case MY_SOLDIERS: {
                    healthBar.setFrontTexture(Atlas.battle_tank_hp_4);
                }
                break;
				default:
		} // switch (te)
		this.playerType = te;
        updateNameColor();
	}

	/**
	 * The fill ratio is h/hm as floats, e.g. 30 of 120 gives 0.25, and the text reads "30/120".
	 */
	public void setHealth(int h, int hm) {
		healthBar.setLoad((float)h / (float)hm);
        healthBar.setText(Integer.toString(h) + "/" + Integer.toString(hm));
	}

	/**
	 * Ignored while no statistic is set; soldiers never show it.
	 */
	public synchronized void setKillStatVisible(boolean visible){
        if(isExistKillStatistic()) {
            killStatisticText.setVisible(visible && !isSoldier);
            realign();
        }
    }

    /**
     * Visibility follows the user setting from PropertiesWindow; null clears the statistic and
     * hides its text.
     */
    public void setKillStatistic(KillStatistic killStatistic){
        this.killStatistic = killStatistic;
        if(isExistKillStatistic()){
            killStatisticText.setVisible(PropertiesWindow.getInstance().isKillStatVisible());
            updateKillStatInfo();
        }else
            killStatisticText.setVisible(false);
    }

	public void setMyFleet(boolean value) {
		this.myFleet = value;
	}

	public synchronized void setName(String value) {
		nickname.setText(value);
		realign();
	}

	/**
	 * Bots ignore this, so a nickname hidden by setRating stays hidden; soldiers never show it.
	 */
	public synchronized void setNickNameVisible(boolean visible) {
        if(!isBot) {
            nickname.setVisible(visible && !isSoldier);
            realign();
        }
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		alignToPixels();
	}

	/**
	 * A rating of -1 marks a bot, hiding the rating and nickname and blocking later requests to
	 * show them. Other values only pick the icon; they do not show it.
	 */
	public void setRating(int v) {
        isBot = v == -1;
        if(isBot) {
            ratingContainer.setVisible(false);
            nickname.setVisible(false);
        }else{
            rating.setTexture(FightResultPvPDialogContainer.getRatingIcon(v, true));
            rating.useFiltering(true);
            ratingContainer.useFiltering(true);
        }
	}

    /**
     * Positive counts show as e.g. "[3]" in the recharge colour; zero or less shows the localized
     * empty text in red.
     */
    public void setRecharge(int value){
        if(value > 0) {
            rechargeCount.setText("[" + value + "]");
            rechargeCount.setColor(RECHARGE_COLOR);
        } else {
            rechargeCount.setText("[" + PiratesFightApp.getInstance().getApplicationContext().getString(R.string.soldier_battle_empty) + "]");
            rechargeCount.setColor(EMPTY_COLOR);
        }
        realign();
    }

    /**
     * Realigns only on an actual visibility change, and resets the rocking phase only when the
     * icon goes from hidden to shown. Every show request refills the 2000 countdown, so repeated
     * calls keep the icon up.
     */
    public synchronized void setRepairVisible(boolean repairVisible){
        if(repairImage.isVisible() != repairVisible) {
            repairImage.setVisible(repairVisible);
            if(repairVisible)
                repairTime = 0;
            realign();
        }
        if(repairVisible)
        {
            repairTimeLeft = 2000;
        }
    }

    /**
     * Only toggles the recharge text; the soldier layout takes effect at the next realign.
     */
    public void setSoldier(boolean isSoldier) {
        this.isSoldier = isSoldier;
        rechargeCount.setVisible(isSoldier);
    }

    public void setTankName(String name) {
        tankname.setText(name);
    }

	/**
	 * Soldiers always keep the tank name visible.
	 */
	public synchronized void setTankNameVisible(boolean visible) {
		tankname.setVisible(visible || isSoldier);
		realign();
	}

	public synchronized void setTankRatingVisible(boolean visible) {
        if(!isBot) {
            ratingContainer.setVisible(visible && !isSoldier);
            realign();
        }
	}
	
	/**
	 * Chat fade: the phase grows by 0.009 per elapsed unit, and alpha is -cos(phase)/2 - 1/2,
	 * which is -1 at phase 0 and 0 at phase π. The icon hides once the phase passes 31.415928.
	 * Example: an elapsed of 16 adds 0.144.
	 */
	public void update(float elapsed) {
        if(chatImage.isVisible()){
            beamStage += elapsed * 0.18f*0.05f;
            beamColor.setA(-(float)Math.cos(beamStage)*0.5f - 0.5f);
            chatImage.setColorAdd(beamColor);

            if(beamStage > 31.415928f)
                chatImage.setVisible(false);
        }

		if (repairTimeLeft > 0) {
            repairTimeLeft -= elapsed;
			repairTime += elapsed;
            // The angle swings between 0 and 45 as sin runs, and is 22.5 when repairTime is 0.
            float angle = (float)((Math.sin(repairTime*0.005f) * 0.5 + 0.5f) * 45.0);
            repairImage.setRotation(angle);
			// Expiry calls setRepairVisible(false), which hides the icon and realigns.
			if (repairTimeLeft <= 0)
				setRepairVisible(false);
        }
	}

    public void updateKillStatInfo(){
        if(isExistKillStatistic()){
            // Red for a negative statistic, green for zero or positive.
            killStatisticText.setColor(killStatistic.getStatistic() < 0 ? Color.RED : Color.GREEN);
            killStatisticText.setText("(" + killStatistic.statisticToString() + ")");
            realign();
        }
    }
}
