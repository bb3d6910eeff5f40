/*
 * Assigns depth values to registered components by sorting them on layer and spreading them evenly
 * over a fixed Z range. Entries are ordered by comparing the layers in the two components' parent
 * lists, which are filled into two scratch lists shared by all comparisons. The methods that add,
 * sort and remove entries are synchronized on the manager.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerBasedZBufferManager implements ZBufferManager {

	/**
	 * Compares by component identity, so removeComponent can match an entry using a fresh wrapper.
	 */
	private class ZEntry implements Comparable<ZEntry> {
		private Component component;

		@Override
		public boolean equals(Object obj) {
			ZEntry entry = (ZEntry) obj;
			return component == entry.component;
		}

		public Component getContainer() {
			return component;
		}

		private ZEntry(Component component) {
			this.component = component;
		}

		@Override
		public int compareTo(ZEntry o) {
			// Both lists are shared, so this depends on reindex holding the manager's lock during
			// the sort.
			component.getParents(parents1);
			o.component.getParents(parents2);

			int s1 = parents1.size();
			int s2 = parents2.size();
			int size = Math.min(s1, s2);

			for (int i = 0; i < size; i++) {
				// The lists are read from their last element; the first layer that differs decides
				// the order, with higher layers sorting first.
				int l1 = parents1.get(s1 - i - 1).getLayer();
				int l2 = parents2.get(s2 - i - 1).getLayer();
				if (l2 != l1)
					return l2 - l1;
			}

			// If all compared layers match, the longer list sorts first.
			return s2 - s1;
		}
	}

	public static final float Z_RANGE = 0.8f;
	public static final float MIN_Z = -0.9f;
	private List<Component> parents1 = new ArrayList<Component>();
	private List<Component> parents2 = new ArrayList<Component>();
	private Component rootContainer;
	private boolean active = true;
	private ArrayList<ZEntry> sortedLayers = new ArrayList<ZEntry>();

	public LayerBasedZBufferManager(Component container) {
		this.rootContainer = container;
	}

	@Override
	public synchronized void addComponent(Component container) {
		sortedLayers.add(new ZEntry(container));
		// While inactive, added entries stay unsorted until reindex is called.
		if (active)
			reindex();
	}

	public boolean isActive() {
		return active;
	}

	public void print() {
		System.out.println("```sorted componenets:");
		for (int i = 0; i < sortedLayers.size(); i++) {
			Component comp = sortedLayers.get(i).getContainer();
			StringBuilder line = new StringBuilder();

			Component container = comp;
			do {
				line.append(container.getLayer()).append(" - ");
				container = container.getParent();
			} while (container != null);

			System.out.println("```    " + comp + "  " + line);
		}
	}

	@Override
	public synchronized void reindex() {
		Collections.sort(sortedLayers);

		int size = sortedLayers.size();

		float newZ = MIN_Z;
		// For example, four entries get a step of 0.2 and Z values -0.9, -0.7, -0.5 and -0.3;
		// entries earlier in the sort get lower Z.
		float stepZ = Z_RANGE / size;

		for (int i = 0; i < size; i++) {
			Component container = sortedLayers.get(i).getContainer();
			container.setTargetZ(newZ);
			newZ += stepZ;
		}

		// After the targets are set, real Z is estimated from the root, starting at 0.
		rootContainer.estimateRealZ(0);
	}

	@Override
	public synchronized void removeComponent(Component container) {
		sortedLayers.remove(new ZEntry(container));
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
