/*
 * Callbacks raised when a shooter starts loading a cannon and when a shell is fired.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;

public interface ShootListener {
    void onLoading(ArmedMovingObject shooter, Cannon cannon);

    void onShoot(ArmedMovingObject shooter, Shell shell);
}
