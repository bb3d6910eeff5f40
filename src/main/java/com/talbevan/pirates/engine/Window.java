/*
 * Abstract base for an extra view. Each instance creates its own camera and projection volume, and
 * subclasses draw a scene through a given renderer.
 */
package com.talbevan.pirates.engine;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Renderer;
import com.rensabex.core.Scene;

public abstract class Window
{
	public Camera camera;
	public ProjectedVolume volume;

	public Window()
	{
		camera = new Camera();
		volume = new ProjectedVolume();
	}

	public abstract void draw(Renderer renderer, Scene scene);
}
