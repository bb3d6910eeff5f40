/*
 * An object pool: get hands out stored objects in order and calls createObject only when every
 * stored object is in use, and reset makes all of them available again.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;

public abstract class ListCache <T> {

	private ArrayList<T> objects = new ArrayList<T>();
	private int currentIndex;

	public T get() {
		if (currentIndex < objects.size()) {
			T result = objects.get(currentIndex);
			currentIndex++;
			return result;
		}

		T result = createObject();
		objects.add(result);
		currentIndex++;
		return result;
	}

	public void reset() {
		currentIndex = 0;
	}
	protected abstract T createObject();
}
