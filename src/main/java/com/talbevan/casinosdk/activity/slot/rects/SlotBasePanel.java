/*
 * A full-screen background rect for a slot game. initialize sizes it to twice the GL width and
 * height, centred on the origin. It then picks the background by sub-game id and crops that
 * background's texture coordinates to the screen's aspect ratio. Both setters must be called
 * before initialize, because the lookup reads slotGame and the activity.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.Slot3dActivity;
import com.talbevan.casinosdk.common.Background;
import com.talbevan.casinosdk.games.SlotGame;

public class SlotBasePanel extends GameRect2d {

    private Slot3dActivity slot3dActivity;
    private SlotGame slotGame;


    public SlotBasePanel() {
    }

    public void setSlot3dActivity(Slot3dActivity slot3dActivity) {
        this.slot3dActivity = slot3dActivity;
    }

    public void setSlotGame(SlotGame slotGame) {
        this.slotGame = slotGame;
    }

    public void initialize() {
        initializeSize();
        initializeBackground();
    }

    private void initializeSize() {
        // With the base point at the corner and the position at minus width and minus height, the
        // rect spans -W to W and -H to H.
        setWidth(GLSettings.getGLWidth() * 2);
        setHeight(GLSettings.getGLHeight() * 2);
        setBasePoint(0, 0);
        setPosition(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(), 0f);
    }

    private void initializeBackground() {
        Background background = getBackground();
        float backgroundProportion = background.getProportion(slot3dActivity);
        float screenProportion = GLSettings.getGLWidth() / GLSettings.getGLHeight();
        float x1 = 0f;
        float y1 = 0f;
        // Only one axis is cropped: the texture is trimmed on whichever side is relatively wider
        // than the screen.
        if (backgroundProportion > screenProportion) {
            // The crop keeps the centred share of the width that matches the screen; with ratios
            // 2.0 and 1.5 it uses x from 0.125 to 0.875.
            x1 = 0.5f * (1 - screenProportion / backgroundProportion);
        } else {
            // The crop keeps the centred share of the height. A background ratio of 1.0 on a 1.5
            // screen gives y1 of about 0.167, so y runs from 0.167 to 0.833.
            y1 = 0.5f * (1 - backgroundProportion / screenProportion);
        }
        // The crop is symmetric, so the same margin is removed on both ends.
        float x2 = 1 - x1;
        setTextureCoords(x1, y1, x2, 1 - y1);

        setTexture(background.getTexture(slot3dActivity));
    }

    private Background getBackground() {
        // Only sub-game ids 1 to 4 have a background; any other id throws.
        switch (slotGame.getSubGameId()) {
            case 1:
                return Background.SLOT_AZTEC;
            case 2:
                return Background.SLOT_FRUIT;
            case 3:
                return Background.SLOT_BAR;
            case 4:
                return Background.SLOT_EGYPT;
            default:
                throw new IllegalArgumentException(String.format("unknown getSubGameId %s", slotGame.getSubGameId()));
        }
    }

}
