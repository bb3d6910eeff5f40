/*
 * Draws one ability as a touchable square: the ability picture, its count as text, and two overlay
 * images for recharge that stay hidden until updateCooldown shows them. select and deselect swap
 * the picture between its normal path and a derived selected path, and setEnable dims picture and
 * text. updateCooldown reads recharge time and last use from the AbilityInfoStd passed in and
 * sizes the overlays from them. The count text is set once from the info and afterwards changes
 * only through setText.
 */
package com.talbevan.piratesfight.client.gui.magic;

import android.os.SystemClock;

import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;

public class MagicIcon extends TouchableContainer {
    private static final char EXTENSION_SEPARATOR = '.';
    private static final String SELECTED_PREFIX = ".sel";

    private static final String ABILITY_BARREL_BOMB_TEXTURE = "goods/ability/barrel_bomb.png";
    private static final String ABILITY_FIRE_TEXTURE = "goods/ability/fire.png";
    private static final String ABILITY_GRASS_TEXTURE = "goods/ability/grass.png";
    private static final String ABILITY_ICE_TEXTURE = "goods/ability/ice.png";
    private static final String ABILITY_WATER_TEXTURE = "goods/ability/water.png";

    private final static Color ABILITY_WATER_COLOR = new Color(255, 255, 255);
    private final static Color ABILITY_ICE_COLOR = new Color(255, 255, 0);
    private final static Color ABILITY_GRASS_COLOR = new Color(87, 240, 20);
    private final static Color ABILITY_FIRE_COLOR = new Color(64, 5, 5);
    private final static Color ABILITY_BARREL_BOMB_COLOR = new Color(255, 255, 0);

    /**
     * The same object is handed out by getInfo, which AbilityManager uses to read count and
     * subtype.
     */
    protected AbilityInfoStd info;
    private String normalTexture;
    private String selectedTexture;
    private boolean selected;

    private Image icon;
    private Text text;

    /**
     * Stays false until the end of the constructor, so setEnable leaves icon and text alone while
     * they are still null.
     */
    private boolean initialized;

    private Image progressIcon;
    private Image progressBack;

    private static final String FONT_NAME = "comic.ttf";
    private static final float FONT_SIZE = 0.13f;

    public MagicIcon(AbilityInfoStd info) {
        super(0, 0, UiConst.MAGIC_WIDTH, UiConst.MAGIC_HEIGHT, true, 0, BasePoint.CENTER);
        this.info = info;
        this.normalTexture = info.getPicture();
        selectedTexture = makeSelectedName(normalTexture);

        icon = new Image(normalTexture, 0, 0, UiConst.MAGIC_WIDTH, UiConst.MAGIC_HEIGHT, true, 0, BasePoint.CENTER);

        text = new Text(0, 0, String.valueOf(info.getCount()),
                FONT_NAME, FONT_SIZE, getAbilityTextColor(info), true, 1, BasePoint.CENTER);

        add(icon);
        add(text);

        // Both overlays start at the bottom-left corner of the centred square, full width and zero
        // height; with LEFT_DOWN anchoring they grow upward as their height is raised.
        progressIcon = new Image(normalTexture,
                -(UiConst.MAGIC_WIDTH / 2), -(UiConst.MAGIC_HEIGHT / 2), UiConst.MAGIC_WIDTH, 0,
                true, 0, BasePoint.LEFT_DOWN);

        progressBack = new Image("battle/magic_back.png",
                -(UiConst.MAGIC_WIDTH / 2), -(UiConst.MAGIC_HEIGHT / 2), UiConst.MAGIC_WIDTH, 0,
                true, 0, BasePoint.LEFT_DOWN);

        add(progressIcon);
        add(progressBack);

        progressIcon.setVisible(false);
        progressBack.setVisible(false);

        initialized = true;
    }

    public static Color getAbilityTextColor(AbilityInfo abilityInfo) {
        if (ABILITY_WATER_TEXTURE.equals(abilityInfo.getPicture()))
            return ABILITY_WATER_COLOR;
        else if (ABILITY_ICE_TEXTURE.equals(abilityInfo.getPicture()))
            return ABILITY_ICE_COLOR;
        else if (ABILITY_GRASS_TEXTURE.equals(abilityInfo.getPicture()))
            return ABILITY_GRASS_COLOR;
        else if (ABILITY_FIRE_TEXTURE.equals(abilityInfo.getPicture()))
            return ABILITY_FIRE_COLOR;
        else if (ABILITY_BARREL_BOMB_TEXTURE.equals(abilityInfo.getPicture()))
            return ABILITY_BARREL_BOMB_COLOR;
        else
            return ABILITY_ICE_COLOR;
    }

    /**
     * Inserts the suffix before the last dot: goods/ability/fire.png becomes
     * goods/ability/fire.sel.png. A path with no dot gives index -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private static String makeSelectedName(String normal) {
        int index = normal.lastIndexOf(EXTENSION_SEPARATOR);
        return normal.substring(0, index) + SELECTED_PREFIX
                + normal.substring(index);
    }

    public void deselect() {
        selected = false;
        icon.setTexture(normalTexture);
    }

    public AbilityInfo getInfo() {
        return info;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean onPress(PointerInfo pointerInfo) {
        return super.onPress(pointerInfo);
    }

    public void select() {
        // Only this icon's picture and flag change; nothing here deselects other icons.
        selected = true;
        icon.setTexture(selectedTexture);
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        if (initialized) {
            if (enable) {
                icon.setColor(UiConst.NO_MODIFICATIONS);
                text.setColor(UiConst.NO_MODIFICATIONS);
            } else {
                icon.setColor(UiConst.HALF_TRANSPARENT);
                text.setColor(UiConst.HALF_TRANSPARENT);
            }
        }
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    @Override
    public String toString() {
        return "MagicIcon{" +
                "normalTexture='" + normalTexture + '\'' +
                '}';
    }

    /**
     * Each call recomputes progress from the time since last use: a recharge of 4000 ms used 1000
     * ms ago gives 0.25, so the overlays show the bottom quarter of their textures (v from 0.75 to
     * 1) at a quarter of the icon height.
     */
    public void updateCooldown() {
        long rechargeTime = info.getRechargeTime();
        float percent = (SystemClock.elapsedRealtime() - info.getLastTimeUsed()) / (float) rechargeTime;

        // A recharge time of zero yields Infinity or NaN, neither of which is below 1, so the
        // overlays are hidden.
        if (percent < 1) {
            progressIcon.setTextureCoord(0, 1 - percent, 1, 1);
            progressIcon.setHeight(UiConst.MAGIC_HEIGHT * percent);

            progressBack.setTextureCoord(0, 1 - percent, 1, 1);
            progressBack.setHeight(UiConst.MAGIC_HEIGHT * percent);

            progressBack.setVisible(true);
            progressIcon.setVisible(true);
            icon.setColor(UiConst.HALF_TRANSPARENT);
        } else {
            // Full charge restores the icon colour, which also replaces any dimming applied by
            // setEnable(false).
            icon.setColor(UiConst.NO_MODIFICATIONS);
            progressIcon.setVisible(false);
            progressBack.setVisible(false);
        }
    }
}
