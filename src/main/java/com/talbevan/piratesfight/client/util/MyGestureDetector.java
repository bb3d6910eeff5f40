/*
 * Turns horizontal flings into page changes on a ViewFlipper. A fling to the left shows the next
 * child and a fling to the right shows the previous one, each with its matching slide animations
 * loaded from the given activity. A fling that drifts too far vertically is declined so that other
 * handlers can use it.
 */
package com.talbevan.piratesfight.client.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;

public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private ViewFlipper viewFlipper;
    private Activity activity;
    /**
     * Thresholds in pixels, and in pixels per second for the velocity, as GestureDetector reports
     * it.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    public MyGestureDetector(ViewFlipper viewFlipper, Activity activity) {

        this.viewFlipper = viewFlipper;
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // For example a fling from (400,100) to (200,120) drifts 20 px vertically and moves 200 px
        // left, so at a speed above 200 it shows the next page.
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }
        try {
            // right to left swipe
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                viewFlipper.setInAnimation(activity, R.anim.view_transition_in_left);
                viewFlipper.setOutAnimation(activity,
                        R.anim.view_transition_out_left);

                viewFlipper.showNext();
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                viewFlipper.setInAnimation(activity, R.anim.view_transition_in_right);
                viewFlipper.setOutAnimation(activity,
                        R.anim.view_transition_out_right);

                viewFlipper.showPrevious();
            }
        } catch (Exception e) {
            Logger.error("MyGestureDetector exception", e);
        }
        // Returns true even when neither direction qualifies, so every fling that passes the drift
        // check is consumed.
        return true;
    }

}
