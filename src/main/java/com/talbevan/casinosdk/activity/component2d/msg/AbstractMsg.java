/*
 * A full-screen textured panel that fades in, stays for a while, then fades out, driven by
 * `run(time)` ticks from its owner. `show()` enters SHOW, which raises alpha toward 1 and then
 * switches to VISIBLE. VISIBLE adds up elapsed time until `visibleTime` is reached, then HIDE
 * lowers alpha toward 0 and ends in INVISIBLE. On event code 1, the touch control calls `hide()`.
 * Subclasses mirror each alpha change onto their own children through `onChangeAlpha`.
 */
package com.talbevan.casinosdk.activity.component2d.msg;

import com.rensabex.core.Rect2d;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;

public abstract class AbstractMsg extends Rect2d {
    protected static final String TEXTURE = "textures/fireball.jpg";

    protected static final float POSITION_Z = -30;
    /**
     * Current phase of the fade cycle; `run` does nothing while it is INVISIBLE.
     */
    protected VisibleState visibleState = VisibleState.INVISIBLE;
    protected Rect2d parent;
    /**
     * Time that VISIBLE lasts before HIDE starts, counted in the units passed to `run`; subclasses
     * may change it.
     */
    protected int visibleTime = 2000;
    protected int visibleTimeCount;

    /**
     * Last alpha applied; it persists across phases, so a hide started mid-fade continues from the
     * current value.
     */
    private float alpha = 0;

    /**
     * Sizes the panel to the whole GL area, attaches it to the parent and registers its touch
     * control, so it exists from construction but starts hidden.
     */
    public AbstractMsg(Rect2d parent, Interface anInterface) {
        this.parent = parent;
        float width = GLSettings.getGLWidth();
        float height = GLSettings.getGLHeight();
        setVisible(false);
        setMode(1);
        setSize(width, height);
        setBasePoint(0.5f, 0.5f);
        setPosition(GLSettings.getGLWidth(), GLSettings.getGLHeight());
        setTexture(TEXTURE);
        parent.addChild(this);
        initializeTouchController(anInterface);
    }

    /**
     * The button control targets this panel, so touches on it close the message early through
     * `hide()`.
     */
    private void initializeTouchController(Interface anInterface) {
        ButtonControl touchControl = new ButtonControl();
        touchControl.setCallback(new TouchEventHandler() {
            /** Touch event callback. */
            @Override
            public void onEvent(int nativePtr, int id, int event, float x, float y) {
                if (event == 1) {
                    hide();
                }
            }
        });
        touchControl.setTarget(this);
        anInterface.addControl(touchControl);
    }

    /**
     * Every 2D position set on a message keeps the shared depth `POSITION_Z`.
     */
    public void setPosition(float x, float y) {
        setPosition(x, y, POSITION_Z);
    }

    /**
     * Must be called once per frame with the elapsed time for fades and the visible timer to
     * advance.
     */
    public void run(int time) {
        switch (visibleState) {
            case VISIBLE: runVisible(time);
                break;
            case SHOW: runShow(time);
                break;
            case HIDE: runHide(time);
                break;
            case INVISIBLE: break;
        }
    }

    public VisibleState getVisibleState() {
        return visibleState;
    }

    /**
     * Resets the visible timer on every transition. HIDE and SHOW count as visible so the panel
     * keeps drawing while it fades.
     */
    private void setVisibleState(VisibleState visibleState) {
        this.visibleState = visibleState;
        visibleTimeCount = 0;
        setVisible(visibleState.isVisible());
    }

    private void runVisible(int time) {
        visibleTimeCount += time;
        if (visibleTimeCount >= visibleTime) {
            setVisibleState(VisibleState.HIDE);
        }
    }

    private void runShow(int time) {
        if (changeAlpha(time, 1)) {
            setVisibleState(VisibleState.VISIBLE);
        }
    }

    private void runHide(int time) {
        if (changeAlpha(time, 0)) {
            setVisibleState(VisibleState.INVISIBLE);
        }
    }

    /**
     * Moves alpha 1% of the remaining gap per time unit. For example, from 0 toward 1 with time 16
     * the step is 0.16, giving 0.16. The target counts as reached only once the step falls below
     * 0.0001, when alpha snaps to the target.
     */
    private boolean changeAlpha(int time, float targetAlpha) {
        float alphaChange = (targetAlpha - alpha) * 0.01f * time;
        boolean reached;
        if (Math.abs(alphaChange) < 0.0001f) {
            setAlpha(targetAlpha);
            reached = true;
        } else {
            setAlpha(alpha + alphaChange);
            reached = false;
        }
        return reached;
    }

    /**
     * Applies alpha as the panel's colour multiplier and notifies the subclass, keeping the panel
     * and its children in step.
     */
    private void setAlpha(float alpha) {
        this.alpha = alpha;
        setColorMul(1, 1, 1, alpha);
        onChangeAlpha(alpha);
    }

    protected abstract void onChangeAlpha(float alpha);

    public void show() {
        setVisibleState(VisibleState.SHOW);
    }

    public void hide() {
        setVisibleState(VisibleState.HIDE);
    }

    public enum VisibleState {
        VISIBLE(true), SHOW(true), HIDE(true), INVISIBLE(false);

        private boolean visible;

        VisibleState(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
