/*
 * Holds a list of top-level PhysObject trees and searches across them by name. Each lookup walks
 * the roots in insertion order and returns the first hit, delegating deep searches to
 * PhysObject.find, findStarts and iterate. findObjectStartsRoot checks only the root names. The
 * list constructor uses the given list by reference, and getObjects returns the backing list
 * itself.
 */
package com.talbevan.tank.client.physics;

import java.util.LinkedList;
import java.util.List;

public class PhysCompound {

	protected List<PhysObject> objects = new LinkedList<PhysObject>();
	
	public PhysCompound() {}
	
	public void add(PhysObject obj) {
		objects.add(obj);
	}
	
	public void combine(List<PhysObject> objs) {
		objects.addAll(objs);
	}	
	
	/**
	 * Returns the first match in root order, so a name found under two roots resolves to the
	 * earlier-added one; returns null when no root matches.
	 */
	public PhysObject findObject(final String name) {
		for (PhysObject o : objects) {
			PhysObject result = o.find(name);

			if (result != null) return result;
		}
		return null;
	}
	
	public PhysObject findObjectStarts(String name) {
		for (PhysObject o : objects) {
			PhysObject result = o.findStarts(name);

			if (result != null) return result;
		}
		return null;
	}
	
	public PhysObject findObjectStartsRoot(String name) {
		for (PhysObject o : objects) {
			if (o.getName().startsWith(name)) return o;
		}
		return null;
	}
	
	/**
	 * Appends to list without clearing it, adding every object whose name starts with the prefix
	 * across all roots; recursive is passed through to PhysObject.iterate.
	 */
	public void findObjects(final String name, final List<PhysObject> list, boolean recursive) {
		for (PhysObject o : objects) {
			o.iterate(new PhysObjectIterator() {
				
				@Override
				public void iterate(PhysObject obj) {
					if (obj.getName().startsWith(name)) {
						list.add(obj);
					}
				}
				
			}, recursive);
		}
	}

	public List<PhysObject> getObjects() {
		return objects;
	}
	
	/**
	 * True as soon as any root's findStarts finds an object with the prefix.
	 */
	public boolean hasObjects(String name) {
		for (PhysObject object : objects)
			if (object.findStarts(name) != null) return true;
		return false;
	}
	
	/**
	 * Visits every root with the iterator and forwards the flag to PhysObject.iterate, as
	 * findObjects does.
	 */
	protected void iterateAll(PhysObjectIterator it, boolean withWheels) {
		for (PhysObject o : objects) {
			o.iterate(it, withWheels);
		}
	}

	/**
	 * Uses the given list as the backing list, so add and combine modify the caller's list.
	 */
	public PhysCompound(List<PhysObject> objs) {
		objects = objs;
	}	
}
