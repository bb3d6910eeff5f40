/*
 * Move handler for a horizontally sliding panel. While y stays within the panel height, each move
 * shifts the panel offset by dx. Once y passes the height, the touched item is released as dragged
 * out and the switcher is retargeted. Moves are ignored while the panel is disabled.
 */
package com.talbevan.casinosdk.activity.component2d;

public class SideSlideMoveController implements SlideMoveController {

    private SlidePanel slidePanel;

    public SideSlideMoveController(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public void initialize(float x, float y, float dx, float dy) {

    }

    @Override
    public synchronized void onMove(float x, float y, float dx, float dy) {

        if (!slidePanel.isEnable()) {
            return;
        }

        if (y > slidePanel.getHeight()) {
            SlideItem slideItem = slidePanel.getTouchedSlideItem();
            if (slideItem != null) {
                slidePanel.setTouchedSlideItem(null);
                slideItem.onOut(x, y);

                int dOffset = slidePanel.getTouchDownOffsetPosition() - slidePanel.getOffsetPosition();
                slidePanel.getSwitcher().changeTarget(dOffset);
            }
        } else {
            final float maxDx = 0.1f;

            if (Math.abs(dx) > maxDx) {
                // Clamps the step to ±0.1 and keeps its sign, e.g. dx = -0.25 becomes -0.1.
                dx = maxDx * dx / Math.abs(dx); 
            }

            float offset = slidePanel.getOffset() + dx;

            slidePanel.changeOffset(offset);
        }
    }

    @Override
    public void run(int time) {

    }
}
