/*
 * Renderer built from its own native handle, then set to state 5.
 */
package com.rensabex.core;

public class PostRenderer extends OctreeRenderer {
	
	public PostRenderer() {
		super(nCreate());
		setState(5);
	}
	
	/* Native */
	private static native long nCreate();
}
