/*
 * Plays a swipe hint in which an arrow and a hand image slide right together while fading in and
 * out, for NUM_PERIODS passes. After the last pass the container hides itself and update does
 * nothing more. The caller drives it by calling update with the elapsed time. curTime is the
 * shared phase that sets both the slide position and the opacity.
 */
package com.talbevan.tank.client.gui.tutor;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.tank.common.physics.Geom;

public class TutorSwipeHelper extends Container {

    private static final float origLeft = 0.28f;
    private static final int NUM_PERIODS = 2;
    private static final float HAND_COEFF = 1.0476191f;
    private static final float ARROW_COEFF = 2.0917432f;
    private static final float MOVE_SPEED = 0.0006f;
    private static final float INVISE_TIME = 0.3f;
    private static final float APPEAR_COEFF = 10;

    /**
     * The phase starts below zero, so each pass opens with a stretch where the computed alpha is
     * negative and clamps to 0, which keeps both images unseen.
     */
    protected float curTime = -INVISE_TIME;
    protected Color alphaColor = new Color(1f, 1f, 1f, 1f);
    protected int count = 0;

    protected Image arrow;
    protected Image hand;

    public TutorSwipeHelper() {
        super(100, 0, 0);
        setVisible(false);
        setPosition(0.3f, 0);
        // Both size-like arguments come from one number, so their ratio stays fixed at
        // ARROW_COEFF; for example, 0.7 / 2.0917432 is about 0.335.
        add(arrow = new Image(Atlas.swipe_arrow, 0, 0, 0.7f, 0.7f / ARROW_COEFF, true, 0, BasePoint.CENTER));
        add(hand = new Image(Atlas.swipe_hand, 0, 0, 0.4f, 0.4f / HAND_COEFF, true, 1, BasePoint.TOP_CENTER));
        hand.setPosition(origLeft, 0);
    }

    public void update(float dt) {
        // Once both passes are done, this early return leaves the container hidden and the phase
        // frozen.
        if (count == NUM_PERIODS) {
            return;
        }
        curTime += dt * MOVE_SPEED;
        if (curTime > 1) {
            curTime = -INVISE_TIME;
            count++;
        }
        // The constructor hid the container, so this shows it on the first update and hides it in
        // the update where the count reaches NUM_PERIODS.
        setVisible(count < NUM_PERIODS);

        // The offset runs from -0.15 at phase -0.3 to 0.5 at phase 1, and the hand keeps its
        // origLeft lead over the arrow.
        float newLeft = curTime / 2;
        arrow.setLeft(newLeft);
        hand.setLeft(newLeft + origLeft);
        // fade in at the start of the period and fade out at its end
        alphaColor.setA(Geom.clamp(Math.min(curTime * APPEAR_COEFF, APPEAR_COEFF - curTime * APPEAR_COEFF), 0, 1));
        // The alpha above works out like this: phase -0.2 gives min(-2, 12), which clamps to 0;
        // phase 0.05 gives 0.5; phase 0.5 gives 5, which clamps to 1; phase 0.95 gives min(9.5,
        // 0.5), which is 0.5.
        hand.setColor(alphaColor);
        arrow.setColor(alphaColor);
    }
}
