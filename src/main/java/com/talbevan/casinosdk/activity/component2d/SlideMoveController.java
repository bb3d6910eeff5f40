/*
 * Strategy a slide panel uses to handle drag moves and timed updates.
 */
package com.talbevan.casinosdk.activity.component2d;

public interface SlideMoveController {

    void initialize(float x, float y, float dx, float dy);
    
    void onMove(float x, float y, float dx, float dy);

    void run(int time);
}
