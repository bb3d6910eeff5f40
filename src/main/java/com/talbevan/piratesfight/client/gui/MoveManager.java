/*
 * Runs the HUD layout editor: a screen-covering touch layer that, while in edit mode, puts every
 * registered MovableContainer into edit display and lets one of them be selected at a time.
 * Selecting a container shows a panel with a scale slider, plus/minus step buttons and a
 * visibility switch, all acting on currentEditContainer. Tapping the background deselects, and the
 * Exit button opens a dialog whose three choices all end in editClose, either saving, discarding
 * or resetting to defaults first. init must add this layer, the top info bar and the edit panel to
 * the UI, because the bar and panel are not its children.
 */
package com.talbevan.piratesfight.client.gui;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.Properties.Slider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MoveManager extends TouchableContainer {

	/**
	 * INFO_HEIGHT also sizes the square plus and minus buttons.
	 */
	private static final float INFO_WIDTH = 1.6195122f;
	private static final float INFO_HEIGHT = 0.1f;
	private static final float SLIDER_HEIGHT = 0.2f;
	private static final float SLIDER_WIDTH = 1.0f;
	/**
	 * Notified with DISABLED_COLOR in edit() and via onEditDisabled in editClose.
	 */
	private List<MovableController> controllers = new LinkedList<>();
	private boolean editMode = false;
	
	private Text topInfoText;
	private Text topInfoExitText;
	private Container topInfo;
	private TouchableContainer topInfoExitButton;
	
	private Text exitWithNoSave;
	private Text exitWithSave;
	private Text exitWithDefaultSettings;
	private TouchableContainer exitWithNoSaveButton;
	private TouchableContainer exitWithSaveButton;
	private TouchableContainer exitWithDefaultSettingsButton;
	private Container exitDialog;

	private Container editContainer;
	private Slider sizeSlider;
	private Switcher visibleSwitcher;
	private static final Color DISABLED_COLOR = new Color(1,0,0,0.5f);
	private Text scaleText;
	private String scaleTextStr;

	/**
	 * Filled and emptied by MovableContainer.onAdd/onRemove through addComponent/removeComponent.
	 */
	private List<MovableContainer> objects = new ArrayList<>();

	/**
	 * Null when nothing is selected; the edit panel is visible only while this is non-null.
	 */
	private MovableContainer currentEditContainer;
	public MoveManager(Context context) {
		// Twice the GL width and height, centred, so it catches touches anywhere on screen.
		super("battle/background.png", 0, 0, GLSettings.getGLWidth() * 2f, GLSettings.getGLHeight() * 2f, true, 4, BasePoint.CENTER);
		
		String infoText = context.getResources().getString(R.string.move_manager_edit_desc);
		topInfoText = new Text(0, 0, infoText, "arial.ttf", 0.08f, Color.WHITE, true, 100, BasePoint.LEFT_CENTER);
		topInfoExitText = new Text(0, 0, " Exit", "arial.ttf", 0.1f, new Color(1,0,0,1), true, 100, BasePoint.LEFT_CENTER);
		
		topInfoExitButton = new TouchableContainer(0, 0, topInfoExitText.getWidth(), topInfoExitText.getHeight(), true, 100, BasePoint.LEFT_CENTER) {
			@Override
			public boolean onPress(PointerInfo pointer) {
				showExitDialog();
				return true;
			}
		};
		float infoWidth = topInfoText.getWidth() + topInfoExitButton.getWidth();
		
		// Starting at minus half the combined width centres the text plus the Exit button
		// horizontally.
		float x = -infoWidth / 2f;
		topInfoText.setLeft(x);
		topInfoExitButton.setLeft(topInfoText.getWidth() + x);
		// background image is 1328x82 with side margins of 82 each
		float topInfoWidth = infoWidth * 2f / 1328f * 82f + infoWidth;
		topInfo = new Container(Atlas.battle_edit_back, 0, GLSettings.getGLHeight() - 0.05f, topInfoWidth, topInfoWidth / 1328f * 82f, false, 100, BasePoint.CENTER);
		
		float width = GLSettings.getGLWidth() * 1.2f;
		float height = GLSettings.getGLHeight() * 1.2f;
		// Puts "no save" 0.2 below the dialog's top edge, "default" 0.2 above its bottom edge, and
		// "save" in the middle.
		float exitWithNoSaveY = height / 2f - 0.2f;
		float exitWithDefaultY = -height / 2f + 0.2f;
		exitDialog = new Container(Atlas.popup_back, 0, 0, width, height, false, 100, BasePoint.CENTER);
		exitDialog.setVisible(false);
		
		String noSaveText = context.getResources().getString(R.string.move_manager_exit_without_save);
		exitWithNoSave = new Text(0, exitWithNoSaveY, noSaveText, "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		String saveText = context.getResources().getString(R.string.move_manager_exit_with_save);
		exitWithSave = new Text(0, 0, saveText, "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		String defaultText = context.getResources().getString(R.string.move_manager_exit_with_default_settings);
		exitWithDefaultSettings = new Text(0, exitWithDefaultY, defaultText, "arial.ttf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		exitWithDefaultSettings.setLineAlign(0.5f);
		exitWithNoSave.setLeft(-exitWithNoSave.getWidth() / 2f);
		exitWithSave.setLeft(-exitWithSave.getWidth() / 2f);
		exitWithDefaultSettings.setLeft(-exitWithDefaultSettings.getWidth() / 2f);
		// Each invisible touch area matches its label's position and size so the whole text is
		// tappable.
		exitWithNoSaveButton = new TouchableContainer(-exitWithNoSave.getWidth() / 2f, exitWithNoSaveY,
				exitWithNoSave.getWidth(), exitWithNoSave.getHeight(), true, 0, BasePoint.LEFT_CENTER) {

			@Override
			public boolean onPress(PointerInfo pointer) {
				editClose(false);
				return true;
			}
		};
		exitWithSaveButton = new TouchableContainer(-exitWithSave.getWidth() / 2f, 0,
				exitWithSave.getWidth(), exitWithSave.getHeight(), true, 0, BasePoint.LEFT_CENTER) {

			@Override
			public boolean onPress(PointerInfo pointer) {
				editClose(true);
				return true;
			}
		};
		exitWithDefaultSettingsButton = new TouchableContainer(-exitWithDefaultSettings.getWidth() / 2f, exitWithDefaultY,
				exitWithDefaultSettings.getWidth(), exitWithDefaultSettings.getHeight(), true, 0, BasePoint.LEFT_CENTER) {

			@Override
			public boolean onPress(PointerInfo pointer) {
				// Defaults are written first, so editClose(true) then saves the reset layout.
				defaultPosition();
				editClose(true);
				return true;
			}
		};
		exitDialog.add(exitWithNoSave);
		exitDialog.add(exitWithSave);
		exitDialog.add(exitWithDefaultSettings);
		exitDialog.add(exitWithNoSaveButton);
		exitDialog.add(exitWithSaveButton);
		exitDialog.add(exitWithDefaultSettingsButton);
		topInfo.add(topInfoText);
		topInfo.add(topInfoExitButton);
		topInfoExitButton.add(topInfoExitText);
		add(exitDialog);
		topInfo.setVisible(false);
		setVisible(false);
		
		// Anchored to the top of the screen; its children use negative y to sit below that edge.
		editContainer = new Container(100, 0, 0);
		editContainer.setTop(GLSettings.getGLHeight());
		scaleTextStr = context.getResources().getString(R.string.move_manager_scale_text) + ": ";
		scaleText = new Text(0, -0.44f, scaleTextStr,
				"arial.ttf", 0.08f, Color.WHITE, true, 10, BasePoint.TOP_CENTER);
		editContainer.add(scaleText);
		sizeSlider = new Slider(Atlas.base_slider_1, Atlas.base_slider_2,
				-SLIDER_WIDTH / 2f, -SLIDER_HEIGHT, SLIDER_WIDTH, SLIDER_HEIGHT, true, 100) {
			@Override
			public void onDynamicChange(float value) {
				super.onDynamicChange(value);
				if (currentEditContainer != null) {
					// Maps a slider value from 0 to 1 onto a scale from 0.25 to 2.0, truncated to
					// two decimals; value 0.5 gives 1.125, truncated to 1.12, shown as "112%".
					float newScale = ((int)((value * 1.75f + 0.25f) * 100f)) / 100f;
					currentEditContainer.onScale(newScale);
					scaleText.setText(scaleTextStr + (int)(newScale * 100f + 0.5f) + "%");
				}
			}
			// Unlike onDynamicChange it calls onScale without a null check, so it needs
			// currentEditContainer to be set; setCurrentEditContainer assigns it before calling
			// this.
			public void setValue(float value) {
				super.setValue(value);
				float newScale = ((int)((getValue() * 1.75f + 0.25f) * 100f)) / 100f;
				currentEditContainer.onScale(newScale);
				scaleText.setText(scaleTextStr + (int)(newScale * 100f + 0.5f) + "%");
			}
		};
		editContainer.add(sizeSlider);
		visibleSwitcher = new Switcher(-0.9f, -SLIDER_HEIGHT, 0.27169812f, SLIDER_HEIGHT, true, 100, BasePoint.RIGHT_TOP, Atlas.battle_eye_off, Atlas.battle_eye_on) {
			@Override
			public void onChange(boolean isOn) {
				if (currentEditContainer != null) {
					currentEditContainer.setUiEnabled(isOn);
				}
				// Tints the switch red while the element is hidden.
				setColorAdd(isOn ? new Color(0,0,0,0) : new Color(1,-1,-1,0));
				super.onChange(isOn);
			}
		};
		editContainer.add(visibleSwitcher);
		
		TouchableImage2 minusButton = new TouchableImage2(Atlas.battle_minus, Atlas.battle_minus,
				-0.56666666f, -0.25f, INFO_HEIGHT, INFO_HEIGHT, true, 100, BasePoint.RIGHT_TOP){
			public boolean onPress(PointerInfo pointer) {
				// Rounds the slider to one of 35 steps and moves one step, i.e. 0.05 of scale;
				// value 3/7 (scale 1.0) becomes 16/35, which is scale 1.05.
				int ns = (int)(sizeSlider.getValue() * 35f + 0.5f);
				sizeSlider.setValue(ns / 35f - 1f / 35f);
				return super.onPress(pointer);
			};
		};
		editContainer.add(minusButton);
		TouchableImage2 plusButton = new TouchableImage2(Atlas.battle_plus, Atlas.battle_plus,
				0.56666666f, -0.25f, INFO_HEIGHT, INFO_HEIGHT, true, 100, BasePoint.LEFT_TOP){
			public boolean onPress(PointerInfo pointer) {
				int ns = (int)(sizeSlider.getValue() * 35f + 0.5f);
				sizeSlider.setValue(ns / 35f + 1f / 35f);
				return super.onPress(pointer);
			};
		};
		editContainer.add(plusButton);
		
		// Touch areas of 0.3×0.3 tied to the minus and plus buttons, larger than the 0.1 buttons
		// themselves.
		editContainer.add(new ExtendedTouchContainer(minusButton, -0.5f, -0.15f, 0.3f, 0.3f, true, 100, BasePoint.RIGHT_TOP));
		editContainer.add(new ExtendedTouchContainer(plusButton, 0.5f, -0.15f, 0.3f, 0.3f, true, 100, BasePoint.LEFT_TOP));
		
		editContainer.setVisible(false);
	}
	
	synchronized void addComponent(MovableContainer container) {
		objects.add(container);
	}
	
	public synchronized void addController(MovableController controller) {
		controllers.add(controller);
	}
	
	/**
	 * Each container writes its own defaults to preferences.
	 */
	public synchronized void defaultPosition() {
		for (MovableContainer c : objects) {
			c.writeDefaultPosition();
		}
	}
	
	/**
	 * Layer 4 keeps the touch layer at its normal depth, undoing the raise done by showExitDialog;
	 * the exit dialog starts hidden.
	 */
	public synchronized void edit() {
		setLayer(4);
		editMode = true;
		setVisible(true);
		exitDialog.setVisible(false);
		for (MovableController c : controllers) {
			c.onEditEnabled(DISABLED_COLOR);
		}
		for (MovableContainer c : objects) {
			c.showEdit();
		}
		topInfo.setVisible(true);
	}

	/**
	 * The selection is ended before containers revert, and controllers are notified before each
	 * container saves or reloads its layout.
	 */
	public synchronized void editClose(boolean save) {
		editMode = false;
		if (currentEditContainer != null) {
			currentEditContainer.onEditEnd();
			currentEditContainer = null;
			editContainer.setVisible(false);
		}
		setVisible(false);
		for (MovableController c : controllers) {
			c.onEditDisabled();
		}
		for (MovableContainer c : objects) {
			c.showNormal(save);
		}
		topInfo.setVisible(false);
	}
	
	/**
	 * The manager, top bar and edit panel are added separately, so they stack as independent UI
	 * entries.
	 */
	public void init(UserInterface ui) {
		ui.add(this);
		ui.add(topInfo);
		ui.add(editContainer);
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Any touch that reaches the background clears the selection and is consumed.
	 */
	@Override
	public boolean onPress(PointerInfo pointer) {
		setCurrentEditContainer(null);
		return true;
	}
	
	public void openedStage(Color color) {
		for (int i = 0; i < objects.size(); ++i) {
			objects.get(i).openedStage(color);
		}
	}
	
	synchronized void removeComponent(MovableContainer container) {
		objects.remove(container);
	}
	
	public synchronized void removeController(MovableController controller) {
		controllers.remove(controller);
	}
	
	/**
	 * Does nothing outside edit mode or when the same container is chosen again; the previous
	 * selection always gets onEditEnd before the new one gets onEditBegin.
	 */
	public void setCurrentEditContainer(MovableContainer container) {
		if (isEditMode()) {
			if (currentEditContainer != container) {
				if (currentEditContainer != null) {
					currentEditContainer.onEditEnd();
				}
				currentEditContainer = container;
				if (currentEditContainer != null) {
					editContainer.setVisible(true);
					// Inverse of the slider mapping: scale 1.0 gives (1 − 0.25) / 1.75 ≈ 0.43. The
					// field is set first because the overridden setValue calls onScale on it.
					sizeSlider.setValue((container.getScale() - 0.25f) / 1.75f);
					visibleSwitcher.setChecked(container.isUiEnabled());
				} else {
					editContainer.setVisible(false);
				}
				if (currentEditContainer != null) {
					currentEditContainer.onEditBegin();
				}
			}
		}
	}

	/**
	 * Raising the layer to 100 puts the dialog above the edited elements; the selection is cleared
	 * so the edit panel hides.
	 */
	public void showExitDialog() {
		setLayer(100);
		setCurrentEditContainer(null);
		exitDialog.setVisible(true);
	}
}
