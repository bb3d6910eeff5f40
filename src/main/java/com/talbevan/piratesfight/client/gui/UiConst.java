/*
 * Holds the fixed sizes and colours that the GUI uses to lay out the battle screen, in the same
 * units as GLSettings' GL width and height. Several values are worked out from GLSettings and
 * GameMode.mode once, when the class is first loaded, so those must be ready before any constant
 * here is read. Later changes to them do not reach these fields. Fields given a value in the
 * static block are set there in order, each built from the ones before it.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.GameMode;

public class UiConst {

	
	/**
	 * Read once at class load: mode 0 gives a 0.3 sight, any other mode 0.4.
	 */
	public static final float SIGHT_WIDTH   = (GameMode.mode == 0) ? .3f : .4f;
	public static final float SIGHT_HEIGHT  = (GameMode.mode == 0) ? .3f : .4f;
	
	public static final float CHAT_WIDTH  = .21f;
	public static final float CHAT_HEIGHT = .21f;
	
	public static final float QUEST_WIDTH = .21f;
	public static final float QUEST_HEIGHT = .21f;
	
	public static final float GAME_SETTINGS_WIDTH  = .21f;
	public static final float GAME_SETTINGS_HEIGHT = .21f;
		
	public static final float MICROPHONE_WIDTH  = .21f;
	public static final float MICROPHONE_HEIGHT = .21f;
	
	public static final float MAGIC_INDENT = .1f;
	public static final float CANNONBALL_WIDTH  = .4f;
	public static final float CANNONBALL_HEIGHT = .4f;
	
	public static final float SHOOT_WIDTH  = .8f;
	public static final float SHOOT_HEIGHT = .8f;
	
	public static final float HELM_POINTER_WIDTH  = .8f;
	public static final float HELM_POINTER_HEIGHT = .4f;
	
	public static final float TARGET_POINTER_WIDTH  = .4f;
	public static final float TARGET_POINTER_HEIGHT = .2f;
	
	public static final float LEFT_MENU_WIDTH = .21f;
	public static final float LEFT_MENU_HEIGHT = .945f;
	
	public static final float HEALTH_BAR_FORM_WIDTH = GLSettings.getGLWidth() * 2 / 3;
	/**
	 * Keeps a 560:46 aspect ratio for the form; for example, a form width of 1.0 gives a height of
	 * 1.0 / 560 * 46 ≈ 0.082.
	 */
	public static final float HEALTH_BAR_FORM_HEIGHT = HEALTH_BAR_FORM_WIDTH / 560 * 46; 
	
	public static final float TEAM_FORM_HEIGHT = 1.5f * HEALTH_BAR_FORM_HEIGHT;
	public static final float TEAM_FORM_WIDTH = HEALTH_BAR_FORM_WIDTH;
	/**
	 * Opaque white, so multiplying a texture by it leaves the texture's colours unchanged.
	 */
	public static final Color NO_MODIFICATIONS = new Color(1f, 1f, 1f, 1f);
	
	public static final Color ALL_MAGIC_TEXT_COLOR = new Color(0f, 1f, 0f, 1f);
	
	public static final Color MICRO_READY_COLOR = new Color(1f, .5f, .5f, 1f);
	public static final Color MICRO_START_COLOR = new Color(.5f, 1f, .5f, 1f);
	public static final Color MICRO_INACTIVE_COLOR = new Color(Color.WHITE);
	
	public static final float BOARDING_ICO_WIDTH;
	public static final float BOARDING_ICO_HEIGHT;
	
	public static final float HEALTH_BAR_WIDTH = TEAM_FORM_WIDTH;
	public static final float HEALTH_BAR_HEIGHT = HEALTH_BAR_FORM_HEIGHT;
	
	public static final float JOYSTICK_SIZE = .8f;
	
	public static final float LEFT_MENU_INDENT = .4f;
	
	public static final float LEFT_MENU_ARROW_SIZE = .19f;
	
	/**
	 * White at alpha 0.5, so the texture keeps its colours but is drawn half see-through.
	 */
	public static final Color HALF_TRANSPARENT = new Color(1f, 1f, 1f, 0.5f);
	
	public static final Color CANNONBALL_TEXT_COLOR;
	public static final Color HEALTH_TEXT_COLOR;
	
	public static final float MAGIC_WIDTH;
	public static final float MAGIC_HEIGHT;
	
	public static final float ALL_MAGIC_WIDTH;
	public static final float ALL_MAGIC_HEIGHT;
	
	public static final float SIGHT_WINDOW_HEIGHT = .7f;
	public static final float SIGHT_WINDOW_WIDTH  = 1f;
	
	static {
		
		HEALTH_TEXT_COLOR = new Color(1f, 1f, 1f, 1f);
		
		CANNONBALL_TEXT_COLOR = new Color(1f, 1f, 1f, 1f);
		
		// Splits the vertical band between the team form under the screen top (GL height) and the
		// cannonball area above the bottom (-GL height + 2 cannonball heights) into three equal
		// slots, with MAGIC_INDENT kept at each end. For GL height 1 and team form height 0.12,
		// this is (1 - 0.12 - 0.1 - (-1 + 0.8 + 0.1)) / 3 ≈ 0.293.
		MAGIC_HEIGHT = (GLSettings.getGLHeight() - TEAM_FORM_HEIGHT - MAGIC_INDENT - 
				(-GLSettings.getGLHeight() + 2 * CANNONBALL_HEIGHT + MAGIC_INDENT)) / 3;
		MAGIC_WIDTH = MAGIC_HEIGHT;
		
		ALL_MAGIC_WIDTH = MAGIC_WIDTH;
		ALL_MAGIC_HEIGHT = ALL_MAGIC_WIDTH;
		
		// The boarding icon reuses the square magic slot size, so it keeps the same height as the
		// magic icons.
		BOARDING_ICO_WIDTH = ALL_MAGIC_HEIGHT;
		BOARDING_ICO_HEIGHT = BOARDING_ICO_WIDTH;
	}
	
}
