/*
 * Adds nothing to GameRect2d; SlotRect2d fades it with the reels.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;

public class SlotFrame extends GameRect2d {
}
