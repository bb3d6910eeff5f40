/*
 * Provides an abstract, draggable fire button with a recharge ring, placed by id in one of two
 * lower screen corners. In normal mode, press and release call onFireStart and onFireFinish, and a
 * cancel counts as a release. After enableRotationShooting, the button becomes a wheel that calls
 * oneShot for every half turn the pointer sweeps. Subclasses feed reload progress through setLoad,
 * and isPressed reports whether the button is held.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;
import com.talbevan.tank.client.gui.TankRecharge;
import com.talbevan.tank.common.physics.Geom;

import java.util.List;

public abstract class Shoot extends MovableContainer {
    private static final float SIZE = 0.4f;

    private static final Color loadingColor = new Color(1.f, 1.f, .0f, 1.0f);
    private static final Color loadingColorBack = new Color(1.f, 56/255.f, .0f, 1.0f);
    private static final Color loadedColor = new Color(.0f, 200/255.0f, .0f, 1.0f);

    private static final Color loadingColorDisabled = new Color(1.f, 1.f, .0f, 0.23f);
    private static final Color loadingColorBackDisabled = new Color(1.f, 56/255.f, .0f, 0.23f);
    private static final Color loadedColorDisabled = new Color(.0f, 200/255.0f, .0f, 0.23f);
    private boolean rotationShooting = false;

    private TouchableImage2 shootButton;
    private TankRecharge recharge;
    private Image arrow;
    private Container smth;

    protected boolean pressed = false;

    public Shoot(int id) {
        // Id 1 sits lower left at x = -GLWidth + 0.782, y = -GLHeight + 0.6. Any other id sits
        // lower right at x = GLWidth - 0.333, y = -GLHeight + 0.822.
        super("Shoot_" + id, id == 1 ? -GLSettings.getGLWidth() + SIZE * 1.5f + 0.18181819f : GLSettings.getGLWidth() - 0.33333334f,
         (id == 1 ? -GLSettings.getGLHeight() : -GLSettings.getGLHeight() + SIZE * 1.5f) + (id == 1 ? SIZE * 1.5f : 0.22222224f), SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_small_button);
        // shootButton must already be assigned by init() when super() returns. It has no field
        // initializer that could reset it.
        shootButton.useFiltering(true);
    }

    /**
     * Must run after init(), since it retextures shootButton. It adds the wheel container, with
     * the arrow inside it, both sized from the current scale, and switches the touch handlers to
     * rotation mode.
     */
    public void enableRotationShooting() {
        shootButton.setTextures(Atlas.back, Atlas.back);
        smth = new Container(Atlas.wheel_of_shooting, 0, 0, SIZE * scale, SIZE * scale, true, 5, BasePoint.CENTER);
        arrow = new Image(Atlas.shoot_arrow, 0, 0, 0.2f * scale, 0.2f * scale, true, 5, BasePoint.RIGHT_DOWN);
        normalContainer.add(smth);
        smth.add(arrow);
        rotationShooting = true;
    }

    @Override
    protected void init() {
        recharge = new TankRecharge(0, 0, SIZE / 3.1f, SIZE / 2.7f, 0, BasePoint.CENTER, true,
                loadingColor.getIntValue(), loadingColorBack.getIntValue(), loadedColor.getIntValue(),
                loadingColorDisabled.getIntValue(), loadingColorBackDisabled.getIntValue(), loadedColorDisabled.getIntValue());
        shootButton = new TouchableImage2(Atlas.battle_fire_button,
                Atlas.battle_fire_button_selected,
                0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER) {
            // sumAngle drives the wheel's visible rotation, countAngle accumulates progress toward
            // the next shot, and prevAngle is the last pointer angle, all in radians.
            float sumAngle = 0f;
            float prevAngle = 0f;
            float countAngle = 0;

            @Override
            public boolean onCancel(PointerInfo pointerInfo) {
                // Treating a cancel as a release means an interrupted touch still ends firing and
                // clears pressed.
                return onUp(pointerInfo);
            }

            @Override
            public boolean onMove(List<PointerInfo> pointerInfo) {
                super.onMove(pointerInfo);
                if (rotationShooting) {
                    // The angle is that of the first pointer relative to the button; the step from
                    // the previous angle comes from Geom.angleMinDist.
                    float angle = (float) Math.atan2(pointerInfo.get(0).getRelY(), pointerInfo.get(0).getRelX());
                    float rotation = Geom.angleMinDist(angle, prevAngle);
                    sumAngle += rotation;
                    countAngle += rotation;
                    // Both accumulators are clamped at 0, so turning backwards never builds up a
                    // deficit that must be wound off first.
                    if (sumAngle < 0) {
                        sumAngle = 0;
                    }
                    if (countAngle < 0) {
                        countAngle = 0;
                    }
                    smth.setRotation(Geom.rad2deg(-sumAngle));
                    // Each half turn fires once and hides the arrow. For example, countAngle 7.0
                    // fires twice (7.0 → 3.858 → 0.717), and the remainder carries into the next
                    // move.
                    while (countAngle > (float) Math.PI) {
                        oneShot();
                        arrow.setVisible(false);
                        countAngle -= (float) Math.PI;
                    }
                    prevAngle = angle;
                }
                return true;
            }

            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                if (rotationShooting) {
                    // A new press starts from the current pointer angle, with both accumulators
                    // and the wheel reset.
                    prevAngle = (float) Math.atan2(pointerInfo.getRelY(), pointerInfo.getRelX());
                    sumAngle = 0;
                    countAngle = 0;
                    smth.setRotation(Geom.rad2deg(-sumAngle));
                } else {
                    onFireStart();
                }
                pressed = true;
                return super.onPress(pointerInfo);
            }

            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                if (rotationShooting) {
                    // Release resets the wheel and shows the arrow again. countAngle is left as is
                    // until the next press resets it.
                    sumAngle = 0;
                    smth.setRotation(Geom.rad2deg(-sumAngle));
                    arrow.setVisible(true);
                } else {
                    onFireFinish();
                }
                pressed = false;
                return super.onUp(pointerInfo);
            }

            @Override
            public String toString() {
                return "shootButton{" +
                        '}';
            }
        };
        // The ring is added beneath the button and stays hidden until setLoad receives a value
        // below 1.
        recharge.setVisible(false);
        normalContainer.add(recharge);
        normalContainer.add(shootButton);
    }

    public abstract void oneShot();

    public boolean isEnable() {
        return shootButton.isEnable();
    }

    public boolean isPressed() {
        return pressed;
    }

    protected void onScale(float scale) {
        setWidth(SIZE * scale);
        setHeight(SIZE * scale);
        shootButton.setWidth(SIZE * scale);
        shootButton.setHeight(SIZE * scale);
        recharge.setRadius(SIZE * scale / 3.1f, SIZE * scale / 2.7f);
        // The wheel and arrow exist only after enableRotationShooting.
        if (smth != null) {
            smth.setSize(SIZE * scale, SIZE * scale);
        }
        if (arrow != null) {
            arrow.setSize(0.2f * scale, 0.2f * scale);
        }
        super.onScale(scale);
    }

    public abstract void onFireFinish();

    public abstract void onFireStart();

    public void setColor(Color color) {
        shootButton.setColor(color);
    }

    @Override
    public void setEnable(boolean enable) {
        shootButton.setEnable(enable);
        shootButton.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
        if (smth != null) {
            smth.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
        }
        if (arrow != null) {
            arrow.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
        }
        recharge.setEnable(enable);
    }

    /**
     * For example, setLoad(0.4) shows the ring at 0.4, while setLoad(1) hides it.
     */
    public void setLoad(float load) {
        recharge.setVisible(load < 1);
        recharge.setLoad(load);
    }

    @Override
    public String toString() {
        return "Shoot{" +
                super.toString() +
                "}";
    }
}
