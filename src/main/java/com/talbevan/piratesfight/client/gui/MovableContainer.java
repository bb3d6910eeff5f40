/*
 * Lets a HUD element be dragged, resized and hidden by the user, and stores that layout in shared
 * preferences under keys built from its name. Its visible content sits in normalContainer, and an
 * EditContainer overlay covers it and is shown only during editing. Attaching the element
 * registers it with the move manager and removing it unregisters it, so the manager drives it
 * through showEdit, onEditBegin/onEditEnd, onScale and showNormal. A pulsing "beam" copy of the
 * edit texture can be shown over the content; update animates its transparency each frame.
 */
package com.talbevan.piratesfight.client.gui;

import android.content.SharedPreferences;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.helper.EditContainer;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public abstract class MovableContainer extends Container {
	
	/**
	 * Preference key suffixes appended to name; a container named "fire" stores its x position
	 * under "fire_positionX".
	 */
	protected static final String ENABLED = "_enabled";
	protected static final String POSITION_X = "_positionX";
	protected static final String POSITION_Y = "_positionY";
	protected static final String SCALE = "_scale";
	
	protected static final Color DISABLED_COLOR = new Color(1,1,1,0.25f);
	protected static final Color NORMAL_COLOR = new Color(1,1,1,1);
	protected static final Color DISABLED_STROKE_COLOR = new Color(0,0,0,0.25f);
	protected static final Color NORMAL_STROKE_COLOR = new Color(0,0,0,1);

	protected String name;
	
	/**
	 * Fallback position used when no stored value exists, and the target of writeDefaultPosition.
	 */
	protected Vector2d defaultPosition;

	/**
	 * Regular content, layer 1; the edit overlay is layer 2 so it draws above it while editing.
	 */
	protected Container normalContainer;
	protected EditContainer editContainer;
	
	protected Image beamImage;
	/**
	 * Phase in radians fed to Math.sin in update; beam resets it to 0 each time the beam is
	 * switched on.
	 */
	protected float beamStage;
	protected Color beamColor = new Color(0,0,0,0);
	
	/**
	 * True only while the manager has this container selected; it picks the overlay alpha in
	 * updateColor.
	 */
	protected boolean thisEditing;
	protected boolean uiEnabled = true;
	protected Color origColor = new Color(Color.WHITE);
	protected float scale = 1f;
	
	/**
	 * Children are created and added before init(), and stored preferences are applied last, so
	 * they override the initial zero position and any layout set up in init.
	 */
	public MovableContainer(String name, float px, float py, float width, float height, boolean mouseable, int layer, BasePoint point) {
		super(0, 0, width, height, mouseable, layer, point);
		this.name = name;
		this.defaultPosition = new Vector2d(px,py);
		normalContainer = new Container(0,0, width, height, true, 1, point) {

			@Override
			public String toString() {
				return "normalContainer{}";
			}
		};
		/**
		 * Magic triggers for enable mipmapping (GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR).
		 */
		((Rect2d)normalContainer.getNativeContainer()).setTextureFilter(9987, 9729);
		editContainer = createEditContainer(point);
		editContainer.setVisible(false);
		add(normalContainer);
		add(editContainer);
		// init() runs inside this superclass constructor, before any subclass field initializers,
		// so subclass fields are still at their default values here.
		init();
		readPreferences();
	}
	
	public MovableContainer(String name, float px, float py,
			float width, float height, boolean mouseable, int layer, BasePoint point, Atlas.Item editTexture) {
		this(name, px, py, width, height, mouseable, layer, point);
		initEditContainer(editTexture);
	}

	/**
	 * Restarts the pulse only on a hidden-to-visible change, so repeated beam(true) calls do not
	 * make the animation jump; requires initEditContainer to have created beamImage.
	 */
	public void beam(boolean isBeam) {
		if (!beamImage.isVisible() && isBeam) {
			beamStage = 0f;
		}
		beamImage.setVisible(isBeam);
	}

	protected EditContainer createEditContainer(BasePoint point) {
		return new EditContainer(this, 0,0, width, height, true, 2, point);
	}
	
	public float getScale() {
		return scale;
	}
	
	protected abstract void init();
	
	/**
	 * Uses one texture for the edit overlay and the beam image; the beam is added to
	 * normalContainer at layer 100 so it draws over the regular content.
	 */
	protected void initEditContainer(Atlas.Item texture) {
		editContainer.setTexture(texture);
		beamImage = new Image(texture, 0,0, getWidth(), getHeight(), true, 100, BasePoint.CENTER);
		beamImage.setVisible(false);
		normalContainer.add(beamImage);
	}
	
	public boolean isBeamActive() {
		return beamImage.isVisible();
	}
	
	public boolean isUiEnabled() {
		return uiEnabled;
	}
	
	/**
	 * Registration only happens when managers is set; otherwise the move manager never sees this
	 * container.
	 */
	@Override
	protected void onAdd(Container preset) {
		super.onAdd(preset);
		if (managers != null) {
			managers.getMoveManager().addComponent(this);
		}
	}
	
	public void onEditBegin() {
		thisEditing = true;
		updateColor();
	}
	
	public void onEditEnd() {
		thisEditing = false;
		updateColor();
	}

	@Override
	protected void onRemove(Container oldParent) {
		if (managers != null) {
			managers.getMoveManager().removeComponent(this);
		}
		super.onRemove(oldParent);
	}

	/**
	 * The scale is stored first; then both children and the beam are resized to this container's
	 * current width and height, and the overlay re-clamps the current left/top for the new size.
	 */
	protected void onScale(float newScale) {
		scale = newScale;
		editContainer.setWidth(getWidth());
		editContainer.setHeight(getHeight());
		normalContainer.setWidth(getWidth());
		normalContainer.setHeight(getHeight());
		if (beamImage != null) {
			beamImage.setWidth(getWidth());
			beamImage.setHeight(getHeight());
		}
		editContainer.clampPosition(getLeft(), getTop());
	}
	
	protected void openedStage(Color color) {
		// True when the right edge is past GL width minus 1.2 and the bottom edge (top minus
		// height) is below minus GL height plus 1.2, i.e. near the bottom-right corner; only then
		// is the given colour used.
		if (left + width > GLSettings.getGLWidth() - 1.2f && top - height  < - GLSettings.getGLHeight() + 1.2f) {
			setColor(color);
		} else {
			setColor(Color.WHITE);
		}
	}
	/**
	 * If no preferences instance is available it returns without changing position, visibility or
	 * scale.
	 */
	protected void readPreferences() {
		SharedPreferences pref = SharedPreference.getInstance(null);
		if (pref == null) {
			return;
		}
		setPosition(pref.getFloat(name + POSITION_X, defaultPosition.getX()),
				pref.getFloat(name + POSITION_Y, defaultPosition.getY()));
		setUiEnabled(pref.getBoolean(name + ENABLED, getDefaultEnabled()));
		// Missing scale defaults to 1, and onScale applies it immediately so the child sizes
		// match.
		scale = pref.getFloat(name + SCALE, 1f);
		onScale(scale);
		normalContainer.setVisible(uiEnabled);
	}
	
	@Override
	public void setColor(Color color) {
		super.setColor(color);
		normalContainer.setColor(color);
	}
	public void setUiEnabled(boolean b) {
		uiEnabled = b;
		updateColor();
	}
	public boolean getDefaultEnabled() {
		return true;
	}	
	
	/**
	 * Beam rendering is switched off without clearing its visible flag, so showNormal can restore
	 * it; setUiEnabled re-applies the enabled/disabled tint on the overlay.
	 */
	public void showEdit() {
		if (beamImage != null) {
			beamImage.getNativeContainer().setRenderable(false);
		}
		editContainer.setVisible(true);
		normalContainer.setVisible(true);
		editContainer.showBeam(true);
		setUiEnabled(uiEnabled);
	}
	
	/**
	 * Saving persists the edited layout; otherwise stored values are re-read, discarding changes
	 * made during editing.
	 */
	public void showNormal(boolean saveSettings) {
		if (saveSettings) {
			writePreferences();
		} else {
			readPreferences();
		}
		if (beamImage != null) {
			beamImage.getNativeContainer().setRenderable(true);
		}
		editContainer.showBeam(false);
		editContainer.setVisible(false);
		normalContainer.setVisible(uiEnabled);
	}
	
	@Override
	public String toString() {
		return "MovableContainer{}";
	}
	/**
	 * Alpha is sin(beamStage)·0.5 − 0.5, ranging from −1 to 0, so the additive colour fades the
	 * beam in and out; at beamStage 0 it is −0.5 and at π/2 it is 0.
	 */
	public void update(float delay) {
		if (beamImage.isVisible()) {
			final float speed = 0.18f;
			beamStage += delay * speed * 0.05f;
			beamColor.setA((float)Math.sin(beamStage) * 0.5f - 0.5f);
			beamImage.setColorAdd(beamColor);
		}
	}
	
	/**
	 * A disabled element gets green and blue lowered by 1, leaving a red tint; an unselected
	 * element's alpha is additionally lowered by 0.3.
	 */
	protected void updateColor() {
		if (thisEditing) {
			editContainer.setColorAdd(new Color(1, uiEnabled ? 1 : -1, uiEnabled ? 1 : -1, 0));
		} else {
			editContainer.setColorAdd(new Color(1, uiEnabled ? 1 : -1, uiEnabled ? 1 : -1, -0.3f));
		}
	}

	/**
	 * Resets position, visibility and scale to defaults and persists them at once, so a later
	 * showNormal(false) reads back the defaults.
	 */
	protected void writeDefaultPosition() {
		setPosition(defaultPosition.getX(), defaultPosition.getY());
		uiEnabled = getDefaultEnabled();
		normalContainer.setVisible(uiEnabled);
		scale = 1;
		onScale(1);
		writePreferences();
	}

	/**
	 * Keys match those read in readPreferences.
	 */
	protected void writePreferences() {
		SharedPreference.savePreferences(name + POSITION_X, getLeft());
		SharedPreference.savePreferences(name + POSITION_Y, getTop());
		SharedPreference.savePreferences(name + ENABLED, uiEnabled);
		SharedPreference.savePreferences(name + SCALE, scale);
	}
}
