/*
 * Shows up to three ability icons stacked at the right edge of the screen, inside one container
 * that the constructor adds to the activity's UI. setAbilities sorts the given infos by count,
 * wraps each in a MagicIcon and calls refresh, which drops zero-count icons and places the first
 * three into fixed slots. setFirst reorders the list and refreshes again. The abilities list is
 * null until setAbilities runs, so getAbilities, setFirst and refresh need that call first.
 */
package com.talbevan.piratesfight.client.gui.magic;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AbilityManager {
	private static final String ABILITY_BARREL_BOMB_TEXTURE = "goods/ability/barrel_bomb.png";
	private static final String ABILITY_FIRE_TEXTURE = "goods/ability/fire.png";
	private static final String ABILITY_GRASS_TEXTURE = "goods/ability/grass.png";
	private static final String ABILITY_ICE_TEXTURE = "goods/ability/ice.png";
	private static final String ABILITY_WATER_TEXTURE = "goods/ability/water.png";
	private static final int ICON_COUNT = 3;
	private static final Color ABILITY_WATER_COLOR = new Color(255, 255, 255);
	private static final Color ABILITY_ICE_COLOR = new Color(255, 255, 0);
	private static final Color ABILITY_GRASS_COLOR = new Color(87, 240, 20);
	private static final Color ABILITY_FIRE_COLOR = new Color(64, 5, 5);
	private static final Color ABILITY_BARREL_BOMB_COLOR = new Color(255, 255, 0);

	/**
	 * Slot 0 is the highest and slot 2 the lowest, one icon height apart, all at the same x; the
	 * values are computed once at class load from the GL size at that moment.
	 */
	private static final Vector2d[] PLACEMENT;
	static {
		PLACEMENT = new Vector2d[ICON_COUNT];
		PLACEMENT[0] = new Vector2d(
				GLSettings.getGLWidth() - UiConst.MAGIC_WIDTH,
				-GLSettings.getGLHeight() + 0.8f + 2 * UiConst.MAGIC_HEIGHT);
		PLACEMENT[1] = new Vector2d(
				GLSettings.getGLWidth() - UiConst.MAGIC_WIDTH,
				-GLSettings.getGLHeight() + 0.8f + 1 * UiConst.MAGIC_HEIGHT);
		PLACEMENT[2] = new Vector2d(
				GLSettings.getGLWidth() - UiConst.MAGIC_WIDTH,
				-GLSettings.getGLHeight() + 0.8f + 0 * UiConst.MAGIC_HEIGHT);
	}

	private Container container = new Container(0, 0, 0, 0, false, 0, BasePoint.LEFT_DOWN);
	private Activity3D activity;
	private ArrayList<MagicIcon> abilities;

	public AbilityManager(Activity3D activity) {
		this.activity = activity;
		activity.getUi().add(container);
	}

	/**
	 * Same mapping as MagicIcon.getAbilityTextColor; an unknown or null picture path falls back to
	 * the ice colour.
	 */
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

	private MagicIcon makeIcon(AbilityInfoStd abilityInfo) {
		// The override only delegates, so press handling is exactly that of MagicIcon.
		return new MagicIcon(abilityInfo) {
			@Override
			public boolean onPress(PointerInfo info) {
				return super.onPress(info);
			}
		};
	}

	private void refresh() {
		container.removeAll();

		for (int i = 0; i < abilities.size(); i++) {
			if (abilities.get(i).getInfo().getCount() == 0) {
				// Removing an element shifts the next one into index i, so the i-- makes the loop
				// check it too; counts [0, 0, 5] leave just the 5. The removal is permanent, so
				// getAbilities no longer reports those entries.
				abilities.remove(i);
				i--;
			}
		}

		// The min keeps i inside both the list and the three PLACEMENT slots; a fourth icon and
		// beyond stay out of the container.
		for (int i = 0, count = Math.min(abilities.size(), ICON_COUNT); i < count; i++) {
			MagicIcon abilityIcon = abilities.get(i);
			abilityIcon.setLeft(PLACEMENT[i].getX());
			abilityIcon.setTop(PLACEMENT[i].getY());
			container.add(abilityIcon);
		}
	}

	/**
	 * Returns a new list, but the info objects in it are the ones the icons hold.
	 */
	public synchronized List<AbilityInfo> getAbilities() {
		final int count = abilities.size();
		ArrayList<AbilityInfo> result = new ArrayList<AbilityInfo>(count);
		for (int i = 0; i < count; i++) {
			result.add(abilities.get(i).getInfo());
		}
		return result;
	}

	public synchronized void setAbilities(List<AbilityInfoStd> abilityInfos) {
		// Sorts the caller's list in place, largest count first: counts 2 and 7 come out as 7, 2.
		Collections.sort(abilityInfos, new Comparator<AbilityInfo>() {
			public int compare(AbilityInfo abilityInfo, AbilityInfo abilityInfo1) {
				return abilityInfo1.getCount() - abilityInfo.getCount();
			}
		});

		abilities = new ArrayList<MagicIcon>();
		for (int i = 0; i < abilityInfos.size(); i++) {
			MagicIcon abilityIcon = makeIcon(abilityInfos.get(i));
			abilities.add(abilityIcon);
		}

		refresh();
		container.getNativeContainer().debugPrint();
	}

	public synchronized void setFirst(AbilityInfo info) {
		for (int i = 0; i < abilities.size(); i++) {
			// Only the first icon with a matching subtype moves to index 0, the top slot, which
			// can pull a hidden fourth icon into view; with no match nothing changes and refresh
			// is skipped.
			if (abilities.get(i).getInfo().getSubType() == info.getSubType()) {
				abilities.add(0, abilities.remove(i));
				refresh();
				break;
			}
		}
	}
}
