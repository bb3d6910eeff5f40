/*
 * Base screen type: holds the owning activity and declares the initialize, show, hide and run
 * lifecycle that subclasses implement.
 */
package com.talbevan.casinosdk.activity.screen;

import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.net.ServerRequestProcessor;

public abstract class Screen {
    protected AbstractGameActivity gameActivity;

    protected Screen(AbstractGameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    /**
     * The default back action finishes the activity, then disconnects the shared server request
     * processor; subclasses override it to go to another screen instead.
     */
    public void onBack() {
        gameActivity.finish();
        ServerRequestProcessor.get().disconnect();
    }

    public abstract void initialize();

    public abstract void show();

    public abstract void hide();

    public abstract void run(int time);
}
