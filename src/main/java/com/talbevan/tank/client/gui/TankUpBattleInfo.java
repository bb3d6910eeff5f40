/*
 * Draws the battle HUD at the top centre of the screen: a health bar with a numeric overlay, a row
 * with damage, speed and time, and a damage number that pops over the bar. Health and colours come
 * from updateAll or updateHealth, which also pick one of three bar textures by health fraction.
 * The damage figure is recalculated from the cannon received in onAdd each time a cannon ball
 * changes. setDamage shrinks the pop-up number and update then grows it back. The number is hidden
 * once it reaches full size. The panel adds itself to the move manager when attached to a parent,
 * removes itself when detached, and is hidden while editing is enabled.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.ICannonBallListener;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.MovableController;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;

import java.util.List;

/**
 * Size bounds of the pop-up damage number; update grows it from the smaller to the larger, then
 * hides it.
 */
public class TankUpBattleInfo extends Container implements ICannonBallListener, MovableController {
    private static final float MAX_DAMAGE_SIZE = 0.18f;
    private static final float MIN_DAMAGE_SIZE = 0.05f;

    /**
     * Quest
     */
    protected boolean questActivated = false;

    /**
     * Percent bar
     */
    protected int prevPercentStage = -1;

    /**
     * TEXT
     */
    protected Container textLocation = new Container(0, 0, 0);
    protected Container healthBarContainer;
    protected Image healthBarProgressImage;
    /**
     * Damage info
     */
    protected Container infoContainer;
    protected Image damageImage;
    protected Text myDamageText;
    protected Image speedImage;
    protected Text mySpeedText;
    protected Text timeLeftText;
    /**
     * Health bar text
     */
    protected Text myHealthBarText;
    protected Text myBoomHealthBarText;
    /**
     * Volatile and changed only inside synchronized methods, so setDamage and update do not
     * interleave their changes.
     */
    protected volatile float textSize;
    protected static final Color DISABLED_COLOR = new Color(1, 1, 1, 0.25f);
    protected static final Color NORMAL_COLOR = new Color(1f, 1f, 1f, 1f);
    protected static final Color DISABLED_COLOR_STROKE = new Color(0, 0, 0, 0.25f);
    protected static final Color NORMAL_COLOR_STROKE = new Color(0f, 0f, 0f, 1f);
    /**
     * Set in onAdd; onChange uses it, so onAdd must run first.
     */
    protected Cannon cannon;

