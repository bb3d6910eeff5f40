/*
 * Lays out a trail of marker slots in a child Effect along the path the current local move vector
 * implies. update hides the trail when the vector is near zero and otherwise picks a turn, forward
 * or backward layout. Each layout walks the point cur step by step and writes one seven-float
 * record per slot through the shared data array.
 */
package com.talbevan.tank.client.Effects;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class TrajectoryEffect extends Object3d {
    private static final int COUNT = 5;

    protected Effect effect = new Effect(48);
    protected Vector2d tmp = new Vector2d();
    protected Vector2d cur = new Vector2d();
    protected Vector2d move = new Vector2d();
    /**
     * Per-slot record: x, y, angle, then zoom and two scales set once in the constructor, and a
     * last value that falls from 1 to 0.2 over the slots.
     */
    protected float[] data = new float[4 + 3];

    public TrajectoryEffect() {
        addChild(effect);
        effect.setParami(1, -1);
        data[3] = 1; //zoom
        data[4] = data[5] = 1; //scale1, scale2
    }

    void showBackward(Vector2d v) {
        effect.setParami(0, COUNT);
        cur.set(-4, 0);
        float da = (float) Math.PI / 2 * v.getX() / 4;
        float a = 0;
        // a is recomputed after i advances, so slot i uses angle i*da; for v=(0,1) da is 0 and the
        // forward slots sit at x 4, 6, 8, 10, 12.
        for (int i = 0; i < COUNT; ++i, a = i * da) {
            data[0] = cur.getX();
            data[1] = cur.getY();
            data[2] = a - (float) Math.PI / 2;
            data[6] = 1 - i / (float) COUNT;
            effect.setParamfv(i, data);

            tmp.set(v.getY() - 1, 0);
            tmp.rotate(a);
            cur.add(tmp);
        }
    }

    void showForward(Vector2d v) {
        effect.setParami(0, COUNT);
        cur.set(4, 0);
        float da = -(float) Math.PI / 2 * v.getX() / 4;
        float a = 0;
        for (int i = 0; i < COUNT; ++i, a = i * da) {
            data[0] = cur.getX();
            data[1] = cur.getY();
            data[2] = a + (float) Math.PI / 2;
            data[6] = 1 - i / (float) COUNT;
            effect.setParamfv(i, data);

            tmp.set(v.getY() + 1, 0);
            tmp.rotate(a);
            cur.add(tmp);
        }
    }

    void showTurn(Vector2d v) {
        effect.setParami(0, COUNT * 2);
        cur.set(-v.getX()*2, 2);
        float da = -(float) Math.PI / 2 * v.getX() / 4;
        float a = 0;
        for (int i = 0; i < COUNT; ++i, a = i * da) {
            data[0] = cur.getX();
            data[1] = cur.getY();
            data[2] = a - (float) Math.PI;
            data[6] = 1 - i / (float) COUNT;
            effect.setParamfv(i, data);

            // Mirrors each point through the origin into slot i+COUNT, which is why the slot count
            // above is doubled.
            data[0] = -cur.getX();
            data[1] = -cur.getY();
            data[2] = a;
            effect.setParamfv(i + COUNT, data);

            tmp.set(0, 1);
            tmp.rotate(a);
            cur.add(tmp);
        }
    }

    public void update(Mover m, MovingObject o) {
        move.set(m.getMoveVectorLocal(o));
        if (move.length() < 0.1) {
            setVisible(false);
        } else {
            if (m.isTurning(move))
                showTurn(move);
            else if (move.getY() > 0)
                showForward(move);
            else if (move.getY() < 0)
                showBackward(move);
            // Also reached when not turning and y is exactly 0; then no slots are rewritten and
            // the previous layout is shown again.
            setVisible(true);
        }
    }
}
