package com.talbevan.piratesfight.client.gui;

/**
 * Manager for control zIndexes of components. Uses native level layers manipulation.
 */
public class NativeLayerManager implements ZBufferManager {

	@Override
	public void addComponent(Component component) {
		component.setNativeLayerSupportEnabled(true);
	}

	@Override
	public void reindex() {
	}

	@Override
	public void removeComponent(Component component) {
	}
}
