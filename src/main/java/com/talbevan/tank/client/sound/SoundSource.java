package com.talbevan.tank.client.sound;

/**
 * Interface for any objects that can emit sound.
 */
public interface SoundSource {
    /**
     * Name of the file this source plays.
     */
    String getFileName();
}
