/*
 * Base class for GL game activities built on BaseGLActivity. createContent supplies a
 * GameSurfaceContent, which calls gameCreate, gamePause, gameResume and gameDestroy and passes
 * each frame's run(time) and input back to this class. run hands the frame time to the current
 * Screen, and changeScreen swaps that screen. The input hooks return false by default, so touches
 * fall through to the surface's gesture Interface. lockUI and unlockUI do nothing here.
 */
package com.talbevan.casinosdk.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.rensabex.gles20.activity.BaseGLActivity;
import com.rensabex.gles20.activity.SurfaceContent;
import com.talbevan.casinosdk.CasinoApplication;
import com.talbevan.casinosdk.activity.screen.Screen;

public abstract class AbstractGameActivity extends BaseGLActivity implements CasinoActivity {

    private DisplayMetrics metrics;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean runnable;

    protected Screen currentScreen;

    protected LockerUI lockerUI;

    public AbstractGameActivity() {
        lockerUI = new LockerUI(this);
    }

    public void run(int time) {
        if (currentScreen != null) {
            currentScreen.run(time);
        }
    }

    public boolean isRunnable() {
        return runnable;
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    @Override
    public SurfaceContent createContent() {
        return new GameSurfaceContent(this);
    }

    public GameSurfaceContent getGameSurfaceContent() {
        // The cast assumes content is the object that createContent returned.
        return (GameSurfaceContent) content;
    }

    /**
     * Returning true consumes the touch, so GameSurfaceContent never passes it to its Interface
     * gesture handler.
     */
    public boolean gameTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean gameKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean gameKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public CasinoApplication getCasinoApplication() {
        return (CasinoApplication) getApplication();
    }

    @Override
    public void lockUI() {
    }


    @Override
    public void unlockUI() {
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        if (metrics == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            metrics = new DisplayMetrics();
            display.getMetrics(metrics);
        }

        return metrics;
    }

    public abstract void gameCreate();
    public abstract void gamePause();
    public abstract void gameResume();
    public abstract void gameDestroy();

    public void changeScreen(Screen screen) {
        // Order: initialize the new screen, hide the old one if any, then make the new one current
        // and show it.
        screen.initialize();
        if (currentScreen != null) {
            currentScreen.hide();
        }
        currentScreen = screen;

        currentScreen.show();

        Log.i("S2W", "ChangeScreen : " + screen);
    }

    public Screen getCurrentScreen() {
        return currentScreen;
    }

}
