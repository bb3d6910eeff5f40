/*
 * Notified once when registered and on each server visibility change.
 */
package com.talbevan.tank.client.physics;

public interface PhysObjectListener {

    void onAdd(PhysObject obj);
	void onVisibleChange(boolean visible);

}