    public TankUpBattleInfo() {
        // Anchored by its top centre at y = GLHeight, so the panel hangs from the top edge of the
        // screen.
        super(0, GLSettings.getGLHeight(), UiConst.HEALTH_BAR_WIDTH * 1.2f, HEIGHT(), false, 0, BasePoint.TOP_CENTER);
        /**
         * Progress bar initializing
         */
        healthBarContainer = new Container(Atlas.battle_hp_back, 0, -HEIGHT() / 2, UiConst.HEALTH_BAR_FORM_WIDTH,
                HEIGHT(), true, 1, BasePoint.CENTER);
        healthBarProgressImage = new Image(Atlas.battle_hp1, -UiConst.HEALTH_BAR_FORM_WIDTH / 2, 0, UiConst.HEALTH_BAR_FORM_WIDTH,
                HEIGHT(), true, 2, BasePoint.LEFT_CENTER);
        add(healthBarContainer);
        healthBarContainer.add(healthBarProgressImage);

        /**
         * Damage container initializing
         */
        infoContainer = new Container(0, -HEIGHT() * 1.5f, UiConst.HEALTH_BAR_FORM_WIDTH, HEIGHT(), true, 1, BasePoint.CENTER);

        damageImage = new Image(Atlas.battle_damage_icon, UiConst.HEALTH_BAR_FORM_WIDTH / 2 - 0.25f, 0,
                0.09f, 0.0864f, true, 3, BasePoint.RIGHT_CENTER);

        myDamageText = new Text(UiConst.HEALTH_BAR_FORM_WIDTH / 2, 0.01f,
                "",
                "arial.ttf", 0.08f, UiConst.HEALTH_TEXT_COLOR, true, 3, BasePoint.RIGHT_CENTER);

        speedImage = new Image(Atlas.battle_speed_icon, -UiConst.HEALTH_BAR_FORM_WIDTH / 2, 0,
                0.09f, 0.0864f, true, 3, BasePoint.LEFT_CENTER);

        // Starts 0.09 in from the left, which is the width of the speed icon, so the text begins
        // at the icon's right edge.
        mySpeedText = new Text(-UiConst.HEALTH_BAR_FORM_WIDTH / 2 + 0.09f, 0.01f,
                "",
                "arial.ttf", 0.08f, UiConst.HEALTH_TEXT_COLOR, true, 3, BasePoint.LEFT_CENTER);

        timeLeftText = new Text(0, 0.01f,
                "",
                "arial.ttf", 0.08f, UiConst.HEALTH_TEXT_COLOR, true, 3, BasePoint.CENTER);

        infoContainer.add(timeLeftText);
        infoContainer.add(damageImage);
        infoContainer.add(myDamageText);
        infoContainer.add(mySpeedText);
        infoContainer.add(speedImage);
        add(infoContainer);

        /**
         * Health text overlay
         */
        AligningContainer hpTextOverlay = new AligningContainer(-healthBarContainer.getWidth() * 0.5f, -healthBarContainer.getHeight() * 0.5f,
                healthBarContainer.getWidth(), healthBarContainer.getHeight(), true, 3, BasePoint.LEFT_DOWN,
                Aligner.HOR_RIGHT, Aligner.VER_ROW_CENTER);
        myHealthBarText = new Text(0, 0.015f,
                "",
                "arial.ttf", 0.08f,
                UiConst.HEALTH_TEXT_COLOR, true, 50, BasePoint.CENTER);

        myHealthBarText.getStyle().getPadding().setRight(0.02f).setDown(0.02f);

        myBoomHealthBarText = new Text(0, 0,
                "",
                "arial.ttf", 0.12f,
                UiConst.HEALTH_TEXT_COLOR, true, 50, BasePoint.CENTER);

        healthBarContainer.add(myBoomHealthBarText);
        hpTextOverlay.add(myHealthBarText);
        healthBarContainer.add(hpTextOverlay);

        /**
         * CLOSE HIDDEN WIDGETS
         */
        closeQuest();

        // The pop-up number stays hidden until setDamage; because textSize starts at the maximum,
        // update also keeps it hidden.
        myBoomHealthBarText.setVisible(false);
        textSize = MAX_DAMAGE_SIZE;
    }

    protected static float HEIGHT() {
        // Bar height is 80% of the shared UiConst value.
        return UiConst.HEALTH_BAR_HEIGHT * 0.8f;
    }


    public void closeQuest() {
        questActivated = false;
    }

    public Image getDamageImage() {
        return damageImage;
    }

    public Container getHealthBarContainer() {
        return healthBarContainer;
    }

    public Image getHealthBarProgressImage() {
        return healthBarProgressImage;
    }

    public Text getMyBoomHealthBarText() {
        return myBoomHealthBarText;
    }

    public Text getMyDamageText() {
        return myDamageText;
    }

    public Text getMyHealthBarText() {
        return myHealthBarText;
    }

    public Text getMySpeedText() {
        return mySpeedText;
    }

    public Image getSpeedImage() {
        return speedImage;
    }

    public Container getTextLocation() {
        return textLocation;
    }

    public Text getTimeLeftText() {
        return timeLeftText;
    }

    public boolean isQuestActivated() {
        return questActivated;
    }

    /**
     * Marks the quest as active
     */
    public void openQuest() {
        questActivated = true;
    }

    @Override
    public void onAdd(Cannon cannon, List<CannonBallInfo> cannonBallInfoCollection) {
        this.cannon = cannon;
    }

    @Override
    public void onChange(CannonBallInfo cannonBallInfo) {
        // The value is cut to an integer, not rounded: damage 40 with coefficient 1.25 shows 50,
        // while 1.26 shows 50 as well.
        myDamageText.setText(Integer.toString((int) (cannon.getDamage() * cannon.getAmmoManager().getSelected().getDamageCoef())));

        // The icon's right edge is moved to the text's left edge, because the text is
        // right-anchored at the row's end.
        damageImage.setLeft(UiConst.HEALTH_BAR_FORM_WIDTH / 2 - myDamageText.getWidth());
    }

