/*
 * A full-size layer, hidden at first, that shows a popup with three text rows. Each row is covered
 * by an invisible touch area of the same size. The first row shows the properties window, and the
 * second starts move-manager edit mode if the player's ship exists and is alive. The third row
 * does nothing more. All three rows then hide this layer; SettingsIcon shows it again on release.
 */
package com.talbevan.tank.client.gui;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MoveManager;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;

public class OptionsChooser extends TouchableContainer {
	private TouchableContainer exitWithNoSaveButton, exitWithSaveButton, exitWithDefaultSettingsButton;
	private Text exitWithNoSave, exitWithSave, exitWithDefaultSettings;
	private Container exitDialog;
	
	public OptionsChooser(final Activity3D activity3D, Context context, final PropertiesWindow properties, final MoveManager moveManager) {
		// The layer is 2 GL widths by 2 GL heights, centred, with draw order 120.
		super("battle/background.png", 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, true, 120, BasePoint.CENTER);
		
		setVisible(false);
		
		float exit_width = GLSettings.getGLWidth() * 1.2f;
		float exit_height = GLSettings.getGLHeight() * 1.2f;
		float exit_delta = 0.2f;
		
		// The rows sit 0.2 below the popup's top, at its centre, and 0.2 above its bottom. With a
		// GL height of 1 the popup is 1.2 tall, so the rows land at 0.4, 0 and -0.4.
		float exit_with_no_save_y = exit_height / 2 - exit_delta;
		float exit_with_save_y = 0.f;
		float exit_with_default_settings = -exit_height / 2 + exit_delta;

		exitDialog = new Container(Atlas.popup_back, 0, 0, exit_width, exit_height, false, 0, BasePoint.CENTER);
		exitWithNoSave = new Text(0, exit_with_no_save_y, context.getResources().getString(R.string.options_chooser_properties), 
				"arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		exitWithSave = new Text(0, 0, context.getResources().getString(R.string.options_chooser_move_ui),
				"arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		exitWithDefaultSettings = new Text(0, exit_with_default_settings, context.getResources().getString(R.string.options_chooser_cancel), 
				"arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		exitWithDefaultSettings.setLineAlign(0.5f);
		
		// The labels are LEFT_CENTER-anchored, so shifting each one left by half its measured
		// width centres it horizontally.
		exitWithNoSave.setLeft(-exitWithNoSave.getWidth() / 2);
		exitWithSave.setLeft(-exitWithSave.getWidth() / 2);
		exitWithDefaultSettings.setLeft(-exitWithDefaultSettings.getWidth() / 2);
		
		// Each touch area copies its label's measured position and size, so the labels must be
		// built first.
		exitWithNoSaveButton = new TouchableContainer(-exitWithNoSave.getWidth() / 2, exit_with_no_save_y, 
				exitWithNoSave.getWidth(), exitWithNoSave.getHeight(), true, 0, BasePoint.LEFT_CENTER) {
			@Override
			public boolean onPress(PointerInfo pointer) {
				properties.setVisible(true);
				OptionsChooser.this.setVisible(false);
				
				return true;
			}
		};
		
		exitWithSaveButton = new TouchableContainer(-exitWithSave.getWidth() / 2, exit_with_save_y, 
				exitWithSave.getWidth(), exitWithSave.getHeight(), true, 0, BasePoint.LEFT_CENTER) {
			@Override
			public boolean onPress(PointerInfo pointer) {
				// Edit mode is entered only for a living ship of the player's own. The chooser
				// closes either way.
				if (activity3D.getMyShip() != null && !activity3D.getMyShip().isDead())
					moveManager.edit();
				OptionsChooser.this.setVisible(false);
				
				return true;
			}
		};
		
		exitWithDefaultSettingsButton = new TouchableContainer(-exitWithDefaultSettings.getWidth() / 2, exit_with_default_settings, 
				exitWithDefaultSettings.getWidth(), exitWithDefaultSettings.getHeight(), true, 0, BasePoint.LEFT_CENTER) {
			@Override
			public boolean onPress(PointerInfo pointer) {
				OptionsChooser.this.setVisible(false);
				
				return true;
			}
		};
		
		exitDialog.add(exitWithNoSave);
		exitDialog.add(exitWithSave);
		exitDialog.add(exitWithDefaultSettings);
		exitDialog.add(exitWithNoSaveButton);
		exitDialog.add(exitWithSaveButton);
		exitDialog.add(exitWithDefaultSettingsButton);
		add(exitDialog);
	}

}
