/*
 * Declares how components are registered, unregistered and ordered again by depth, with no
 * behaviour here.
 */
package com.talbevan.piratesfight.client.gui;

public interface ZBufferManager {

	public abstract void reindex();
	
	public abstract void addComponent(Component component);
	
	public abstract void removeComponent(Component component);

}
