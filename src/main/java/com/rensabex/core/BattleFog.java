/*
 * Object3d whose only Java behavior is creating its native object.
 */
package com.rensabex.core;

public class BattleFog extends Object3d {

	public BattleFog() {
		super(nCreate());
	}

	private static native long nCreate();
}
