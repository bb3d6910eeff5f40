/*
 * A symbol image that can pulse in size and crossfade into a second symbol drawn as a child
 * overlay. The overlay follows this rect's texture, size and base point through the overridden
 * setters, while its atlas cell is chosen separately with changeAdditionalSymbol. run advances
 * both the blink changer, which drives the crossfade through its listener, and the size pulse
 * configured by setExpansionLeftoverCount. Callers must set the base size before initialize, since
 * initialize derives the expanded size from it; the free flag is only stored here and is read by
 * the container when it looks for a reusable rect.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.common.blink.BlinkValueChanger;
import com.talbevan.casinosdk.common.blink.BlinkValueListener;

public class SymbolRect2d extends GameRect2d {

    private int symbolId;
    private boolean free;
    /**
     * Child drawn over this symbol; it is hidden except while a blink runs.
     */
    private GameRect2d additionalSymbol;
    private BlinkValueChanger additionalSymbolBlinkValueChanger;
    private String texture;

    private static final float EXPANSION_COEF = 1.1f;
    private float baseWidth;
    private float baseHeight;
    private float expandedWidth;
    private float expandedHeight;

    private int expansionLeftoverCount;
    private float expansionHeightSpeed;
    private float expansionWidthSpeed;


    public SymbolRect2d() {
        additionalSymbolBlinkValueChanger = new BlinkValueChanger(0, 0, 1);
        additionalSymbolBlinkValueChanger.setBlinkValueListener(new BlinkValueListener() {
            @Override
            public void onChangeBlinkValue(float value) {
                // Near the top of the blink the main symbol is hidden and only the overlay shows;
                // near the bottom only the main symbol shows; between them the two crossfade, so a
                // value of 0.5 gives both an alpha of 0.5.
                if (value > 0.85f) {
                    setAlpha(0);
                    additionalSymbol.setAlpha(value);
                    additionalSymbol.setVisible(true);
                } else if (value < 0.15f) {
                    setAlpha(1 - value);
                    additionalSymbol.setAlpha(0);
                    additionalSymbol.setVisible(true);
                } else {
                    setAlpha(1 - value);
                    additionalSymbol.setAlpha(value);
                    additionalSymbol.setVisible(true);
                }
            }

            @Override
            public void onFinishBlink() {
                // After the blink the main symbol is fully opaque and the overlay is hidden again.
                setAlpha(1.0f);
                additionalSymbol.setVisible(false);
            }
        });
        additionalSymbol = new GameRect2d();
        additionalSymbol.setMode(1);
        additionalSymbol.setVisible(false);
        // The overlay starts on atlas cell 0 until changeAdditionalSymbol picks another.
        changeAdditionalSymbol(0);
        addChild(additionalSymbol);
    }


    public void initialize() {
        setSize(baseWidth, baseHeight);
        // The expanded size is 10 percent larger, so a base of 80 by 96 becomes 88 by 105.6; the
        // pulse count is cleared so a reused rect stops pulsing.
        expandedWidth = baseWidth * EXPANSION_COEF;
        expandedHeight = baseHeight * EXPANSION_COEF;
        expansionLeftoverCount = 0;
    }


    public void resetAdditionalBlink() {
        additionalSymbolBlinkValueChanger.reset();
        setAlpha(1.0f);
        additionalSymbol.setAlpha(0.0f);
    }

    public void changeAdditionalSymbol(int symbolId) {
        SymbolContainer.setSymbolTextureCoord(symbolId, additionalSymbol);
    }

    public void blinkAdditionalSymbol(int count, int time) {
        additionalSymbolBlinkValueChanger.setExpansionLeftoverCount(count, time);
    }

    public int getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(int symbolId) {
        this.symbolId = symbolId;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void changeTexture(boolean spin) {
        // Rects with negative ids have no texture and are left alone; others switch between the
        // normal and spin atlas while keeping their current texture coordinates.
        if (symbolId >= 0) {
            setTexture(spin ? SymbolContainer.TEXTURE_SPIN_SRC : SymbolContainer.TEXTURE_SRC);
        }
    }

    @Override
    public void setTexture(String file) {
        // Remembers the last file, so repeated calls with the same name skip re-setting; the
        // overlay always gets the same file as the main symbol.
        if (texture == null || !texture.equals(file)) {
            super.setTexture(file);
            additionalSymbol.setTexture(file);
            texture = file;
        }
    }

    @Override
    public void setBasePoint(float x, float y) {
        super.setBasePoint(x, y);
        additionalSymbol.setBasePoint(x, y);
    }

    public void setBaseSize(float baseWidth, float baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        additionalSymbol.setSize(width, height);
    }

    public void setExpansionLeftoverCount(int expansionLeftoverCount, int expansionSumTime) {
        this.expansionLeftoverCount = expansionLeftoverCount;
        // The total time is split evenly over the phases; with a count of 4, a time of 400, a base
        // width of 80 and an expanded width of 88, each phase lasts 100 and the width changes by
        // 0.08 per time unit.
        final float singleTime = expansionSumTime / (float) expansionLeftoverCount;
        expansionWidthSpeed = (expandedWidth - baseWidth) / singleTime;
        expansionHeightSpeed = (expandedHeight - baseHeight) / singleTime;
    }

    public void run(int time) {
        additionalSymbolBlinkValueChanger.run(time);
        if (expansionLeftoverCount > 0) {
            // Even counts grow toward the expanded size and odd counts shrink back, so an even
            // starting count ends at the base size.
            final int side = expansionLeftoverCount % 2;
            float targetWidth, targetHeight;
            if (side == 0) {
                targetWidth = expandedWidth;
                targetHeight = expandedHeight;
            } else {
                targetWidth = baseWidth;
                targetHeight = baseHeight;
            }

            float width = getWidth();
            float height = getHeight();
            float widthDiff = targetWidth - width;
            float heightDiff = targetHeight - height;

            // The sign is +1, -1 or 0; with no difference the change is 0 and that dimension
            // counts as finished at once.
            float widthSign = 0;
            if (widthDiff != 0)
                widthSign = Math.abs(widthDiff) / widthDiff;

            float heightSign = 0;
            if (heightDiff != 0)
                heightSign = Math.abs(heightDiff) / heightDiff;

            float widthChange = expansionWidthSpeed * widthSign * time;
            float heightChange = expansionHeightSpeed * heightSign * time;

            float changedWidth = width + widthChange;
            float changedHeight = height + heightChange;
            boolean widthFinished = false;
            boolean heightFinished = false;
            // Overshoot is clamped to the target; a phase ends, and the count drops, only when
            // width and height both reach their targets in the same call.
            if ((widthSign >= 0 && changedWidth >= targetWidth) || (widthSign < 0 && changedWidth <= targetWidth)) {
                width = targetWidth;
                widthFinished = true;
            } else {
                width = changedWidth;
            }

            if ((heightSign >= 0 && changedHeight >= targetHeight) || (heightSign < 0 && changedHeight <= targetHeight)) {
                height = targetHeight;
                heightFinished = true;
            } else {
                height = changedHeight;
            }

            if (widthFinished && heightFinished) {
                --expansionLeftoverCount;
            }

            setSize(width, height);
        }
    }
}
