package com.rensabex.core;

/**
 * Object3d hierarchy iterator
 */
public interface Object3dIterator
{
	/**
	 * Called once for each node visited by Object3d.iterate, parents before their children.
	 */
	public void iterate(Object3d object);
}
