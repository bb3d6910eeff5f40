package com.rensabex.core;

/**
 * Skeleton loaded from a file. Tracks, bones and timing are referred to by the int ids that native
 * code returns.
 */
public class SkeletalAnimation extends Object3d {
	/**
	 * Default behavior of track animation
	 */
	public enum AnimationFlag {
		/**
		 * loop animation
		 */
		ANIM_REPEAT,
		/**
		 * Default behavior of track animation
		 */
		ANIM_DEFAULT;
	};
	
	private static native long nCreate(String skeletonPath);
	private static native int nAddTrackFromFile(int animation, String trackPath);
	/**
	 * nGetTrackFlag, nSetTime and nSetAnimation have no public wrapper in this class.
	 */
	private static native int nGetTrackFlag(int animation);
	private static native void nSetTime(int animation, int time);
	private static native int nGetTrackPeriod(int animation, int track);
	private static native int nGetBone(int animation, String bone);
	private static native void nLinkToBone(int animation, int bone, boolean followBone, boolean followBoneBoolRotation);
	private static native void nGetBonePosition(int animation, int bone, float[] xyztoggle);
	private static native void nGetBoneRotation(int animation, int bone, float[] xyztoggle);
	private static native int nSetTexture(int animation, String texturePath);
	private static native void nSetBoneRotation(int animation, int bone, float x, float y, float z);
	
	private static native void nSetAnimation(int animation, int track, int next_track, int diffTime);
	private static native void nSetTrackSpeed(int animation, int track, float speed);
	private static native void nSetTrackPosition(int animation, int track, int position);
	private static native void nSetTrackPeriod(int animation, int track, int period);
	private static native void nSetTrackWeight(int animation, int track, float weight, int diffFlag);
	
	/**
	 * Creates new instance of SkeletalAnimation
	 * @param skeletonPath absolute path to .RWA-file
	 */
	public SkeletalAnimation(String skeletonPath) {
		// The skeleton file is loaded once at construction time.
		super(nCreate(skeletonPath));
	}
	
	/**
	 * Adds new track (stance) to skeleton. Returns track id
	 * @param trackPath absolute path to .RWA-file
	 * @return id of new track
	 */
	public int addTrackFromFile(String trackPath) {
		// The returned id is the track argument for the period, speed, position and weight
		// setters.
		return nAddTrackFromFile(nativePtr, trackPath);
	}
	
	/**
	 * Returns animation track length
	 * @param track track id
	 * @return track length
	 */
	public int getTrackPeriod(int track) {
		return nGetTrackPeriod(nativePtr, track);
	}
	
	/**
	 * Returns bone id
	 * @param name Name of bone in skeleton
	 * @return id of bone
	 */
	public int getBone(String name) {
		// The returned id is the bone argument for link, position and rotation calls.
		return nGetBone(nativePtr, name);
	}
	
	/**
	 * 
	 * @param bone bone id
	 * @param follow_bone whether object is to follow bone movements
	 * @param follow_bone_rotation whether object is to follow bone rotations
	 */
	public void linkToBone(int bone, boolean follow_bone, boolean follow_bone_rotation) {
		// The two flags separately control following the bone's movement and following its
		// rotation.
		nLinkToBone(nativePtr, bone, follow_bone, follow_bone_rotation);
	}
	
	/**
	 * Returns bone position
	 * @param bone id of bone
	 * @return course forward, left and up 
	 */
	public void getBonePosition(int bone, float[] xyz) {
		// Despite the doc, nothing is returned. Results go into the caller's xyz array, which must
		// be big enough.
		nGetBonePosition(nativePtr, bone, xyz);
	}
	
	/**
	 * Returns bone rotation
	 * @param bone id of bone
	 * @return rotation around X, Y and Z in degrees
	 */
	public void getBoneRotation(int bone, float[] rotation) {
		// Results go into the caller's rotation array, not into a return value.
		nGetBoneRotation(nativePtr, bone, rotation);
	}
	
	/**
	 * Rewire skeleton to use other texture
	 * @param path filepath relative to the exporter export path.
	 * @return result;
	 */
	public int setTexture(String path) {
		// The native result code is returned unchanged.
		return nSetTexture(nativePtr, path);
	}
	
	/**
	 * Set bone rotation
	 * @param bone bone id
	 * @param x rotation around axis X in degrees
	 * @param y rotation around axis Y in degrees
	 * @param z rotation around axis Z in degrees
	 */
	public void setBoneRotation(int bone, float x, float y, float z) {
		nSetBoneRotation(nativePtr, bone, x, y, z);
	}
	
	/**
	 * Sets animation speed
	 * @param track track id
	 * @param speed animation speed
	 */
	public void setTrackSpeed(int track, float speed) {
		nSetTrackSpeed(nativePtr, track, speed);
	}
	
	/**
	 * Sets position in animation track (for example, if want to freeze animation)
	 * @param track track id
	 * @param position animation position
	 */
	public void setTrackPosition(int track, int position) {
		nSetTrackPosition(nativePtr, track, position);
	}
	
	/**
	 * Set period of animation track
	 * @param track track id
	 * @param period animation period
	 */
	public void setTrackPeriod(int track, int period) {
		nSetTrackPeriod(nativePtr, track, period);
	}
	
	/**
	 * Set weight of animation track
	 * @param track track id
	 * @param weight in units / sec
	 * @param diffFlag time slice between last setTrackWeight call
	 */
	public void setTrackWeight(int track, float weight, int diffFlag) {
		// diffFlag is passed as is. Per the doc it is the time since the last call, which lets the
		// weight change at weight units per second.
		nSetTrackWeight(nativePtr, track, weight, diffFlag);
	}
}
