package com.rensabex.core;

import java.util.LinkedList;

/**
 * Scene root. Also keeps the static registry that maps native progress callback ids to Java
 * listeners.
 */
public class Scene extends Object3d {
	private static class CallbackItem{
		ProgressCallback pc=null;
		int id=0;
	}
	/**
	 * Ids start at 1 because 0 stands for "no callback" in register_callback.
	 */
	private static int callback_next_id=1;
	/**
	 * This list is static and has no synchronization, so registration and callbacks share it
	 * across all scenes.
	 */
	private static LinkedList<CallbackItem> callback_list = new LinkedList<CallbackItem>();
	
	public interface ProgressCallback{
		void progressChange( float percent );
	};
	
	private static native long nCreate();
	private static native long nLoadRWZ(String path, int callback_id);
	
	private static native long nFindIntersect(int scene, float[] vector, float[] dir, boolean flag);
	private static native void nProcess(int scene, int elapsedTime);
	
	
	/**
	 * Creates new instance of scene
	 */
	public Scene() {
		super(nCreate());
	}
	
	/**
	 * Creates new instance of scene and loads data from file. Return null if error
	 * @param	path	absolute path to .RWZ-file
	 */
	public static Object3d loadRWZ(String path) {
		return loadRWZ(path, null);
	}
	
	/**
	 * Load rwz, reporting progress to the given callback
	 * @param path
	 * @param pc
	 */
	public static Object3d loadRWZ(String path, ProgressCallback pc) {
		// The callback is registered before loading. If loading fails, no call here unregisters
		// it.
		long sceneHandle = nLoadRWZ(path, register_callback( pc ) );
		if (sceneHandle == 0)
			return null;
		// A loaded file is wrapped as a plain Object3d, not a Scene.
		return new Object3d(sceneHandle);
	}
	
	/**
	 * Find intersection
	 * @param vector
	 * @param dir
	 * @param flag
	 * @return intersected object or null
	 */
	public Object3d findIntersect(float[] vector, float[] dir, boolean flag) {
		long objectHandle = nFindIntersect(nativePtr, vector, dir, flag);
		// A handle of 0 means nothing was hit.
		if (objectHandle == 0)
			return null;
		return new Object3d(objectHandle);
	}
	
	/**
	 * Advances all animations wthin scene
	 */
	public void process(int q) {
		nProcess(nativePtr, q);
	}
	
	/**
	 * A null listener is not stored and gets id 0.
	 */
	protected static int register_callback(ProgressCallback pc){
		if(pc==null)
			return 0;
		
		CallbackItem i= new CallbackItem();
		i.pc=pc;
		i.id=callback_next_id++;
		callback_list.add(i);
		
		return i.id;
	}
	
	protected static void unregister_callback(int id){
		for( CallbackItem c: callback_list ){
			if( c.id==id ){
				// break is needed right after remove, because going on with the for-each loop
				// after removing would fail with ConcurrentModificationException.
				callback_list.remove(c);
				break;
			}
		}
	}
	
	/**
	 * Entry point for native progress. Unknown ids are ignored.
	 */
	public static void native_progress_callback( int id, float percent ){
		for( CallbackItem c:callback_list )
			if(c.id==id){
				c.pc.progressChange(percent);
				break;
			}
	
		// The callback is dropped only when percent equals exactly 1.0. Progress that never hits
		// exactly 1.0 keeps its entry registered.
		if(percent==1.f)
			unregister_callback( id );
	}
}
