/*
 * Keeps a back stack of full-screen views and shows one at a time by toggling visibility;
 * navigation hides every stacked view and shows the target, and back pops the top and reveals the
 * one below.
 */
package com.talbevan.tank.client.gui.android;

import android.view.View;

import java.util.Stack;

public class AndroidViewManager {
    private Stack<View> screens;

    public AndroidViewManager() {
        screens = new Stack<>();
    }

    public void addScreen(View view) {
        addScreen(view, false);
    }

    public void clearScreens() {
        screens.clear();
    }

    public void goToScreen(View view) {
        goToScreen(view, true);
    }

    /**
     * Always keeps at least one screen; returns false when nothing can be popped, so the caller
     * can handle back itself.
     */
    public boolean onBackPressed() {
        if (screens.size() > 1) {
            View oldScreen = screens.pop();
            oldScreen.setVisibility(View.GONE);
            screens.peek().setVisibility(View.VISIBLE);
            return true;
        }

        return false;
    }

    private void addScreen(View view, boolean isClear) {
        if (isClear) {
            clearScreens();
        }
        screens.push(view);
    }

    /**
     * isClear only decides whether the view is pushed, through addScreen(view), which does not
     * clear the stack.
     */
    public void goToScreen(View view, boolean isClear) {
        for (View v : screens) {
            v.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        if (isClear) {
            addScreen(view);
        }
    }

}
