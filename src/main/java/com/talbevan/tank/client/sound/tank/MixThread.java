/*
 * Binds one pooled sound stream to a name and forwards track and volume requests to it, starting
 * playback only when the requested track changes.
 */
package com.talbevan.tank.client.sound.tank;

import com.talbevan.tank.client.sound.track.SoundStream;
import com.talbevan.tank.client.sound.track.SoundTrack;

public class MixThread {
	private SoundStream stream;
	private SoundTrack sound;

	public MixThread(SoundStream s, String name) {
		stream = s;
		s.setName(name);
	}

	/**
	 * A track with the same descriptor as the last one started is ignored, so a looping sound is
	 * not restarted by repeated calls.
	 */
	public void setSound(SoundTrack sound) {
		if (sound == null) {
			stream.play(null, false);
		} else if (this.sound == null
				|| this.sound.getDescriptor() != sound.getDescriptor()) {
			this.sound = sound;

			stream.play(sound.getBuff(), sound.isLooped());
		}
	}

	public void setVolume(float left, float right) {
		stream.setVolume(left, right);
	}
	
	public void setVolume(float volume) {
		stream.setVolume(volume);
	}
}
