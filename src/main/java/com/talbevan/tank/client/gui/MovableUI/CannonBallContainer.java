/*
 * Shows one button per cannon-ball type along a bottom panel and keeps the buttons in step with
 * the cannon's ammunition. As a cannon-ball listener, it rebuilds the buttons when onAdd supplies
 * a cannon and its list of balls. It refreshes a button's count on onDecrease and checks only the
 * selected ball's button on onChange. Pressing a button asks the cannon's ammo manager to select
 * that ball's sub-type, so onAdd must set cannon first. Scale, rotation, colour and enable calls
 * reach every button, and update() drives a pulsing highlight on a button whose beam is on.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.ICannonBallListener;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.RotatableContainer;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;

import java.util.ArrayList;
import java.util.List;

public class CannonBallContainer extends RotatableContainer implements ICannonBallListener {
	private static float WIDTH = 0.9250001f;
	private static final float HEIGHT = 0.3f;
	private static final float BUTTON_WIDTH = 0.20357144f;
	private static final float BUTTON_HEIGHT = 0.20357144f;
	/**
	 * Half-transparent white, put on a ball's image once its count reaches zero.
	 */
	private static final Color ENDED_COLOR = new Color(1, 1, 1, 0.5f);

	private Cannon cannon;
	private List<Button> buttons;
	/**
	 * A single Color shared by all buttons; each Button.setColor call overwrites it to build the
	 * text outline.
	 */
	private Color strokeColor;

	public CannonBallContainer() {
		// The centre y lies HEIGHT/2 above -getGLHeight(), so with the CENTER base point the
		// panel's lower edge sits on that value.
		super("CannonBallContainer", WIDTH * 0.6f, -GLSettings.getGLHeight() + HEIGHT / 2.0f, WIDTH, HEIGHT, false,
				1, BasePoint.CENTER, Atlas.battle_edit_down_back);
		buttons = new ArrayList<Button>();

		strokeColor = new Color(0, 0, 0, 1);
		normalContainer.setTexture(Atlas.battle_down_back);
	}

	/**
	 * Matches by reference rather than by equal content, and returns null when no button holds
	 * that exact object.
	 */
	private Button getButton(CannonBallInfo ball) {
		for (int t = 0; t < buttons.size(); t++)
			if (buttons.get(t).getInfo() == ball)
				return buttons.get(t);
		return null;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void onScale(float scale) {
		setWidth(WIDTH * scale);
		setHeight(HEIGHT * scale);
		// buttons is assigned only after the super call returns, so this guard covers scaling that
		// happens before that point.
		if (buttons != null)
			for (int t = 0; t < buttons.size(); t++) {
				Button button = buttons.get(t);
				// Offsets are fractions of the width, so at scale 1 the first button sits at 0.925
				// × -0.306 ≈ -0.283 from the centre.
				button.setLeft(WIDTH * scale * getLeft(t, 3));
				button.onScale(scale);
			}
		super.onScale(scale);
	}

	protected float getLeft(int num, int size) {
		// Only slots 0 to 2 have their own offsets; any other index, such as a fourth ball, is
		// placed at 0, the centre.
		switch (num) {
                case 0:
                    return -0.30598456f;
                case 1:
                    return 0.0009652376f;
                case 2:
                    return 0.29922777f;
            }
            return 0;
        }

        protected void rotateButtons(float angle) {
            if (buttons != null)
                for (int t = 0; t < buttons.size(); t++)
                    buttons.get(t).setRotation(angle);
        }

        public void setButtonPremiumBeam(boolean enable) {
            // Only the first button whose ball has a sub-type above 0 is changed; the loop stops
            // there.
            for (Button button : buttons)
                if (button.getInfo().getSubType() > 0) {
                    button.enableBeam(enable);
                    break;
                }
        }

        public void setButtonPremiumEnable(boolean enable) {
            for (Button button : buttons)
                if (button.getInfo().getSubType() > 0) {
                    button.setEnable(enable);
                    break;
                }
        }

        @Override
        public void setColor(Color color) {
            if (buttons != null)
                for (int t = 0; t < buttons.size(); t++)
                    buttons.get(t).setColor(color);
            super.setColor(color);
        }

        @Override
        public void setEnable(boolean flag) {
            for (int t = 0; t < buttons.size(); t++) {
                buttons.get(t).setEnable(flag);
            }
            // This runs after the per-button enable, so the outer setColor gives each button the
            // same colour again. It also replaces the stroke set in Button.setEnable with black at
            // that colour's alpha.
            setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
        }

        @Override
        public String toString() {
                return "CannonBallContainer{" + super.toString() + "}";
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            for (int t = 0; t < buttons.size(); t++) {
                Button button = buttons.get(t);
                button.update(delta);
            }
        }

        @Override
        public void onAdd(Cannon cannon, List<CannonBallInfo> balls) {
            this.cannon = cannon;

            // Old buttons are detached from the panel before the list is cleared, so repeated
            // onAdd calls do not stack buttons.
            for (int t = 0; t < buttons.size(); t++) {
                normalContainer.remove(buttons.get(t));
            }
            buttons.clear();
            for (int t = 0; t < balls.size(); t++) {
                // Each new button uses the current scale both for its offset and through onScale,
                // so it matches the layout from earlier scale changes.
                final Button button = new Button(scale * WIDTH * getLeft(t, 3), balls.get(t));
                button.onScale(scale);
                normalContainer.add(button);
                buttons.add(button);
            }
        }

        @Override
        public void onDecrease(CannonBallInfo info) {
            // info must be the very object handed to onAdd, because getButton matches by
            // reference.
            getButton(info).updateCount();
        }

        @Override
        public void onExhaust() {
        }

        @Override
        public void onChange(CannonBallInfo info) {
            for (int t = 0; t < buttons.size(); t++) {
                // Only buttons holding this exact info become checked; every other button is
                // unchecked.
                buttons.get(t).setChecked(buttons.get(t).getInfo() == info);
            }
        }

        @Override
        public void onRotate(boolean edit) {
        }

        /**
         * One ball slot: an inner container holds the switcher background, the ball icon and a
         * count label, added in that order.
         */
        class Button extends Container {
            private Container myContainer;
            private CannonBallInfo info;
            private Switcher background;
            private Image image;
            private Text count;
            private boolean beamEnable = false;
            private float beamTime = 0.0f;
            private Color beamColor = new Color(0, 0, 0, 0);

            public Button(float left, CannonBallInfo info) {
                super(left, 0.0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
                myContainer = new Container(0.0f, 0.0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
                add(myContainer);
                myContainer.getNativeContainer().clearTMFlags(15360);

                this.info = info;
                background = new Switcher(0.0f, 0.0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER,
                        Atlas.battle_down_button, Atlas.battle_down_button_selected) {
                    @Override
                    public boolean onPress(PointerInfo info) {
                        cannon.getAmmoManager().select(Button.this.info.getSubType());
                        return true;
                    }
                };

                count = new Text(0.08142857f, -0.08142857f, Integer.toString(info.getCount()),
                        "arial.ttf", BUTTON_HEIGHT * 0.5f, new Color(1, 1, 1, 1),
                        true, 1, BasePoint.RIGHT_DOWN);

                image = new Image(Atlas.getIcon(info.getPictureId()), 0.0f, 0.0f, BUTTON_WIDTH, BUTTON_HEIGHT, true,
                        0, BasePoint.CENTER);
                image.useFiltering(true);

                myContainer.add(background);
                myContainer.add(image);
                myContainer.add(count);
            }

            public void enableBeam(boolean enable) {
                this.beamEnable = enable;
            }

            public CannonBallInfo getInfo() {
                return info;
            }

            void onScale(float scale) {
                setWidth(BUTTON_WIDTH * scale);
                setHeight(BUTTON_HEIGHT * scale);
                image.setWidth(getWidth());
                image.setHeight(getHeight());
                myContainer.setWidth(getWidth());
                myContainer.setHeight(getHeight());
                background.setWidth(getWidth());
                background.setHeight(getHeight());
                // Text size and offsets are rescaled from the same base values the constructor
                // used, so the label keeps its place relative to the button.
                count.setSize(BUTTON_HEIGHT * 0.5f * scale);
                count.setLeft(0.08142857f * scale);
                count.setTop(scale * -0.08142857f);
            }

            void setChecked(boolean flag) {
                background.setChecked(flag);
            }

            @Override
            public void setColor(Color color) {
                image.setColor(color);
                count.setColor(color);
                // The outline stays black but takes the text colour's alpha, so it fades along
                // with the label.
                strokeColor.set(0, 0, 0, color.getA());
                count.setStrokeColor(strokeColor);
                background.setColor(color);

                super.setColor(color);
            }

            @Override
            public void setEnable(boolean flag) {
                background.setEnable(flag);
                image.setEnable(flag);
                image.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
                background.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
                count.setColor(flag ? NORMAL_COLOR : DISABLED_COLOR);
                count.setStrokeColor(flag ? NORMAL_STROKE_COLOR : DISABLED_STROKE_COLOR);
            }

            public void update(float delta) {
                if (beamEnable) {
                    // The phase grows by 0.009 per unit of delta, and val =
                    // (sin(phase)·0.5+0.5)·0.3 stays within 0..0.3; e.g. a phase of π/2 gives 0.3.
                    beamTime += delta * 0.18f * 0.05f;
                    float val = (float) (Math.sin(beamTime) * 0.5f + 0.5f) * 0.3f;
                    beamColor.set(val, val, val, 0);
                } else {
                    beamColor.set(0, 0, 0, 0);
                    // Resetting the phase makes the next enabled pulse start from sin(0), i.e. val
                    // 0.15.
                    beamTime = 0.0f;
                }

                // The added colour is applied on every update, so turning the beam off clears the
                // highlight on the next frame.
                image.setColorAdd(beamColor);
            }

            void updateCount() {
                if (count != null)
                    count.setText(Integer.toString(info.getCount()));

                // An emptied ball dims its icon; a later setColor or setEnable on this button
                // overwrites that tint.
                if (info.getCount() == 0)
                    image.setColor(ENDED_COLOR);
            }
        }
}
