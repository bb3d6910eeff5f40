/*
 * Builds the SoundPlayer used on each screen (battle, menu and start screen). Each one is a
 * TankSoundPool over that screen's sound list with two numeric settings. Battle passes 10 and
 * 0.05f, while the other two pass 2 and 0. The activity argument is not used in any of the three.
 */
package com.talbevan.piratesfight.client.sound;

import android.app.Activity;

import com.talbevan.tank.client.sound.BattleSoundsList;
import com.talbevan.tank.client.sound.MenuSoundList;
import com.talbevan.tank.client.sound.StartActivitySoundList;
import com.talbevan.tank.client.sound.TankSoundPool;

public class SoundPlayerFactory {
    public static SoundPlayer createBattleSoundPlayer(Activity activity) {
        SoundPlayer soundPlayer = new TankSoundPool(new BattleSoundsList(), 10, 0.05f);
        return soundPlayer;
    }

    public static SoundPlayer createMenuSoundPlayer(Activity context) {
        SoundPlayer soundPlayer = new TankSoundPool(new MenuSoundList(), 2, 0);
        return soundPlayer;
    }

    public static SoundPlayer createStartActivitySoundPlayer(Activity activity) {
        SoundPlayer soundPlayer = new TankSoundPool(new StartActivitySoundList(), 2, 0);
        return soundPlayer;
    }
}
