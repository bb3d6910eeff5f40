package com.talbevan.tank.client.sound;

import com.talbevan.piratesfight.client.sound.Sound;

import java.util.List;

/**
 * Picks which sounds a player loads; the returned list decides both the load work and what can
 * later be played.
 */
public interface SoundList {
    /**
     * @return List of all sounds that can be played in the current
     * part of the application.
     */
    List<Sound> getAllSounds();
}
