/*
 * Advances every active shell each tick under one lock. It detects contact through the environment
 * and target hits through the hit detector, then removes shells whose flight is over. Rockets are
 * also indexed by id, so they can be looked up while flying, and they are dropped from that index
 * when they finish.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.types.FireMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShellEngine {
    private List<Shell> bombs = new ArrayList();
    private ShellEnvironment engineEnvironment;
    /**
     * Secondary index of the rockets held in bombs, keyed by shell id; add reads the id at once,
     * so it must already be set.
     */
    private Map<Integer, ServerRocket> rockets = new HashMap<Integer, ServerRocket>();

    private HitDetector hitDetector;

    /**
     * Scratch vectors reused for every shell; canMove writes the contact point and surface normal
     * into them.
     */
    private Vector3d tmpCollisionResult = new Vector3d();
    private Vector3d tmpCollisionNormal = new Vector3d();

    public ShellEngine(ShellEnvironment engineEnvironment, HitDetector hitDetector) {
        this.engineEnvironment = engineEnvironment;
        this.hitDetector = hitDetector;
    }

    public synchronized void add(Shell bomb) {
        bombs.add(bomb);
        if (bomb instanceof ServerRocket) {
            rockets.put(((ServerRocket) bomb).getId(), (ServerRocket) bomb);
        }
    }

    public HitDetector getHitDetector() {
        return hitDetector;
    }

    public synchronized ServerRocket getRocket(int rocketId) {
        return rockets.get(rocketId);
    }

    public void setFireMode(FireMode fireMode) {
        hitDetector.setFireMode(fireMode);
    }

    public synchronized void tact(float now, float delta) {
        Shell bomb;
        int count = bombs.size();

        // The index loop with manual i and count adjustment lets shells be removed in place during
        // the pass.
        for (int i = 0; i < count; i++) {
            bomb = bombs.get(i);
            // Shells whose flight time has not begun return false and are left untouched this
            // tick.
            if (bomb.move(delta, now)) {
                boolean collision = engineEnvironment.canMove(
                        bomb.getPrevPos(), bomb.getPosition(), bomb, tmpCollisionResult, tmpCollisionNormal
                ) != IntersectionType.NONE;

                // Snaps the shell to the contact point so the hit trace and finish handlers see
                // where it struck.
                if (collision) {
                    bomb.setCurPos(tmpCollisionResult);
                }
                HitResult hitResult = hitDetector.trace(bomb, collision);
                // A successful hit wins over a plain collision: the shell finishes with hit true,
                // the environment applies the hit, then onStop runs.
                if (hitResult.succeed()) {
                    bombs.remove(i);
                    i--;
                    count--;
                    bomb.onFinish(true);
                    engineEnvironment.hit(bomb, hitResult);
                    bomb.onStop();
                } else if (collision) {
                    bombs.remove(i);
                    i--;
                    count--;
                    bomb.onFinish(false);
                    engineEnvironment.onBombNormalFinish(bomb, tmpCollisionNormal);
                    bomb.onStop();
                } else if (!bomb.isAlive()) {
                    bombs.remove(i);
                    i--;
                    count--;
                    bomb.onFinish(false);
                }
                // isAlive is evaluated again here, after any removal, to decide whether the rocket
                // index entry goes too.
                if ((hitResult.succeed() || collision ||!bomb.isAlive()) && bomb instanceof ServerRocket) {
                    rockets.remove(bomb.getId());
                }
            }
        }
    }
}
