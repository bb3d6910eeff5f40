/*
 * Controls a native animator obtained through Mesh3d.getAnimator by forwarding nativePtr to static
 * natives. Callers queue or set key intervals, start and stop playback, and read timing and repeat
 * state back. Key arrays are flat lists read as pairs, so their element count is halved before
 * each call.
 */
package com.rensabex.core;

/**
 * SimpleAnimator for object3d with operation queue management:
 * animations intervals, angles, speed, repeating of last animation in queue.
 *
 */
public class Mesh3dAnimator extends NativeObject {

	/**
	 * Protected, so wrappers come from Mesh3d.getAnimator; the long handle is split without taking
	 * a new hold.
	 */
	protected Mesh3dAnimator(long ptr) {
		super(ptr);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nAddKeys(int, int[], int, boolean)
	 */
	public void addKeys(int[] keys, boolean repeat) {
		if (keys == null) {
			throw new IllegalArgumentException();
		}
		// The native side gets the pair count: six ints give 3 pairs, while length 5 gives 2, so a
		// trailing odd element is not counted. A null array is rejected before any native call.
		nAddKeys(nativePtr, keys, keys.length / 2, repeat);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nChangeLastKeysTime(int, int)
	 */
	public void changeLastKeysTime(int totalMsec) {
		nChangeLastKeysTime(nativePtr, totalMsec);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nGetProcessTime(int)
	 */
	public int getProcessTime() {
		return nGetProcessTime(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nGetTotalTime(int)
	 */
	public int getTotalTime() {
		return nGetTotalTime(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nIsRepeat(int)
	 */
	public boolean isRepeat() {
		return nIsRepeat(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nIsWork(int)
	 */
	public boolean isWork() {
		return nIsWork(nativePtr);
	}

	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nRepeatLastAnimation(int, boolean)
	 */
	public void repeatLastAnimation(boolean repeat) {
		nRepeatLastAnimation(nativePtr, repeat);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nSetKeys(int, int, int, boolean)
	 */
	public void setKeys(int keyA, int keyB, boolean crossRepeat) {
		// Takes a single pair as two separate ints instead of an array.
		nSetKeys(nativePtr, keyA, keyB, crossRepeat);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nShift(int, int)
	 */
	public void shift(int totalMsec) {
		nShift(nativePtr, totalMsec);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nStart(int, boolean)
	 */
	public void start() {
		// Same as start(false), so cross repeat stays off.
		nStart(nativePtr, false);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nStop(int)
	 */
	public void stop() {
		nStop(nativePtr);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nSetKeys2(int, int[], int, boolean)
	 */
	public void setKeys(int[] keys, boolean crossRepeat) {
		if (keys == null) {
			throw new IllegalArgumentException();
		}
		// Uses the same pair count and null check as addKeys, but calls nSetKeys2.
		nSetKeys2(nativePtr, keys, keys.length / 2, crossRepeat);
	}
	
	/*
	 * @see com.rensabex.core.Mesh3dAnimator#nStart(int, boolean)
	 */
	public void start(boolean crossRepeat) {
		nStart(nativePtr, crossRepeat);
	}
	
	/* Native */
	private native static void nAddKeys(int animator, int[] keys, int size, boolean repeat);
	private native static void nChangeLastKeysTime(int animator, int time);
	private native static int nGetProcessTime(int animator);
	private native static int nGetTotalTime(int animator);
	private native static boolean nIsRepeat(int animator);
	private native static boolean nIsWork(int animator);
	private native static void nRepeatLastAnimation(int animator, boolean repeat);
	private native static void nSetKeys(int animator, int keyA, int keyB, boolean crossRepeat);
	private native static void nShift(int animator, int time);
	private native static void nStart(int animator, boolean crossRepeat);
	private native static void nStop(int animator);
	private native static void nSetKeys2(int animator, int[] keys, int size, boolean repeat);
}