    @Override
    public void onDecrease(CannonBallInfo cannonBallInfo) {

    }

    @Override
    public void onEditDisabled() {
        // The HUD shows again when editing ends and hides while it is on.
        setVisible(true);
    }

    @Override
    public void onEditEnabled(Color inactiveColor) {
        setVisible(false);
    }

    @Override
    public void onExhaust() {

    }

    @Override
    protected void onRemove(Container parent) {
        // Managers can be absent, for example when the panel was never attached, so nothing is
        // unregistered then.
        if (getManagers() != null) {
            getManagers().getMoveManager().removeController(this);
        }
        super.onRemove(parent);
    }


    public synchronized void setDamage(int damage) {
        // Positive damage is shown as "-N"; zero or negative values are negated, so -30 shows "30"
        // and 0 shows "0".
        myBoomHealthBarText.setText(damage > 0 ? "-" + damage : Integer.toString(-damage));
        // Restarts the grow animation from the smallest size.
        textSize = MIN_DAMAGE_SIZE;
    }

    public void setHealthPercent(float percent) {
        int stage = 0;

        // Health of 0.5 or more uses the first texture, 0.25 up to 0.5 the second, and anything
        // lower, including negative values, the third.
        if (percent >= 0.5f) {
            stage = 0;
        } else if (percent < 0.5f && percent >= 0.25f) {
            stage = 1;
        } else {
            stage = 2;
        }

        // The texture is replaced only when the stage changes, not on every call.
        if (stage != prevPercentStage) {
            switch (stage) {
                case 0:
                    healthBarProgressImage.setTexture(Atlas.battle_hp1);
                    break;
                case 1:
                    healthBarProgressImage.setTexture(Atlas.battle_hp2);
                    break;
                case 2:
                    healthBarProgressImage.setTexture(Atlas.battle_hp3);
                    break;
            }
            prevPercentStage = stage;
        }

        // The fill is 99.2% of the frame width times the fraction, clamped at 0 and at 100; e.g.
        // 0.5 gives 0.496 of the frame width.
        healthBarProgressImage.setWidth(Math.min(Math.max(percent * UiConst.HEALTH_BAR_FORM_WIDTH * 0.992f, 0), 100));
        // The fill starts 0.5% of the frame width inside its left edge.
        healthBarProgressImage.setLeft(-UiConst.HEALTH_BAR_FORM_WIDTH / 2 + UiConst.HEALTH_BAR_FORM_WIDTH * 0.005f);
    }

    public synchronized void update(long deltaTime) {
        if (textSize < MAX_DAMAGE_SIZE) {
            // The size grows by 0.0002 for each unit of deltaTime, so going from 0.05 to 0.18
            // takes 650 units.
            textSize += deltaTime * 0.0002f;
            myBoomHealthBarText.setVisible(true);
            myBoomHealthBarText.setSize(textSize);
        } else {
            myBoomHealthBarText.setVisible(false);
        }
    }

    public void updateAll(MovingObject movingObject) {
        updateHealth(movingObject);
        // Only a ClientTank gets full-opacity damage visuals; any other moving object is drawn at
        // 25% alpha.
        damageImage.setColor(movingObject instanceof ClientTank ? NORMAL_COLOR : DISABLED_COLOR);
        myDamageText.setColor(movingObject instanceof ClientTank ? NORMAL_COLOR : DISABLED_COLOR);
        myDamageText.setStrokeColor(movingObject instanceof ClientTank ? NORMAL_COLOR_STROKE : DISABLED_COLOR_STROKE);
    }

    public void updateHealth(MovingObject movingObject) {
        getMyHealthBarText().setText(movingObject.getHealth() + "/" + movingObject.getMaxHealth());

        setHealthPercent(movingObject.getHealthPercent());
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        if (getManagers() != null) {
            // Registration goes through the move manager, so this panel gets onEditEnabled and
            // onEditDisabled calls.
            getManagers().getMoveManager().addController(this);
        }
    }
}
