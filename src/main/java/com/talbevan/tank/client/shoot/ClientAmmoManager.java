/*
 * Connects a client cannon's ammo to its listeners. The inherited AmmoManager keeps the ammo and
 * calls the on-hooks. This class casts the ammo to CannonBallInfo and passes each event, with the
 * cannon where needed, to every registered listener. It relies on all ammo held being
 * CannonBallInfo.
 */
package com.talbevan.tank.client.shoot;

import com.talbevan.ge.gobj.ICannonBallListener;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.shoot.Ammo;
import com.talbevan.tank.common.shoot.AmmoManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ammo of a client cannon: the ammo is the cannon's CannonBallInfo list, and every change is
 * reported to the listeners (battle HUD, ammo buttons).
 */
public class ClientAmmoManager extends AmmoManager {

    /**
     * The cannon named in onAdd events, so a listener knows whose ammo changed.
     */
    private final Cannon cannon;
    /**
     * A copy-on-write list, so a listener can be added while a notification is looping over the
     * list.
     */
    private final List<ICannonBallListener> listeners = new CopyOnWriteArrayList<ICannonBallListener>();

    public ClientAmmoManager(Cannon cannon) {
        this.cannon = cannon;
    }

    public void addListener(ICannonBallListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized CannonBallInfo next() {
        return (CannonBallInfo) super.next();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onAdd() {
        for (ICannonBallListener listener : listeners) {
            // The whole inherited ammo list is passed, not only the added item. The unchecked cast
            // relies on the list holding only CannonBallInfo.
            listener.onAdd(cannon, (List<CannonBallInfo>) ammo);
        }
    }

    @Override
    protected void onChange(Ammo ammo) {
        for (ICannonBallListener listener : listeners) {
            listener.onChange((CannonBallInfo) ammo);
        }
    }

    @Override
    protected void onDecrease(Ammo ammo) {
        for (ICannonBallListener listener : listeners) {
            listener.onDecrease((CannonBallInfo) ammo);
        }
    }

    @Override
    protected void onExhaust() {
        for (ICannonBallListener listener : listeners) {
            listener.onExhaust();
        }
    }
}
