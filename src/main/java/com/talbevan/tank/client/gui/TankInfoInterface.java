/*
 * User interface layer for the tank labels, with native layer support switched on and its own set
 * of root managers.
 */
package com.talbevan.tank.client.gui;

import android.content.Context;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.input.Interface;
import com.talbevan.piratesfight.client.gui.AnimationEngine;
import com.talbevan.piratesfight.client.gui.EventDispatcher;
import com.talbevan.piratesfight.client.gui.FlatObjectModeManager;
import com.talbevan.piratesfight.client.gui.NativeLayerManager;
import com.talbevan.piratesfight.client.gui.ReentrantLockSyncManager;
import com.talbevan.piratesfight.client.gui.RootManagers;
import com.talbevan.piratesfight.client.gui.UserInterface;

public class TankInfoInterface extends UserInterface {
	public TankInfoInterface(Interface input, Context context, Scene scene, ProjectedVolume volume, Camera camera) {
		super(input, context, scene, volume, camera, 0);
		setNativeLayerSupportEnabled(true);
	}

	@Override
	protected void createManagers(Interface input, Context context) {
		// Builds the manager set: native layers, input events from the given Interface, animation
		// and flat object mode 1. A reentrant-lock sync manager is attached after construction.
		managers = new RootManagers(this, new NativeLayerManager(), new EventDispatcher(input), new AnimationEngine(), new FlatObjectModeManager(1), null);
		managers.setSyncManager(new ReentrantLockSyncManager());
	}
}
