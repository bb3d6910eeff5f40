/*
 * Slides and fades a GameRect2d between two configured poses, a visible one and a gone one,
 * through four states. show and hide start a SHOW or HIDE transition. run is called with the
 * elapsed time: it counts down optional auto-hide and auto-show timers and eases the target's
 * position and alpha toward the current pose. Once the step becomes negligible, it switches SHOW
 * to VISIBLE or HIDE to GONE. The target and both configs must be set before initialize, which
 * snaps the target to the gone pose. A state must be set before run is called.
 */
package com.talbevan.casinosdk.common.move;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;

public class RectVisibleController {
    private StateConfig visibleStateConfig;
    private StateConfig goneStateConfig;

    private GameRect2d target;
    private State state;
    /**
     * Both timers count down in the units of run's time argument. A positive value fires hide or
     * show once it reaches zero or below. show and hide reset both timers to 0, so set the timers
     * after calling either.
     */
    private int autoHideTime;
    private int autoShowTime;

    public void setVisibleStateConfig(StateConfig visibleStateConfig) {
        this.visibleStateConfig = visibleStateConfig;
    }

    public void setGoneStateConfig(StateConfig goneStateConfig) {
        this.goneStateConfig = goneStateConfig;
    }

    public void setTarget(GameRect2d target) {
        this.target = target;
    }

    public void initialize() {
        setState(State.GONE);
    }

    /**
     * For VISIBLE or GONE the target jumps to the pose at once. SHOW and HIDE only set visibility
     * and leave the movement to run.
     */
    public void setState(State state) {
        setState(state, getStateConfig(state));
    }

    public void setAutoHideTime(int autoHideTime) {
        this.autoHideTime = autoHideTime;
    }

    public void setAutoShowTime(int autoShowTime) {
        this.autoShowTime = autoShowTime;
    }

    /**
     * Position snaps only for resting states, and alpha is never set here, only by runState.
     */
    private void setState(State state, StateConfig stateConfig) {
        this.state = state;
        target.setVisible(state.visible);
        if (!state.run) {
            target.setPosition(stateConfig.getX(), stateConfig.getY(), stateConfig.getZ());
        }
    }

    public void show() {
        // When the target is already showing or shown, nothing changes and the auto timers keep
        // running.
        if (state == State.SHOW || state == State.VISIBLE) {
            return;
        }
        setState(State.SHOW);
        autoHideTime = 0;
        autoShowTime = 0;
    }

    public void hide() {
        if (state == State.HIDE || state == State.GONE) {
            return;
        }
        setState(State.HIDE);
        autoHideTime = 0;
        autoShowTime = 0;
    }

    public void run(int time) {
        // The timers are handled before the animation step, so a transition started by a timer in
        // this call also takes its first step in this call.
        if (autoHideTime > 0) {
            autoHideTime -= time;
            if (autoHideTime <= 0) {
                hide();
            }
        }
        if (autoShowTime > 0) {
            autoShowTime -= time;
            if (autoShowTime <= 0) {
                show();
            }
        }
        if (state.run) {
            StateConfig stateConfig = getStateConfig(state);
            if (runState(time, stateConfig)) {
                if (state.destinationState != null) {
                    // Passing the same config works because SHOW and VISIBLE share the visible
                    // config and HIDE and GONE share the gone one. The resting state then snaps
                    // exactly onto that pose.
                    setState(state.destinationState, stateConfig);
                }
            }
        }
    }

    /**
     * Moves x, y, z and alpha each by coef times its remaining distance, with coef = 0.005 × time,
     * which gives an ease-out. Example: with time 16, coef is 0.08, so an x of 0 heading for 100
     * moves to 8, then to 15.36 on the next call. When all four steps fall below 0.00001, it snaps
     * exactly to the pose and returns true.
     */
    private boolean runState(int time, StateConfig stateConfig) {
        float speed = 0.005f;
        float coef = speed * time;
        float oldX = target.getPositionX();
        float oldY = target.getPositionY();
        float oldZ = target.getPositionZ();
        float oldAlpha = target.getAlpha();
        float x = stateConfig.getX() - oldX;
        float y = stateConfig.getY() - oldY;
        float z = stateConfig.getZ() - oldZ;
        float alpha = stateConfig.getAlpha() - oldAlpha;
        float differnceX = x * coef;
        float differnceY = y * coef;
        float differnceZ = z * coef;
        float differnceAlpha = alpha * coef;
        boolean stop = true;
        if (Math.abs(differnceX) < 0.00001f && Math.abs(differnceY) < 0.00001f && Math.abs(differnceZ) < 0.00001f && Math.abs(differnceAlpha) < 0.00001f) {
            target.setPosition(stateConfig.getX(), stateConfig.getY(), stateConfig.getZ());
            target.setAlpha(stateConfig.getAlpha());
        } else {
            target.setPosition(oldX + differnceX, oldY + differnceY, oldZ + differnceZ);
            target.setAlpha(oldAlpha + differnceAlpha);
            stop = false;
        }
        return stop;
    }

    /**
     * Protected, so a subclass may override the mapping. Any state without a case throws
     * IllegalArgumentException.
     */
    protected StateConfig getStateConfig(State state) {
        StateConfig stateConfig;
        switch (state) {
            case SHOW:
            case VISIBLE:
                stateConfig = visibleStateConfig;
                break;
            case HIDE:
            case GONE:
                stateConfig = goneStateConfig;
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown state %s", state));
        }
        return stateConfig;
    }

    /**
     * Immutable target pose. The three-argument constructor sets alpha to 1.
     */
    public static class StateConfig {
        private float x;
        private float y;
        private float z;
        private float alpha;

        public StateConfig(float x, float y, float z, float alpha) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.alpha = alpha;
        }

        public StateConfig(float x, float y, float z) {
            this(x, y, z, 1);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public float getAlpha() {
            return alpha;
        }
    }

    /**
     * visible is the target visibility set on entering the state. run marks the moving states that
     * run animates, and destinationState is where a finished move lands. HIDE stays visible so the
     * slide-out can be seen, and GONE hides the target.
     */
    public static enum State {
        VISIBLE(true, false, null),
        SHOW(true, true, VISIBLE),
        GONE(false, false, null),
        HIDE(true, true, GONE);


        private final boolean run;
        private final State destinationState;
        private boolean visible;

        private State(boolean visible, boolean run, State destinationState) {
            this.visible = visible;
            this.run = run;
            this.destinationState = destinationState;
        }
    }
}
