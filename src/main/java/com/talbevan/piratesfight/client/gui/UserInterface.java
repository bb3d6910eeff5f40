/*
 * Is the root GUI container, placed on top of an input Interface that is also its scene node. The
 * constructor stores that Interface, builds the managers and hangs the node under the root scene.
 * Touch events go first to the Interface and then to the element dispatcher. A touch the Interface
 * takes over is turned into a cancel for the GUI elements.
 */
package com.talbevan.piratesfight.client.gui;

import android.content.Context;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Object3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;

public class UserInterface extends Container {

	private Interface userInterface;
    
    public static final int TANK_INFO_LAYER = 0;
    public static final int MENU_LAYER = 10;
    public static final int MAIN_BATTLE_LAYER = 10;
    
    public UserInterface(
    		Interface userInterface, 
    		Context context, 
    		Scene rootSceneNode,
    		ProjectedVolume volume,
    		Camera camera, 
    		int layer)
    {
    	// Has zero size at the origin; children place themselves in their own coordinates.
    	super(0, 0, 0, 0, false, layer, BasePoint.LEFT_DOWN);
    	
    	// Must be set before getNativeContainer below, so that the Interface itself is the node
    	// added to the scene.
    	this.userInterface = userInterface;
    	this.enable = true;
		this.createManagers(userInterface, context);
		
		rootSceneNode.addChild(getNativeContainer());
    }
    
	/**
	 * Runs from the constructor. It wires the dispatcher to the same Interface, puts a
	 * reentrant-lock sync manager in place and starts the move manager on this root.
	 */
	protected void createManagers(Interface userInterface, Context context) {
		managers = new RootManagers(this,
				new NativeLayerManager(), 
				new EventDispatcher(userInterface),
				new AnimationEngine(),
				new FlatObjectModeManager(1),
				new MoveManager(context));
		managers.setSyncManager(new ReentrantLockSyncManager());
		managers.getMoveManager().init(this);
	}
	
	public boolean dispatchTouch(ScaledMotionEvent event) {
		
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Holds the full action, pointer index bits included, before any change made below.
		int id = event.getAction();
		
		if(action == MotionEvent.ACTION_MOVE) {
			for(int i = 0; i < event.getPointerCount(); i++) {
				int touchId = event.getPointerId(i);
				EventListener listener = managers.getDispatcher().getElement(touchId);
				if(listener != null && !listener.allowScroll()) {
					event.event.setAction(MotionEvent.ACTION_CANCEL);
					break;
				}
			}
		}
		
		// touches consumed by the native interface are cancelled for the GUI elements
		boolean processingTouch = userInterface.processingTouch(event);
		if (processingTouch && 
				(	action == MotionEvent.ACTION_MOVE || 
					action == MotionEvent.ACTION_CANCEL || 
					action == MotionEvent.ACTION_UP || 
					action == MotionEvent.ACTION_POINTER_UP))
		{
			id = MotionEvent.ACTION_CANCEL;
		}
		event.event.setAction(id);
		// Reports the touch as handled if either the GUI elements or the Interface used it.
		return managers.getDispatcher().dispatchTouch(event) || processingTouch;
	}
	
	@Override
	public Object3d getNativeContainer() {
		// Falls back to the base container node only when no Interface was given.
		return userInterface == null ? super.getNativeContainer() : userInterface;
	}
	
	
	public void remove(){
		getNativeContainer().remove();
	}

}
