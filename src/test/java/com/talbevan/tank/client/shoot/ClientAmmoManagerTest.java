/*
 * Checks how the client's ammo manager chooses and spends rounds, recording every listener
 * callback as a short string so that the order of events can be compared at the end. Two ammo
 * types with one round each are loaded, then next() and select(1) are called until nothing is
 * left.
 */
package com.talbevan.tank.client.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talbevan.ge.gobj.ICannonBallListener;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientAmmoManagerTest {

    private static CannonBallInfo ammo(int subType, int count, int priority) {
        CannonBallInfo info = new CannonBallInfo();
        info.setSubType(subType);
        info.setCount(count);
        info.setPriority(priority);
        return info;
    }

    @Test
    public void spendingTheLastRoundSwitchesToStockedAmmoThenReportsExhaustion() {
        final List<String> events = new ArrayList<>();
        ClientAmmoManager manager = new ClientAmmoManager(null);
        manager.addListener(new ICannonBallListener() {
            public void onAdd(Cannon cannon, List<CannonBallInfo> ammos) { events.add("add " + ammos.size()); }
            public void onChange(CannonBallInfo info) { events.add("change " + info.getSubType()); }
            public void onDecrease(CannonBallInfo info) { events.add("decrease " + info.getSubType()); }
            public void onExhaust() { events.add("exhaust"); }
        });
        CannonBallInfo special = ammo(1, 1, 5);
        CannonBallInfo plain = ammo(2, 1, 1);
        manager.setAmmo(Arrays.asList(plain, special));

        // The priority-5 type comes out first although it is listed second; once its only round is
        // spent, the selection has already moved to the other type.
        assertSame(special, manager.next());
        assertSame(plain, manager.getSelected());
        manager.select(1);
        assertSame(plain, manager.next());
        // With both rounds spent, next() gives null rather than throwing.
        assertNull(manager.next());

        assertEquals(Arrays.asList("add 2", "change 1", "decrease 1", "change 2", "decrease 2", "exhaust", "change 2"), events);
    }
}
