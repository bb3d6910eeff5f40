/*
 * Keeps every added TankInfo in a sorted list and, on each add, reorders it with TankInfo's
 * comparator and hands out evenly spaced target z values from MIN_Z up to MIN_Z + Z_RANGE. The
 * root container always takes the lowest slot.
 */
package com.talbevan.piratesfight.client.gui;

import com.talbevan.tank.client.gui.TankInfo;

import java.util.ArrayList;
import java.util.Collections;

public class TankInfoLayerManager implements ZBufferManager {
	public static final float MIN_Z = -0.1f;
	public static final float Z_RANGE = 0.1f;
	private ArrayList<TankInfo> sortedLayers = new ArrayList<TankInfo>();
	private Component rootContainer;
	
	public TankInfoLayerManager(Component rootContainer) {
		this.rootContainer = rootContainer;
	}

	@Override
	public synchronized void reindex() {
		Collections.sort(sortedLayers, TankInfo.getComparator());
		int size = sortedLayers.size();
		float z = MIN_Z;
		// The root takes one slot and the layers take the rest. With 4 layers, step is 0.025: the
		// root gets -0.1 and the layers get -0.075, -0.05, -0.025 and 0.0. With no layers, step is
		// infinite but the loop never uses it.
		float step = Z_RANGE / size;
		rootContainer.setTargetZ(z);
		z += step;
		for (int i = 0; i < size; i++) {
			sortedLayers.get(i).setTargetZ(z, step);
			z += step;
		}
		rootContainer.estimateRealZ(0);
	}

	@Override
	public synchronized void addComponent(Component component) {
		if (component instanceof TankInfo) {
			sortedLayers.add((TankInfo) component);
			reindex();
		}
	}

	@Override
	public synchronized void removeComponent(Component component) {
		if (component instanceof TankInfo) {
			sortedLayers.remove(component);
		}
	}	
}
