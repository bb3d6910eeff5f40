/*
 * Supplies every Sound constant, in declaration order, as the set of sounds to load.
 */
package com.talbevan.tank.client.sound;

import com.talbevan.piratesfight.client.sound.Sound;

import java.util.Arrays;
import java.util.List;

public class BattleSoundsList implements SoundList {
    @Override
    public List<Sound> getAllSounds() {
        return Arrays.asList(Sound.values());
    }
}
