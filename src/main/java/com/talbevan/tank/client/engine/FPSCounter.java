/*
 * Counts frames and, once more than 1000 ms of elapsed realtime have passed since the last sample,
 * turns the count into a frames-per-second figure and adds it to a running average.
 */
package com.talbevan.tank.client.engine;

import android.os.SystemClock;

/**
 * Class for processing FPS
 */
public class FPSCounter {
	private int FPS;
	private int framesCount = 0;
	private long lastTime = 0;

	private long allFPS = 0;
	private long allCount = 0;

	public int getAverageFPS() {
		return allCount > 0 ? (int) (allFPS / allCount) : 0;
	}

	public int getFPS() {
		return FPS;
	}

	public boolean onFrame() {
		boolean changed = false;
		framesCount++;
		long ctime = SystemClock.elapsedRealtime();
		if (ctime > lastTime + 1000) {
			changed = true;
			// Example: 75 frames over 1500 ms gives 75 * 1000 / 1500 = 50.
			FPS = (int) ((float) framesCount * 1000 / (ctime - lastTime));
			lastTime = ctime;
			framesCount = 0;

			allFPS += FPS;
			allCount++;
		}
		return changed;
	}

}
