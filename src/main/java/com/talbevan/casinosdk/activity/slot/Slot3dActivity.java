/*
 * Runs the slot game's lifecycle hooks. On creation it takes a screen-bright wake lock, registers
 * itself with Main, and switches to a DownloadScreen. It then starts a download that reports into
 * that screen. Resume re-initializes the Sounds and SoundsPool singletons, and destroy stops all
 * sounds and releases the lock, so gameDestroy depends on gameCreate having run first. Key and
 * touch hooks decline every event, and back presses go to the current screen.
 */
package com.talbevan.casinosdk.activity.slot;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.screen.DownloadScreen;
import com.talbevan.casinosdk.common.sound.Sounds;
import com.talbevan.casinosdk.common.sound.SoundsPool;
import com.talbevan.casinosdk.service.FileDownloadService;

public class Slot3dActivity extends AbstractGameActivity {

    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
    }

    @Override
    public void gameCreate() {
        // Keeps the screen on while the game is running.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is tagged with the class name and held until gameDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        Log.i("S2W", "Slot3dActivity.gameCreate");
        Main.get().setGameActivity(this);
        DownloadScreen downloadScreen = new DownloadScreen(this);
        // The screen is installed before the download starts, so progress reported to it lands on
        // the visible screen.
        changeScreen(downloadScreen);
        FileDownloadService.download(downloadScreen);
    }

    @Override
    public void gameDestroy() {
        Sounds.get().stopAll();
        wakeLock.release();
    }

    @Override
    public void gameResume() {
        Sounds.initialize(this);
        SoundsPool.initialize(this);
    }

    @Override
    public void gamePause() {
    }

    @Override
    public boolean gameKeyDown(int keyCode, KeyEvent msg) {
        // Returning false leaves the key to whatever handles unconsumed keys.
        return false;
    }

    @Override
    public boolean gameKeyUp(int keyCode, KeyEvent msg) {
        return false;
    }

    @Override
    public boolean gameTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The override does not call super, so back never uses the default handling. With no
        // current screen, back does nothing.
        if (currentScreen != null) {
            currentScreen.onBack();
        }
    }


}
