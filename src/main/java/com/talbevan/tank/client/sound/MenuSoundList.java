/*
 * Supplies an empty, immutable sound list, so a TankSoundPool given it loads no files.
 */
package com.talbevan.tank.client.sound;

import com.talbevan.piratesfight.client.sound.Sound;

import java.util.Collections;
import java.util.List;

public class MenuSoundList implements SoundList {
    @Override
    public List<Sound> getAllSounds() {
        return Collections.emptyList();
    }
}
