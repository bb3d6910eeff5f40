/*
 * Pairs a sound descriptor with its decoded samples and a loop flag, the two values
 * SoundStream.play takes.
 */
package com.talbevan.tank.client.sound.track;

import com.rensabex.utils.OggLoader;
import com.talbevan.tank.client.sound.SoundSource;
import com.talbevan.tank.common.util.io.SimpleShortBuffer;

public class SoundTrack {

    private SimpleShortBuffer buff;
    private boolean looped;
    private SoundSource descriptor;

    public SoundTrack(SoundSource descriptor, boolean looped) {
        // Decodes the Ogg file named by the descriptor while the track is built, so loading cost
        // falls on construction; the three-argument form takes samples already decoded.
        this(descriptor, looped, OggLoader.loadShortBuffer(descriptor.getFileName(), null));
    }

    public SoundTrack(SoundSource descriptor, boolean looped, SimpleShortBuffer buff) {
        this.descriptor = descriptor;
        this.looped = looped;
        this.buff = buff;
    }

    public SimpleShortBuffer getBuff() {
        return buff;
    }

    public SoundSource getDescriptor() {
        return descriptor;
    }

    public boolean isLooped() {
        return looped;
    }

    @Override
    public String toString() {
        return "SoundTrack{" +
                "descriptor=" + descriptor +
                ", looped=" + looped +
                '}';
    }
}
